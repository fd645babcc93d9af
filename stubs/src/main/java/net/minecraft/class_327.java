// Stand-in for the game 1.14 text renderer: text is 6 pixels a character and prints when drawn.
package net.minecraft;

import stubs.game.Draw;

public class class_327 {
	/** The width of the text. */
	public int method_1727(String text) {
		return Draw.width(text);
	}

	/** Draws the text with a shadow. */
	public int method_1720(String text, float x, float y, int color) {
		Draw.text(text, x, y, color);
		return (int) x + method_1727(text);
	}
}
