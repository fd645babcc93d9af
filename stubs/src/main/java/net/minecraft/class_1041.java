// Stand-in for the game 1.14 window: 854x480 pixels; its scaled size is that divided by the GUI
// scale, 0 (auto) taken as 2.
package net.minecraft;

public class class_1041 {
	private final class_310 client;

	class_1041(class_310 client) {
		this.client = client;
	}

	/** The GUI scale in force. */
	public double method_4495() {
		return this.client.field_1690.field_1868 == 0 ? 2 : this.client.field_1690.field_1868;
	}

	/** The scaled width. */
	public int method_4486() {
		return (int) (854 / method_4495());
	}

	/** The scaled height. */
	public int method_4502() {
		return (int) (480 / method_4495());
	}
}
