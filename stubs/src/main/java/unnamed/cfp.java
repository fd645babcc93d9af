// Stand-in for the game 1.13 key binding (KeyBinding). Constructing one registers it. Three static
// maps, the category order third. A key press with no screen open counts one press on each binding
// bound to that key, and f() ("was pressed", named here in the style of its neighbours) takes one
// away.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class cfp {
	private static final Map<String, cfp> byId = new HashMap<>();
	private static final Map<cfo.a, cfp> byKey = new HashMap<>();
	private static final Map<String, Integer> categoryOrder = new HashMap<>();

	static {
		categoryOrder.put("key.categories.movement", 1);
		categoryOrder.put("key.categories.gameplay", 2);
		categoryOrder.put("key.categories.inventory", 3);
		categoryOrder.put("key.categories.multiplayer", 4);
	}

	private final String id;
	private final String category;
	private cfo.a key;
	private int timesPressed;

	public cfp(String id, int code, String category) {
		this.id = id;
		this.category = category;
		this.key = cfo.a(code);
		byId.put(id, this);
		byKey.put(this.key, this);
	}

	/** Was pressed: takes one counted press. */
	public boolean f() {
		if (this.timesPressed == 0) return false;
		this.timesPressed--;
		return true;
	}

	/** Counts a press on each binding bound to the key. */
	public static void a(cfo.a key) {
		for (cfp binding : byId.values()) if (binding.key.equals(key)) binding.timesPressed++;
	}

	/** Rebuilds the bindings by key. */
	public static void c() {
		byKey.clear();
		for (cfp binding : byId.values()) byKey.put(binding.key, binding);
	}

	/** Binds the key. */
	public void b(cfo.a key) {
		this.key = key;
	}

	/** The bound key's name, key.keyboard.NAME. */
	public String l() {
		return this.key.b();
	}

	/** The binding's id. */
	public String g() {
		return this.id;
	}

	/** The bound key as shown in the controls. */
	public String j() {
		return stubs.game.Keys.display(this.key.b());
	}

	/** Whether the key code is the bound key's. */
	public boolean a(int keyCode, int scanCode) {
		return keyCode == this.key.c();
	}

	public String getCategory() {
		return this.category;
	}
}
