// Stand-in for the game 1.14 narrator: narration does nothing.
package net.minecraft;

public class class_333 {
	public static final class_333 field_2054 = new class_333();

	/** Narrates: nothing here. */
	public void method_19788(String text) {
	}
}
