// Stand-in for the game 1.13 settings (GameSettings): the key bindings, in two arrays with all
// bindings second, and the GUI scale, read from guiScale:N in options.txt of the run directory.
package unnamed;

import java.io.File;
import java.nio.file.Files;

public class cfr {
	/** The hotbar keys. */
	public cfp[] aq = { new cfp("key.hotbar.1", 49, "key.categories.inventory"), new cfp("key.hotbar.2", 50, "key.categories.inventory") };
	/** All key bindings. */
	public cfp[] ar;
	/** The GUI scale; 0 is auto. */
	public int aK;

	public cfr(File runDirectory) {
		this.ar = new cfp[] { new cfp("key.inventory", 69, "key.categories.inventory"), new cfp("key.chat", 84, "key.categories.multiplayer"), this.aq[0], this.aq[1] };
		try {
			for (String line : Files.readAllLines(new File(runDirectory, "options.txt").toPath())) {
				if (line.startsWith("guiScale:")) this.aK = Integer.parseInt(line.substring(9).trim());
			}
		} catch (Exception e) {
		}
	}
}
