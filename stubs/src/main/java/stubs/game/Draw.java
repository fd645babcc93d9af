// Part of the game stand-in: drawing prints what would be drawn, one line each:
// text "S" at X,Y #RRGGBB, image PATH at X,Y WxH (PATH the texture last bound), fill X,Y WxH #AARRGGBB.
package stubs.game;

public class Draw {
	private static String bound = "none";

	public static void bind(String path) {
		bound = path;
	}

	public static void text(String s, float x, float y, int color) {
		System.out.printf("text \"%s\" at %d,%d #%06X%n", s, (int) x, (int) y, color & 0xFFFFFF);
	}

	public static void image(int x, int y, int width, int height) {
		System.out.printf("image %s at %d,%d %dx%d%n", bound, x, y, width, height);
	}

	public static void fill(int left, int top, int right, int bottom, int color) {
		System.out.printf("fill %d,%d %dx%d #%08X%n", left, top, right - left, bottom - top, color);
	}

	/** Text is 6 pixels a character. */
	public static int width(String s) {
		return s == null ? 0 : 6 * s.length();
	}
}
