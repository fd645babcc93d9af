// Stand-in for the game 1.13 input mappings (InputMappings): keys by name (key.keyboard.NAME; an
// unknown name throws) and by code.
package unnamed;

import stubs.game.Keys;

public class cfo {
	/** The key of that name. */
	public static a a(String name) {
		return new a(Keys.code(name));
	}

	/** The key of that code. */
	public static a a(int code) {
		return new a(code);
	}

	/** A key (Input). */
	public static final class a {
		private final int code;

		a(int code) {
			this.code = code;
		}

		/** Its code. */
		public int c() {
			return this.code;
		}

		/** Its name, key.keyboard.NAME. */
		public String b() {
			return Keys.name(this.code);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof a && ((a) o).code == this.code;
		}

		@Override
		public int hashCode() {
			return this.code;
		}
	}
}
