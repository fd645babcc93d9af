/*
 * Slider that maps a horizontal pointer position to a value between 0 and 1 and writes it into
 * ModConfigJukebox for one option, relabelling itself from the config after each write. onClick
 * sets the value and starts dragging, renderBg keeps following the mouse on every frame while
 * dragging lasts, and onRelease ends it. Because updates happen during drawing, the value tracks
 * the pointer once per rendered frame.
 */
package com.zalmeren.jukebox.ui.overridden;

import com.zalmeren.jukebox.ModConfigJukebox;
import com.zalmeren.jukebox.utils.GLShim;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4185;

public class GuiOptionSliderJukebox extends PopupGuiButton {
    private ModConfigJukebox options;
    public float sliderValue = 1.0F;
    public boolean dragging = false;
    private EnumOptionsJukebox option = null;

    public GuiOptionSliderJukebox(int x, int y, EnumOptionsJukebox optionIn, float sliderValue, ModConfigJukebox options,  IPopupGuiScreen parentScreen, class_4185.class_4241 pressAction) {
        this(x, y, 150, 20, optionIn, sliderValue, options, parentScreen, pressAction);
    }

    public GuiOptionSliderJukebox(int x, int y, int width, int height, EnumOptionsJukebox optionIn, float sliderValue, ModConfigJukebox options, IPopupGuiScreen parentScreen, class_4185.class_4241 pressAction) {
        super(x, y, width, height, "", parentScreen, pressAction);
        this.options = options;
        this.option = optionIn;
        this.sliderValue = sliderValue;
        // The label comes from the config, so it reflects the stored value rather than the
        // sliderValue argument.
        setMessage(this.options.getKeyText(optionIn));
    }

    @Override
    protected void renderBg(class_310 minecraft, int mouseX, int mouseY) {
        if (this.visible) {
            if (this.dragging) {
                // The usable track is width - 8, offset 4 from x; with x = 100 and width 150,
                // mouseX = 175 gives 71 / 142 = 0.5 before method_15363 applies the 0 and 1
                // bounds.
                this.sliderValue = ((float) (mouseX - (this.x + 4)) / ((float) (this.width - 8)));
                this.sliderValue = class_3532.method_15363(this.sliderValue, 0.0F, 1.0F);
            }

            if (this.dragging) {
                this.options.setOptionFloatValue(this.option, this.sliderValue);
                this.setMessage(this.options.getKeyText(this.option));
            }

            // The knob is drawn after PopupGuiButton.render has drawn the track, as two 4-pixel
            // halves taken from u = 0 and u = 196 at v = 66.
            minecraft.method_1531().method_4618(WIDGETS_LOCATION);
            GLShim.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // The knob's left edge sits at x + value * (width - 8), so a value of 1 puts its
            // 8-pixel right edge exactly at x + width.
            this.blit(this.x + (int) ((double) this.sliderValue * (this.width - 8)), this.y, 0, 66, 4, 20);
            this.blit(this.x + (int) ((double) this.sliderValue * (this.width - 8)) + 4, this.y, 196, 66, 4, 20);
        }

    }

    @Override
    public int getYImage(boolean isMouseOver) {
        // Returning 0 keeps the track on texture row 46 whether or not it is hovered.
        return 0;
    }

    public final void onClick(double mouseX, double mouseY) {
        // Uses the same mapping as dragging, so a click without movement sets the value directly
        // under the pointer.
        this.sliderValue = (float) ((mouseX - (double) (this.x + 4)) / (double) (this.width - 8));
        this.sliderValue = class_3532.method_15363(this.sliderValue, 0.0F, 1.0F);
        this.options.setOptionFloatValue(this.option, this.sliderValue);
        this.setMessage(this.options.getKeyText(this.option));
        this.dragging = true;
    }

    public void onRelease(double mouseX, double mouseY) {
        this.dragging = false;
    }
}
