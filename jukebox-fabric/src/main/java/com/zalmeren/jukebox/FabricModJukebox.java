/*
 * Holds the mod's state and delays setup. tick does nothing until it first sees a non-null client
 * whose method_18506() returns null. It then loads ModConfigJukebox and builds the Jukebox once,
 * and forwards every later tick to Jukebox.onTick.
 */
package com.zalmeren.jukebox;

import net.minecraft.class_310;

public class FabricModJukebox {
    static FabricModJukebox instance;
    ModConfigJukebox options;
    Jukebox jukebox;

    private boolean initialized = false;

    public FabricModJukebox() {
        instance = this;
    }

    private void lateInit() {
        options = new ModConfigJukebox();
        options.loadAll();

        jukebox = new Jukebox(options);
    }

    public void tick(class_310 client) {
        if (!initialized) {
            // wait until the client is up and not connected to a world yet
            if (client != null && client.method_18506() == null) {
                lateInit();
                initialized = true;
            }
        } else {
            jukebox.onTick();
        }
    }
}
