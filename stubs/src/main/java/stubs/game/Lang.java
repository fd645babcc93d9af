// Part of the game stand-in: translations from assets/NAMESPACE/lang/en_us.json on the class path.
// The stand-in ships the few game keys the mods use; an unknown key comes back as itself.
package stubs.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Lang {
	private static final Map<String, String> STRINGS = new HashMap<>();

	static {
		load("minecraft");
	}

	/** Reads every en_us.json of the namespace on the class path. */
	public static void load(String namespace) {
		try {
			for (java.util.Enumeration<java.net.URL> urls = Lang.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"); urls.hasMoreElements();) {
				try (InputStream in = urls.nextElement().openStream()) {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
						STRINGS.put(e.getKey(), e.getValue().getAsString());
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the translations of " + namespace, e);
		}
	}

	public static String translate(String key, Object... args) {
		String format = STRINGS.get(key);
		return format == null ? key : String.format(format, args);
	}
}
