// Stand-in for the Rift loader's launcher with the game 1.13: it makes the client on --gameDir DIR,
// finds each mod through riftmod.json on the class path, loads its translations, creates each
// listener and calls the initialization listeners, then carries out the commands read from standard
// input (see stubs.game.Commands), calling the tick listeners with the client on every tick.
package stubs.rift;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dimdev.rift.listener.client.ClientTickable;
import org.dimdev.riftloader.listener.InitializationListener;

import stubs.game.Commands;
import stubs.game.Lang;
import unnamed.cfo;
import unnamed.cfp;
import unnamed.cft;
import unnamed.ckd;

public class Launcher extends Commands {
	private final cft client;
	private final List<ClientTickable> tickables = new ArrayList<>();

	Launcher(cft client) {
		this.client = client;
	}

	public static void main(String[] args) throws Exception {
		Launcher launcher = new Launcher(new cft(gameDir(args)));
		for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("riftmod.json"))) {
			try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
				Lang.load(mod.get("id").getAsString());
				for (JsonElement listener : mod.getAsJsonArray("listeners")) {
					System.out.println("mod " + mod.get("id").getAsString() + ": " + listener.getAsString());
					Object instance = Class.forName(listener.getAsString()).getDeclaredConstructor().newInstance();
					if (instance instanceof InitializationListener) ((InitializationListener) instance).onInitialization();
					if (instance instanceof ClientTickable) launcher.tickables.add((ClientTickable) instance);
				}
			}
		}
		launcher.run(System.in);
		System.exit(0);
	}

	@Override
	protected void tick() {
		for (ClientTickable tickable : this.tickables) tickable.clientTick(this.client);
	}

	@Override
	protected void key(int code) {
		ckd screen = this.client.m;
		if (screen == null) {
			cfp.a(cfo.a(code));
		} else {
			screen.keyPressed(code, 0, 0);
			if (this.client.m == screen) screen.charTyped((char) code, code);
		}
	}

	@Override
	protected void mouse(String action, double x, double y, int button, double amount) {
		double scale = this.client.f.s();
		this.client.u.setPosition(x * scale, y * scale);
		ckd screen = this.client.m;
		if (screen == null) return;
		if (action.equals("press")) screen.mouseClicked(x, y, button);
		else if (action.equals("release")) screen.mouseReleased(x, y, button);
		else if (action.equals("move")) screen.mouseDragged(x, y, button, 0, 0);
		else screen.mouseScrolled(amount);
	}

	@Override
	protected void render(int x, int y) {
		if (this.client.m != null) this.client.m.a(x, y, 0);
	}
}
