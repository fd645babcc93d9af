// Stand-in for the game 1.14 drawing helper (DrawableHelper): drawing prints, see stubs.game.Draw.
package net.minecraft;

import stubs.game.Draw;

public class class_332 {
	/** Draws the bound texture's region scaled into WxH. */
	public static void blit(int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		Draw.image(x, y, width, height);
	}

	public static void fill(int left, int top, int right, int bottom, int color) {
		Draw.fill(left, top, right, bottom, color);
	}

	public void blit(int x, int y, int u, int v, int width, int height) {
		Draw.image(x, y, width, height);
	}

	protected void fillGradient(int left, int top, int right, int bottom, int colorTop, int colorBottom) {
		// Fills with colorTop alone and ignores colorBottom; the game shades a vertical gradient
		// from the top colour to the bottom one.
		Draw.fill(left, top, right, bottom, colorTop);
	}

	public void drawCenteredString(class_327 font, String text, int x, int y, int color) {
		font.method_1720(text, x - font.method_1727(text) / 2, y, color);
	}

	public void drawString(class_327 font, String text, int x, int y, int color) {
		font.method_1720(text, x, y, color);
	}
}
