// Stand-in for the game 1.14 literal text (LiteralText).
package net.minecraft;

public class class_2585 extends class_2561 {
	private final String string;

	public class_2585(String string) {
		this.string = string;
	}

	@Override
	public String getString() {
		return this.string;
	}
}
