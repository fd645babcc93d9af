package com.zalmeren.jukebox.utils;

import java.text.Collator;
import java.util.Locale;

import unnamed.cey;

public class I18nUtils {
	/**
	 * The game's translation of the key; an unknown key comes back as it is.
	 */
	public static String getString(String key) {
		return cey.a(key);
	}

	/**
	 * Compares names by the rules of the game's language, en_us.
	 */
	public static Collator getLocaleAwareCollator() {
		return Collator.getInstance(Locale.US);
	}
}
