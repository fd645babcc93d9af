package com.zalmeren.jukebox.ui.overridden;

import unnamed.cgu;

/**
 * Button that remembers which EnumOptionsJukebox it edits; its id is the option's ordinal and its
 * size 150x20.
 */
public class GuiOptionButtonJukebox extends cgu {
	private final EnumOptionsJukebox enumOption;

	public GuiOptionButtonJukebox(int id, int x, int y, EnumOptionsJukebox option, String message) {
		super(id, x, y, 150, 20, message);
		this.enumOption = option;
	}

	public EnumOptionsJukebox returnEnumOptions() {
		return this.enumOption;
	}
}
