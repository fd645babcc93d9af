/*
 * Draws a button for a screen that can show popups, asking the parent screen through overPopup so
 * that a point on an open popup never lights the button.
 */
package com.zalmeren.jukebox.ui.overridden;

import com.zalmeren.jukebox.utils.GLShim;

import unnamed.cft;
import unnamed.cgk;
import unnamed.cgu;

public class PopupGuiButton extends cgu {
	IPopupGuiScreen parentScreen;

	public PopupGuiButton(int id, int x, int y, int widthIn, int heightIn, String message, IPopupGuiScreen parentScreen) {
		super(id, x, y, widthIn, heightIn, message);
		this.parentScreen = parentScreen;
	}

	/**
	 * Draws this button: two halves of the widget texture, what the button draws behind its label,
	 * then the label.
	 */
	@Override
	public void a(int mouseX, int mouseY, float partialTicks) {
		if (this.m) {
			cft mc = cft.s();
			cgk fontRenderer = mc.l;
			mc.E().a(WIDGETS_LOCATION);
			GLShim.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			// The hover flag is false whenever the parent reports a popup under the point, even
			// inside the button's bounds.
			this.n = (!parentScreen.overPopup(mouseX, mouseY) && mouseX >= this.h && mouseY >= this.i && mouseX < this.h + this.f && mouseY < this.i + this.g);
			int yImage = this.a(this.n);
			// Rounded-up half of f, capped at 175: f = 201 gives 101.
			int half = Math.min((this.f / 2) + ((this.f % 2 == 0) ? 0 : 1), 175);
			this.b(this.h, this.i, 0, 46 + yImage * 20, half, this.g);
			this.b(this.h + this.f - half, this.i, 200 - half, 46 + yImage * 20, half, this.g);
			// Only f above 350 enters the loop: f = 400 gives t = 50, one 150-wide strip at h +
			// 75.
			for (int t = Math.max(0, (this.f - 350)); t > 0; t -= 150) {
				this.b(this.h + 25 + t, this.i, 25, 46 + yImage * 20, 150, this.g);
			}
			// The hook runs after the background and before the label; the slider draws its knob
			// here.
			this.a(mc, mouseX, mouseY);

			int textColor = 14737632;
			if (!this.l) {
				textColor = 10526880;
			} else if (this.n) {
				textColor = 16777120;
			}
			this.a(fontRenderer, this.j, this.h + this.f / 2, this.i + (this.g - 8) / 2, textColor);
		}
	}
}
