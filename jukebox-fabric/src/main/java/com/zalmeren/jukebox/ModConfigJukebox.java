/*
 * Holds the jukebox settings and its six key bindings, and reads and writes them as a text file of
 * "Name=value" lines. The constructor sets defaults, creates the bindings and registers their
 * category once in the map that class_304 keeps. loadAll reads the file over those defaults, and
 * saveAll writes it back in the same key names. The GUI screens read and change the fields through
 * the option getters and setters, and they call saveAll when they close.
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

import net.minecraft.class_2585;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Jukebox settings and its six key bindings. They are stored as "Name=value" lines in
 * mods/zalmeren/jukebox.properties under class_310's field_1697. The key names written by
 * saveAll must match those loadAll looks for.
 */
public class ModConfigJukebox {
    public class_310 game;
    public class_304 keyBindMenu;

    public class_304 keyBindPlayPause;

    public class_304 keyBindNext;

    public class_304 keyBindPrevious;

    public class_304 keyBindVolumeUp;
    public class_304 keyBindVolumeDown;
    /**
     * Index order used by getKeyBindingDescription and getOptionDisplayString: 0 menu, 1 previous,
     * 2 play/pause, 3 next, 4 volume up, 5 volume down.
     */
    public class_304[] keyBindings;

    public final int SORT_DATE = 1;
    public final int SORT_NAME = 2;
    public final int SORT_DISTANCE = 3;
    public final int SORT_COLOR = 4;
    /**
     * Holds one of the SORT_ values, or its negative after setSort is asked for the same sort
     * twice.
     */
    public int sort;
    /**
     * Percentage from 0 to 100, set from a slider fraction by setOptionFloatValue.
     */
    public int volume;
    public int progress;
    /**
     * getOptionFloatValue and the progress slider read this value, while setOptionFloatValue and
     * setProgress write progress instead.
     */
    public int reportedProgress;
    public String directory;
    /**
     * GuiJukebox.removed copies this into field_1868 when the jukebox screen closes; -1 until
     * loaded or set.
     */
    public int realScale;
    public boolean osd;
    public boolean showHidden;

    public ModConfigJukebox() {
        // Each default key is found by its name through method_15981, and all six share the
        // category "jukebox.title".
        keyBindMenu = new class_304("key.jukebox.jukeboxmenu", class_3675.method_15981("key.keyboard.j").method_1444(), "jukebox.title");
        keyBindPlayPause = new class_304("key.jukebox.playpause", class_3675.method_15981("key.keyboard.p").method_1444(), "jukebox.title");
        keyBindNext = new class_304("key.jukebox.next", class_3675.method_15981("key.keyboard.right.bracket").method_1444(), "jukebox.title");
        keyBindPrevious = new class_304("key.jukebox.previous", class_3675.method_15981("key.keyboard.left.bracket").method_1444(), "jukebox.title");
        keyBindVolumeUp = new class_304("key.jukebox.volumeup", class_3675.method_15981("key.keyboard.equal").method_1444(), "jukebox.title");
        keyBindVolumeDown = new class_304("key.jukebox.volumedown", class_3675.method_15981("key.keyboard.minus").method_1444(), "jukebox.title");
        // Built after all six fields are assigned, because the array copies the current
        // references.
        this.keyBindings = new class_304[]{this.keyBindMenu, this.keyBindPrevious, this.keyBindPlayPause, this.keyBindNext, this.keyBindVolumeUp, this.keyBindVolumeDown};

        this.sort = SORT_DATE;
        this.volume = 100;
        this.progress = 0;
        this.reportedProgress = 0;
        this.directory = null;
        this.realScale = -1;
        this.osd = true;
        this.showHidden = false;
        
        this.game = class_310.method_1551();

        // Add the key category to the key binding's private category order map via reflection
        String keyCategory = "jukebox.title";
        // Reads the Map-typed field that ReflectionUtils selects with index 2, passing no
        // instance.
        Map<String, Integer> categoryOrder = (Map<String, Integer>) ReflectionUtils.getPrivateFieldValueByType(null, class_304.class, Map.class, 2);
        System.out.println("CATEGORY ORDER IS " + categoryOrder.size());
        Integer categoryPlace = categoryOrder.get(keyCategory);
        // The category is only added when it is absent, so building a second config leaves the map
        // unchanged; with 7 entries present it is put with place 8.
        if (categoryPlace == null) {
            int currentSize = categoryOrder.size();
            categoryOrder.put(keyCategory, currentSize + 1);
        }
    }

