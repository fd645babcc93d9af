package com.zalmeren.jukebox.ui.overridden;

/**
 * The jukebox's options: two sliders, two toggles. The string is the option's translation key.
 */
public enum EnumOptionsJukebox {
	PROGRESS("jukebox.progress", true, false),
	VOLUME("jukebox.volume", true, false),
	OSD("jukebox.osd", false, true),
	SHOWHIDDEN("jukebox.showhidden", false, true);

	private final String enumString;
	private final boolean enumFloat;
	private final boolean enumBoolean;

	EnumOptionsJukebox(String enumString, boolean enumFloat, boolean enumBoolean) {
		this.enumString = enumString;
		this.enumFloat = enumFloat;
		this.enumBoolean = enumBoolean;
	}

	/**
	 * The option whose ordinal is given, or null.
	 */
	public static EnumOptionsJukebox getEnumOptions(int ordinal) {
		for (EnumOptionsJukebox option : values()) {
			if (option.ordinal() == ordinal) return option;
		}
		return null;
	}

	public String getEnumString() {
		return this.enumString;
	}

	public boolean getEnumFloat() {
		return this.enumFloat;
	}

	public boolean getEnumBoolean() {
		return this.enumBoolean;
	}

	public int returnEnumOrdinal() {
		return this.ordinal();
	}
}
