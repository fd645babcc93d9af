/*
 * Builds a Jukebox in the test's own process against a temporary game folder and home, then checks
 * how it registers its key bindings, what it lists and which entry it marks as playing. setUp
 * creates the Game tree, points user.home at it and saves Music as the directory before
 * constructing the Jukebox, so every test starts in Music. The helpers listing, playable and entry
 * read the full listing and the playable list by name.
 */
package com.zalmeren.jukebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmeren.jukebox.utils.ReflectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Jukebox's key bindings, listings and playing entry, as the mod builds it in the stand-in game. */
public class JukeboxTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Game game;
	private class_310 client;
	private Jukebox jukebox;

	@Before
	public void setUp() throws Exception {
		// The launcher is null because run is never called here; only the folders and files are
		// used.
		game = new Game(tmp.getRoot(), null);
		// This is set before the Jukebox is built, since its Desktop and home roots come from
		// user.home.
		System.setProperty("user.home", game.home.getPath());
		client = new class_310(game.dir);
		ModConfigJukebox options = new ModConfigJukebox();
		options.directory = game.music.getPath();
		jukebox = new Jukebox(options);
	}

	private List<String> listing() {
		List<String> names = new ArrayList<>();
		for (FilesystemObject entry : jukebox.getCurrentDirectoryContents()) names.add(entry.getName());
		return names;
	}

	private List<String> playable() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < jukebox.getFilesLength(); i++) names.add(jukebox.getFile(i).getName());
		return names;
	}

	private FilesystemObject entry(String name) {
		for (FilesystemObject entry : jukebox.getCurrentDirectoryContents()) if (entry.getName().equals(name)) return entry;
		throw new AssertionError("no " + name + " in " + listing());
	}

	@Test
	public void theKeyBindingsJoinTheGameOptionsAndTheirCategory() {
		assertTrue(Arrays.asList(client.field_1690.field_1839).containsAll(Arrays.asList(jukebox.options.keyBindings)));
		Map<?, ?> categoryOrder = (Map<?, ?>) ReflectionUtils.getPrivateFieldValueByType(null, class_304.class, Map.class, 2);
		// A new category is put at size + 1, measured before the put, so with n categories it gets
		// n + 1, which is the map's size afterwards.
		assertEquals(categoryOrder.size(), categoryOrder.get("jukebox.title"));
	}

	@Test
	public void aFolderListsParentSelfFoldersThenFilesByNameAndPlaysOnlyTheFiles() {
		// The home root's name ends in the untranslated key, because an unknown key comes back as
		// it is. notes.txt and the hidden .c.wav are filtered out.
		assertEquals(List.of("home - jukebox.home", "Music", "Sub", "a.wav", "b.wav", "list.m3u", "list.pls"), listing());
		assertEquals(List.of("a.wav", "b.wav"), playable());
	}

	@Test
	public void playlistEntriesResolveAbsoluteThenBesideTheListThenUnderItsRootFolder() {
		jukebox.openFile(entry("list.m3u"));
		// #EXTM3U and "# a.wav" are comments, and none.wav exists nowhere, so it is dropped.
		// Music/.c.wav is found only under home, the root's child that holds the list. Entries
		// keep file order.
		assertEquals(List.of("Music", "list.m3u", "b.wav", "a.wav", ".c.wav"), listing());
		assertEquals(List.of("b.wav", "a.wav", ".c.wav"), playable());
		assertEquals(new File(game.music, ".c.wav"), jukebox.getFile(2));
	}

	@Test
	public void thePlayingEntryKeepsItsPlaceInTheListingAndThePlayableList() throws Exception {
		jukebox.openFile(entry("b.wav"));
		// b.wav is index 4 in the full listing (after .., ., Sub and a.wav) and index 1 among the
		// playable a.wav and b.wav.
		assertEquals(4, jukebox.currentlyPlayingIndex);
		assertEquals(1, jukebox.getSelectedIndexOutOfPlayable());
		jukebox.openFile(entry("Sub"));
		// The playing file's parent is Music, not Sub, so no index is kept.
		assertEquals(-1, jukebox.currentlyPlayingIndex);
		jukebox.openFile(entry("Music"));
		assertEquals(4, jukebox.currentlyPlayingIndex);
		// assertSame checks that the listing's own instance was swapped in on the way back.
		assertSame(jukebox.getCurrentDirectoryContents().get(4), jukebox.getSelected());
		jukebox.action(116);
	}

	@Test
	public void theRootPlaysNothingEvenWithNoDesktopFolder() throws Exception {
		new File(game.home, "Desktop").delete();
		jukebox.options.directory = null;
		jukebox = new Jukebox(jukebox.options);
		// The root listing holds only folder roots, so nothing is playable.
		assertEquals(0, jukebox.getFilesLength());
		jukebox.action(113);
		assertTrue(jukebox.player.isStopped());
	}
}
