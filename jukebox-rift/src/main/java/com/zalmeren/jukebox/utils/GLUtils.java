package com.zalmeren.jukebox.utils;

import unnamed.cuf;
import unnamed.pc;

public class GLUtils {
	/**
	 * The game's texture manager, set by RiftModJukebox on its first tick.
	 */
	public static cuf textureManager;

	/**
	 * Binds the game texture at the path, for the next draw.
	 */
	public static void img(String path) {
		textureManager.a(new pc(path));
	}
}
