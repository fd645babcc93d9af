// Stand-in for the game 1.14 text component (Text).
package net.minecraft;

public abstract class class_2561 {
	public abstract String getString();
}
