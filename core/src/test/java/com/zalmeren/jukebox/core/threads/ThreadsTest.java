/*
 * Checks the thread classes apart from Player. One test builds a bare AbstractAudioThread to run
 * downsample on a known byte pattern. The other runs the length counters directly on written clips
 * and checks that they count in the units the players divide by, fall back to the constructor's
 * length on unreadable input, and, for M4A, publish to a ThreadCoordinator and leave no handle
 * open on the file.
 */
package com.zalmeren.jukebox.core.threads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalmeren.jukebox.core.Clips;
import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;
import com.zalmeren.jukebox.core.Song;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThreadsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets 96 kHz 24-bit stereo as the source and 48 kHz 16-bit stereo as the target, then
	 * downsamples four frames.
	 */
	private static byte[] downsample(boolean bigEndian) {
		AbstractAudioThread thread = new AbstractAudioThread("probe") {
			public void stopPlayback() { }
			public void readMyAudioFile(File file, int startPosition) { }
		};
		thread.audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 96000, 24, 2, 6, 96000, bigEndian);
		thread.destAudioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000, 16, 2, 4, 48000, bigEndian);
		byte[] source = new byte[24]; // 4 frames; byte b of channel c of frame f holds f, c, b
		// E.g. i = 13: frame 13 / 6 = 2, channel 13 % 6 / 3 = 0, byte 13 % 3 = 1, so it holds 201.
		for (int i = 0; i < source.length; i++) source[i] = (byte) (i / 6 * 100 + i % 6 / 3 * 10 + i % 3);
		return thread.downsample(source, source.length);
	}

	@Test
	public void downsampleTakesEveryOtherFrameAndTheMostSignificantBytes() {
		// little-endian: a sample's high bytes are its last two; big-endian: its first two
		assertArrayEquals(new byte[] { 1, 2, 11, 12, (byte) 201, (byte) 202, (byte) 211, (byte) 212 }, downsample(false));
		// Frames 0 and 2 remain; e.g. frame 2, channel 1, big-endian keeps bytes 210 and 211.
		assertArrayEquals(new byte[] { 0, 1, 10, 11, (byte) 200, (byte) 201, (byte) 210, (byte) 211 }, downsample(true));
	}

	@Test
	public void lengthCountersCountInThePlayersUnits() throws Exception {
		File wav = tmp.newFile("a.wav"), empty = tmp.newFile("e.wav");
		Clips.writeWav(wav, 8000f, 300000); // three 128000-byte reads
		Clips.writeWav(empty, 8000f, 0);
		File bad = Clips.make(tmp.getRoot(), "bad.wav");
		assertEquals(3, new LengthThreadWAV(wav, null, null, null, 0, 777).getFileLength(wav));
		// Zero reads are raised to 1.
		assertEquals(1, new LengthThreadWAV(empty, null, null, null, 0, 777).getFileLength(empty));
		// The counter cannot read the text file, so it returns the 777 it was built with; the MIDI
		// counter below does the same.
		assertEquals(777, new LengthThreadWAV(bad, null, null, null, 0, 777).getFileLength(bad));

		File mid = Clips.make(tmp.getRoot(), "a.mid");
		assertEquals(MidiSystem.getSequence(mid).getTickLength(), new LengthThreadMIDI(mid, null, null, null, 0, 777).getFileLength(mid));
		assertEquals(777, new LengthThreadMIDI(bad, null, null, null, 0, 777).getFileLength(bad));

		File alac = Clips.make(tmp.getRoot(), "alac.m4a");
		ThreadCoordinator coordinator = new ThreadCoordinator(new Song(new Notifier(), new Message(0, "", 0)));
		new LengthThreadM4A(alac, coordinator, null, null, 0, 777).run();
		assertEquals(8000, coordinator.getTotalLength()); // samples of one second at 8000 Hz
		assertEquals("handles left open on the file", 0, handlesOn(alac));
	}

	private static long handlesOn(File file) throws IOException {
		Path path = file.toPath().toRealPath();
		// Reads Linux's /proc/self/fd, whose links name each open descriptor's target, and counts
		// those pointing at the file.
		try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
			return handles.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(path);
				} catch (IOException e) {
					return false; // closed meanwhile
				}
			}).count();
		}
	}
}
