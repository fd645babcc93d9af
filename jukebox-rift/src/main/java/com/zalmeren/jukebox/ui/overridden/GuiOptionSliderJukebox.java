package com.zalmeren.jukebox.ui.overridden;

import com.zalmeren.jukebox.ModConfigJukebox;
import com.zalmeren.jukebox.utils.GLShim;

import unnamed.cft;

/**
 * Slider holding a 0..1 value. It is written to the config on click and on every frame while
 * dragging, and its label is re-read from the config each time.
 */
public class GuiOptionSliderJukebox extends PopupGuiButton {
	private ModConfigJukebox options;
	public float sliderValue = 1.0F;
	public boolean dragging = false;
	private EnumOptionsJukebox option = null;

	public GuiOptionSliderJukebox(int id, int x, int y, int width, int height, EnumOptionsJukebox optionIn, float sliderValue, ModConfigJukebox options, IPopupGuiScreen parentScreen) {
		super(id, x, y, width, height, "", parentScreen);
		this.options = options;
		this.option = optionIn;
		this.sliderValue = sliderValue;
		this.j = this.options.getKeyText(optionIn);
	}

	/**
	 * While dragging, the value follows the mouse along the track, inset 4 px a side, and is
	 * written to the config; then the knob is drawn.
	 */
	@Override
	protected void a(cft minecraft, int mouseX, int mouseY) {
		if (this.m) {
			if (this.dragging) {
				this.sliderValue = Math.max(0.0F, Math.min(1.0F, (float) (mouseX - (this.h + 4)) / (float) (this.f - 8)));
				this.options.setOptionFloatValue(this.option, this.sliderValue);
				this.j = this.options.getKeyText(this.option);
			}
			minecraft.E().a(WIDGETS_LOCATION);
			GLShim.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			this.b(this.h + (int) ((double) this.sliderValue * (this.f - 8)), this.i, 0, 66, 4, 20);
			this.b(this.h + (int) ((double) this.sliderValue * (this.f - 8)) + 4, this.i, 196, 66, 4, 20);
		}
	}

	@Override
	protected int a(boolean isMouseOver) {
		return 0;
	}

	/**
	 * A click applies the value at once and starts dragging, and the release ends it.
	 */
	@Override
	public final void a(double mouseX, double mouseY) {
		this.sliderValue = Math.max(0.0F, Math.min(1.0F, (float) ((mouseX - (double) (this.h + 4)) / (double) (this.f - 8))));
		this.options.setOptionFloatValue(this.option, this.sliderValue);
		this.j = this.options.getKeyText(this.option);
		this.dragging = true;
	}

	@Override
	public void c(double mouseX, double mouseY) {
		this.dragging = false;
	}
}
