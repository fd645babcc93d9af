package com.zalmeren.jukebox;

/** The jobs of the Rift front-end in the stand-in game 1.13. */
public class RiftJobsTest extends JobsTest {
	public RiftJobsTest() {
		super("stubs.rift.Launcher", "com.zalmeren.jukebox.RiftModJukebox", "mods/modmaker", "1.13");
	}
}
