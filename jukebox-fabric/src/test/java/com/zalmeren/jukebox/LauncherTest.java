/*
 * Drives a loader's front-end end to end. Each test builds a Game in a temporary folder whose
 * saved settings open Music, runs a script of ticks, keys, clicks and renders in a separate game
 * process, and checks the printed output. Subclasses supply the launcher class, the class the mod
 * is started with, the settings folder and the game version, which names the asset index.
 * assertInOrder checks that expected lines follow one another, and settings() reads back the
 * properties file the mod wrote.
 */
package com.zalmeren.jukebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each use of a front-end in the stand-in game, started by its loader's launcher. At GUI scale 2
 * the screen is 427x240; the Music listing's rows (.., ., Sub, a.wav, b.wav, list.m3u, list.pls)
 * are clicked at y 66 + 18 * row; the transport buttons sit at y 195, Options and Done at y 218.
 */
public abstract class LauncherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Game game;
	private final String launcher, mod, settingsDir, version;

	/** The launcher's class, the class it starts the mod with, the mod's settings folder and the game version. */
	protected LauncherTest(String launcher, String mod, String settingsDir, String version) {
		this.launcher = launcher;
		this.mod = mod;
		this.settingsDir = settingsDir;
		this.version = version;
	}

	@Before
	public void setUp() throws Exception {
		game = new Game(tmp.getRoot(), launcher);
		// Each test starts in Music unless it writes its own settings.
		game.settings(settingsDir, "Current Directory=" + game.music);
	}

	private File settings() {
		return new File(game.dir, settingsDir + "/jukebox.properties");
	}

	/** Asserts that the parts stand in the output in this order. */
	static void assertInOrder(String output, String... parts) {
		// Each search starts at the end of the previous match, so the parts must occur in order
		// and without overlap. A part listed twice needs two occurrences.
		int at = 0;
		for (String part : parts) {
			int found = output.indexOf(part, at);
			if (found < 0) throw new AssertionError("no '" + part + "' after position " + at + " in\n" + output);
			at = found + part.length();
		}
	}

	@Test
	public void startFindsTheModAndReopensTheSavedFolderUnderTheRoot() throws Exception {
		new File(game.dir, "assets/indexes").mkdirs();
		// An index file named after the version makes the Minecraft Music root appear.
		Files.writeString(new File(game.dir, "assets/indexes/" + version + ".json").toPath(), "{\"objects\": {}}");
		// Row 0 (y 66) is the parent entry. The first double click goes from Music to home, and
		// the second goes from home to the root, whose rows run Desktop, home, Minecraft Music,
		// then drives.
		String out = game.run("tick", "key j", "tick", "render 1 1", "dclick 100 66", "dclick 100 66", "render 2 2");
		assertInOrder(out, "mod jukebox: " + mod, "screen: GuiJukebox",
				"> render 1 1", "\". current (Music)\"", "> render 2 2", "\"Desktop\"", "\"home - Home\"", "\"Minecraft Music\"", "\"/\"");
		game.settings(settingsDir, "Current Directory=", "Volume=70"); // an empty value names no folder: the root
		assertInOrder(game.run("tick", "key j", "tick", "render 0 0"), "screen: GuiJukebox", "\"Desktop\"", "\"home - Home\"", "\"Volume: 70%\"");
	}

	@Test
	public void keysPlaySkipAndStepTheVolumeWithNoScreenOpen() throws Exception {
		// p plays a.wav, ] skips to b.wav and [ goes back. equal stays at 100 because the step is
		// capped, minus lowers the volume to 90, and opening the menu with j saves Volume=90.
		String out = game.run("tick", "key p", "wait 200", "key right.bracket", "wait 200", "key left.bracket", "wait 200",
				"key equal", "tick", "key minus", "tick", "key j", "tick");
		assertInOrder(out, "> key p", "open PCM_SIGNED 8000.0", "> key right.bracket", "open PCM_SIGNED 11025.0", "> key left.bracket",
				"open PCM_SIGNED 8000.0", "[chat] ♬ Volume: 100%", "[chat] ♬ Volume: 90%", "screen: GuiJukebox");
		assertTrue(Files.readAllLines(settings().toPath()).contains("Volume=90"));
	}

	@Test
	public void theScreenListsFoldersThenPlayableFilesAndPlaylistsWithIcons() throws Exception {
		String out = game.run("tick", "key j", "tick", "render 0 0");
		assertInOrder(out, "\".. parent (home - Home)\"", "chest_minecart", "\". current (Music)\"", "chest_minecart", "\"Sub\"", "chest_minecart",
				"\"a.wav\"", "music_disc_13", "\"b.wav\"", "music_disc_13", "\"list.m3u\"", "writable_book", "\"list.pls\"", "writable_book",
				"\"Jukebox\"", "\"Progress: 0%\"", "\"Volume: 100%\"", "\"Previous\"", "\"Play\"", "\"Pause\"", "\"Stop\"", "\"Next\"", "\"Options...\"", "\"Done\"");
		// notes.txt has no playable extension and .c.wav is hidden, so neither is listed until
		// Show Hidden Files is on. With it on, .c.wav sorts among the files after the folder Sub
		// and before a.wav.
		assertFalse(out.contains(".c.wav") || out.contains("notes.txt"));
		game.settings(settingsDir, "Current Directory=" + game.music, "Show Hidden Files=true");
		assertInOrder(game.run("tick", "key j", "tick", "render 0 0"), "\"Sub\"", "\".c.wav\"", "\"a.wav\"");
	}

	@Test
	public void doubleClicksOpenFoldersAndPlaylistsAndPlayFiles() throws Exception {
		// y 102 is row 2 (Sub), y 66 is the parent, y 156 is row 5 (list.m3u) and y 120 is row 3
		// (a.wav). a.wav lasts one second, so by the last render b.wav is playing and the cat disc
		// marks its row, 18 pixels lower at y 130 instead of 112.
		String out = game.run("tick", "key j", "tick", "dclick 100 102", "render 1 1", "dclick 100 66", "dclick 100 156", "render 2 2",
				"dclick 100 66", "dclick 100 120", "wait 300", "render 3 3", "wait 1700", "render 4 4");
		assertInOrder(out, "> render 1 1", "\". current (Sub)\"", "> render 2 2", "\". current (list.m3u)\"", "> dclick 100 120",
				"open PCM_SIGNED 8000.0", "> render 3 3", "\"a.wav\" at 30,117", "music_disc_cat.png at 12,112", "\"b.wav\"",
				"open PCM_SIGNED 11025.0", "> render 4 4", "\"b.wav\" at 30,135", "music_disc_cat.png at 12,130");
	}

	@Test
	public void transportButtonsDriveThePlayerAndItAdvances() throws Exception {
		// After Stop, Play in the empty Sub plays the kept a.wav again; back in Music, Play starts the list.
		String out = game.run("tick", "key j", "tick", "click 130 195", "wait 200", "render 1 1", "click 210 195", "render 2 2", "render 3 3",
				"click 370 195", "wait 200", "click 40 195", "wait 200", "click 290 195", "render 4 4", "render 5 5",
				"dclick 100 102", "click 130 195", "wait 200", "click 290 195", "dclick 100 66", "click 130 195", "key escape", "wait 2000");
		// The buttons at y 195 are x 40 Previous, 130 Play, 210 Pause, 290 Stop and 370 Next.
		// After Stop, Pause and Stop are drawn #A0A0A0. After Escape the screen is closed, so when
		// a.wav ends during the 2000 ms wait, the change to b.wav is announced in chat.
		assertInOrder(out, "> click 130 195", "open PCM_SIGNED 8000.0", "> click 210 195", "close", "> render 3 3", "\"Unpause\"",
				"> click 370 195", "open PCM_SIGNED 11025.0", "> click 40 195", "open PCM_SIGNED 8000.0", "> click 290 195", "close",
				"> render 5 5", "\"Pause\" at 198,194 #A0A0A0", "\"Stop\" at 283,194 #A0A0A0", "> dclick 100 102", "> click 130 195",
				"open PCM_SIGNED 8000.0", "> click 290 195", "screen: none", "[chat] ♬ Now playing: b.wav");
	}

	@Test
	public void slidersSeekAndSetTheVolume() throws Exception {
		Game.wav(new File(game.music, "a.wav"), 48000, 10); // eight reads of 128000 bytes
		// a.wav is now ten seconds at 48000 Hz. Press, move and release at x 111 on the progress
		// slider at y 40 seek; the file closes and reopens after the next tick. The click at x 316
		// on the same row sets the volume.
		String out = game.run("tick", "key j", "tick", "click 130 195", "wait 100", "press 111 40", "move 111 40", "release 111 40", "tick",
				"wait 1500", "render 1 1", "render 2 2", "click 316 40", "tick");
		assertInOrder(out, "open PCM_SIGNED 48000.0", "> release 111 40", "> tick", "close", "open PCM_SIGNED 48000.0", "> render 2 2",
				"\"Progress: 62%\"", "> click 316 40", "gain -6.02 dB"); // from the fifth read of eight
	}

	@Test
	public void playlistsListTheirEntriesAndTheMusicIndexItsMusic() throws Exception {
		File objects = new File(game.dir, "assets/objects/ab");
		objects.mkdirs();
		Game.wav(new File(objects, "ab12.ogg"), 22050);
		new File(game.dir, "assets/indexes").mkdirs();
		// The index is named version.2.json, which still starts with the version and ends in
		// .json. All three keys share the hash ab12, so each resolves to objects/ab/ab12.ogg.
		// cave1 is left out because its key contains neither music nor records.
		Files.writeString(new File(game.dir, "assets/indexes/" + version + ".2.json").toPath(), "{\"objects\": {"
				+ "\"minecraft/sounds/music/game/calm1.ogg\": {\"hash\": \"ab12\"}, \"minecraft/sounds/ambient/cave1.ogg\": {\"hash\": \"ab12\"},"
				+ "\"minecraft/sounds/records/cat.ogg\": {\"hash\": \"ab12\"}}}");
		// Three parent clicks climb from list.pls to Music, to home, then to the root. The root
		// has no parent or self rows, so row 2 (y 102) is Minecraft Music. Inside it, row 2 is the
		// first sorted entry, calm1.
		String out = game.run("tick", "key j", "tick", "dclick 100 156", "render 1 1", "dclick 100 66", "dclick 100 174", "render 2 2",
				"dclick 100 66", "dclick 100 66", "dclick 100 66", "dclick 100 102", "render 3 3", "dclick 100 102", "wait 300");
		// In list.pls, File3=Sub/../a.wav is found beside the list and File2=none.wav is dropped.
		assertInOrder(out, "> render 1 1", "\". current (list.m3u)\"", "\"b.wav\"", "\"a.wav\"", "\".c.wav\"", "> render 2 2",
				"\". current (list.pls)\"", "\"b.wav\"", "\"a.wav\"", "\"Jukebox\"", "> render 3 3", "\". current (Minecraft Music)\"",
				"\"minecraft/sounds/music/game/calm1.ogg\"", "\"minecraft/sounds/records/cat.ogg\"", "\"Jukebox\"", "> dclick 100 102",
				"open PCM_SIGNED 22050.0");
		assertFalse(out.contains("none.wav") || out.contains("cave1") || out.contains("\"# a.wav\""));
	}

	@Test
	public void theOptionsScreenTogglesRelistsGoesBackAndSaves() throws Exception {
		// Options... is at 290,218. Inside the options screen, 100,50 toggles On Screen Display,
		// 250,50 toggles Show Hidden Files and 200,215 goes back. The tick before going back lets
		// the jukebox relist with hidden files shown, so .c.wav appears.
		String out = game.run("tick", "key j", "tick", "click 290 218", "click 100 50", "click 250 50", "render 1 1", "tick",
				"click 200 215", "render 2 2");
		assertInOrder(out, "screen: GuiJukeboxOptions", "> render 1 1", "\"On Screen Display: OFF\"", "\"Show Hidden Files: ON\"",
				"screen: GuiJukebox", "> render 2 2", "\".c.wav\"");
		List<String> saved = Files.readAllLines(settings().toPath());
		assertTrue(saved.contains("On Screen Display=false") && saved.contains("Show Hidden Files=true"));
	}

	@Test
	public void doneEscapeAndTheMenuKeyCloseAndTheGuiScaleComesBack() throws Exception {
		// The game's GUI scale is 3, while the jukebox screen draws at scale 2, where its title
		// sits at 192,20. After closing, the saved UI Scale is the game's 3.
		Files.writeString(new File(game.dir, "options.txt").toPath(), "guiScale:3\n");
		// Done at 370,218, Escape and a second press of j each close the screen.
		String out = game.run("tick", "key j", "tick", "render 0 0", "click 370 218", "key j", "tick", "key escape", "key j", "tick", "key j");
		assertInOrder(out, "screen: GuiJukebox", "\"Jukebox\" at 192,20", "> click 370 218", "screen: none", "screen: GuiJukebox",
				"> key escape", "screen: none", "screen: GuiJukebox", "> key j", "screen: none");
		assertTrue(Files.readAllLines(settings().toPath()).contains("UI Scale=3"));
	}

	@Test
	public void settingsRoundTripAndRebindKeys() throws Exception {
		// Every key is rebound. The unknown key.keyboard.nosuch is reported and saved back as
		// key.keyboard.p, and the saved file must list the lines in the same order. j no longer
		// opens the screen, but k does.
		List<String> lines = List.of("Current Directory=" + game.music, "Volume=70", "On Screen Display=false", "Show Hidden Files=true",
				"UI Scale=0", "Menu Key=key.keyboard.k", "Play/Pause Key=key.keyboard.nosuch", "Next Key=key.keyboard.n",
				"Previous Key=key.keyboard.b", "Volume Up Key=key.keyboard.u", "Volume Down Key=key.keyboard.d");
		game.settings(settingsDir, lines.toArray(new String[0]));
		String out = game.run("tick", "key j", "tick", "key k", "tick", "render 0 0");
		assertInOrder(out, "key.keyboard.nosuch is not a valid keybinding", "> key k", "screen: GuiJukebox", "\"Volume: 70%\"");
		assertFalse(Game.after(out, "key j").contains("screen"));
		List<String> saved = Files.readAllLines(settings().toPath());
		assertEquals(lines.toString().replace("key.keyboard.nosuch", "key.keyboard.p"), saved.toString());
	}

	@Test
	public void aRightClickOpensThePopupThatButtonsAndRowsDoNotReachThrough() throws Exception {
		// The button-1 click on row 2 opens the popup at 100,102. The click at 130,140 lands on
		// the popup and closes it without selecting the b.wav row beneath it, whose highlight
		// would fill from y 130. The later single click at y 120 highlights row 3, a.wav, from y
		// 112.
		String out = game.run("tick", "key j", "tick", "click 100 102 1", "render 130 190", "click 130 140", "render 1 1", "click 100 120", "render 2 2");
		// With the mouse over Play, its label is still drawn #E0E0E0 while the popup is open.
		assertInOrder(Game.after(out, "render 130 190"), "\"Play\" at 119,194 #E0E0E0", "fill 100,102", "\"Easter Egg!\"", "\"used later!\"");
		String afterPopupClick = Game.after(out, "render 1 1");
		assertFalse(afterPopupClick.contains("Easter Egg!") || afterPopupClick.contains("fill 10,130"));
		assertTrue(Game.after(out, "render 2 2").contains("fill 10,112 407x18 #FF808080"));
	}
}
