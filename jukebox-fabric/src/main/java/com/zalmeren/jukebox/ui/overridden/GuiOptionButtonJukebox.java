/*
 * Button that carries one EnumOptionsJukebox value, returned by returnEnumOption, so a handler can
 * tell which option it stands for.
 */
package com.zalmeren.jukebox.ui.overridden;

import net.minecraft.class_4185;

public class GuiOptionButtonJukebox extends class_4185 {
    private final EnumOptionsJukebox enumOption;

    public GuiOptionButtonJukebox(int x, int y, String message, EnumOptionsJukebox option) {
        // Only swaps the argument order; both short forms produce a 150 by 20 button.
        this(x, y, option, message);
    }

    public GuiOptionButtonJukebox(int x, int y, int w, int h, EnumOptionsJukebox option, String message) {
        // Every constructor passes null as the press action.
        super(x, y, w, h, message, null);
        this.enumOption = option;
    }

    public GuiOptionButtonJukebox(int x, int y, EnumOptionsJukebox option, String message) {
        super(x, y, 150, 20, message, null);
        this.enumOption = option;
    }

    public EnumOptionsJukebox returnEnumOption() {
        return this.enumOption;
    }
}
