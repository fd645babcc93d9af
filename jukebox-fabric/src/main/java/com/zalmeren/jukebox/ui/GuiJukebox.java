/*
 * Draws the main jukebox screen: the file list, the progress and volume sliders, five playback
 * buttons, and buttons for Options and Done. Presses are turned into jukebox.action calls, and
 * render refreshes the progress slider and the button states from the player on every frame. While
 * the screen is open the GUI scale is held at 2 or below. When it closes, removed restores the
 * scale from the config's realScale, saves the config, and sets a flag so the next init call does
 * not rebuild the screen.
 */
package com.zalmeren.jukebox.ui;

import com.zalmeren.jukebox.FilesystemObject;
import com.zalmeren.jukebox.Jukebox;
import com.zalmeren.jukebox.ModConfigJukebox;
import com.zalmeren.jukebox.ui.overridden.EnumOptionsJukebox;
import com.zalmeren.jukebox.ui.overridden.GuiOptionSliderJukebox;
import com.zalmeren.jukebox.ui.overridden.Popup;
import com.zalmeren.jukebox.ui.overridden.PopupGuiButton;
import com.zalmeren.jukebox.ui.overridden.PopupGuiScreen;
import com.zalmeren.jukebox.utils.I18nUtils;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class GuiJukebox extends PopupGuiScreen {
    /**
     * PROGRESS must stay first: render takes buttons.get(0) as the progress slider.
     */
    private static final EnumOptionsJukebox[] relevantOptions = {EnumOptionsJukebox.PROGRESS, EnumOptionsJukebox.VOLUME};
    private final class_437 parentScreen;
    private Jukebox jukebox;
    protected final ModConfigJukebox options;

    protected String screenTitle = "Jukebox";
    private GuiSlotJukebox fileList;
    private class_4185 buttonPrevious;
    private class_4185 buttonPlay;
    private class_4185 buttonPause;
    private class_4185 buttonStop;
    private class_4185 buttonNext;

    private class_4185 buttonSortName;
    private class_4185 buttonSortCreated;
    private class_4185 buttonSortDistance;
    private class_4185 buttonSortColor;
    private String tooltip = null;
    protected FilesystemObject selectedFilesystemObject = null;
    private boolean changedSort = false;

    public GuiJukebox(class_437 parentScreen, Jukebox jukebox) {
        this.jukebox = jukebox;
        this.parentScreen = parentScreen;
        this.options = jukebox.options;
    }

    public void init() {
        this.screenTitle = I18nUtils.getString("jukebox.title");
        this.fileList = new GuiSlotJukebox(this, this.jukebox);
        // Slider width is half the screen less 12. With a width of 400 each slider is 188 wide, at
        // x 10 and 202, which leaves a margin of 10 on both sides.
        for (int t = 0; t < relevantOptions.length; t++) {
            EnumOptionsJukebox option = relevantOptions[t];
            if (option.getEnumFloat()) {
                // The config keeps percentages, so the value is divided by 100 to get the 0–1
                // fraction the slider uses.
                float value = this.options.getOptionFloatValue(option) / 100.0f;
                int buttonWidth = this.getWidth() / 2 - 12;
                int separation = 4;
                this.addButton(new GuiOptionSliderJukebox(10 + (t % 2) * (buttonWidth + separation), 32, buttonWidth, 20, option, value, this.options, this, null));
            }
        }

        int sideMargin = 10;
        int buttonCount = 5;
        int buttonSeparation = 4;
        // Splits the width left after margins and gaps into five columns. With a width of 400 this
        // gives (400 - 20 - 16) / 5 = 72, so the columns start at x 10, 86, 162, 238 and 314.
        int buttonWidth = (this.width - sideMargin * 2 - buttonSeparation * (buttonCount - 1)) / buttonCount;
        this.addButton(this.buttonPrevious = new PopupGuiButton(sideMargin + 0 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.previous"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.jukebox.action(114);
            }
        });
        this.addButton(this.buttonPlay = new PopupGuiButton(sideMargin + 1 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.play"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.jukebox.action(111);
            }
        });
        this.addButton(this.buttonPause = new PopupGuiButton(sideMargin + 2 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.pause"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.jukebox.action(112);
            }
        });
        this.addButton(this.buttonStop = new PopupGuiButton(sideMargin + 3 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.stop"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.jukebox.action(116);
            }
        });
        this.addButton(this.buttonNext = new PopupGuiButton(sideMargin + 4 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.next"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.jukebox.action(115);
            }
        });
        // Options and Done sit on the lower row, under the Stop and Next columns.
        this.addButton(new PopupGuiButton(sideMargin + 3 * (buttonWidth + buttonSeparation), this.getHeight() - 28, buttonWidth, 20, I18nUtils.getString("menu.options"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.minecraft.method_1507(new GuiJukeboxOptions(GuiJukebox.this, GuiJukebox.this.options));
            }
        });
        this.addButton(new PopupGuiButton(sideMargin + 4 * (buttonWidth + buttonSeparation), this.getHeight() - 28, buttonWidth, 20, I18nUtils.getString("gui.done"), this, null) {
            @Override
            public void onPress() {
                GuiJukebox.this.minecraft.method_1507(GuiJukebox.this.parentScreen);
            }
        });

        // Play is enabled while something is playing or paused, or when the current folder has any
        // entries. Pause and Stop need a playing or paused track. The same checks run again in
        // render so the buttons keep up with the player.
        this.buttonPlay.active = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused() || (this.jukebox.getCurrentDirectoryContents().size() > 0);
        this.buttonPause.active = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();
        this.buttonStop.active = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();
        this.buttonPause.setMessage(I18nUtils.getString(this.jukebox.player.isPaused() ? "jukebox.unpause" : "jukebox.pause"));

        this.sort();
    }


    private void sort() {
    }

    @Override
    public void popupAction(Popup popup, int action) {
    }

    protected void setSelectedObject(FilesystemObject file) {
        this.selectedFilesystemObject = file;
    }


    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The menu key closes the screen like escape
        if (this.options.keyBindMenu.method_1417(keyCode, scanCode)) {
            // The key is rewritten before super.keyPressed, so the parent screen handles it as
            // code 256 and does not see the menu key.
            keyCode = 256;
            scanCode = -1;
            modifiers = -1;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char typedChar, int keyCode) {
        // Character input is checked against the menu key with scan code -1. On a match, code 256
        // is sent to keyPressed, and the character is still passed on.
        if (this.options.keyBindMenu.method_1417(keyCode, -1)) {
            super.keyPressed(256, -1, -1);
        }
        return super.charTyped(typedChar, keyCode);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        // fileList is created in init, so clicks that arrive before init are only passed to super.
        if (this.fileList != null) {
            this.fileList.mouseClicked(mouseX, mouseY, mouseButton);
        }
        return super.mouseClicked(mouseX, mouseY, mouseButton);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int mouseButton) {
        if (this.fileList != null) {
            this.fileList.mouseReleased(mouseX, mouseY, mouseButton);
        }
        return super.mouseReleased(mouseX, mouseY, mouseButton);
    }

    /**
     * Scrolling and dragging go only to the file list, which gives the return value.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        return this.fileList.mouseScrolled(mouseX, mouseY, amount);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int mouseEvent, double deltaX, double deltaY)
    {
        return this.fileList.mouseDragged(mouseX, mouseY, mouseEvent, deltaX, deltaY);
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // Cleared at the start of each frame, so a tooltip is drawn only if setTooltip is called
        // again during this frame.
        this.tooltip = null;
        this.fileList.render(mouseX, mouseY, partialTicks);
        this.drawCenteredString(this.font, this.screenTitle, this.getWidth() / 2, 20, 16777215);

        super.render(mouseX, mouseY, partialTicks);
        // Drawn after super.render so the tooltip appears on top of the buttons.
        if (this.tooltip != null) {
            this.renderTooltip(this.tooltip, mouseX, mouseY);
        }

        // The first button is the progress slider
        GuiOptionSliderJukebox progressSlider = (GuiOptionSliderJukebox) this.buttons.get(0);
        // These updates run after the frame is drawn, so the new slider position and label appear
        // on the next frame.
        progressSlider.sliderValue = this.options.reportedProgress / 100.0F;
        String s = this.options.getKeyText(EnumOptionsJukebox.PROGRESS);
        progressSlider.setMessage(s);
        // The slider can only be used while a track is playing or paused.
        progressSlider.active = this.jukebox.player.isPaused() || this.jukebox.player.isPlaying();

        this.buttonPlay.active = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused() || (this.jukebox.getCurrentDirectoryContents().size() > 0);
        this.buttonPause.active = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();
        this.buttonStop.active = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();
        this.buttonPause.setMessage(I18nUtils.getString(this.jukebox.player.isPaused() ? "jukebox.unpause" : "jukebox.pause"));
    }

    /**
     * Draws the text 12 pixels right of and 12 pixels above the mouse, on a box 3 pixels larger
     * than the text on each side; the box is 11 pixels high plus that border.
     */
    public void renderTooltip(String text, int mouseX, int mouseY) {
        if (text != null) {
            int x = mouseX + 12;
            int y = mouseY - 12;
            int textWidth = this.font.method_1727(text);
            this.fillGradient(x - 3, y - 3, x + textWidth + 3, y + 8 + 3, -1073741824, -1073741824);
            this.font.method_1720(text, x, y, -1);
        }
    }

    static String setTooltip(GuiJukebox gui, String text)
    {
        // Returns the value it assigned, so a caller can set and use the text in one expression.
        return gui.tooltip = text;
    }

    static class_4185 getButtonPrevious(GuiJukebox gui)
    {
        return gui.buttonPrevious;
    }

    static class_4185 getButtonPlay(GuiJukebox gui)
    {
        return gui.buttonPlay;
    }

    static class_4185 getButtonPause(GuiJukebox gui)
    {
        return gui.buttonPause;
    }

    @Override
    public void removed() {
        // Set first so that the next init call skips the scale limit and the rebuild.
        this.exiting = true;
        // Restores field_1868 from the stored realScale, not from a value saved when the screen
        // opened.
        this.minecraft.field_1690.field_1868 = this.options.realScale;
        this.minecraft.method_15993();
        this.options.saveAll();
    }

    private boolean exiting = false;
    @Override
    public void init(class_310 minecraft, int newWidth, int newHeight) {
        // Limit the GUI scale to 2 while open; the init right after removal only clears the flag
        if(!exiting) {
            // A field_1868 of 0 is treated as 1000, so Math.min gives 2. A value of 3 becomes 2
            // and a value of 1 stays 1.
            int guiScale = Math.min(2, minecraft.field_1690.field_1868 == 0 ? 1000 : minecraft.field_1690.field_1868);
            // method_15993 is called only when the scale actually changed.
            if (guiScale != minecraft.field_1690.field_1868) {
                minecraft.field_1690.field_1868 = guiScale;
                minecraft.method_15993();
            }
            // Width and height come from field_1704 after any scale change, not from newWidth and
            // newHeight.
            super.init(minecraft, minecraft.field_1704.method_4486(), minecraft.field_1704.method_4502());
        } else {
            this.exiting = false;
        }
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public class_327 getFontRenderer() {
        return font;
    }
}
