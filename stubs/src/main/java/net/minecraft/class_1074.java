// Stand-in for the game 1.14 translations (I18n): see stubs.game.Lang.
package net.minecraft;

public class class_1074 {
	/** Translates the key with the arguments. */
	public static String method_4662(String key, Object... args) {
		return stubs.game.Lang.translate(key, args);
	}
}
