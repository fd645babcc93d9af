/*
 * Lists the jukebox's current directory contents in 18-pixel rows, drawing each entry's name and
 * icon and marking the entry that is playing. A click selects the entry in the parent GuiJukebox.
 * A double click opens it through Jukebox.openFile, and if a different directory or playlist was
 * opened, the list is reloaded. A release of mouse button 1 inside the list opens a fixed popup of
 * text entries. The list holds its own reference to the contents and refreshes it only after such
 * a double click.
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

import unnamed.cgm;

class GuiSlotJukebox extends PopupGuiSlot {
    private ArrayList<FilesystemObject> fileSystemObjects;
    final GuiJukebox parentGui;
    private Jukebox jukebox;
    private float amountScrolled;
    private float initialClickY = -2.0F;

    public GuiSlotJukebox(GuiJukebox gui, Jukebox jukebox) {
        super(gui.options.game, gui.getWidth(), gui.getHeight(), 56, gui.getHeight() - 65 + 4, 18);
        this.parentGui = gui;
        this.jukebox = jukebox;
        this.fileSystemObjects = jukebox.getCurrentDirectoryContents();
        int selectedIndex = jukebox.getSelectedIndex();
        // The starting offset is selectedIndex times l, so selectedIndex 0 gives 0.
        this.e(selectedIndex * this.l);
    }

    public int e() {
        return this.f - 20;
    }

    protected int f() {
        return this.f - 7;
    }

    protected int d() {
        return this.fileSystemObjects.size();
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int mouseButton) {
        // Only a release of mouse button 1 with y strictly between h and i opens the popup. The
        // popup gets the event's coordinates and also a.u's e() and f() values.
        if (mouseY > this.h && mouseY < this.i && mouseButton == 1) {
            int mouseDirectX = (int)this.a.u.e();
            int mouseDirectY = (int)this.a.u.f();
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

        return super.mouseReleased(mouseX, mouseY, mouseButton);
    }

    protected boolean a(int index, int mouseEvent, double mouseX, double mouseY) {
        // A click on an open popup returns false and leaves the selection unchanged.
        if (this.parentGui.clickedPopup(mouseX, mouseY)) {
            return false;
        } else {
            this.parentGui.setSelectedObject(this.fileSystemObjects.get(index));
            if (this.doubleclick) {
                // sameDirectory is taken before openFile runs, so it compares against the
                // directory as it was when clicked. Double-clicking the current-directory row
                // therefore never reloads the list.
                boolean sameDirectory = this.parentGui.selectedFilesystemObject == this.jukebox.currentDirectory;
                this.jukebox.openFile(this.parentGui.selectedFilesystemObject);
                if (!sameDirectory && (this.parentGui.selectedFilesystemObject.isDirectory() || this.parentGui.selectedFilesystemObject.isPlaylist())) {
                    // The held list is re-read only here, because the list does not otherwise
                    // notice directory changes.
                    this.fileSystemObjects = this.jukebox.getCurrentDirectoryContents();
                    this.e(-10000000);
                    this.e(this.jukebox.currentlyPlayingIndex * this.l);
                }
            }

            return true;
        }
    }

    protected boolean a(int index) {
        // A row counts as selected when its entry equals selectedFilesystemObject.
        return this.fileSystemObjects.get(index).equals(this.parentGui.selectedFilesystemObject);
    }

    protected int n() {
        // Entry count times 18, so 10 entries give 180.
        return this.d() * 18;
    }

    protected void a() {
        this.parentGui.d();
    }

    protected void a(int slotIndex, int leftEdge, int slotYPos, int topFudge, int mouseX, int mouseY, float partialTicks) {
        FilesystemObject fileSystemObject = this.fileSystemObjects.get(slotIndex);
        String name = fileSystemObject.getName();
        // The parent check needs a non-null currentDirectory and runs first. The parent row is
        // prefixed "..", the current row ".", and each keeps its real name in parentheses.
        if (this.jukebox.currentDirectory != null && fileSystemObject.equals(this.jukebox.currentDirectory.getParent())) {
            name = ".. " + I18nUtils.getString("jukebox.parent") + " (" + name + ")";
        } else if (fileSystemObject.equals(this.jukebox.currentDirectory)) {
            name = ". " + I18nUtils.getString("jukebox.current") + " (" + name + ")";
        }

        this.parentGui.c(this.parentGui.getFontRenderer(), name, leftEdge + 18, slotYPos + 3, 16777215);

        // Resets the color to opaque white so that icons are drawn untinted.
        GLShim.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        // The playing entry shows the disc texture in place of its own icon. An 8 by 8 region of
        // the particle texture, taken at (0, 32), is also drawn at x f - 26.
        if (fileSystemObject.equals(this.jukebox.currentlyPlaying)) {
            GLUtils.img("textures/item/music_disc_cat.png");
            cgm.a(leftEdge, slotYPos - 2, 0.0F, 0.0F, 16, 16, 16.0F, 16.0F);
            GLUtils.img("textures/particle/particles.png");
            int xOffset = 0;
            int yOffset = 32;
            this.parentGui.b(this.f - 26, slotYPos - 2, xOffset, yOffset, 8, 8);
        } else {
            GLUtils.img(fileSystemObject.getIcon());
            cgm.a(leftEdge, slotYPos - 2, 0.0F, 0.0F, 16, 16, 16.0F, 16.0F);
        }

    }

    protected void sortBy(int sortKey, boolean ascending) {
        int order = ascending ? 1 : -1;
    }

    @Override
    public void popupAction(Popup popup, int action) {
    }
}
