package com.zalmeren.jukebox;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * A game directory and a home folder of music, and the stand-in game run on them with the mod in
 * its own process, as the README starts it. Music holds a.wav (8000 Hz), b.wav (11025 Hz), .c.wav
 * (hidden, 16000 Hz), notes.txt, the folder Sub, and list.m3u and list.pls.
 */
public class Game {
	public final File dir, home, music;
	private final String launcher;

	public Game(File root, String launcher) throws IOException {
		this.launcher = launcher;
		dir = new File(root, "game");
		home = new File(root, "home");
		music = new File(home, "Music");
		new File(music, "Sub").mkdirs();
		new File(home, "Desktop").mkdirs();
		dir.mkdirs();
		wav(new File(music, "a.wav"), 8000);
		wav(new File(music, "b.wav"), 11025);
		wav(new File(music, ".c.wav"), 16000);
		Files.writeString(new File(music, "notes.txt").toPath(), "not music");
		Files.writeString(new File(music, "list.m3u").toPath(), "#EXTM3U\nb.wav\n# a.wav\n" + new File(music, "a.wav") + "\nMusic/.c.wav\nnone.wav\n");
		Files.writeString(new File(music, "list.pls").toPath(), "[playlist]\nFile1=b.wav\nFile2=none.wav\nFile3=Sub/../a.wav\nNumberOfEntries=3\n");
	}

	/** One second of silence, 16-bit mono at the rate. */
	public static void wav(File file, int rate) throws IOException {
		wav(file, rate, 1);
	}

	public static void wav(File file, int rate, int seconds) throws IOException {
		AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[rate * seconds * 2]), format, rate * seconds), AudioFileFormat.Type.WAVE, file);
	}

	public void settings(String settingsDir, String... lines) throws IOException {
		File file = new File(dir, settingsDir + "/jukebox.properties");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), List.of(lines));
	}

	/** Runs the commands, then quit; returns what the game printed. */
	public String run(String... commands) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), launcher, "--gameDir", dir.getPath()));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		p.getOutputStream().write((String.join("\n", commands) + "\nquit\n").getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
		return out;
	}

	/** What the game printed after the command, up to the next command. */
	public static String after(String output, String command) {
		int from = output.indexOf("> " + command + "\n");
		if (from < 0) throw new AssertionError("no command " + command + " in\n" + output);
		from += command.length() + 3;
		int to = output.indexOf("\n> ", from);
		return output.substring(from, to < 0 ? output.length() : to + 1);
	}
}