    /**
     * Values missing from the file keep the defaults set by the constructor, and when the file
     * does not exist nothing changes.
     */
    public void loadAll() {
        File settingsFile = new File(this.game.field_1697, "mods/zalmeren/jukebox.properties");

        try {
            String[] curLine ;
            if (settingsFile.exists()) {
                try (BufferedReader in = new BufferedReader(new FileReader(settingsFile))) {
                    String sCurrentLine;
                    while ((sCurrentLine = in.readLine()) != null) {
                        // The limit of -1 keeps empty trailing parts, so "Volume=" still gives a
                        // second element. Only the text between the first and second "=" is used
                        // as the value.
                        curLine = sCurrentLine.split("=", -1);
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
                            bindKey(keyBindMenu, curLine[1]);
                        } else if (curLine[0].equals("Play/Pause Key")) {
                            bindKey(keyBindPlayPause, curLine[1]);
                        } else if (curLine[0].equals("Next Key")) {
                            bindKey(keyBindNext, curLine[1]);
                        } else if (curLine[0].equals("Previous Key")) {
                            bindKey(keyBindPrevious, curLine[1]);
                        } else if (curLine[0].equals("Volume Up Key")) {
                            bindKey(keyBindVolumeUp, curLine[1]);
                        } else if (curLine[0].equals("Volume Down Key")) {
                            bindKey(keyBindVolumeDown, curLine[1]);
                        }
                        // Called after every line that is read, including lines whose key is
                        // unknown.
                        class_304.method_1426();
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
     * An id that method_15981 rejects leaves the binding as it was and only prints a message.
     */
    private void bindKey(class_304 keyBinding, String id) {
        try {
            keyBinding.method_1422(class_3675.method_15981(id));
        } catch (Exception e) {
            System.err.println(id + " is not a valid keybinding");
        }
    }

    public void saveAll() {
        File settingsFileDir = new File(this.game.field_1697, "mods/zalmeren/");
        if (!settingsFileDir.exists()) {
            // Creates the folder before the file is opened for writing, because FileWriter does
            // not create missing parent folders.
            settingsFileDir.mkdirs();
        }
        File settingsFile = new File(this.game.field_1697, "mods/zalmeren/jukebox.properties");

        try {
            PrintWriter out = new PrintWriter(new FileWriter(settingsFile));
            // The line is left out when no directory is set, so the next loadAll keeps directory
            // null.
            if (this.directory != null) out.println("Current Directory=" + this.directory);
            out.println("Volume=" + Integer.toString(this.volume));
            out.println("On Screen Display=" + Boolean.toString(this.osd));
            out.println("Show Hidden Files=" + Boolean.toString(this.showHidden));
            out.println("UI Scale=" + Integer.toString(this.realScale));
            // method_1428 gives the key name that bindKey later passes back to method_15981, so
            // saved bindings load as the same keys.
            out.println("Menu Key=" + this.keyBindMenu.method_1428());
            out.println("Play/Pause Key=" + this.keyBindPlayPause.method_1428());
            out.println("Next Key=" + this.keyBindNext.method_1428());
            out.println("Previous Key=" + this.keyBindPrevious.method_1428());
            out.println("Volume Up Key=" + this.keyBindVolumeUp.method_1428());
            out.println("Volume Down Key=" + this.keyBindVolumeDown.method_1428());

            out.close();
        } catch (Exception ex) {
            class_310.method_1551().field_1724.method_7353(new class_2585("\u00a7EError Saving Settings " + ex.getLocalizedMessage()), false);
        }

    }

    /**
     * Choosing a new sort sets it, and choosing the current one again flips its sign. From 1,
     * setSort(2) gives 2; setSort(2) again gives -2, and a third call gives 2 because 2 equals
     * -(-2).
     */
    public void setSort(int sort) {
        if ((sort != this.sort) && (sort != -this.sort)) {
            this.sort = sort;
        } else {
            this.sort = -this.sort;
        }
    }

    /**
     * Builds the button label as the translated option name plus ": ". Float options add the
     * number and "%", for example volume 75 gives the label with "75%". Boolean options add the
     * translated on or off text. Other options return only the name and colon.
     */
    public String getKeyText(EnumOptionsJukebox enumOption) {
        String s = I18nUtils.getString(enumOption.getEnumString()) + ": ";

        if (enumOption.getEnumFloat()) {
            float f = this.getOptionFloatValue(enumOption);

            if (enumOption == EnumOptionsJukebox.VOLUME) {
                return s + (int) f + "%";
            }
            if (enumOption == EnumOptionsJukebox.PROGRESS) {
                return s + (int) f + "%";
            }
        }
        // A float option other than VOLUME or PROGRESS falls through to here and may still take
        // the boolean branch.
        if (enumOption.getEnumBoolean()) {
            boolean flag = this.getOptionBooleanValue(enumOption);

            if (flag) {
                return s + I18nUtils.getString("options.on");
            }
            return s + I18nUtils.getString("options.off");
        }
        return s;
    }

    public float getOptionFloatValue(EnumOptionsJukebox enumOption) {
        if (enumOption == EnumOptionsJukebox.VOLUME) {
            return this.volume;
        }
        if (enumOption == EnumOptionsJukebox.PROGRESS) {
            return this.reportedProgress;
        }
        // Any other option reads as 0.
        return 0.0F;
    }

    public boolean getOptionBooleanValue(EnumOptionsJukebox enumOption) {
        switch (enumOption) {
            case OSD:
                return this.osd;
            case SHOWHIDDEN:
                return this.showHidden;
            default:
                // Only OSD and SHOWHIDDEN have a boolean value; getKeyText reaches this method
                // only for options whose getEnumBoolean is true.
                throw new IllegalArgumentException("Add code to handle EnumOptionMinimap: " + enumOption.getEnumString() + ". (possibly not a boolean)");
        }
    }

    /**
     * value is a fraction scaled to 0–100 and truncated, e.g. 0.457 gives 45. Options other than
     * VOLUME and PROGRESS are ignored.
     */
    public void setOptionFloatValue(EnumOptionsJukebox enumOption, float value) {
        if (enumOption == EnumOptionsJukebox.VOLUME) {
            this.volume = (int) (value * 100.0F);
        } else if (enumOption == EnumOptionsJukebox.PROGRESS) {
            this.progress = (int) (value * 100.0F);
        }
    }

    public void setProgress(int intArg) {
        this.progress = intArg;
    }

    /**
     * value is unused; each call toggles the flag.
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
        // The menu binding is shown under "key.jukebox.menu", not under its own name
        // "key.jukebox.jukeboxmenu"; every other binding uses its own name as the translation key.
        if (keyBindings[index].method_1431().equals("key.jukebox.jukeboxmenu")) {
            return I18nUtils.getString("key.jukebox.menu");
        }
        return I18nUtils.getString(keyBindings[index].method_1431());
    }

    public String getOptionDisplayString(int keybindIndex) {
        class_304 keyBinding = this.keyBindings[keybindIndex];
        return getKeybindDisplayString(keyBinding);
    }

    public String getKeybindDisplayString(class_304 keyBinding) {
        return keyBinding.method_16007();
    }

    /**
     * Saves at once, so a rebound key is written to the file without waiting for a screen to
     * close.
     */
    public void setKeyBinding(class_304 keyBinding, class_3675.class_306 input) {
        keyBinding.method_1422(input);
        this.saveAll();
    }

}
