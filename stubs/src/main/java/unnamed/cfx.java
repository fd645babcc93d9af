// Stand-in for the game 1.13 window: 854x480 pixels; its scaled size is that divided by the GUI
// scale, 0 (auto) taken as 2. Updating it after the GUI scale changed sets up the open screen again.
package unnamed;

public class cfx {
	private final cft client;

	cfx(cft client) {
		this.client = client;
	}

	/** The GUI scale in force. */
	public double s() {
		return this.client.t.aK == 0 ? 2 : this.client.t.aK;
	}

	/** The scaled width. */
	public int p() {
		return (int) (854 / s());
	}

	/** The scaled height. */
	public int q() {
		return (int) (480 / s());
	}

	/** Updates the window: the open screen is set up again with the scaled size. */
	public void i() {
		if (this.client.m != null) this.client.m.a(this.client, p(), q());
	}
}
