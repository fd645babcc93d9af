package com.zalmeren.jukebox.ui.overridden;

import java.util.ArrayList;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * A box of text entries at the mouse, kept inside the screen. A click on an enabled entry hands its
 * action to the screen.
 */
public class Popup {
	private static final int PADDING = 4;
	private static final int LINE_HEIGHT = 12;
	private final ArrayList<PopupEntry> entries;
	private final IPopupGuiScreen parent;
	private final class_327 font;
	private final int x, y, width, height;

	public Popup(int x, int y, ArrayList<PopupEntry> entries, IPopupGuiScreen parent) {
		this.entries = entries;
		this.parent = parent;
		this.font = class_310.method_1551().field_1772;
		int widest = 0;
		for (PopupEntry entry : entries) widest = Math.max(widest, this.font.method_1727(entry.name));
		this.width = widest + PADDING * 2;
		this.height = entries.size() * LINE_HEIGHT + PADDING * 2;
		this.x = Math.max(0, Math.min(x, parent.getWidth() - this.width));
		this.y = Math.max(0, Math.min(y, parent.getHeight() - this.height));
	}

	public boolean overMe(double x, double y) {
		return x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height;
	}

	/**
	 * The entry under the point, or null.
	 */
	private PopupEntry entryAt(double x, double y) {
		int index = (int) (y - this.y - PADDING) / LINE_HEIGHT;
		return overMe(x, y) && y >= this.y + PADDING && index < this.entries.size() ? this.entries.get(index) : null;
	}

	/**
	 * Hands the action of an enabled entry under the point to the screen; returns whether the popup
	 * closes.
	 */
	public boolean clickedMe(double x, double y) {
		PopupEntry entry = entryAt(x, y);
		if (entry == null || !entry.enabled) return false;
		this.parent.popupAction(this, entry.action);
		return entry.causesClose;
	}

	public void drawPopup(int mouseX, int mouseY) {
		class_332.fill(this.x, this.y, this.x + this.width, this.y + this.height, 0xE0000000);
		PopupEntry hovered = entryAt(mouseX, mouseY);
		for (int i = 0; i < this.entries.size(); i++) {
			PopupEntry entry = this.entries.get(i);
			int color = !entry.enabled ? 0xA0A0A0 : entry == hovered ? 0xFFFFA0 : 0xFFFFFF;
			this.font.method_1720(entry.name, this.x + PADDING, this.y + PADDING + i * LINE_HEIGHT, color);
		}
	}

	public static class PopupEntry {
		public final String name;
		public final int action;
		public final boolean causesClose;
		public final boolean enabled;

		public PopupEntry(String name, int action, boolean causesClose, boolean enabled) {
			this.name = name;
			this.action = action;
			this.causesClose = causesClose;
			this.enabled = enabled;
		}
	}
}
