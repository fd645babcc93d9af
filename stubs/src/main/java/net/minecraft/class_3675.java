// Stand-in for the game 1.14 input utilities (InputUtil): keys by name (key.keyboard.NAME; an unknown
// name throws) and by code.
package net.minecraft;

import stubs.game.Keys;

public class class_3675 {
	/** The key of that name. */
	public static class_306 method_15981(String name) {
		return new class_306(Keys.code(name));
	}

	/** The key of that code. */
	public static class_306 method_15985(int code) {
		return new class_306(code);
	}

	/** A key (KeyCode). */
	public static final class class_306 {
		private final int code;

		class_306(int code) {
			this.code = code;
		}

		public int method_1444() {
			return this.code;
		}

		/** Its name, key.keyboard.NAME. */
		public String method_1441() {
			return Keys.name(this.code);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof class_306 && ((class_306) o).code == this.code;
		}

		@Override
		public int hashCode() {
			return this.code;
		}
	}
}
