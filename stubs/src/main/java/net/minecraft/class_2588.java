// Stand-in for the game 1.14 translated text (TranslatableText).
package net.minecraft;

public class class_2588 extends class_2561 {
	private final String key;
	private final Object[] args;

	public class_2588(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	@Override
	public String getString() {
		return class_1074.method_4662(this.key, this.args);
	}
}
