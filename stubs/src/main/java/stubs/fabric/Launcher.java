// Stand-in for the Fabric loader's launcher with the game 1.14: it makes the client on --gameDir DIR,
// finds each mod through fabric.mod.json on the class path, loads its translations, creates its
// client entrypoints and initialises them, then carries out the commands read from standard input
// (see stubs.game.Commands), ticking the registered tick callbacks with the client.
package stubs.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.event.client.ClientTickCallback;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_304;
import net.minecraft.class_437;
import stubs.game.Commands;
import stubs.game.Lang;

public class Launcher extends Commands {
	private final class_310 client;

	Launcher(class_310 client) {
		this.client = client;
	}

	public static void main(String[] args) throws Exception {
		class_310 client = new class_310(gameDir(args));
		for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
				Lang.load(mod.get("id").getAsString());
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has("client")) continue;
				// Reads only client entrypoints, each as a plain class name; Fabric also runs main
				// entrypoints first and accepts objects with an adapter and a value.
				for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
					System.out.println("mod " + mod.get("id").getAsString() + ": " + entry.getAsString());
					((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
				}
			}
		}
		new Launcher(client).run(System.in);
		System.exit(0);
	}

	@Override
	protected void tick() {
		ClientTickCallback.EVENT.invoker().tick(this.client);
		if (this.client.field_1755 != null) this.client.field_1755.tick();
	}

	@Override
	protected void key(int code) {
		class_437 screen = this.client.field_1755;
		if (screen == null) {
			class_304.method_1420(class_3675.method_15985(code));
		} else {
			screen.keyPressed(code, 0, 0);
			// Sends the key code as the typed character, so key a types 'A' (code 65); the game
			// gets typed characters from a separate character callback.
			if (this.client.field_1755 == screen) screen.charTyped((char) code, code);
		}
	}

	@Override
	protected void mouse(String action, double x, double y, int button, double amount) {
		double scale = this.client.field_1704.method_4495();
		this.client.field_1729.setPosition(x * scale, y * scale);
		class_437 screen = this.client.field_1755;
		if (screen == null) return;
		if (action.equals("press")) screen.mouseClicked(x, y, button);
		else if (action.equals("release")) screen.mouseReleased(x, y, button);
		else if (action.equals("move")) screen.mouseDragged(x, y, button, 0, 0);
		else screen.mouseScrolled(x, y, amount);
	}

	@Override
	protected void render(int x, int y) {
		if (this.client.field_1755 != null) this.client.field_1755.render(x, y, 0);
	}
}
