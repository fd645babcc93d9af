// Stand-in for the game's GL state class: there is no GL device, so it does nothing.
package com.mojang.blaze3d.platform;

public class GlStateManager {
	public static void color4f(float red, float green, float blue, float alpha) {
	}

	public static void enable(int capability) {
	}

	public static void blendFunc(int source, int destination) {
	}
}
