// Stand-in for the game's GL extension helper: there is no GL device, so it does nothing.
package com.mojang.blaze3d.platform;

public class GLX {
	public static void glBlendFuncSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
	}
}
