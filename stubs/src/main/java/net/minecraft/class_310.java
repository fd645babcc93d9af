// Stand-in for the game 1.14 client (MinecraftClient): one client with a run directory, a player who
// is always there, an 854x480 window and no loading overlay. Opening a screen closes the old one and
// inits the new one with the scaled size, and prints "screen: NAME".
package net.minecraft;

import java.io.File;

public class class_310 {
	private static class_310 instance;
	/** The game options. */
	public final class_315 field_1690;
	/** The run directory. */
	public final File field_1697;
	/** The player. */
	public class_746 field_1724 = new class_746();
	/** The open screen, or null. */
	public class_437 field_1755;
	/** The text renderer. */
	public final class_327 field_1772 = new class_327();
	/** The mouse. */
	public final class_312 field_1729 = new class_312();
	/** The window. */
	public final class_1041 field_1704 = new class_1041(this);
	private final class_1060 textureManager = new class_1060();

	public class_310(File runDirectory) {
		instance = this;
		this.field_1697 = runDirectory;
		this.field_1690 = new class_315(runDirectory);
	}

	/** The client. */
	public static class_310 method_1551() {
		return instance;
	}

	/** The loading overlay: there is none. */
	public Object method_18506() {
		return null;
	}

	/** Opens a screen, or closes the open one with null. */
	public void method_1507(class_437 screen) {
		class_437 old = this.field_1755;
		if (old != null) old.removed();
		this.field_1755 = screen;
		if (screen != null) screen.init(this, this.field_1704.method_4486(), this.field_1704.method_4502());
		if (old != screen) System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
	}

	/** Updates the window after the GUI scale changed: the open screen is initialised again. */
	public void method_15993() {
		if (this.field_1755 != null) this.field_1755.init(this, this.field_1704.method_4486(), this.field_1704.method_4502());
	}

	/** The texture manager. */
	public class_1060 method_1531() {
		return this.textureManager;
	}
}
