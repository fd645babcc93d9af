package com.zalmeren.jukebox.utils;

import com.mojang.blaze3d.platform.GlStateManager;

/**
 * GL calls of the jukebox's screens, forwarded to the game's GL state.
 */
public class GLShim {
	public static void glColor4f(float red, float green, float blue, float alpha) {
		GlStateManager.color4f(red, green, blue, alpha);
	}

	public static void glEnable(int capability) {
		GlStateManager.enable(capability);
	}

	public static void glBlendFunc(int source, int destination) {
		GlStateManager.blendFunc(source, destination);
	}
}
