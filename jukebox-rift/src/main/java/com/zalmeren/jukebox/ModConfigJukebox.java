/*
 * Holds the jukebox settings (volume, progress, on-screen-display and hidden-file flags, UI scale,
 * sort mode, current directory and six keyBind objects) and reads and writes them as Name=value
 * lines in mods/modmaker/jukebox.properties under game.w. The constructor builds the keyBind
 * objects and registers the "jukebox.title" category. loadAll, which rebinds those objects from
 * the file, must therefore come after construction, and setKeyBinding saves right after each
 * change. The getOption and setOption methods map EnumOptionsJukebox values onto these fields and
 * their display text.
 */
package com.zalmeren.jukebox;

import com.zalmeren.jukebox.ui.overridden.EnumOptionsJukebox;
import com.zalmeren.jukebox.utils.I18nUtils;
import com.zalmeren.jukebox.utils.ReflectionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import unnamed.cfo;
import unnamed.cfp;
import unnamed.cft;
import unnamed.iq;

public class ModConfigJukebox {
	public cft game;

	public cfp keyBindMenu;
	public cfp keyBindPlayPause;
	public cfp keyBindNext;
	public cfp keyBindPrevious;
	public cfp keyBindVolumeUp;
	public cfp keyBindVolumeDown;

	public cfp[] keyBindings;

	/**
	 * sort holds one of these codes; setSort flips its sign when the same code is picked again.
	 */
	public final int SORT_DATE = 1;
	public final int SORT_NAME = 2;
	public final int SORT_DISTANCE = 3;
	public final int SORT_COLOR = 4;

	public int sort = SORT_DATE;
	public int volume = 100;
	/**
	 * setProgress and setOptionFloatValue write progress, but getOptionFloatValue reports
	 * reportedProgress, so the shown value changes only when reportedProgress is set.
	 */
	public int progress = 0;
	public int reportedProgress = 0;

	public String directory = null;

	/**
	 * -1 means no saved scale; RiftModJukebox applies the value only when it differs from -1.
	 */
	public int realScale = -1;

	public boolean osd = true;
	public boolean showHidden = false;

	public ModConfigJukebox() {

		this.game = cft.s();

		this.keyBindMenu = new cfp("key.jukebox.jukeboxmenu", cfo.a("key.keyboard.j").c(),
				"jukebox.title");
		this.keyBindPlayPause = new cfp("key.jukebox.playpause", cfo.a("key.keyboard.p").c(),
				"jukebox.title");
		this.keyBindNext = new cfp("key.jukebox.next",
				cfo.a("key.keyboard.right.bracket").c(), "jukebox.title");
		this.keyBindPrevious = new cfp("key.jukebox.previous",
				cfo.a("key.keyboard.left.bracket").c(), "jukebox.title");
		this.keyBindVolumeUp = new cfp("key.jukebox.volumeup",
				cfo.a("key.keyboard.equal").c(), "jukebox.title");
		this.keyBindVolumeDown = new cfp("key.jukebox.volumedown",
				cfo.a("key.keyboard.minus").c(), "jukebox.title");

		// The array order, which differs from the field order, is what the index in
		// getKeyBindingDescription and getOptionDisplayString refers to: 0 menu, 1 previous, 2
		// play/pause, 3 next, 4 volume up, 5 volume down.
		this.keyBindings = new cfp[] { this.keyBindMenu, this.keyBindPrevious, this.keyBindPlayPause,
				this.keyBindNext, this.keyBindVolumeUp, this.keyBindVolumeDown };

		// register our key category in the key binding category sort order
		String keyCategory = "jukebox.title";
		// A static Map on cfp, looked up through ReflectionUtils by type with index 2, gets
		// "jukebox.title" appended after its existing entries: with 7 entries it gets place 8, and
		// an existing entry is left alone.
		Map<String, Integer> categoryOrder = (Map<String, Integer>) ReflectionUtils
				.getPrivateFieldValueByType(null, cfp.class, Map.class, 2);
		System.out.println("CATEGORY ORDER IS " + categoryOrder.size());
		Integer categoryPlace = categoryOrder.get(keyCategory);
		if (categoryPlace == null) {
			int currentSize = categoryOrder.size();
			categoryOrder.put(keyCategory, currentSize + 1);
		}
	}

