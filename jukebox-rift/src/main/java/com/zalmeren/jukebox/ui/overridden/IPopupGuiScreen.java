package com.zalmeren.jukebox.ui.overridden;

/**
 * A screen that can show popups over its widgets.
 */
public interface IPopupGuiScreen {
	/**
	 * Whether the point lies on an open popup.
	 */
	boolean overPopup(int x, int y);

	/**
	 * An entry of the popup was chosen.
	 */
	void popupAction(Popup popup, int action);

	int getWidth();

	int getHeight();
}
