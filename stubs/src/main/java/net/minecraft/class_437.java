// Stand-in for the game 1.14 screen: inits with the client and the scaled size, draws and clicks its
// buttons, and closes on escape.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 extends class_332 {
	protected class_310 minecraft;
	protected class_327 font;
	public int width, height;
	protected final List<class_4185> buttons = new ArrayList<>();

	public void init(class_310 client, int width, int height) {
		this.minecraft = client;
		this.font = client.field_1772;
		this.width = width;
		this.height = height;
		this.buttons.clear();
		init();
	}

	protected void init() {
	}

	public void removed() {
	}

	public void tick() {
	}

	protected <T extends class_4185> T addButton(T button) {
		this.buttons.add(button);
		return button;
	}

	public void render(int mouseX, int mouseY, float partialTicks) {
		for (class_4185 button : this.buttons) button.render(mouseX, mouseY, partialTicks);
	}

	public void renderBackground() {
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Handles only escape and closes by opening no screen, without onClose or
		// shouldCloseOnEsc; the game's screen also moves focus on tab and passes other keys on.
		if (keyCode != 256) return false;
		this.minecraft.method_1507(null);
		return true;
	}

	public boolean charTyped(char character, int keyCode) {
		return false;
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (class_4185 b : new ArrayList<>(this.buttons)) if (b.mouseClicked(mouseX, mouseY, button)) return true;
		return false;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		for (class_4185 b : new ArrayList<>(this.buttons)) b.mouseReleased(mouseX, mouseY, button);
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		return false;
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}
}
