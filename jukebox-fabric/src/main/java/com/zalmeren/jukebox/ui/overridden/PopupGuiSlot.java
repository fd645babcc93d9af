package com.zalmeren.jukebox.ui.overridden;

import net.minecraft.class_310;
import net.minecraft.class_350;

/**
 * A list that tells its rows whether a click is the second on the same row within a short time.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class PopupGuiSlot extends class_350 {
	private static final long DOUBLE_CLICK_MILLIS = 250;
	protected boolean doubleclick = false;
	private Object lastClicked;
	private long lastClickTime;

	public PopupGuiSlot(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
		super(client, width, height, top, bottom, itemHeight);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
		Object row = getEntryAtPosition(mouseX, mouseY);
		long now = System.currentTimeMillis();
		this.doubleclick = row != null && row == this.lastClicked && now - this.lastClickTime < DOUBLE_CLICK_MILLIS;
		this.lastClicked = row;
		this.lastClickTime = now;
		return super.mouseClicked(mouseX, mouseY, mouseButton);
	}
}
