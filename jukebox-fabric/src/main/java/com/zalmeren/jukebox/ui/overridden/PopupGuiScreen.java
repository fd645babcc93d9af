package com.zalmeren.jukebox.ui.overridden;

import java.util.ArrayList;

import net.minecraft.class_437;

/**
 * A screen whose popups are drawn over its widgets and take the clicks that land on them; a click
 * elsewhere closes them.
 */
public abstract class PopupGuiScreen extends class_437 implements IPopupGuiScreen {
	private final ArrayList<Popup> popups = new ArrayList<>();

	/**
	 * Opens a popup at the mouse; the window coordinates are not needed to place it.
	 */
	public void createPopup(int x, int y, int directX, int directY, ArrayList<Popup.PopupEntry> entries) {
		this.popups.add(new Popup(x, y, entries, this));
	}

	@Override
	public boolean overPopup(int x, int y) {
		return clickedPopup(x, y);
	}

	/**
	 * Whether a click at the point lands on an open popup.
	 */
	public boolean clickedPopup(double x, double y) {
		for (Popup popup : this.popups) {
			if (popup.overMe(x, y)) return true;
		}
		return false;
	}

	@Override
	public void render(int mouseX, int mouseY, float partialTicks) {
		super.render(mouseX, mouseY, partialTicks);
		for (Popup popup : this.popups) popup.drawPopup(mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
		for (Popup popup : new ArrayList<>(this.popups)) {
			if (popup.overMe(mouseX, mouseY)) {
				if (popup.clickedMe(mouseX, mouseY)) this.popups.remove(popup);
				return true;
			}
		}
		this.popups.clear();
		return super.mouseClicked(mouseX, mouseY, mouseButton);
	}
}
