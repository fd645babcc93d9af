/*
 * Draws the jukebox options screen: one toggle button for each non-float option in relevantOptions
 * (on-screen display and show hidden files) and a Done button. Clicking a toggle flips the setting
 * through ModConfigJukebox.setOptionValue and relabels it with getKeyText. Done goes back to the
 * parent screen, and removed saves the config.
 */
package com.zalmeren.jukebox.ui;

import com.zalmeren.jukebox.ModConfigJukebox;
import com.zalmeren.jukebox.ui.overridden.EnumOptionsJukebox;
import com.zalmeren.jukebox.ui.overridden.GuiOptionButtonJukebox;
import com.zalmeren.jukebox.ui.overridden.Popup;
import com.zalmeren.jukebox.ui.overridden.PopupGuiScreen;
import com.zalmeren.jukebox.utils.I18nUtils;

import net.minecraft.class_4185;
import net.minecraft.class_437;

public class GuiJukeboxOptions extends PopupGuiScreen {
    private static final EnumOptionsJukebox[] relevantOptions = {EnumOptionsJukebox.OSD, EnumOptionsJukebox.SHOWHIDDEN};
    private final class_437 parent;
    private final ModConfigJukebox options;
    protected String screenTitle = "Jukebox Options";

    public GuiJukeboxOptions(class_437 parent, ModConfigJukebox options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void init() {
        int optionIndex = 0;
        this.screenTitle = I18nUtils.getString("jukebox.optionstitle");

        for (int t = 0; t < relevantOptions.length; ++t) {
            EnumOptionsJukebox option = relevantOptions[t];

            if (!option.getEnumFloat()) {
                // Buttons fill two columns at centre -155 and centre +5, with a new row every 24
                // pixels: index 0 goes left on row 0, index 1 right on row 0, and index 2 left on
                // row 1.
                GuiOptionButtonJukebox optionButton = new GuiOptionButtonJukebox(this.getWidth() / 2 - 155 + optionIndex % 2 * 160, this.getHeight() / 6 + 24 * (optionIndex >> 1), option, this.options.getKeyText(option)) {
                    public void onPress() {
                        GuiJukeboxOptions.this.actionPerformed(this);
                    }
                };
                this.addButton(optionButton);
            }

            // The counter goes up for skipped float options too, so every option keeps its own
            // place in the grid.
            ++optionIndex;
        }

        this.addButton((new class_4185(this.getWidth() / 2 - 100, this.getHeight() / 6 + 168, 200, 20, I18nUtils.getString("gui.done"),null) {
            public void onPress() {
                GuiJukeboxOptions.this.minecraft.method_1507(GuiJukeboxOptions.this.parent);
            }
        }));
    }

    /**
     * Does nothing for inactive buttons. The 1 is not used, because setOptionValue only toggles;
     * the label is then rebuilt from the new value.
     */
    protected void actionPerformed(GuiOptionButtonJukebox button) {
        if (button.active) {
            this.options.setOptionValue(button.returnEnumOption(), 1);
            button.setMessage(this.options.getKeyText(button.returnEnumOption()));
        }
    }

    public void render(int mouseX, int mouseY, float partialTicks) {
        this.renderBackground();
        this.drawCenteredString(this.font, this.screenTitle, this.getWidth() / 2, 20, 16777215);
        super.render(mouseX, mouseY, partialTicks);
    }

    public void removed() {
        this.options.saveAll();
    }

    @Override
    public void popupAction(Popup popup, int action) {
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }
}
