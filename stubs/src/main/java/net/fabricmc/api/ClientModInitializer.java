// Stand-in for the Fabric loader's client entrypoint: the launcher calls it once the game exists.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