	public void loadAll() {

		// A missing file leaves every field at its default.
		File settingsFile = new File(this.game.w, "mods/modmaker/jukebox.properties");

		try {
			if (settingsFile.exists()) {
				try (BufferedReader in = new BufferedReader(new FileReader(settingsFile))) {
					String sCurrentLine;
					while ((sCurrentLine = in.readLine()) != null) {
						// With limit -1 a trailing empty value is kept, so "Current Directory="
						// sets directory to an empty string rather than null; unknown keys are
						// ignored.
						String[] curLine = sCurrentLine.split("=", -1);
						if (curLine[0].equals("Current Directory")) {
							this.directory = curLine[1];
						} else if (curLine[0].equals("Volume")) {
							this.volume = Integer.parseInt(curLine[1]);
						} else if (curLine[0].equals("On Screen Display")) {
							this.osd = Boolean.parseBoolean(curLine[1]);
						} else if (curLine[0].equals("Show Hidden Files")) {
							this.showHidden = Boolean.parseBoolean(curLine[1]);
						} else if (curLine[0].equals("UI Scale")) {
							this.realScale = Integer.parseInt(curLine[1]);
						} else if (curLine[0].equals("Menu Key")) {
							bindKey(this.keyBindMenu, curLine[1]);
						} else if (curLine[0].equals("Play/Pause Key")) {
							bindKey(this.keyBindPlayPause, curLine[1]);
						} else if (curLine[0].equals("Next Key")) {
							bindKey(this.keyBindNext, curLine[1]);
						} else if (curLine[0].equals("Previous Key")) {
							bindKey(this.keyBindPrevious, curLine[1]);
						} else if (curLine[0].equals("Volume Up Key")) {
							bindKey(this.keyBindVolumeUp, curLine[1]);
						} else if (curLine[0].equals("Volume Down Key")) {
							bindKey(this.keyBindVolumeDown, curLine[1]);
						}
						cfp.c();
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception from cfo.a or b is printed and swallowed, so one bad entry does not abort
	 * loadAll.
	 */
	private void bindKey(cfp keyBinding, String id) {
		try {
			keyBinding.b(cfo.a(id));
		} catch (Exception e) {
			System.err.println(id + " is not a valid keybinding");
		}
	}

	public void saveAll() {
		File settingsFileDir = new File(this.game.w, "mods/modmaker/");
		if (!settingsFileDir.exists()) {
			settingsFileDir.mkdirs();
		}
		File settingsFile = new File(this.game.w, "mods/modmaker/jukebox.properties");

		try {
			PrintWriter out = new PrintWriter(new FileWriter(settingsFile));
			// A null directory writes no line, so a later loadAll leaves directory null.
			if (this.directory != null) out.println("Current Directory=" + this.directory);
			out.println("Volume=" + Integer.toString(this.volume));
			out.println("On Screen Display=" + Boolean.toString(this.osd));
			out.println("Show Hidden Files=" + Boolean.toString(this.showHidden));
			out.println("UI Scale=" + Integer.toString(this.realScale));
			out.println("Menu Key=" + this.keyBindMenu.l());
			out.println("Play/Pause Key=" + this.keyBindPlayPause.l());
			out.println("Next Key=" + this.keyBindNext.l());
			out.println("Previous Key=" + this.keyBindPrevious.l());
			out.println("Volume Up Key=" + this.keyBindVolumeUp.l());
			out.println("Volume Down Key=" + this.keyBindVolumeDown.l());

			out.close();
		} catch (Exception e) {
			cft.s().i.a(new iq("§EError Saving Settings " + e.getLocalizedMessage()));
		}
	}

	/**
	 * Choosing the current code, or its negative, flips the sign; any other code replaces it.
	 * Starting from 1: setSort(1) gives -1, setSort(1) again gives 1, setSort(2) gives 2.
	 */
	public void setSort(int sort) {
		if (sort == this.sort || sort == -this.sort) {
			this.sort = -this.sort;
		} else {
			this.sort = sort;
		}
	}

	/**
	 * Volume and progress render as the label plus a whole percent, so volume 80 gives the label,
	 * ": " and "80%". Other float options fall through to the boolean check, and options that are
	 * neither get the bare label.
	 */
	public String getKeyText(EnumOptionsJukebox enumOption) {
		String s = I18nUtils.getString(enumOption.getEnumString()) + ": ";

		if (enumOption.getEnumFloat()) {
			float f = getOptionFloatValue(enumOption);

			if (enumOption == EnumOptionsJukebox.VOLUME) {
				return s + (int) f + "%";
			} else if (enumOption == EnumOptionsJukebox.PROGRESS) {
				return s + (int) f + "%";
			}

		}

		if (enumOption.getEnumBoolean()) {
			boolean flag = getOptionBooleanValue(enumOption);

			if (flag) {
				return s + I18nUtils.getString("options.on");
			} else {
				return s + I18nUtils.getString("options.off");
			}
		} else {
			return s;
		}
	}

	/**
	 * Volume is returned on the 0 to 100 scale it is stored in, while setOptionFloatValue expects
	 * a fraction.
	 */
	public float getOptionFloatValue(EnumOptionsJukebox enumOption) {
		if (enumOption == EnumOptionsJukebox.VOLUME) {
			return this.volume;
		} else if (enumOption == EnumOptionsJukebox.PROGRESS) {
			return this.reportedProgress;
		} else {
			return 0;
		}
	}

	/**
	 * Only OSD and SHOWHIDDEN are handled; any other option throws IllegalArgumentException.
	 */
	public boolean getOptionBooleanValue(EnumOptionsJukebox enumOption) {
		switch (enumOption) {
		case OSD:
			return this.osd;
		case SHOWHIDDEN:
			return this.showHidden;
		default:
			throw new IllegalArgumentException(
					"Add code to handle EnumOptionMinimap: " + enumOption.getEnumString() + ". (possibly not a boolean)");
		}
	}

	/**
	 * value is a fraction scaled by 100 and truncated, without clamping: 0.456 gives 45 and 1.2
	 * gives 120.
	 */
	public void setOptionFloatValue(EnumOptionsJukebox enumOption, float value) {
		if (enumOption == EnumOptionsJukebox.VOLUME) {
			volume = (int) (value * 100.0F);
		} else if (enumOption == EnumOptionsJukebox.PROGRESS) {
			progress = (int) (value * 100.0F);
		}
	}

	public void setProgress(int intArg) {
		this.progress = intArg;
	}

	/**
	 * value is ignored; each call toggles the flag.
	 */
	public void setOptionValue(EnumOptionsJukebox enumOption, int value) {
		switch (enumOption) {
		case OSD:
			this.osd = !this.osd;
			break;
		case SHOWHIDDEN:
			this.showHidden = !this.showHidden;
			break;
		default:
			throw new IllegalArgumentException("Add code to handle EnumOptionMinimap: " + enumOption.getEnumString());
		}
	}

	public String getKeyBindingDescription(int index) {
		// The menu binding is shown under "key.jukebox.menu" instead of its own name key; an index
		// outside 0 to 5 throws.
		if (this.keyBindings[index].g().equals("key.jukebox.jukeboxmenu")) {
			return I18nUtils.getString("key.jukebox.menu");
		} else {
			return I18nUtils.getString(this.keyBindings[index].g());
		}
	}

	public String getOptionDisplayString(int keybindIndex) {
		cfp keyBinding = this.keyBindings[keybindIndex];
		return getKeybindDisplayString(keyBinding);
	}

	public String getKeybindDisplayString(cfp keyBinding) {
		return keyBinding.j();
	}

	/**
	 * Saving right after the change lets the new binding survive a restart without another save.
	 */
	public void setKeyBinding(cfp keyBinding, cfo.a input) {
		keyBinding.b(input);
		saveAll();
	}
}
