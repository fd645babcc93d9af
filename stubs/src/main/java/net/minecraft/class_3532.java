// Stand-in for the game 1.14 math helper.
package net.minecraft;

public class class_3532 {
	/** Clamps the value to min..max. */
	public static float method_15363(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}
}
