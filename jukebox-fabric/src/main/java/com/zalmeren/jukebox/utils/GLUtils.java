package com.zalmeren.jukebox.utils;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public class GLUtils {
	/**
	 * Binds the game texture at the path, for the next draw.
	 */
	public static void img(String path) {
		class_310.method_1551().method_1531().method_4618(new class_2960(path));
	}
}
