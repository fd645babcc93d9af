// Stand-in for the Fabric API's client tick event: the launcher invokes it on every tick.
package net.fabricmc.fabric.api.event.client;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public interface ClientTickCallback {
	Event<ClientTickCallback> EVENT = new Event<>(listeners -> client -> {
		for (ClientTickCallback listener : listeners) listener.tick(client);
	});

	void tick(class_310 client);
}
