// Stand-in for the game 1.13 button (GuiButton): an id, clicked with the left button while enabled
// (l) and visible; a plain button draws its label (j) as text, white, or grey when disabled.
package unnamed;

public class cgu extends cgm {
	protected static final pc WIDGETS_LOCATION = new pc("textures/gui/widgets.png");
	/** Width and height. */
	public int f, g;
	/** x and y. */
	public int h, i;
	/** The label. */
	public String j;
	/** The id. */
	public int k;
	/** Enabled, visible, hovered. */
	public boolean l = true, m = true, n;

	public cgu(int id, int x, int y, String label) {
		this(id, x, y, 200, 20, label);
	}

	public cgu(int id, int x, int y, int width, int height, String label) {
		this.k = id;
		this.h = x;
		this.i = y;
		this.f = width;
		this.g = height;
		this.j = label;
	}

	/** Draws the button. */
	public void a(int mouseX, int mouseY, float partialTicks) {
		if (!this.m) return;
		this.n = b(mouseX, mouseY);
		a(cft.s(), mouseX, mouseY);
		a(cft.s().l, this.j, this.h + this.f / 2, this.i + (this.g - 8) / 2, this.l ? 0xFFFFFF : 0xA0A0A0);
	}

	/** Draws behind the label. */
	protected void a(cft client, int mouseX, int mouseY) {
	}

	/** The texture row: 0 disabled, 1 plain, 2 hovered. */
	protected int a(boolean hovered) {
		return !this.l ? 0 : hovered ? 2 : 1;
	}

	/** Whether the point is on the button. */
	public boolean b(double mouseX, double mouseY) {
		return this.m && mouseX >= this.h && mouseY >= this.i && mouseX < this.h + this.f && mouseY < this.i + this.g;
	}

	/** Clicked. */
	public void a(double mouseX, double mouseY) {
	}

	/** Released. */
	public void c(double mouseX, double mouseY) {
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!this.l || button != 0 || !b(mouseX, mouseY)) return false;
		a(mouseX, mouseY);
		return true;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (button != 0) return false;
		c(mouseX, mouseY);
		return true;
	}
}
