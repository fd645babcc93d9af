package com.zalmeren.jukebox;

/** The jobs of the Fabric front-end in the stand-in game 1.14. */
public class FabricJobsTest extends JobsTest {
	public FabricJobsTest() {
		super("stubs.fabric.Launcher", "com.zalmeren.jukebox.FabricModJukeboxBootstrapper", "mods/zalmeren", "1.14");
	}
}
