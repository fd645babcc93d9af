// Stand-in for the game 1.14 button (ButtonWidget): clicked and released with the left button while
// active; a plain button draws its label as text, white, or grey when inactive.
package net.minecraft;

public class class_4185 extends class_332 {
	protected static final class_2960 WIDGETS_LOCATION = new class_2960("textures/gui/widgets.png");
	public int x, y;
	protected int width, height;
	public boolean active = true, visible = true;
	protected boolean isHovered;
	private String message;
	private final class_4241 onPress;

	public class_4185(int x, int y, int width, int height, String message, class_4241 onPress) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
		this.onPress = onPress;
	}

	public void render(int mouseX, int mouseY, float partialTicks) {
		if (!this.visible) return;
		this.isHovered = isMouseOver(mouseX, mouseY);
		renderBg(class_310.method_1551(), mouseX, mouseY);
		// Draws only the label, while the game first draws the button's two texture halves from
		// the widgets sheet, with the row picked by getYImage.
		drawCenteredString(class_310.method_1551().field_1772, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, this.active ? 0xFFFFFF : 0xA0A0A0);
	}

	protected void renderBg(class_310 client, int mouseX, int mouseY) {
	}

	protected int getYImage(boolean hovered) {
		return !this.active ? 0 : hovered ? 2 : 1;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return this.visible && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	public void onPress() {
		if (this.onPress != null) this.onPress.onPress(this);
	}

	public void onClick(double mouseX, double mouseY) {
		onPress();
	}

	public void onRelease(double mouseX, double mouseY) {
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Plays no click sound, while the game's button plays one before calling onClick.
		if (!this.active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
		onClick(mouseX, mouseY);
		return true;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (button != 0) return false;
		onRelease(mouseX, mouseY);
		return true;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** What a press does (PressAction). */
	public interface class_4241 {
		void onPress(class_4185 button);
	}
}
