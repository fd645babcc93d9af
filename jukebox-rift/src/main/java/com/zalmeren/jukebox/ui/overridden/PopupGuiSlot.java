package com.zalmeren.jukebox.ui.overridden;

import unnamed.cft;
import unnamed.cgz;

/**
 * A list that tells its slots whether a click is the second on the same slot within a short time.
 * A double click ends the pair: the slots may hold other entries after it.
 */
public abstract class PopupGuiSlot extends cgz {
	private static final long DOUBLE_CLICK_MILLIS = 250;
	protected boolean doubleclick = false;
	private int lastClicked = -1;
	private long lastClickTime;

	public PopupGuiSlot(cft client, int width, int height, int top, int bottom, int slotHeight) {
		super(client, width, height, top, bottom, slotHeight);
	}

	/**
	 * An entry of a popup over the list was chosen.
	 */
	public abstract void popupAction(Popup popup, int action);

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
		int slot = getSlotAt(mouseX, mouseY);
		long now = System.currentTimeMillis();
		this.doubleclick = slot >= 0 && slot == this.lastClicked && now - this.lastClickTime < DOUBLE_CLICK_MILLIS;
		this.lastClicked = this.doubleclick ? -1 : slot;
		this.lastClickTime = now;
		return super.mouseClicked(mouseX, mouseY, mouseButton);
	}
}
