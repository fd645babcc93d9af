/*
 * Fabric client entry point: on client initialization it creates the single FabricModJukebox,
 * registers itself for client tick events and forwards each tick to it.
 */
package com.zalmeren.jukebox;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.event.client.ClientTickCallback;
import net.minecraft.class_310;

public class FabricModJukeboxBootstrapper implements ClientModInitializer, ClientTickCallback {
    static FabricModJukebox main;

    @Override
    public void onInitializeClient() {
        main = new FabricModJukebox();
        ClientTickCallback.EVENT.register(this);
    }

    @Override
    public void tick(class_310 client) {
        main.tick(client);
    }
}
