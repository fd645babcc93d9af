// Stand-in for the game 1.13 font renderer: text is 6 pixels a character and prints when drawn.
package unnamed;

import stubs.game.Draw;

public class cgk {
	/** The width of the text. */
	public int a(String text) {
		return Draw.width(text);
	}

	/** Draws the text with a shadow. */
	public int a(String text, float x, float y, int color) {
		Draw.text(text, x, y, color);
		return (int) x + a(text);
	}
}
