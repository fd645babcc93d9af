/*
 * Builds the jukebox screen from a file list, PROGRESS and VOLUME controls, five playback buttons
 * and options and done buttons, all placed from getWidth() and getHeight(). Every button's click
 * override calls actionPerformed, which picks its action from the button's k value. Each render
 * pass redraws, then copies the player's state into the progress slider and into the l flags of
 * play, pause and stop. Mouse events reach the file list before the superclass. a(cft, int, int)
 * caps the GUI scale at 2, and n() puts back the config's realScale and saves the config.
 */
package com.zalmeren.jukebox.ui;

import com.zalmeren.jukebox.FilesystemObject;
import com.zalmeren.jukebox.Jukebox;
import com.zalmeren.jukebox.ModConfigJukebox;
import com.zalmeren.jukebox.ui.overridden.EnumOptionsJukebox;
import com.zalmeren.jukebox.ui.overridden.GuiOptionButtonJukebox;
import com.zalmeren.jukebox.ui.overridden.GuiOptionSliderJukebox;
import com.zalmeren.jukebox.ui.overridden.Popup;
import com.zalmeren.jukebox.ui.overridden.PopupGuiButton;
import com.zalmeren.jukebox.ui.overridden.PopupGuiScreen;
import com.zalmeren.jukebox.utils.I18nUtils;

import unnamed.cft;
import unnamed.cgk;
import unnamed.cgu;
import unnamed.ckd;

public class GuiJukebox extends PopupGuiScreen {
    /**
     * Order matters: index % 2 picks each control's column, and the render method relies on
     * PROGRESS being built first, as a slider.
     */
    private static final EnumOptionsJukebox[] relevantOptions = new EnumOptionsJukebox[]{EnumOptionsJukebox.PROGRESS, EnumOptionsJukebox.VOLUME};
    private final ckd parentScreen;
    private Jukebox jukebox;
    protected final ModConfigJukebox options;
    protected String screenTitle = "Jukebox";
    private GuiSlotJukebox fileList;
    private cgu buttonPrevious;
    private cgu buttonPlay;
    private cgu buttonPause;
    private cgu buttonStop;
    private cgu buttonNext;
    private cgu buttonSortName;
    private cgu buttonSortCreated;
    private cgu buttonSortDistance;
    private cgu buttonSortColor;
    /**
     * Cleared at the start of every render pass. setTooltip can set it during the pass, and a
     * non-null value is drawn last.
     */
    private String tooltip = null;
    protected FilesystemObject selectedFilesystemObject = null;
    private boolean changedSort = false;

    public GuiJukebox(ckd parentScreen, Jukebox jukebox) {
        this.jukebox = jukebox;
        this.parentScreen = parentScreen;
        this.options = jukebox.options;
        
    }

