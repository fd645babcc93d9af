package com.zalmeren.jukebox.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The standalone player in its own process, driven by further launches as a user would. */
public class CoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final List<Process> started = new ArrayList<>();
	private final List<String> output = new ArrayList<>();

	@After
	public void end() {
		for (Process p : started) p.destroyForcibly();
	}

	/** A folder of WAV files that tell themselves apart by their rate: a 8000 Hz, b 11025 Hz, c 16000 Hz. */
	private File music() throws Exception {
		File dir = tmp.newFolder();
		float[] rates = { 8000, 11025, 16000 };
		for (int i = 0; i < 3; i++) Clips.writeWav(new File(dir, (char) ('a' + i) + ".wav"), rates[i], 320000);
		return dir;
	}

	private Process launch(File workDir, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + workDir,
				"-cp", System.getProperty("java.class.path"), Core.class.getName()));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true).start();
		started.add(p);
		return p;
	}

	/** The first launch: its output is collected, and it is ready once it takes a line that names no file. */
	private Process player(File workDir, String... args) throws Exception {
		Process p = launch(workDir, args);
		new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) synchronized (output) { output.add(line); }
			} catch (Exception e) {
			}
		}).start();
		for (int t = 0; ; t++, Thread.sleep(100)) {
			try (Socket s = new Socket("localhost", 1492); PrintWriter w = new PrintWriter(s.getOutputStream(), true)) {
				w.println("");
				return p;
			} catch (Exception e) {
				if (t > 100) throw e;
			}
		}
	}

	/** A second launch, which hands its argument on and ends at once. */
	private int send(File workDir, String arg) throws Exception {
		Process p = launch(workDir, arg);
		assertTrue("second launch did not end", p.waitFor(20, TimeUnit.SECONDS));
		return p.exitValue();
	}

	private int from;

	/** Waits for the player to print a line containing the text, after those already seen. */
	private void expect(String text) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			synchronized (output) {
				for (int i = from; i < output.size(); i++) {
					if (output.get(i).contains(text)) {
						from = i + 1;
						return;
					}
				}
			}
		}
		throw new AssertionError("no '" + text + "' in " + output);
	}

	private static void settings(File workDir, File music) throws Exception {
		try (PrintWriter w = new PrintWriter(new FileWriter(new File(workDir, "jjj.properties")))) {
			w.println("directory=" + music.getPath());
			w.println("metaDirectory=" + music.getPath());
			w.println("recentMetaDirectories=" + music.getPath() + "##");
		}
	}

	@Test
	public void secondLaunchesCommandTheRunningPlayer() throws Exception {
		File work = tmp.newFolder(), music = music();
		settings(work, music);
		player(work);
		String[][] steps = { { "-p", "open PCM_SIGNED 8000.0" }, { "-u", "close" }, { "-t", "open PCM_SIGNED 8000.0" },
				{ "-f", "open PCM_SIGNED 11025.0" }, { "-r", "open PCM_SIGNED 8000.0" }, { "-s", "close" },
				{ new File(music, "c.wav").getPath(), "open PCM_SIGNED 16000.0" }, { "nonsense", "" } };
		for (String[] step : steps) {
			assertEquals(0, send(work, step[0]));
			expect(step[1]);
		}
		Process help = launch(work, "-h");
		assertTrue(help.waitFor(20, TimeUnit.SECONDS));
		assertTrue(new String(help.getInputStream().readAllBytes()).contains("-x                      Close the application"));
	}

	@Test
	public void exitSavesTheFoldersThatTheNextStartReads() throws Exception {
		File work = tmp.newFolder(), music = music();
		assertEquals("-x with no player running", 1, send(work, "-x"));

		Process first = player(music); // no jjj.properties: starts in the home folder, here the music
		assertEquals(0, send(music, "-p"));
		expect("open PCM_SIGNED 8000.0");
		assertEquals(0, send(music, "-x"));
		assertTrue(first.waitFor(20, TimeUnit.SECONDS));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(music, "jjj.properties"))) {
			saved.load(in);
		}
		assertEquals(music.getPath(), saved.getProperty("directory"));
		assertEquals(music.getPath(), saved.getProperty("metaDirectory"));
		assertEquals(music.getPath() + "##", saved.getProperty("recentMetaDirectories"));

		player(music, new File(music, "b.wav").getPath());
		expect("open PCM_SIGNED 11025.0");
		assertEquals(0, send(music, "-f")); // the saved folder is listed again: c follows b
		expect("open PCM_SIGNED 16000.0");
		assertEquals(0, send(music, "-x"));
	}
}
