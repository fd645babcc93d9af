// Part of the game stand-in: the keyboard's key names (key.keyboard.NAME) and their GLFW key codes.
package stubs.game;

import java.util.LinkedHashMap;
import java.util.Map;

public class Keys {
	private static final Map<String, Integer> CODES = new LinkedHashMap<>();

	static {
		for (char c = 'a'; c <= 'z'; c++) CODES.put(String.valueOf(c), (int) Character.toUpperCase(c));
		for (char c = '0'; c <= '9'; c++) CODES.put(String.valueOf(c), (int) c);
		CODES.put("space", 32);
		CODES.put("minus", 45);
		CODES.put("equal", 61);
		CODES.put("left.bracket", 91);
		CODES.put("right.bracket", 93);
		CODES.put("escape", 256);
		CODES.put("enter", 257);
		CODES.put("tab", 258);
		CODES.put("backspace", 259);
	}

	/** The code of key.keyboard.NAME; an unknown name throws. */
	public static int code(String translationKey) {
		Integer code = translationKey.startsWith("key.keyboard.") ? CODES.get(translationKey.substring(13)) : null;
		if (code == null) throw new IllegalArgumentException("Unknown key name: " + translationKey);
		return code;
	}

	/** The key.keyboard.NAME of a code, or key.keyboard.unknown. */
	public static String name(int code) {
		for (Map.Entry<String, Integer> e : CODES.entrySet()) if (e.getValue() == code) return "key.keyboard." + e.getKey();
		return "key.keyboard.unknown";
	}

	/** What a key shows in the controls: the character, or its name. */
	public static String display(String translationKey) {
		int code = CODES.getOrDefault(translationKey.substring(translationKey.lastIndexOf('.') + 1), -1);
		if (code == 91) return "[";
		if (code == 93) return "]";
		if (code < 128 && code > 32) return String.valueOf((char) code);
		return translationKey.substring(13);
	}
}
