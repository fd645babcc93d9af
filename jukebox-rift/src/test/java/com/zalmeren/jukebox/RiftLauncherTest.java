package com.zalmeren.jukebox;

/** The Rift front-end through its launcher in the stand-in game 1.13. */
public class RiftLauncherTest extends LauncherTest {
	public RiftLauncherTest() {
		super("stubs.rift.Launcher", "com.zalmeren.jukebox.RiftModJukebox", "mods/modmaker", "1.13");
	}
}
