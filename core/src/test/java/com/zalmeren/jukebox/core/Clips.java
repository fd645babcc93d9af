package com.zalmeren.jukebox.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Test clips: the committed ones under clips/, and WAV and MIDI files written here. */
public class Clips {
	/** Copies a committed clip, or writes one: *.wav is one second of 8 kHz mono, *.mid one second of notes, bad.* holds no audio. */
	public static File make(File dir, String name) throws Exception {
		File file = new File(dir, name);
		if (name.startsWith("bad.")) {
			Files.write(file.toPath(), "this holds no audio at all, only words".repeat(50).getBytes());
		} else if (name.endsWith(".wav")) {
			writeWav(file, 8000f, 16000);
		} else if (name.endsWith(".mid")) {
			Sequence sequence = new Sequence(Sequence.PPQ, 24);
			Track track = sequence.createTrack();
			for (int tick = 0; tick < 48; tick += 12) {
				track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + tick / 12, 100), tick));
				track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + tick / 12, 0), tick + 12));
			}
			MidiSystem.write(sequence, 0, file);
		} else {
			Files.copy(Clips.class.getResourceAsStream("/clips/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/** A WAV of silence, 16-bit mono at the given rate, with the given number of PCM bytes. */
	public static void writeWav(File file, float rate, int bytes) throws IOException {
		AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
		AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(new byte[bytes]), format, bytes / 2);
		AudioSystem.write(in, AudioFileFormat.Type.WAVE, file);
	}
}
