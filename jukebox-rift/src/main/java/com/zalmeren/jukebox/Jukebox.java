/*
 * Keeps the browser's state for the Player: a list of roots, the open directory or playlist with
 * its listing, the playable subset of that listing, and the entry now playing. The constructor
 * builds the roots and reopens the saved directory through openFile. openFile rebuilds the
 * listing, then the playable subset, which Player reads by index through getFile, getFilePath and
 * getFilesLength. onTick compares the options against cached values and pushes only the changes to
 * the player.
 */
package com.zalmeren.jukebox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmeren.jukebox.core.IJukeboxCore;
import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;
import com.zalmeren.jukebox.core.Player;
import com.zalmeren.jukebox.ui.GuiJukebox;
import com.zalmeren.jukebox.utils.I18nUtils;
import com.zalmeren.jukebox.utils.ReflectionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;

import unnamed.cfp;
import unnamed.cfr;
import unnamed.cft;
import unnamed.iq;

/**
 * Observes the player's Notifier. Player events arrive as Message commands in update, and any
 * on-screen text they produce is shown on the next onTick as the player's chat message. The
 * counterpart of the Fabric front-end's Jukebox, in the game 1.13 names.
 */
public class Jukebox implements Observer, IJukeboxCore {
	private cft mc;
	public Player player;
	private Notifier notifier;
	private Message message;
	public ModConfigJukebox options;
	/**
	 * Files already shown as roots, so that a drive equal to the home folder or Desktop is not
	 * added twice.
	 */
	private HashSet<File> rootFiles;
	public FilesystemObject root;
	/**
	 * Shown as the listing when the root is opened; openDir uses this very list, not a copy.
	 */
	public ArrayList<FilesystemObject> roots = new ArrayList<FilesystemObject>();
	public FilesystemObject currentDirectory;
	/**
	 * For a folder or playlist, index 0 holds the parent and index 1 the entry itself, followed by
	 * its children.
	 */
	private ArrayList<FilesystemObject> currentDirContents;
	/**
	 * Only the playable entries of the listing, in listing order; the Player's indexes count into
	 * this list.
	 */
	private ArrayList<FilesystemObject> playableDirContents;
	public FilesystemObject currentlyPlaying;
	/**
	 * Index into the full listing, or -1 when the playing entry is not in the open directory.
	 */
	public int currentlyPlayingIndex;
	/**
	 * Last values passed to the player; onTick calls it again only when the options differ from
	 * these.
	 */
	private int volume = 100;
	private int progress = 0;
	/**
	 * Set on the notifier's side and shown, then cleared, by onTick.
	 */
	private String osdMessage = null;
	private boolean showHidden;
	private HashSet<String> supportedExtensions;

