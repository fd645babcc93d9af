// Stand-in for the game 1.13 list (GuiSlot): draws its slots from its top, one slot height apart
// with a frame around the selected one, scrolls, and hands a click to the slot under the mouse.
package unnamed;

public abstract class cgz {
	/** The client. */
	protected final cft a;
	/** Width, height, top, bottom, slot height. */
	protected int f, g, h, i, l;
	private double scrolled;

	public cgz(cft client, int width, int height, int top, int bottom, int slotHeight) {
		this.a = client;
		this.f = width;
		this.g = height;
		this.h = top;
		this.i = bottom;
		this.l = slotHeight;
	}

	/** The number of slots. */
	protected abstract int d();

	/** A slot was clicked. */
	protected abstract boolean a(int index, int button, double mouseX, double mouseY);

	/** Whether the slot is selected. */
	protected abstract boolean a(int index);

	/** Draws the background. */
	protected abstract void a();

	/** Draws a slot. */
	protected abstract void a(int index, int x, int y, int height, int mouseX, int mouseY, float partialTicks);

	/** The height of the content. */
	protected int n() {
		return d() * this.l;
	}

	/** The width of a row. */
	public int e() {
		return 220;
	}

	/** The x of the scroll bar. */
	protected int f() {
		return this.f / 2 + 124;
	}

	/** Scrolls by the amount, kept within the content. */
	public void e(int amount) {
		this.scrolled = Math.max(0, Math.min(this.scrolled + amount, Math.max(0, n() - (this.i - this.h - 4))));
	}

	private int rowTop(int index) {
		return this.h + 4 - (int) this.scrolled + index * this.l;
	}

	/** The slot under the point, or -1. */
	protected int getSlotAt(double x, double y) {
		int rowLeft = this.f / 2 - e() / 2;
		int relative = (int) Math.floor(y - this.h) + (int) this.scrolled - 4;
		boolean inside = x < f() && x >= rowLeft && x <= rowLeft + e() && y >= this.h && y <= this.i;
		return inside && relative >= 0 && relative / this.l < d() ? relative / this.l : -1;
	}

	/** Draws the list. */
	public void a(int mouseX, int mouseY, float partialTicks) {
		a();
		int rowLeft = this.f / 2 - e() / 2 + 2;
		for (int index = 0; index < d(); index++) {
			int top = rowTop(index);
			if (top + this.l < this.h || top > this.i) continue;
			if (a(index)) cgm.a(rowLeft - 2, top - 2, rowLeft + e() - 2, top + this.l - 2, 0xFF808080);
			a(index, rowLeft, top, this.l - 4, mouseX, mouseY, partialTicks);
		}
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int index = getSlotAt(mouseX, mouseY);
		return index >= 0 && a(index, button, mouseX, mouseY);
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean mouseScrolled(double amount) {
		e((int) (-amount * this.l / 2));
		return true;
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}
}
