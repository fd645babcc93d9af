/*
 * Starts Player over a temporary folder of clips and watches what it reports: each notifier
 * message is recorded as a command and number, and command 4 moves the player to the next file.
 * Tests then check the sound device itself through Java Sound's open source lines, for sample
 * rate, frames played and gain. Each wait polls until a deadline and fails with the event count,
 * and every test ends by stopping the player so its line closes before the next test looks for
 * one.
 */
package com.zalmeren.jukebox.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Plays clips through Player and Song as the program joins them, to the sound device's line. */
public class PlayerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each entry is a message's command and int argument; the notifier's thread adds while the
	 * test thread reads, hence the lock on every access.
	 */
	private final List<int[]> events = new ArrayList<>();
	private Player player;

	/** An IJukeboxCore over a folder's files in name order, advancing on command 4 as Core does. */
	private Player playerOver(String... names) throws Exception {
		// Waits up to 5 s, so openLine finds this test's line and not one left by the previous
		// test.
		for (int t = 0; t < 500 && openLines().length > 0; t++) Thread.sleep(10); // a stopped file's line closes
		File dir = tmp.newFolder();
		for (String name : names) Clips.make(dir, name);
		File[] files = dir.listFiles();
		Arrays.sort(files);
		Notifier notifier = new Notifier();
		player = new Player(new IJukeboxCore() {
			public HashSet<String> getSupportedExtensions() { return new HashSet<>(Arrays.asList("mp3", "ogg", "wav", "m4a", "flac", "mid")); }
			public File getDirectory() { return dir; }
			public int getFilesLength() { return files.length; }
			// Past the last file the core answers null and an empty path.
			public File getFile(int index) { return index < files.length ? files[index] : null; }
			public String getFilePath(int index) { return index < files.length ? files[index].getPath() : ""; }
		}, notifier, new Message(0, "", 0));
		notifier.addObserver((o, arg) -> {
			Message message = (Message) arg;
			synchronized (events) { events.add(new int[] { message.getCommand(), message.getIntArg() }); }
			if (message.getCommand() == 4) player.next();
		});
		return player;
	}

	@After
	public void stop() {
		// Action 116 stops playback, as the seek test shows by checking that the lines close.
		if (player != null) player.action(116);
	}

	/** Waits for an event after the first {@code from} events; returns its index. */
	private int await(int from, String what, Predicate<int[]> p) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			synchronized (events) {
				for (int i = from; i < events.size(); i++) if (p.test(events.get(i))) return i;
			}
		}
		throw new AssertionError("no " + what + " in " + events.size() + " events");
	}

	private int progress(int from, int min, int max) throws InterruptedException {
		return await(from, "progress " + min + ".." + max, e -> e[0] == 1 && e[1] >= min && e[1] <= max);
	}

	private static Line[] openLines() {
		List<Line> lines = new ArrayList<>();
		for (Mixer.Info info : AudioSystem.getMixerInfo()) lines.addAll(Arrays.asList(AudioSystem.getMixer(info).getSourceLines()));
		return lines.toArray(new Line[0]);
	}

	/**
	 * Polls up to 8 s and takes the first open line that is a SourceDataLine.
	 */
	private static SourceDataLine openLine() throws InterruptedException {
		for (int t = 0; t < 800; t++, Thread.sleep(10)) {
			for (Line line : openLines()) if (line instanceof SourceDataLine) return (SourceDataLine) line;
		}
		throw new AssertionError("no line opened");
	}

	/** Plays the clip to the end: the line opens at its rate and plays, progress nears 100, and the next file starts. */
	private void playsThrough(String clip, float rate) throws Exception {
		// z.wav follows the clip, so the clip's end must be followed by command 6 with argument 1,
		// the second file.
		playerOver(clip, "z.wav").setSelectedIndex(0);
		SourceDataLine line = openLine();
		assertEquals(rate, line.getFormat().getSampleRate(), 0.5f);
		// Waits up to 3 s for the line to report a played frame.
		for (int t = 0; t < 300 && line.getLongFramePosition() == 0; t++) Thread.sleep(10);
		assertTrue("no bytes played", line.getLongFramePosition() > 0);
		int end = await(0, "end", e -> e[0] == 4);
		int last = -1;
		// The last progress value before the end event must reach 90, which holds only if the
		// length counter and the player count in the same units.
		for (int i = 0; i < end; i++) if (events.get(i)[0] == 1) last = events.get(i)[1];
		assertTrue("progress reached " + last, last >= 90);
		await(end, "next file", e -> e[0] == 6 && e[1] == 1);
	}

	@Test
	public void playsMp3() throws Exception { playsThrough("tone.mp3", 22050); }

	@Test
	public void playsWav() throws Exception { playsThrough("a.wav", 8000); }

	@Test
	public void playsOgg() throws Exception { playsThrough("tone.ogg", 44100); }

	@Test
	public void playsFlac() throws Exception { playsThrough("tone.flac", 8000); }

	@Test
	public void playsAacM4a() throws Exception { playsThrough("aac.m4a", 22050); }

	@Test
	public void playsAlacM4a() throws Exception { playsThrough("alac.m4a", 8000); }

	@Test
	public void playsMidi() throws Exception { playsThrough("a.mid", 44100); }

	@Test
	public void pauseResumesWhereItPausedAndVolumeSetsTheGain() throws Exception {
		playerOver("tone.mp3").setSelectedIndex(0);
		// Pauses at 20..40 percent, waits, resumes; the next progress must lie within 3 points of
		// the paused value.
		int at = progress(0, 20, 40);
		player.action(112);
		int paused = events.get(at)[1];
		Thread.sleep(300);
		int resumedFrom = events.size();
		player.action(112);
		progress(resumedFrom, paused - 3, paused + 3);
		player.setVolume(50);
		FloatControl gain = (FloatControl) openLine().getControl(FloatControl.Type.MASTER_GAIN);
		// Half volume halves the amplitude: 20 * log10(0.5) is about -6.02 dB.
		assertEquals(-6.02f, gain.getValue(), 0.05f);
	}

	@Test
	public void seekLandsHalfWayOnceTheLengthIsKnown() throws Exception {
		playerOver("tone.mp3").setSelectedIndex(0);
		// Waiting for 5..20 percent first gives the length thread time to publish before the seek.
		int known = progress(0, 5, 20);
		player.setPosition(50);
		progress(known, 51, 60);
		player.action(116);

		int before = events.size();
		player.setSelectedIndex(0);
		player.setPosition(50); // the length thread has not published yet
		progress(before, 51, 60);

		before = events.size();
		player.setSelectedIndex(0);
		player.action(112);
		player.setPosition(50); // paused, with the length still unknown
		player.action(112);
		progress(before, 51, 60);
		player.action(116);
		// Up to 300 ms for the stopped line to close.
		for (int t = 0; t < 30 && openLines().length > 0; t++) Thread.sleep(10);
		assertEquals("lines still playing after stop", 0, openLines().length);
	}

	@Test
	public void aFileWithNoAudioDoesNotHangThePlayer() throws Exception {
		for (String ext : new String[] { "mp3", "wav", "ogg", "flac", "m4a", "mid" }) {
			events.clear();
			// Each broken clip must be passed over to z.wav, index 1, within the wait's 8 s.
			playerOver("bad." + ext, "z.wav").setSelectedIndex(0);
			await(0, "next file after bad." + ext, e -> e[0] == 6 && e[1] == 1);
			player.action(116);
		}
	}
}
