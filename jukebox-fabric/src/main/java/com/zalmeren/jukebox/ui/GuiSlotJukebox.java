/*
 * Shows the jukebox's current directory contents as a scrolling list, with one JukeboxItem row
 * wrapping each FilesystemObject. populate rebuilds the rows from the jukebox and scrolls to the
 * row equal to jukebox.getSelected(). Selecting a row narrates its name and hands its object to
 * the parent screen, and a double-click opens that object through the jukebox. Rows read
 * jukebox.currentDirectory and currentlyPlaying each time they draw, so labels and the playing
 * marker follow the jukebox without a rebuild.
 */
package com.zalmeren.jukebox.ui;

import com.zalmeren.jukebox.FilesystemObject;
import com.zalmeren.jukebox.Jukebox;
import com.zalmeren.jukebox.ui.overridden.Popup;
import com.zalmeren.jukebox.ui.overridden.PopupGuiSlot;
import com.zalmeren.jukebox.utils.GLShim;
import com.zalmeren.jukebox.utils.GLUtils;
import com.zalmeren.jukebox.utils.I18nUtils;

import java.util.ArrayList;

import net.minecraft.class_2588;
import net.minecraft.class_333;
import net.minecraft.class_350;
import net.minecraft.class_437;

class GuiSlotJukebox extends PopupGuiSlot {
    final GuiJukebox parentGui;
    private Jukebox jukebox;

    public GuiSlotJukebox(GuiJukebox guiJukebox, Jukebox jukebox) {
        // Passes the screen size plus 56, height - 61 and 18 to the base list; populate runs last
        // so the rows exist as soon as construction returns.
        super(guiJukebox.options.game, guiJukebox.getWidth(), guiJukebox.getHeight(), 56, guiJukebox.getHeight() - 65 + 4,18);
        this.parentGui = guiJukebox;
        this.jukebox = jukebox;
        populate();
    }

    private void populate() {
        JukeboxItem playing = null;
        FilesystemObject playingFOB = jukebox.getSelected();
        // Clearing first makes repeated calls replace the rows instead of appending a second copy.
        this.clearEntries();

        for (FilesystemObject fob : jukebox.getCurrentDirectoryContents()) {
            JukeboxItem item = new JukeboxItem(this.parentGui, fob);
            this.addEntry(item);
            // Matching uses equals, and a later match overwrites an earlier one, so the last equal
            // row is the one scrolled to.
            if (fob.equals(playingFOB)) {
                playing = item;
            }
        }

        // ensure visible in case we are scrolled down to view in the list and we made a different selection
        if (playing != null) {
            this.ensureVisible(playing);
        }
    }

    @Override
    public void setSelected(class_350.class_351 item) {
        // Any entry that is not a JukeboxItem fails this cast with a ClassCastException.
        setSelected((JukeboxItem) item);
    }

    public void setSelected(JukeboxItem item) {
        super.setSelected(item);
        // The instanceof test also skips narration when the base selection is null.
        if (this.getSelected() instanceof JukeboxItem) {
          class_333.field_2054.method_19788(new class_2588("narrator.select", new Object[]{((JukeboxItem) this.getSelected()).fileSystemObject.getName()}).getString());
        }
        this.parentGui.setSelectedObject(item.fileSystemObject);
    }

    public int getRowWidth() {
        // Rows are 20 pixels narrower than the list, and the scrollbar sits 7 pixels in from its
        // right edge.
        return this.width - 20;
    }

    protected int getScrollbarPosition() {
        return this.width - 7;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int mouseButton) {
      // Only button 1, the right button in GLFW numbering, opens the popup, and only when mouseY
      // lies strictly between field_19085 and field_19086.
      if (mouseY > this.field_19085 && mouseY < this.field_19086 && mouseButton == 1) {
        // createPopup receives both the event coordinates and these two values read from
        // field_1729.
        int mouseDirectX = (int)this.minecraft.field_1729.method_1603();
        int mouseDirectY = (int)this.minecraft.field_1729.method_1604();
        ArrayList<Popup.PopupEntry> entries = new ArrayList<>();
        entries.add(new Popup.PopupEntry("Easter Egg!", 0, true, true));
        entries.add(new Popup.PopupEntry("Popup experiment:", 0, true, true));
        entries.add(new Popup.PopupEntry("not functional", 0, true, true));
        entries.add(new Popup.PopupEntry("at the moment", 0, true, true));
        entries.add(new Popup.PopupEntry("but proof of", 0, true, true));
        entries.add(new Popup.PopupEntry("concept; could be", 0, true, true));
        entries.add(new Popup.PopupEntry("used later!", 0, true, true));
        this.parentGui.createPopup((int)mouseX, (int)mouseY, mouseDirectX, mouseDirectY, entries);
      }
         
      // The release is still forwarded, so the base list's own release handling runs even after a
      // popup opens.
      return super.mouseReleased(mouseX, mouseY, mouseButton);
    }

