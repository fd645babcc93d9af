// Stand-in for the game 1.14 mouse: its position in window pixels, set by the launcher.
package net.minecraft;

public class class_312 {
	private double x, y;

	public double method_1603() {
		return this.x;
	}

	public double method_1604() {
		return this.y;
	}

	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
