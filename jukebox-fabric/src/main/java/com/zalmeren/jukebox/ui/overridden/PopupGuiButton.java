/*
 * Draws a button whose hover highlight is suppressed while the pointer is over the parent screen's
 * popup, and stretches the widget texture to any width. The background is built from the two ends
 * of a 200-pixel texture row, with 150-pixel middle strips filling widths over 350. renderBg then
 * draws any extra layer, such as a slider knob, before the label is centred.
 */
package com.zalmeren.jukebox.ui.overridden;

import com.zalmeren.jukebox.utils.GLShim;
import com.mojang.blaze3d.platform.GLX;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4185;

public class PopupGuiButton extends class_4185 {
  IPopupGuiScreen parentScreen;

  public PopupGuiButton(int x, int y, String message, IPopupGuiScreen parentScreen, class_4185.class_4241 pressAction) {
    this(x, y, 200, 20, message, parentScreen, pressAction);
  }

  public PopupGuiButton(int x, int y, int widthIn, int heightIn, String message, IPopupGuiScreen parentScreen, class_4185.class_4241 pressAction) {
    super(x, y, widthIn, heightIn, message, pressAction);
    this.parentScreen = parentScreen;
  }

  /**
   * Draws this button to the screen.
   */
  public void render(int mouseX, int mouseY, float partialTicks) {
    if (this.visible) {
      class_310 mc = class_310.method_1551();
      class_327 fontRenderer = mc.field_1772;
      mc.method_1531().method_4618(WIDGETS_LOCATION);
      GLShim.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      // Hover needs the pointer inside the button and outside the popup, so buttons under an open
      // popup stay unhighlighted.
      this.isHovered = (!parentScreen.overPopup(mouseX, mouseY) && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height);
      int yImage = this.getYImage(this.isHovered);
      GLShim.glEnable(3042);
      GLX.glBlendFuncSeparate(770, 771, 1, 0);
      GLShim.glBlendFunc(770, 771);
      // half is width / 2 rounded up, capped at 175; width 200 gives two 100-pixel halves, with
      // the right one read from u = 100.
      int half = Math.min((this.width / 2) + ((this.width % 2 == 0) ? 0 : 1), 175);
      this.blit(this.x, this.y, 0, 46 + yImage * 20, half, this.height);
      this.blit(this.x + this.width - half, this.y, 200 - half, 46 + yImage * 20, half, this.height);
      // Strips run from u = 25 and step t down by 150; width 501 gives half 175 and strips at x +
      // 176 and x + 26, covering the gap between 175 and 326.
      for (int t = Math.max(0, (this.width - 350)); t > 0; t -= 150) {
        this.blit(this.x + 25 + t, this.y, 25, 46 + yImage * 20, 150, this.height);
      }
      this.renderBg(mc, mouseX, mouseY);

      int textColor = 14737632;
      // The disabled colour takes precedence over the hover colour.
      if (!this.active) {
        textColor = 10526880;
      } else if (this.isHovered) {
        textColor = 16777120;
      }

      this.drawCenteredString(fontRenderer, this.getMessage(), this.x + this.width / 2, this.y + (this.height - 8) / 2, textColor);
    }
  }
}
