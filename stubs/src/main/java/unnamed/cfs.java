// Stand-in for the game 1.13 mouse: its position in window pixels, set by the launcher.
package unnamed;

public class cfs {
	private double x, y;

	public double e() {
		return this.x;
	}

	public double f() {
		return this.y;
	}

	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