	/**
	 * mid and midi are supported only when MidiSystem reports at least one device.
	 */
	public Jukebox(ModConfigJukebox options, cft mc) {
		this.mc = mc;
		this.notifier = new Notifier();
		this.message = new Message(0, "", 0);
		this.player = new Player(this, this.notifier, this.message);
		this.notifier.addObserver(this);
		this.options = options;
		this.supportedExtensions = new HashSet<String>();
		this.supportedExtensions.add("mp3");
		this.supportedExtensions.add("ogg");
		this.supportedExtensions.add("wav");
		this.supportedExtensions.add("m4a");
		this.supportedExtensions.add("flac");
		MidiDevice.Info[] devices = MidiSystem.getMidiDeviceInfo();
		if (devices.length == 0) System.out.println("No MIDI devices found");
		else {
			this.supportedExtensions.add("mid");
			this.supportedExtensions.add("midi");
		}

		// append our key bindings to the game's key binding array
		ArrayList<cfp> tempBindings = new ArrayList<cfp>();
		tempBindings.addAll(Arrays.asList(this.mc.t.ar));
		tempBindings.addAll(Arrays.asList(options.keyBindings));
		// Index 1 picks the second field of type cfp[] declared in cfr, counted as ReflectionUtils
		// does.
		Field f = ReflectionUtils.getFieldByType(this.mc.t, cfr.class, cfp[].class, 1);
		try {
			f.set(this.mc.t, tempBindings.toArray(new cfp[tempBindings.size()]));
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The null instance reads a static field: the third Map-typed field declared in cfp.
		Map<String, Integer> categoryOrder = (Map<String, Integer>) ReflectionUtils.getPrivateFieldValueByType(null, cfp.class, Map.class, 2);
		System.out.println("CATEGORY ORDER IS " + categoryOrder.size());
		// A new category goes after all present ones, e.g. with 7 entries it gets place 8.
		Integer categoryPlace = categoryOrder.get("jukebox.title");
		if (categoryPlace == null) {
			int currentSize = categoryOrder.size();
			categoryOrder.put("jukebox.title", currentSize + 1);
		}
 		// The root has no file, so its path is this translated name, which is what
 		// options.directory holds when the root was open.
 		root = new FilesystemObject(I18nUtils.getString("jukebox.root"), "textures/item/chest_minecart.png");
		rootFiles = new HashSet<File>();
		String userHomeFolder = System.getProperty("user.home");
		File homeDir = new File(userHomeFolder);
		// Added even when absent: FilesystemObject counts a path that is not a file as a
		// directory.
		File desktopDir = new File(homeDir, "/Desktop");
		rootFiles.add(desktopDir);
		FilesystemObject desktopObject = new FilesystemObject(root, desktopDir);
		desktopObject.setIcon("textures/item/filled_map.png");
		desktopObject.setName(I18nUtils.getString("jukebox.desktop"));
		roots.add(desktopObject);
		rootFiles.add(homeDir);
		FilesystemObject homeObject = new FilesystemObject(root, homeDir);
		homeObject.setName(homeObject.getName() + " - " + I18nUtils.getString("jukebox.home"));
		roots.add(homeObject);
		// Any index whose name starts with 1.13 and ends in .json matches; with several, the last
		// in listFiles order wins.
		String version = "1.13";
		File indexDir = new File(this.mc.w.getAbsoluteFile(), "/assets/indexes/");
		File mcPlaylist = null;
		if (indexDir.exists() && indexDir.isDirectory() && indexDir.canRead()) {
			File[] contents = indexDir.listFiles();
			for (File entry : contents) {
				if (entry.getName().startsWith(version) && entry.getName().endsWith(".json")) mcPlaylist = entry;
			}
		}
		if (mcPlaylist != null) {
			FilesystemObject mcPlaylistObject = new FilesystemObject(root, mcPlaylist);
			mcPlaylistObject.setName(I18nUtils.getString("jukebox.minecraftmusic"));
			roots.add(mcPlaylistObject);
		}
		ArrayList<File> drives = new ArrayList<File>(Arrays.asList(File.listRoots()));
		for (File drive : drives) {
			if (drive.isDirectory()) {	
				System.out.println("drive: " + drive.getPath());
				// add returns false for a drive already present, so it is neither listed nor
				// renamed; a drive's name is its path, given by FilesystemObject.
				if (this.rootFiles.add(drive)) {
					FilesystemObject rootObject = new FilesystemObject(root, drive);
					rootObject.setIcon("textures/item/minecart.png");
					this.roots.add(rootObject);
				}
			}
		}
		
		// Restores the saved place: the root, a root entry whose file matches, or a chain of
		// parents built up to a root; a path that no longer exists falls back to the root.
		if (options.directory == null || options.directory.equals(root.getPath())) currentDirectory = root;
		else {
			File target = new File(options.directory);
			FilesystemObject targetObject = null;
			if (target.exists()) {
				for (FilesystemObject rootObject : roots) {
					if (target.equals(rootObject.getFile())) targetObject = rootObject;
				}
				if (targetObject == null) targetObject = createTargetObject(target);
			}
			if (targetObject != null) currentDirectory = targetObject;
			else currentDirectory = root;
		}

		openFile(this.currentDirectory);
	}

	private boolean debug = false;

	// builds the chain of parent objects up to one of the roots
	private FilesystemObject createTargetObject(File target) {
		if (debug) System.out.println("getting object for file: " + target.getPath());
		File parent = target.getParentFile();
		if (parent == null || !parent.exists() || !parent.canRead()) {
			if (debug) System.out.println("no parent! bailing!!");
			return null;
		}
		if (debug) System.out.println("parent is file: " + parent.getPath());
		for (FilesystemObject rootObject : roots) {
			if (debug) System.out.println("checking root: " + rootObject.getFile().getPath());
			// File equality decides the match, so the chain attaches to the existing root object
			// and its name and icon.
			if (parent.equals(rootObject.getFile())) {
				if (debug) System.out.println("match!!");
				return new FilesystemObject(rootObject, target);
			}
		}
		if (debug) System.out.println("no match, recursing upwards");
		// Recurses one folder up per call until a parent equals a root's file; e.g. Home/Music/Sub
		// attaches Music to Home, then Sub to Music.
		FilesystemObject parentObject = createTargetObject(parent);
		return new FilesystemObject(parentObject, target);
	}

	public void onTick() {
		if (this.volume != this.options.volume) this.player.setVolume(this.options.volume);
		this.volume = this.options.volume;
		if (this.progress != this.options.progress) this.player.setPosition(this.options.progress);
		this.progress = this.options.progress;
		// A changed showHidden reopens the open directory so that openDir applies the new filter.
		if (this.showHidden != this.options.showHidden) openFile(this.currentDirectory);
		this.showHidden = this.options.showHidden;
		if (this.options.keyBindMenu.f() && this.mc.m == null) {
			this.options.realScale = this.mc.t.aK;
            this.options.saveAll();
			this.mc.a(new GuiJukebox(this.mc.m, this));
        }
		// player action ids: 113 play/pause, 115 next, 114 previous
		if (this.options.keyBindPlayPause.f()) action(113);
		if (this.options.keyBindNext.f()) action(115);
		if (this.options.keyBindPrevious.f()) action(114);
		if (this.options.keyBindVolumeUp.f()) {
			// Steps of 10, clamped to 0..100, e.g. 95 becomes 100 and 5 becomes 0.
			this.options.volume = Math.min(100, this.options.volume + 10);
			if (this.options.osd) this.mc.i.a(new iq("♬ " + I18nUtils.getString("jukebox.volume") + ": " + this.options.volume + "%"));
		}
		if (this.options.keyBindVolumeDown.f()) {
			this.options.volume = Math.max(0, this.options.volume - 10);
			if (this.options.osd) this.mc.i.a(new iq("♬ " + I18nUtils.getString("jukebox.volume") + ": " + this.options.volume + "%"));
		}
		// Text set in updateHelper waits here until the next call.
		if (this.osdMessage != null) {
			this.mc.i.a(new iq(this.osdMessage));
			this.osdMessage = null;
		}
	}

	/**
	 * A playable file selects it in the Player; a playlist or a directory replaces the listing,
	 * rebuilds the playable subset and stores the new path as the directory to restore.
	 */
	public void openFile(FilesystemObject file) {
		if (!file.isDirectory()) {
			if (!file.isPlaylist()) {
	        	this.currentlyPlaying = file;
	        	// The index into the listing is kept only when the file lies in the open
	        	// directory, compared by file.
	        	if (this.currentlyPlaying != null && this.currentlyPlaying.getParent().getFile().equals(this.currentDirectory.getFile())) this.currentlyPlayingIndex = getSelectedIndex(); else this.currentlyPlayingIndex = -1;
	        	// The Player takes the index into the playable subset, not into the full listing.
	        	if (getSelectedIndexOutOfPlayable() == -1) {
	        		System.out.println("something broke");
					System.out.println("attempting to play " + this.currentlyPlaying.getPath());
					System.out.println("core in directory " + this.currentDirectory.getPath());
					System.out.println("");
	        	}
	        	else this.player.setSelectedIndex(getSelectedIndexOutOfPlayable());
			}
			else {
				openPlaylist(file);
				setPlayableContents();
				this.options.directory = this.currentDirectory.getPath();
	        	if (this.currentlyPlaying != null && this.currentlyPlaying.getParent().getFile().equals(this.currentDirectory.getFile())) {
	        		// Swaps the playing entry for the listed one, which compares equal by file, so
	        		// it carries the listing's name and icon, such as the asset name of an index
	        		// entry.
	        		for (FilesystemObject object : this.currentDirContents) {
	        			if (this.currentlyPlaying != null && object.getFile().equals(this.currentlyPlaying.getFile())) this.currentlyPlaying = object;
	        		}
	        		this.currentlyPlayingIndex = getSelectedIndex();
	        	}
	        	else this.currentlyPlayingIndex = -1;
			}
		}
		else {
			openDir(file);
			setPlayableContents();
			this.options.directory = this.currentDirectory.getPath();
        	if (this.currentlyPlaying != null && this.currentlyPlaying.getParent().getFile().equals(this.currentDirectory.getFile())) {
        		for (FilesystemObject object : this.currentDirContents) {
        			if (this.currentlyPlaying != null && object.getFile().equals(this.currentlyPlaying.getFile())) this.currentlyPlaying = object;
        		}
        		this.currentlyPlayingIndex = getSelectedIndex();
        	}
        	else this.currentlyPlayingIndex = -1;
		}
	}

	/**
	 * On the root the listing becomes the roots list itself; otherwise the folder's children,
	 * filtered and sorted.
	 */
	private void openDir(FilesystemObject dir) {
		if (dir == root) {
			this.currentDirectory = dir;
			this.currentDirContents = this.roots;
		}
		else {
			// Hidden files are kept only when showHidden is set; names starting with ._ and
			// unreadable files are always dropped; kept files must be playable or .m3u or .pls, so
			// a .json index appears only as a root.
			File[] children = dir.getFile().listFiles(new FileFilter() {
				public boolean accept(File file) {
					if (!Jukebox.this.options.showHidden && file.isHidden()) return false;
					if (!file.canRead()) return false;
					if (file.getName().startsWith("._")) return false;
					if (file.isDirectory()) return true;
					if (Jukebox.this.isPlayable(file)) return true;
					if (Jukebox.this.isPlaylist(file)) return true;
					return false;
				}
			});
			// listFiles gives null when the path can't be listed; then the directory and the
			// listing stay as they were.
			if (children == null) return;
			this.currentDirectory = dir;
			this.currentDirContents = new ArrayList<FilesystemObject>();
			final FilesystemObject parent = dir.getParent();
			this.currentDirContents.add(parent);
			this.currentDirContents.add(dir);
			for (File child : children) {
				FilesystemObject newObject = new FilesystemObject(dir, child);
				this.currentDirContents.add(newObject);
			}
	        final Collator collator = I18nUtils.getLocaleAwareCollator();
	        final int order = 1;
			// parent first, then the directory itself, then subdirectories, then files by name
			Collections.sort(this.currentDirContents, new Comparator<FilesystemObject>() {
	            public int compare(FilesystemObject object1, FilesystemObject object2) {
	            	if (object1.equals(parent)) return -1;
	            	if (object2.equals(parent)) return 1;
	            	if (object1.equals(dir)) return -1;
	            	if (object2.equals(dir)) return 1;
	            	if (object1.isDirectory() && !object2.isDirectory()) return -1;
	            	if (!object1.isDirectory() && object2.isDirectory()) return 1;
	                return collator.compare(object1.getName(), object2.getName()) * order;
	            }
	        });
		}
	}

	private boolean isPlayable(File file) {
		return isPlayable(file.getName());
	}

	/**
	 * Only the text after the last dot counts, lowercased: song.MP3 gives mp3, .c.wav gives wav,
	 * while .wav, whose only dot is at index 0, gives an empty extension.
	 */
	private boolean isPlayable(String fileName) {
		fileName = fileName.toLowerCase();
		String extension = "";
		int i = fileName.lastIndexOf('.');
		if (i > 0) extension = fileName.substring(i + 1);
		if (getSupportedExtensions().contains(extension)) return true;
		return false;
	}

	/**
	 * Unlike FilesystemObject.isPlaylist, .json is not accepted here.
	 */
	private boolean isPlaylist(File file) {
		if (file.getName().toLowerCase().endsWith(".m3u")) return true;
		if (file.getName().toLowerCase().endsWith(".pls")) return true;
		return false;
	}

	/**
	 * Fills the listing from the file's lines or its index JSON; entries become children of the
	 * playlist entry.
	 */
	private void openPlaylist(FilesystemObject dir) {
		this.currentDirContents = new ArrayList<FilesystemObject>();
		this.currentDirectory = dir;
		final FilesystemObject parent = dir.getParent();
		this.currentDirContents.add(parent);
		this.currentDirContents.add(dir);
		FilesystemObject rootDir = parent;
		// Walks up to the entry just below the root: for Home/Music/list.m3u the parent is Music
		// and the loop stops at Home, so Music/.c.wav resolves against Home.
		while (rootDir != root && rootDir.getParent() != root) {
			rootDir = rootDir.getParent();
		}
		File playlistFile = dir.getFile();
		boolean isM3u = playlistFile.getName().toLowerCase().endsWith(".m3u");
		boolean isPls = playlistFile.getName().toLowerCase().endsWith(".pls");
		boolean isJson = playlistFile.getName().toLowerCase().endsWith(".json");
		try {
			if (playlistFile.exists()) {
				try (BufferedReader in = new BufferedReader(new FileReader(playlistFile))) {
					if (isM3u || isPls) {
						String sCurrentLine;
						while ((sCurrentLine = in.readLine()) != null) {
							String filePathOrName = null;
							// In .m3u every line not starting with # is a path; in .pls only File
							// lines count, e.g. File3=Sub/../a.wav gives Sub/../a.wav.
							if (isM3u && !sCurrentLine.startsWith("#")) filePathOrName = sCurrentLine;
							else if (isPls && sCurrentLine.toLowerCase().startsWith("file")) filePathOrName = sCurrentLine.replaceFirst("^[Ff][Ii][Ll][Ee]\\d+=", "");
							if (filePathOrName != null && isPlayable(filePathOrName)) {
								// try absolute, then relative to the playlist, then relative to its root
								File possibleFile = new File(filePathOrName);
								// A name that exists at none of the three places, such as
								// none.wav, is left out; entries keep the file's order, duplicates
								// included.
								if (!possibleFile.exists()) possibleFile = new File(dir.getParent().getFile(), filePathOrName);
								if (!possibleFile.exists()) possibleFile = new File(rootDir.getFile(), filePathOrName);
								if (possibleFile.exists()) {
									FilesystemObject entry = new FilesystemObject(dir, possibleFile);
									this.currentDirContents.add(entry);
								}
							}
						}
					}
					else if (isJson) {
						// Minecraft asset index: music and records live in the hashed object store
						File resourceDir = new File(this.mc.w.getAbsoluteFile(), "/assets/objects/");
						// Malformed JSON throws a RuntimeException, caught below; entries added
						// before it stay in the listing.
						JsonObject playlistJson = new JsonParser().parse(in).getAsJsonObject();
						JsonObject objectsObject = playlistJson.get("objects").getAsJsonObject();
						Set<Map.Entry<String, JsonElement>> entries = objectsObject.entrySet();
						for (Map.Entry<String, JsonElement> entry : entries) {
							String name = entry.getKey();
							// Only asset names containing music or records are kept, matched
							// anywhere in the name.
							if (name.contains("music") || name.contains("records")) {
								JsonObject musicPiece = entry.getValue().getAsJsonObject();
								String hash = musicPiece.get("hash").getAsString();
								// The object store files by the first two characters of the hash,
								// e.g. a hash starting 3f lies in 3f/ as the full hash plus .ogg;
								// the entry is added whether or not that file exists.
								File containingDir = new File(resourceDir, hash.substring(0, 2));
								File resourceFile = new File(containingDir, hash + ".ogg");
								FilesystemObject resourceObject = new FilesystemObject(dir, resourceFile);
								resourceObject.setName(name);
								this.currentDirContents.add(resourceObject);
							}
						}
				        // Only the index listing is sorted; .m3u and .pls entries keep their file
				        // order.
				        final Collator collator = I18nUtils.getLocaleAwareCollator();
				        final int order = 1;
						Collections.sort(this.currentDirContents, new Comparator<FilesystemObject>() {
				            public int compare(FilesystemObject object1, FilesystemObject object2) {
				            	if (object1.equals(parent)) return -1;
				            	if (object2.equals(parent)) return 1;
				            	if (object1.equals(dir)) return -1;
				            	if (object2.equals(dir)) return 1;
				            	if (object1.isDirectory() && !object2.isDirectory()) return -1;
				            	if (!object1.isDirectory() && object2.isDirectory()) return 1;
				                return collator.compare(object1.getName(), object2.getName()) * order;
				            }
				        });
					}
				}
			}
		}
		catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The parent, the open entry and any path that is not a file fall under isDirectory or
	 * isPlaylist and stay out, including index entries whose hashed file is absent.
	 */
	private void setPlayableContents() {
		this.playableDirContents = new ArrayList<FilesystemObject>();
		for (FilesystemObject entry : this.currentDirContents) {
			if (!entry.isDirectory() && !entry.isPlaylist()) this.playableDirContents.add(entry);
		}
	}

	public ArrayList<FilesystemObject> getCurrentDirectoryContents() {
		return this.currentDirContents;
	}

	public FilesystemObject getSelected() {
		return this.currentlyPlaying;
	}

	/**
	 * indexOf compares by file, so any entry for the same file matches; -1 when it is not listed.
	 */
	public int getSelectedIndex() {
		return this.currentDirContents.indexOf(this.currentlyPlaying);
	}

	public int getSelectedIndexOutOfPlayable() {
		return this.playableDirContents.indexOf(this.currentlyPlaying);
	}

	@Override
	public void update(Observable o, Object message) {
		this.updateHelper(o, message);
	}

	/**
	 * Command 1 stores the Player's position, 4 moves to the next track, 6 records the new playing
	 * file; other commands are ignored.
	 */
	public void updateHelper(Observable o, Object message) {
		int intArg = ((Message) message).getIntArg();
		switch (((Message) message).getCommand()) {
			case 1: {
				this.options.reportedProgress = intArg;
				break;
			}
			case 4: {
				this.player.next();
				break;
			}
			case 6: {
				FilesystemObject newSong = getCurrentlyPlayingAsObject(this.player.getPlayingFile());
	            // Announced only when the OSD option is on and the file differs from the one
	            // already playing, compared by file.
	            if (this.options.osd && !newSong.equals(this.currentlyPlaying) && !(this.mc.m instanceof GuiJukebox) && this.mc.i != null) this.osdMessage = "♬ " + I18nUtils.getString("jukebox.nowplaying") + ": " + newSong.getName();
				this.currentlyPlaying = newSong;
				break;
			}
		}
	}

	/**
	 * Returns the listed entry when one matches, so it keeps the listing's name; otherwise a new
	 * entry under the open directory.
	 */
	private FilesystemObject getCurrentlyPlayingAsObject(File file) {
		for (FilesystemObject child : this.currentDirContents) {
			if (child.getFile() != null && file != null && child.getFile().equals(file)) return child;
		}
		return new FilesystemObject(this.currentDirectory, file);
	}

	public void action(int id) {
		this.player.action(id);
	}

	public File getDirectory() {
		return this.currentDirectory == null ? null : this.currentDirectory.getFile();
	}

	public File getFile(int currentFileIndex) {
		// The index is into the playable list, not the full listing. Returns null when there is no
		// playable list or the index is out of range.
		try {
			return this.playableDirContents == null ? null : this.playableDirContents.get(currentFileIndex).getFile();
		}
		catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * 0 until a listing has been opened.
	 */
	public int getFilesLength() {
		return this.playableDirContents == null ? 0 : this.playableDirContents.size();
	}

	/**
	 * An empty string when there is no playable list or the index is out of range.
	 */
	public String getFilePath(int i) {
		String path = "";
		try {
			path = this.playableDirContents.get(i).getFile().getPath();
		}
		catch (NullPointerException e) {

		}
		catch (IndexOutOfBoundsException e) {

		}
		return path;
	}

	public HashSet<String> getSupportedExtensions() {
		return this.supportedExtensions;
	}
}
