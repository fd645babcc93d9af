/*
 * Runs the player's core: it decides which audio extensions count as playable, restores the last
 * directories from a properties file, lists a directory's playable files in collated name order
 * and passes playback requests on to a Player. Changes are announced as Message objects through
 * one Notifier, which the core also observes so that command 4 advances the player. The
 * constructor's order matters: properties load before the saved directories are read, and the
 * notifier and shared message exist before setMetaDirectory and setDirectory send through them.
 * Shutdown writes the directories back to jjj.properties and exits the process, but only once the
 * core is the last observer.
 */
package com.zalmeren.jukebox.core;

import com.zalmeren.jukebox.PreviousInstanceException;
import com.zalmeren.jukebox.resources.ResourceAnchor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class Core implements Observer, IJukeboxCore {
	private SocketManager socketManager;
	private Player player;
	private Notifier notifier;
	private Message message;
	/**
	 * Paths of recent meta directories, oldest first; setMetaDirectory drops the oldest when four
	 * are held, but entries restored by parseRecentMetaDirectories are not capped.
	 */
	private Vector<String> recentMetaDirectories;
	private File metaDirectory;
	private File directory;
	/**
	 * Playable files of the current directory in collated name order; getIndex, getFile,
	 * getFilePath and setSelectedIndex all work with positions in this array.
	 */
	private File[] files;
	private SourceDataLine dummyLine;
	private Properties properties;
	private Comparator<File> fileComparator;

	private HashSet<String> supportedExtensions = new HashSet<String>();

	public Core(String[] args) throws PreviousInstanceException {
		this.supportedExtensions.add("mp3");
		this.supportedExtensions.add("ogg");
		this.supportedExtensions.add("wav");
		this.supportedExtensions.add("m4a");
		this.supportedExtensions.add("flac");

		// MIDI extensions are added only when the system reports at least one MIDI device, so
		// otherwise .mid and .midi files are left out of listings.
		MidiDevice.Info[] devices = MidiSystem.getMidiDeviceInfo();

		if (devices.length == 0) {
			System.out.println("No MIDI devices found");
		} else {
			this.supportedExtensions.add("mid");
			this.supportedExtensions.add("midi");
		}

		this.notifier = new Notifier();
		// The shared message must exist before loadStartDirectories, because setMetaDirectory
		// sends through it.
		this.message = new Message(0, "", 0);
		// The core observes its own notifier so command 4 reaches update; shutdown and
		// shutdownInitiation count it as the last remaining observer.
		this.notifier.addObserver(this);
		this.recentMetaDirectories = new Vector<String>(4);

		// Names are compared with an en_US collator rather than String.compareTo, so case does not
		// dominate: "apple" sorts before "Banana", whereas raw char codes put "Banana" first.
		final String localeString = "en_US";
		String[] bits = localeString.split("_");
		Locale locale = new Locale(bits[0], bits.length > 1 ? bits[1] : "");
		final Collator collator = Collator.getInstance(locale);
		this.fileComparator = new Comparator<File>() {
			public int compare(File a, File b) {
				return collator.compare(a.getName(), b.getName());
			}
		};

		// Must precede loadStartDirectories, which reads the saved directories from these
		// properties.
		loadProperties();

		loadStartDirectories();

		// Created after the directories are set: the messages sent so far carry commands 7 and 8,
		// which update ignores, so nothing calls the player before this line.
		this.player = new Player(this, this.notifier, this.message);

		this.socketManager = new SocketManager(args, this);

		// The first argument is opened only after the player exists; a name that is not an
		// existing file is ignored by openFile.
		if (args.length > 0) {
			openFile(args[0]);
		}

	}

	/**
	 * Starts the player. A launch that handed its arguments to a running player ends here.
	 */
	public static void main(String[] args) {
		try {
			new Core(args);
		} catch (PreviousInstanceException e) {
		}
	}

	/**
	 * Properties are layered: defaults from a classpath resource, then jjj.properties from the
	 * working directory on top, so getProperty falls back to a default for any key the file lacks.
	 */
	private void loadProperties() {
		FileInputStream in = null;
		Properties defaultProperties = new Properties();
		try {
			ClassLoader cl = ResourceAnchor.class.getClassLoader();
			// If the resource is missing, getResourceAsStream returns null and load throws
			// NullPointerException, which is caught and leaves the defaults empty.
			defaultProperties.load(cl.getResourceAsStream("modmaker/jukebox/resources/default.properties"));
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
		this.properties = new Properties(defaultProperties);
		try {
			in = new FileInputStream("jjj.properties");
			this.properties.load(in);
			in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * A missing key yields null, which throws in parsing or in new File, and a bad directory
	 * throws FileNotFoundException; either way both directories fall back to user.home.
	 */
	private void loadStartDirectories() {
		try {
			parseRecentMetaDirectories(this.properties.getProperty("recentMetaDirectories"));
			String metaDirectoryName = this.properties.getProperty("metaDirectory");
			// setMetaDirectory also makes this the current directory; the next line then replaces
			// it with the saved one.
			setMetaDirectory(metaDirectoryName);
			String directoryName = this.properties.getProperty("directory");
			setDirectory(directoryName);
		} catch (Exception e) {
			try {
				String home = (String) System.getProperties().get("user.home");
				setMetaDirectory(home);
				setDirectory(home);
			} catch (FileNotFoundException ee) {
				System.out.println("no home directory: you are screwed");
			}
		}
	}

	// entries are separated by '#'
	private void parseRecentMetaDirectories(String parseIt) {
		int begin = 0;

		// Pieces are read between '#' separators; "a#b##" yields "a", "b" and two empty pieces,
		// and only pieces naming an existing directory are kept. A null argument throws here,
		// which loadStartDirectories catches.
		int end = parseIt.indexOf("#");
		String dir = null;
		do {
			dir = null;
			if (end == -1) {
				dir = parseIt.substring(begin);
			} else {
				dir = parseIt.substring(begin, end);
			}

			File directory = new File(dir);
			if (directory.isDirectory()) {
				this.recentMetaDirectories.add(directory.getPath());
			}
			if (end == -1) {
				break;
			}
			begin = end + 1;
			end = parseIt.indexOf("#", begin);
		} while (true);
	}

	private void openDummyLine() {
		this.dummyLine = null;
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, null);
		try {
			this.dummyLine = ((SourceDataLine) AudioSystem.getLine(info));
			this.dummyLine.open(null);
			this.dummyLine.start();
		} catch (Exception e) {
			System.out.println("dummy line creation error: " + e.getMessage());
		}
	}

	/**
	 * Exits at once when the core is the only observer; otherwise it broadcasts command 10 and
	 * leaves the exit to a later shutdown call, since shutdown does nothing while other observers
	 * remain.
	 */
	public void shutdownInitiation() {
		System.out.println("core gets message to start shutdown");
		if (this.notifier.countObservers() == 1) {
			shutdown();
		} else {
			Message message = new Message(0, "", 0);

			message.setCommand(10);
			this.notifier.sendMessage(message);
		}
	}

	public void shutdown() {
		System.out.println("core gonna exit for real");
		// Same single-observer test as shutdownInitiation, so a call with other observers
		// registered only prints the log line.
		if (this.notifier.countObservers() == 1) {
			this.notifier.deleteObserver(this);
			this.player.stopPlayback();
			this.properties.setProperty("directory", this.directory.getPath());
			this.properties.setProperty("metaDirectory", this.metaDirectory.getPath());
			this.properties.setProperty("recentMetaDirectories", storeRecentMetaDirectories());
			saveProperties();
			this.message = null;
			System.exit(0);
		}
	}

	/**
	 * Each entry gets a trailing '#' and one more is added at the end, so [a, b] becomes "a#b##"
	 * and an empty list becomes "#"; parseRecentMetaDirectories reads this format back.
	 */
	private String storeRecentMetaDirectories() {
		String recentDirs = "";
		for (int t = 0; t < this.recentMetaDirectories.size(); ++t) {
			recentDirs = recentDirs + this.recentMetaDirectories.elementAt(t) + "#";
		}
		recentDirs = recentDirs + "#";
		return recentDirs;
	}

	/**
	 * Properties.store writes only the keys set on this object, not the defaults layer; failures
	 * to open or write are ignored.
	 */
	private void saveProperties() {
		try {
			FileOutputStream out = new FileOutputStream("jjj.properties");
			this.properties.store(out, "---No Comment---");
			out.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	public Notifier getNotifier() {
		return this.notifier;
	}

	/**
	 * Validation comes first, so an unreadable or non-directory path throws before any state
	 * changes.
	 */
	public void setMetaDirectory(String metaDirectoryName) throws FileNotFoundException {
		File metaDirectory = new File(metaDirectoryName);
		if ((!metaDirectory.isDirectory()) || (!metaDirectory.canRead())) {
			throw new FileNotFoundException();
		}
		// An existing entry moves to the end; a new one is appended after dropping the oldest at
		// four. [a,b,c,d] plus e gives [b,c,d,e]; plus b gives [a,c,d,b].
		if (this.recentMetaDirectories.contains(metaDirectory.getPath())) {
			this.recentMetaDirectories.removeElementAt(this.recentMetaDirectories.indexOf(metaDirectory.getPath()));
			this.recentMetaDirectories.add(metaDirectory.getPath());
		} else {
			if (this.recentMetaDirectories.size() == 4) {
				this.recentMetaDirectories.removeElementAt(0);
			}
			this.recentMetaDirectories.add(metaDirectory.getPath());
		}
		this.metaDirectory = metaDirectory;
		// Command 8 announces the meta directory; setDirectory then lists it and sends command 7.
		this.message.setCommand(8);
		this.message.setStringArg(metaDirectory.getPath());
		this.notifier.sendMessage(this.message);
		setDirectory(metaDirectoryName);
	}

	/**
	 * Throws before changing anything if the path is not a readable directory; otherwise the
	 * listing is rebuilt before command 7 goes out, so observers that read the contents then get
	 * the new files.
	 */
	public void setDirectory(String directoryName) throws FileNotFoundException {
		File directory = new File(directoryName);
		if ((!directory.isDirectory()) || (!directory.canRead())) {
			throw new FileNotFoundException();
		}
		this.directory = directory;
		listContents(directory);
		Message message = new Message(0, "", 0);

		message.setCommand(7);
		message.setStringArg(directory.getPath());
		this.notifier.sendMessage(message);
	}

	/**
	 * Unlike the String overload, this stores the reference only: no check, no relisting and no
	 * message.
	 */
	public void setDirectory(File dir) {
		this.directory = dir;
	}

	/**
	 * Replaces the listing as given, skipping the extension filter and the name sort.
	 */
	public void setContents(File[] files) {
		this.files = files;
	}

	public boolean isPlaying() {
		return this.player.isPlaying();
	}

	public boolean isPaused() {
		return this.player.isPaused();
	}

	public boolean isStopped() {
		return this.player.isStopped();
	}

	public String[] getRecentMetaDirectories() {
		String[] dirs = new String[this.recentMetaDirectories.size()];
		for (int t = 0; t < this.recentMetaDirectories.size(); ++t) {
			dirs[t] = this.recentMetaDirectories.elementAt(t);
		}
		return dirs;
	}

	public File getMetaDirectory() {
		return this.metaDirectory;
	}

	public File getDirectory() {
		return this.directory;
	}

	public File getPlayingDirectory() {
		return this.player.getPlayingDirectory();
	}

	public File getPlayingFile() {
		return this.player.getPlayingFile();
	}

	public String getPlayingFileName() {
		return this.player.getPlayingFileName();
	}

	/**
	 * The filter takes the text after the last dot unless the dot is the first character:
	 * "Song.MP3" gives "mp3" after lower-casing and is kept, ".ogg" gives no extension and is
	 * dropped, and names starting with "._" are always dropped.
	 */
	private void listContents(File directory) {
		FilenameFilter fileFilter = new FilenameFilter() {
			public boolean accept(File file, String filename) {
				String extension = "";

				int i = filename.lastIndexOf('.');

				if (i > 0) {
					extension = filename.substring(i + 1);
				}
				// skip "._" metadata files
				return ((!filename.startsWith("._"))
						&& (Core.this.getSupportedExtensions().contains(extension.toLowerCase())));
			}
		};
		String[] filenames = directory.list(fileFilter);
		this.files = new File[filenames.length];

		for (int t = 0; t < filenames.length; ++t) {
			this.files[t] = new File(directory, filenames[t]);
		}
		Arrays.sort(this.files, this.fileComparator);
	}

	/**
	 * Linear search with File.equals, which compares path strings, so the same file reached
	 * through a different path returns -1.
	 */
	public int getIndex(File file) {
		for (int t = 0; t < this.files.length; ++t) {
			if (this.files[t].equals(file)) {
				return t;
			}
		}
		return -1;
	}

	public File[] getContents() {
		return this.files;
	}

	public int getFilesLength() {
		return this.files.length;
	}

	/**
	 * An out-of-range index, negative included, gives null instead of an exception.
	 */
	public File getFile(int index) {
		try {
			return this.files[index];
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return null;
	}

	public String getFilePath(int index) {
		try {
			return this.files[index].getPath();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return "";
	}

	/**
	 * Only command 4 is acted on, by advancing the player; commands 7, 8 and 10, which the core
	 * itself sends, pass through unhandled.
	 */
	public void update(Observable o, Object message) {
		switch (((Message) message).getCommand()) {
		case 4: {
			this.player.next();
		}
		}
	}

	public void action(int action) {
		this.player.action(action);
	}

	public void setSelectedIndex(int index) {
		this.player.setSelectedIndex(index);
	}

	public void setPosition(int startPosition) {
		this.player.setPosition(startPosition);
	}

	public void setVolume(int volume) {
		this.player.setVolume(volume);
	}

	public void openFile(String filename) {
		File file = new File(filename);
		if (file.isFile()) {
			openFile(file);
		}
	}

	/**
	 * A file already in the current listing is selected by its index; any other file is handed to
	 * the player directly.
	 */
	public void openFile(File file) {
		int index = getIndex(file);
		if (index >= 0) {
			setSelectedIndex(index);
		} else {
			this.player.openFile(file);
		}
	}

	/**
	 * Flags map to action codes passed to the player; an unknown flag leaves 0, which is still
	 * passed on. For -x, shutdownInitiation may exit the process before action is reached.
	 */
	public void runConsoleCommand(String command) {
		int action = 0;
		if (command.equals("-r")) {
			action = 114;
		} else if (command.equals("-p")) {
			action = 111;
		} else if (command.equals("-u")) {
			action = 112;
		} else if (command.equals("-s")) {
			action = 116;
		} else if (command.equals("-t")) {
			action = 113;
		} else if (command.equals("-f")) {
			action = 115;
		} else if (command.equals("-x")) {
			shutdownInitiation();
		}
		action(action);
	}

	/**
	 * Returns the field itself, so changes made by a caller affect later listings.
	 */
	public HashSet<String> getSupportedExtensions() {
		return this.supportedExtensions;
	}
}
