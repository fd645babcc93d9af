// Part of the game stand-ins: the launcher's command loop. Each loader's launcher reads commands from
// standard input, one per line, and carries them out in its game:
//   tick [N] | wait MS | key NAME | click X Y [BUTTON] | dclick X Y | press X Y | move X Y | release X Y
//   | scroll X Y AMOUNT | render [X Y] | quit
package stubs.game;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Commands {
	protected abstract void tick();

	/** Presses and releases key.keyboard.NAME: to the key bindings with no screen open, else to the screen. */
	protected abstract void key(int code);

	protected abstract void mouse(String action, double x, double y, int button, double amount);

	protected abstract void render(int x, int y);

	public void run(InputStream input) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(input));
		int mouseX = 0, mouseY = 0;
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "tick":
				for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) tick();
				break;
			case "wait":
				for (long end = System.currentTimeMillis() + Long.parseLong(w[1]); System.currentTimeMillis() < end;) {
					Thread.sleep(50);
					tick();
				}
				break;
			case "key":
				key(Keys.code("key.keyboard." + w[1]));
				break;
			case "click":
			case "dclick":
				for (int n = w[0].equals("click") ? 1 : 2; n > 0; n--) {
					int button = w.length > 3 ? Integer.parseInt(w[3]) : 0;
					mouse("press", Double.parseDouble(w[1]), Double.parseDouble(w[2]), button, 0);
					mouse("release", Double.parseDouble(w[1]), Double.parseDouble(w[2]), button, 0);
				}
				break;
			case "press":
			case "release":
			case "move":
				mouse(w[0], Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, 0);
				if (w[0].equals("move")) render(mouseX = Integer.parseInt(w[1]), mouseY = Integer.parseInt(w[2]));
				break;
			case "scroll":
				mouse("scroll", Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
				break;
			case "render":
				if (w.length > 2) {
					mouseX = Integer.parseInt(w[1]);
					mouseY = Integer.parseInt(w[2]);
				}
				render(mouseX, mouseY);
				break;
			case "quit":
				return;
			default:
				System.out.println("unknown command: " + w[0]);
			}
		}
	}

	/** The value after --gameDir, or the working directory. */
	public static java.io.File gameDir(String[] args) {
		for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) return new java.io.File(args[i + 1]);
		return new java.io.File(".");
	}
}