    /**
     * Controls are rebuilt from the current getWidth() and getHeight(), which return m and n. c()
     * also creates fileList, which several handlers use.
     */
    public void c() {
        this.screenTitle = I18nUtils.getString("jukebox.title");
        this.fileList = new GuiSlotJukebox(this, this.jukebox);

        for(int index = 0; index < relevantOptions.length; ++index) {
            EnumOptionsJukebox option = relevantOptions[index];
            if (option.getEnumFloat()) {
                // The stored value is scaled down by 100 for the slider, so a stored 50 becomes
                // 0.5.
                float value = this.options.getOptionFloatValue(option) / 100.0F;
                // With a width of 400, buttonWidth is 188. PROGRESS (index 0) starts at x 10 and
                // VOLUME (index 1) at 10 + 192 = 202, both at y 32.
                int buttonWidth = this.getWidth() / 2 - 12;
                int separation = 4;
                this.a(new GuiOptionSliderJukebox(option.returnEnumOrdinal(), 10 + index % 2 * (buttonWidth + separation), 32, buttonWidth, 20, option, value, this.options, this));
            } else {
                // Used for non-float options: two columns 160 pixels apart, centered on the
                // screen, at y 44.
                GuiOptionButtonJukebox optionButton = new GuiOptionButtonJukebox(option.returnEnumOrdinal(), this.getWidth() / 2 - 155 + index % 2 * 160, 44, option, this.options.getKeyText(option)) {
                    public void a(double mouseX, double mouseY) {
                        GuiJukebox.this.actionPerformed(this);
                    }
                };
                this.a(optionButton);
            }
        }

        int sideMargin = 10;
        int buttonCount = 5;
        int buttonSeparation = 4;
        // Five equal widths fill the space left after the margins and the gaps. With m = 400, (400
        // - 20 - 16) / 5 = 72 after integer division, so button i starts at x 10 + i * 76.
        int buttonWidth = (this.m - sideMargin * 2 - buttonSeparation * (buttonCount - 1)) / buttonCount;

        // This row sits 52 pixels above the bottom. The codes 114, 111, 112, 116 and 115 are all
        // at least 100, the range that actionPerformed sends to jukebox.action.
        this.buttonPrevious = new PopupGuiButton(114, sideMargin + 0 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.previous"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        };
        this.a(this.buttonPrevious);

        this.buttonPlay = new PopupGuiButton(111, sideMargin + 1 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.play"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        };
        this.a(this.buttonPlay);

        this.buttonPause = new PopupGuiButton(112, sideMargin + 2 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.pause"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        };
        this.a(this.buttonPause);

        this.buttonStop = new PopupGuiButton(116, sideMargin + 3 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.stop"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        };
        this.a(this.buttonStop);

        this.buttonNext = new PopupGuiButton(115, sideMargin + 4 * (buttonWidth + buttonSeparation), this.getHeight() - 52, buttonWidth, 20, I18nUtils.getString("jukebox.next"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        };
        this.a(this.buttonNext);

        // Options and done take columns 3 and 4 of the playback grid, one row lower at 28 from the
        // bottom. The codes -5 and -200 match the branches in actionPerformed.
        this.a(new PopupGuiButton(-5, sideMargin + 3 * (buttonWidth + buttonSeparation), this.getHeight() - 28, buttonWidth, 20, I18nUtils.getString("menu.options"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        });
        this.a(new PopupGuiButton(-200, sideMargin + 4 * (buttonWidth + buttonSeparation), this.getHeight() - 28, buttonWidth, 20, I18nUtils.getString("gui.done"), this) {
            public void a(double mouseX, double mouseY) {
                GuiJukebox.this.actionPerformed(this);
            }
        });
        // Play's l flag is true when the player is playing or paused, or when the current
        // directory has entries. Pause and stop need the player to be playing or paused. The
        // render method recomputes all three every frame.
        this.buttonPlay.l = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused() || this.jukebox.getCurrentDirectoryContents().size() > 0;
        this.buttonPause.l = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();
        this.buttonStop.l = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();

        // While paused, the pause button's j shows the unpause string.
        this.buttonPause.j = I18nUtils.getString(this.jukebox.player.isPaused() ? "jukebox.unpause" : "jukebox.pause");

        this.sort();
    }

    private void sort() {

    }

    /**
     * Nothing runs unless the button's l flag is true. The branches on k do not overlap: 1–9 store
     * a sort key, 100 and up go to jukebox.action, -5 opens the options screen and -200 returns to
     * parentScreen. Every other value, including 0 and 10–99, does nothing.
     */
    protected void actionPerformed(cgu button) {
        if (button.l) {
            if (button.k > 0 && button.k < 10) {
                this.options.setSort(button.k);
                this.changedSort = true;
                this.sort();
            }
            if (button.k >= 100) {
                this.jukebox.action(button.k);
            }

            if (button.k == -5) {
                // This screen is passed as the parent, and GuiJukeboxOptions passes it back when
                // its code-200 control is used.
                this.k.a(new GuiJukeboxOptions(this, this.options));
            }

            if (button.k == -200) {
                this.k.a(this.parentScreen);
            }
        }

    }

    @Override
    public void popupAction(Popup popup, int action) {
    }

    /**
     * GuiSlotJukebox calls this on each row click. The list then reads selectedFilesystemObject to
     * highlight the row and to open it on a double click.
     */
    protected void setSelectedObject(FilesystemObject file) {
        this.selectedFilesystemObject = file;
    }

    @Override
    public boolean charTyped(char typedChar, int keyCode) {
        // When the config's keyBindMenu matches keyCode, a key press is passed to the superclass.
        // The character still goes on to super.charTyped afterwards.
        if (this.options.keyBindMenu.a(keyCode, -1)) {
            super.keyPressed(256, -1, -1);
        }

        return super.charTyped(typedChar, keyCode);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        // fileList stays null until c() has run, hence the check. The list sees the event before
        // the superclass does.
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
     * These two assume c() has already created fileList. They send the event only to the list, not
     * to the superclass.
     */
    public boolean mouseScrolled(double amount) {
        return this.fileList.mouseScrolled(amount);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int mouseEvent, double deltaX, double deltaY) {
        return this.fileList.mouseDragged(mouseX, mouseY, mouseEvent, deltaX, deltaY);
    }

    @Override
    public void a(int mouseX, int mouseY, float partialTicks) {
        // Drawing order: reset the tooltip, draw the list, center the title at y 20, draw the
        // superclass, then draw any tooltip set during the pass so it appears on top.
        this.tooltip = null;
        this.fileList.a(mouseX, mouseY, partialTicks);
        this.a(this.r, this.screenTitle, this.getWidth() / 2, 20, 16777215);
        super.a(mouseX, mouseY, partialTicks);
        if (this.tooltip != null) {
            this.drawTooltip(this.tooltip, mouseX, mouseY);
        }
        // the first button added in c() is the progress slider
        GuiOptionSliderJukebox progressSlider = ((GuiOptionSliderJukebox)this.o.get(0));
        // The slider follows the config's reportedProgress on every frame. Its j comes from
        // getKeyText, and its l flag is true only while playing or paused. These updates happen
        // after drawing, so they take effect on the next frame.
        progressSlider.sliderValue = this.options.reportedProgress / 100.0F;
        String s = this.options.getKeyText(EnumOptionsJukebox.PROGRESS);
        progressSlider.j = s;
        progressSlider.l = this.jukebox.player.isPaused() || this.jukebox.player.isPlaying();
        this.buttonPlay.l = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused() || this.jukebox.getCurrentDirectoryContents().size() > 0;
        this.buttonPause.l = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();
        this.buttonStop.l = this.jukebox.player.isPlaying() || this.jukebox.player.isPaused();

        this.buttonPause.j = I18nUtils.getString(this.jukebox.player.isPaused() ? "jukebox.unpause" : "jukebox.pause");
    }

    /**
     * The text sits 12 pixels right of the cursor and 12 pixels above it, on a box padded by 3.
     * For the cursor at (100, 50) and text 40 wide, the box spans (109, 35) to (155, 49).
     */
    protected void drawTooltip(String text, int mouseX, int mouseY) {
        if (text != null) {
            int x = mouseX + 12;
            int y = mouseY - 12;
            int textWidth = this.r.a(text);
            this.a(x - 3, y - 3, x + textWidth + 3, y + 8 + 3, -1073741824, -1073741824);
            this.r.a(text, x, y, -1);
        }
    }

    /**
     * Package-level static access to private fields for other classes. setTooltip returns its
     * argument so a caller can use it inline.
     */
    static String setTooltip(GuiJukebox gui, String text) {
        gui.tooltip = text;
        return text;
    }

    static cgu getButtonPrevious(GuiJukebox gui) {
        return gui.buttonPrevious;
    }

    static cgu getButtonPlay(GuiJukebox gui) {
        return gui.buttonPlay;
    }

    static cgu getButtonPause(GuiJukebox gui) {
        return gui.buttonPause;
    }

    /**
     * exiting is set before realScale is restored, so the next a(cft, int, int) call skips the cap
     * once and clears the flag. The config is then saved.
     */
    public void n() {
        this.exiting = true;
        // restore the GUI scale that was in effect before this screen capped it
        this.k.t.aK = this.options.realScale;
        this.k.f.i();
        this.options.saveAll();
    }

    /**
     * True from n() until the next a(cft, int, int) call.
     */
    private boolean exiting = false;

    @Override
    public void a(cft minecraft, int newWidth, int newHeight) {
        if (!this.exiting) {
            // cap the GUI scale at 2 while this screen is open (0 means auto)
            int guiScale = Math.min(2, minecraft.t.aK == 0 ? 1000 : minecraft.t.aK);
            // If the capped value differs, it is written back and f.i() is called instead of
            // super.a. Otherwise super.a runs with f.p() and f.q() in place of newWidth and
            // newHeight.
            if (guiScale != minecraft.t.aK) {
                minecraft.t.aK = guiScale;
                minecraft.f.i();
            } else {
                super.a(minecraft, minecraft.f.p(), minecraft.f.q());
            }
        } else {
            this.exiting = false;
        }

    }

    @Override
    public int getWidth() {
        return this.m;
    }

    @Override
    public int getHeight() {
        return this.n;
    }

    public cgk getFontRenderer() {
        return this.r;
    }
}
