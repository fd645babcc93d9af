/*
 * Tests the Rift front-end against a temporary game whose saved settings hold a music directory
 * and a UI scale of 3. setUp starts the mod through an empty tick and a real one, then reads its
 * private jukebox by reflection to build the screen. The tests check what the first tick sets up,
 * how button ids are dispatched, and how the GUI scale is capped while the screen is open.
 */
package com.zalmeren.jukebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmeren.jukebox.Game;
import com.zalmeren.jukebox.Jukebox;
import com.zalmeren.jukebox.RiftModJukebox;
import com.zalmeren.jukebox.utils.GLUtils;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.cft;
import unnamed.cgu;

/** What only the Rift front-end has: its start, the ids of its buttons and its GUI-scale handling. */
public class RiftFrontEndTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private cft client;
	private RiftModJukebox mod;
	private GuiJukebox screen;
	private Jukebox jukebox;

	@Before
	public void setUp() throws Exception {
		Game game = new Game(tmp.getRoot(), null);
		game.settings("mods/modmaker", "Current Directory=" + game.music, "UI Scale=3");
		System.setProperty("user.home", game.home.getPath());
		client = new cft(game.dir);
		// The texture manager is a static field, so it is cleared before each test; the first test
		// then proves the tick assigns it anew.
		GLUtils.textureManager = null; // as in a new game
		mod = new RiftModJukebox();
		mod.onInitialization();
		mod.clientTick(null); // a tick before the client exists only waits
		mod.clientTick(client);
		// The jukebox is a private field of the mod, so it is read by reflection.
		Field field = RiftModJukebox.class.getDeclaredField("jukebox");
		field.setAccessible(true);
		jukebox = (Jukebox) field.get(mod);
		screen = new GuiJukebox(null, jukebox);
	}

	@Test
	public void theFirstTickBuildsTheJukeboxAppliesTheSavedScaleAndSetsTheTextureManager() {
		assertSame(mod, RiftModJukebox.instance);
		assertTrue(Arrays.asList(client.t.ar).containsAll(Arrays.asList(mod.options.keyBindings)));
		assertEquals(3, client.t.aK);
		assertSame(client.E(), GLUtils.textureManager);
	}

	@Test
	public void buttonIdsPickASortDriveThePlayerOrSwitchScreens() {
		client.a(screen);
		screen.actionPerformed(new cgu(3, 0, 0, ""));
		assertEquals(3, mod.options.sort);
		// With the button disabled, id 111 leaves the player stopped; the same id on an enabled
		// button starts playback.
		cgu disabled = new cgu(111, 0, 0, "");
		disabled.l = false;
		screen.actionPerformed(disabled);
		assertTrue(jukebox.player.isStopped());
		screen.actionPerformed(new cgu(111, 0, 0, ""));
		assertTrue(jukebox.player.isPlaying());
		screen.actionPerformed(new cgu(116, 0, 0, ""));
		screen.actionPerformed(new cgu(-5, 0, 0, ""));
		assertTrue(client.m instanceof GuiJukeboxOptions);
		client.a(screen);
		screen.actionPerformed(new cgu(-200, 0, 0, ""));
		assertNull(client.m);
	}

	@Test
	public void theScaleIsCappedAtTwoWhileOpenAndComesBackOnClosing() {
		// Each row is the scale set before opening, the scale expected while open, and the
		// expected screen width: 854 at scale 1, and 427 once the scale is capped at 2.
		for (int[] scales : new int[][] { { 3, 2, 427 }, { 0, 2, 427 }, { 1, 1, 854 } }) {
			client.t.aK = scales[0];
			// realScale is set as well, so the scale restored on closing is the one set here.
			mod.options.realScale = scales[0];
			client.a(screen);
			assertEquals(scales[1], client.t.aK);
			assertEquals(scales[2], screen.getWidth());
			client.a(null); // the window update while closing must not cap the scale again
			assertEquals(scales[0], client.t.aK);
		}
	}
}
