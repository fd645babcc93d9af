/*
 * Builds an options screen with one toggle for each non-float option in relevantOptions and one
 * control with code 200, and each control's click override calls actionPerformed. A toggle click
 * calls setOptionValue with 1 and takes a new label from getKeyText. Code 200 passes the parent
 * screen to cft.s().a. n() saves the config.
 */
package com.zalmeren.jukebox.ui;

import com.zalmeren.jukebox.ModConfigJukebox;
import com.zalmeren.jukebox.ui.overridden.EnumOptionsJukebox;
import com.zalmeren.jukebox.ui.overridden.GuiOptionButtonJukebox;
import com.zalmeren.jukebox.ui.overridden.Popup;
import com.zalmeren.jukebox.ui.overridden.PopupGuiScreen;
import com.zalmeren.jukebox.utils.I18nUtils;

import unnamed.cft;
import unnamed.cgu;
import unnamed.ckd;

public class GuiJukeboxOptions extends PopupGuiScreen {
    private static final EnumOptionsJukebox[] relevantOptions = {EnumOptionsJukebox.OSD, EnumOptionsJukebox.SHOWHIDDEN};
    private final ckd parent;
    private final ModConfigJukebox options;
    protected String screenTitle = "Jukebox Options";

    public GuiJukeboxOptions(ckd parent, ModConfigJukebox options) {
        this.parent = parent;
        this.options = options;
    }

    public void c() {
        // buttonIndex advances even when a float option is skipped, so each option keeps its grid
        // slot. Slots form two columns 160 apart and rows 24 apart, starting at height / 6. Index
        // 1, for example, lands at x width / 2 + 5 in row 0.
        int buttonIndex = 0;
        this.screenTitle = I18nUtils.getString("jukebox.optionstitle");

        for(int index = 0; index < relevantOptions.length; ++index) {
            EnumOptionsJukebox option = relevantOptions[index];
            if (!option.getEnumFloat()) {
                GuiOptionButtonJukebox optionButton = new GuiOptionButtonJukebox(option.returnEnumOrdinal(), this.getWidth() / 2 - 155 + buttonIndex % 2 * 160, this.getHeight() / 6 + 24 * (buttonIndex >> 1), option, this.options.getKeyText(option)) {
                    public void a(double mouseX, double mouseY) {
                        GuiJukeboxOptions.this.actionPerformed(this);
                    }
                };
                this.a(optionButton);
            }

            ++buttonIndex;
        }

        this.a(new cgu(200, this.getWidth() / 2 - 100, this.getHeight() / 6 + 168, I18nUtils.getString("gui.done")) {
            public void a(double mouseX, double mouseY) {
                GuiJukeboxOptions.this.actionPerformed(this);
            }
        } );
    }

    protected void actionPerformed(cgu button) {
        if (button.l) {
            // A k under 100 on a GuiOptionButtonJukebox counts as a toggle. The new label is
            // looked up with getEnumOptions(k), which relies on k mapping back to the same option.
            if (button.k < 100 && button instanceof GuiOptionButtonJukebox) {
                this.options.setOptionValue(((GuiOptionButtonJukebox)button).returnEnumOptions(), 1);
                button.j = this.options.getKeyText(EnumOptionsJukebox.getEnumOptions(button.k));
            }

            if (button.k == 200) {
                cft.s().a(this.parent);
            }
        }
    }

    @Override
    public void a(int mouseX, int mouseY, float partialTicks) {
        this.d();
        this.a(this.r, this.screenTitle, this.getWidth() / 2, 20, 16777215);
        super.a(mouseX, mouseY, partialTicks);
    }

    /**
     * Only saves the config. Unlike GuiJukebox.n(), it does not restore the GUI scale.
     */
    public void n() {
        this.options.saveAll();
    }

    @Override
    public void popupAction(Popup popup, int action) {
    }

    @Override
    public int getWidth() {
        return this.m;
    }

    @Override
    public int getHeight() {
        return this.n;
    }
}
