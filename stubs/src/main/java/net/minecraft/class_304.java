// Stand-in for the game 1.14 key binding (KeyBinding). Constructing one registers it. Three static
// maps, the category order third. A key press with no screen open counts one press on each binding
// bound to that key, and "was pressed" takes one away.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
	private static final Map<String, class_304> keysById = new HashMap<>();
	private static final Map<class_3675.class_306, class_304> keysByCode = new HashMap<>();
	private static final Map<String, Integer> categoryOrder = new HashMap<>();

	static {
		categoryOrder.put("key.categories.movement", 1);
		categoryOrder.put("key.categories.gameplay", 2);
		categoryOrder.put("key.categories.inventory", 3);
		categoryOrder.put("key.categories.multiplayer", 4);
	}

	private final String id;
	private final String category;
	private class_3675.class_306 key;
	private int timesPressed;

	public class_304(String id, int code, String category) {
		this.id = id;
		this.category = category;
		this.key = class_3675.method_15985(code);
		keysById.put(id, this);
		keysByCode.put(this.key, this);
	}

	/** Was pressed: takes one counted press. */
	public boolean method_1436() {
		if (this.timesPressed == 0) return false;
		this.timesPressed--;
		return true;
	}

	/** Counts a press on each binding bound to the key. */
	public static void method_1420(class_3675.class_306 key) {
		for (class_304 binding : keysById.values()) if (binding.key.equals(key)) binding.timesPressed++;
	}

	/** Rebuilds the bindings by key. */
	public static void method_1426() {
		keysByCode.clear();
		for (class_304 binding : keysById.values()) keysByCode.put(binding.key, binding);
	}

	/** Binds the key. */
	public void method_1422(class_3675.class_306 key) {
		this.key = key;
	}

	/** The bound key's name, key.keyboard.NAME. */
	public String method_1428() {
		return this.key.method_1441();
	}

	/** The binding's id. */
	public String method_1431() {
		return this.id;
	}

	/** The bound key as shown in the controls. */
	public String method_16007() {
		return stubs.game.Keys.display(this.key.method_1441());
	}

	/** Whether the key code is the bound key's. */
	public boolean method_1417(int keyCode, int scanCode) {
		return keyCode == this.key.method_1444();
	}

	public String getCategory() {
		return this.category;
	}
}
