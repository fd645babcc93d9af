// Stand-in for the game 1.13 translations (I18n): see stubs.game.Lang.
package unnamed;

public class cey {
	/** Translates the key with the arguments. */
	public static String a(String key, Object... args) {
		return stubs.game.Lang.translate(key, args);
	}
}
