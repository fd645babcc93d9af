package com.zalmeren.jukebox;

/** The Fabric front-end through its launcher in the stand-in game 1.14. */
public class FabricLauncherTest extends LauncherTest {
	public FabricLauncherTest() {
		super("stubs.fabric.Launcher", "com.zalmeren.jukebox.FabricModJukeboxBootstrapper", "mods/zalmeren", "1.14");
	}
}
