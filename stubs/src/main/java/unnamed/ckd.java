// Stand-in for the game 1.13 screen (GuiScreen): set up with the client and the scaled size, draws
// and clicks its buttons, and closes on escape.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ckd extends cgm {
	/** The client. */
	protected cft k;
	/** Width and height. */
	public int m, n;
	/** The buttons. */
	protected final List<cgu> o = new ArrayList<>();
	/** The font. */
	protected cgk r;

	/** Sets the screen up with the client and its size. */
	public void a(cft client, int width, int height) {
		this.k = client;
		this.r = client.l;
		this.m = width;
		this.n = height;
		this.o.clear();
		c();
	}

	/** Adds the widgets. */
	protected void c() {
	}

	/** Closed. */
	public void n() {
	}

	protected <T extends cgu> T a(T button) {
		this.o.add(button);
		return button;
	}

	/** Draws the screen. */
	public void a(int mouseX, int mouseY, float partialTicks) {
		for (cgu button : this.o) button.a(mouseX, mouseY, partialTicks);
	}

	/** Draws the default background. */
	public void d() {
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (keyCode != 256) return false;
		this.k.a((ckd) null);
		return true;
	}

	public boolean charTyped(char character, int keyCode) {
		return false;
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (cgu b : new ArrayList<>(this.o)) if (b.mouseClicked(mouseX, mouseY, button)) return true;
		return false;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		for (cgu b : new ArrayList<>(this.o)) b.mouseReleased(mouseX, mouseY, button);
		return false;
	}

	public boolean mouseScrolled(double amount) {
		return false;
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}
}