    protected boolean isSelectedItem(int index) {
        // Highlighting follows the parent screen's selectedFilesystemObject rather than the list's
        // own selection, compared with equals.
        return ((JukeboxItem) this.getEntry(index)).fileSystemObject.equals(this.parentGui.selectedFilesystemObject);
    }

    protected int getMaxPosition() {
        // For example, 12 rows with an itemHeight of 18 give 216.
        return this.getItemCount() * this.itemHeight;
    }

    public void renderBackground() {
        this.parentGui.renderBackground();
    }

    protected void sortBy(int sortKey, boolean ascending) {
        int order = (ascending) ? 1 : -1;
    }

    /**
     * One list row; it keeps the screen and the FilesystemObject it draws and opens.
     */
    public class JukeboxItem extends class_350.class_351<JukeboxItem> {
        private final GuiJukebox parentGui;
        private final FilesystemObject fileSystemObject;

        protected JukeboxItem(GuiJukebox jukeboxScreen, FilesystemObject fileSystemObject) {
            this.parentGui = jukeboxScreen;
            this.fileSystemObject = fileSystemObject;
        }

        @Override
        public void render(int slotIndex, int slotYPos, int leftEdge, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean mouseOver, float partialTicks) {
            String name = this.fileSystemObject.getName();

            // The parent test runs first and needs the null guard because it calls getParent on
            // currentDirectory; a parent named "music" shows as ".. " plus the jukebox.parent text
            // plus " (music)".
            if (GuiSlotJukebox.this.jukebox.currentDirectory != null && fileSystemObject.equals(GuiSlotJukebox.this.jukebox.currentDirectory.getParent())) {
              name = ".. " + I18nUtils.getString("jukebox.parent") + " (" + name +")";
            } else if (fileSystemObject.equals(GuiSlotJukebox.this.jukebox.currentDirectory)) {
              name = ". " + I18nUtils.getString("jukebox.current") + " (" + name + ")";
            }
            // The text starts 18 pixels right of leftEdge, leaving room for the 16-pixel icon
            // drawn at leftEdge.
            this.parentGui.drawString(this.parentGui.getFontRenderer(), name, leftEdge + 18, slotYPos + 3, 16777215);

            // Resets the colour to 1,1,1,1 so the icon blits below are drawn untinted.
            GLShim.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // The playing row gets a disc icon on the left and a note icon at width - 26; every
            // other row draws its object's own icon.
            if (fileSystemObject.equals(GuiSlotJukebox.this.jukebox.currentlyPlaying)) {
                GLUtils.img("textures/item/music_disc_cat.png");
                class_437.blit(leftEdge, slotYPos - 2, 0.0F, 0.0F, 16, 16, 16, 16);

                GLUtils.img("textures/particle/note.png");
                int xOffset = 0;
                int yOffset = 0;
                class_437.blit(GuiSlotJukebox.this.width - 26, slotYPos - 2, xOffset, yOffset, 8, 8, 8, 8);
            } else {
                GLUtils.img(this.fileSystemObject.getIcon());
                class_437.blit(leftEdge, slotYPos - 2, 0.0F, 0.0F, 16, 16, 16, 16);
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
            // A click that lands on the popup returns false without changing the selection.
            if (this.parentGui.clickedPopup(mouseX, mouseY)) {
              return false;
            }
            
            GuiSlotJukebox.this.setSelected(this);
            if (GuiSlotJukebox.this.doubleclick) {
              // This is an identity test, taken before openFile so it reflects the directory as it
              // stood when the row was clicked.
              boolean sameDirectory = (this.parentGui.selectedFilesystemObject == GuiSlotJukebox.this.jukebox.currentDirectory);
                GuiSlotJukebox.this.jukebox.openFile(this.parentGui.selectedFilesystemObject);
              // opening a directory or playlist changes the listed contents
              if (!sameDirectory && (this.parentGui.selectedFilesystemObject.isDirectory() || this.parentGui.selectedFilesystemObject.isPlaylist())) {
                // Only opening a different directory or playlist rebuilds the rows;
                // double-clicking the current directory's own row does not.
                GuiSlotJukebox.this.populate();
              }
            }
            return true;
        }
    }
}
