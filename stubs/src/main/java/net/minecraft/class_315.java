// Stand-in for the game 1.14 options (GameOptions): the key bindings, in two arrays with all
// bindings second, and the GUI scale, read from guiScale:N in options.txt of the run directory.
package net.minecraft;

import java.io.File;
import java.nio.file.Files;

public class class_315 {
	/** The hotbar keys. */
	public class_304[] field_1852 = { new class_304("key.hotbar.1", 49, "key.categories.inventory"), new class_304("key.hotbar.2", 50, "key.categories.inventory") };
	/** All key bindings. */
	public class_304[] field_1839;
	/** The GUI scale; 0 is auto. */
	public int field_1868;

	public class_315(File runDirectory) {
		class_304 inventory = new class_304("key.inventory", 69, "key.categories.inventory");
		class_304 chat = new class_304("key.chat", 84, "key.categories.multiplayer");
		this.field_1839 = new class_304[] { inventory, chat, this.field_1852[0], this.field_1852[1] };
		try {
			for (String line : Files.readAllLines(new File(runDirectory, "options.txt").toPath())) {
				if (line.startsWith("guiScale:")) this.field_1868 = Integer.parseInt(line.substring(9).trim());
			}
		} catch (Exception e) {
		}
	}
}
