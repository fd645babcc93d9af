// Stand-in for the game 1.13 drawing base (Gui): drawing prints, see stubs.game.Draw.
package unnamed;

import stubs.game.Draw;

public class cgm {
	/** Draws the bound texture's region scaled into WxH. */
	public static void a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
		Draw.image(x, y, width, height);
	}

	/** Fills a rectangle. */
	public static void a(int left, int top, int right, int bottom, int color) {
		Draw.fill(left, top, right, bottom, color);
	}

	/** Draws a region of the bound texture. */
	public void b(int x, int y, int u, int v, int width, int height) {
		Draw.image(x, y, width, height);
	}

	/** Fills a rectangle with a gradient. */
	protected void a(int left, int top, int right, int bottom, int colorTop, int colorBottom) {
		Draw.fill(left, top, right, bottom, colorTop);
	}

	/** Draws centred text. */
	public void a(cgk font, String text, int x, int y, int color) {
		font.a(text, x - font.a(text) / 2, y, color);
	}

	/** Draws text. */
	public void c(cgk font, String text, int x, int y, int color) {
		font.a(text, x, y, color);
	}
}
