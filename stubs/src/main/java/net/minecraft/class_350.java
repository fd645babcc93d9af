// Stand-in for the game 1.14 list widget (EntryListWidget): draws its rows from its top, one row
// height apart with a frame around the selected one, scrolls, and hands a click to the row under the
// mouse.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_332 {
	protected final class_310 minecraft;
	protected final int itemHeight;
	protected int width, height;
	/** Top and bottom. */
	protected int field_19085, field_19086;
	protected int left;
	private double scrollAmount;
	private final List<E> children = new ArrayList<>();
	private E selected;

	public class_350(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
		this.minecraft = client;
		this.width = width;
		this.height = height;
		this.field_19085 = top;
		this.field_19086 = bottom;
		this.itemHeight = itemHeight;
	}

	public int getRowWidth() {
		return 220;
	}

	protected int getScrollbarPosition() {
		return this.width / 2 + 124;
	}

	protected int getRowLeft() {
		return this.left + this.width / 2 - getRowWidth() / 2 + 2;
	}

	public E getSelected() {
		return this.selected;
	}

	public void setSelected(E entry) {
		this.selected = entry;
	}

	protected void clearEntries() {
		this.children.clear();
	}

	protected int addEntry(E entry) {
		this.children.add(entry);
		return this.children.size() - 1;
	}

	protected E getEntry(int index) {
		return this.children.get(index);
	}

	protected int getItemCount() {
		return this.children.size();
	}

	protected int getMaxPosition() {
		return getItemCount() * this.itemHeight;
	}

	protected boolean isSelectedItem(int index) {
		return this.children.get(index).equals(this.selected);
	}

	private int getRowTop(int index) {
		return this.field_19085 + 4 - (int) this.scrollAmount + index * this.itemHeight;
	}

	private void setScrollAmount(double amount) {
		this.scrollAmount = Math.max(0, Math.min(amount, Math.max(0, getMaxPosition() - (this.field_19086 - this.field_19085 - 4))));
	}

	protected void ensureVisible(E entry) {
		int top = getRowTop(this.children.indexOf(entry));
		if (top < this.field_19085 + 4) setScrollAmount(this.scrollAmount + top - this.field_19085 - 4);
		else if (top + this.itemHeight > this.field_19086) setScrollAmount(this.scrollAmount + top + this.itemHeight - this.field_19086);
	}

	protected final E getEntryAtPosition(double x, double y) {
		int rowLeft = this.left + this.width / 2 - getRowWidth() / 2;
		int relative = (int) Math.floor(y - this.field_19085) + (int) this.scrollAmount - 4;
		int index = relative / this.itemHeight;
		boolean inside = x < getScrollbarPosition() && x >= rowLeft && x <= rowLeft + getRowWidth() && y >= this.field_19085 && y <= this.field_19086;
		return inside && relative >= 0 && index < getItemCount() ? this.children.get(index) : null;
	}

	protected void renderBackground() {
	}

	/**
	 * Draws only the rows and a grey frame around the selected one, while the game's list also
	 * draws its background, edges and a scrollbar.
	 */
	public void render(int mouseX, int mouseY, float partialTicks) {
		renderBackground();
		E hovered = getEntryAtPosition(mouseX, mouseY);
		for (int i = 0; i < getItemCount(); i++) {
			int top = getRowTop(i);
			if (top + this.itemHeight >= this.field_19085 && top <= this.field_19086) {
				E entry = this.children.get(i);
				if (isSelectedItem(i)) fill(getRowLeft() - 2, top - 2, getRowLeft() + getRowWidth() - 2, top + this.itemHeight - 2, 0xFF808080);
				entry.render(i, top, getRowLeft(), getRowWidth(), this.itemHeight - 4, mouseX, mouseY, entry == hovered, partialTicks);
			}
		}
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		E entry = getEntryAtPosition(mouseX, mouseY);
		return entry != null && entry.mouseClicked(mouseX, mouseY, button);
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		setScrollAmount(this.scrollAmount - amount * this.itemHeight / 2.0);
		return true;
	}

	/**
	 * Always returns false and never scrolls, while the game's list moves its scroll position when
	 * the scrollbar was grabbed with the left button.
	 */
	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}

	/** A row (Entry). */
	public abstract static class class_351<E extends class_351<E>> {
		public abstract void render(int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks);

		public boolean mouseClicked(double mouseX, double mouseY, int button) {
			return false;
		}
	}
}
