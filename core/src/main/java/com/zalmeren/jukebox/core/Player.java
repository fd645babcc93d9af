/*
 * Keeps the play, pause and stop state and the playlist position over the file list held by the
 * shared IJukeboxCore, and plays through one Song at a time, replacing it with a new Song for each
 * file. Numeric codes reach the private state changes through action(), while next, seeking,
 * selection, opening and volume are called directly. Previous and next move currentFileIndex
 * inside the core's list; when the core now lists a different directory they restart at index 0.
 * Each change is reported through the notifier, partly by rewriting and resending the one shared
 * Message and partly with fresh Message objects.
 */
package com.zalmeren.jukebox.core;

import java.io.File;

public class Player {
	IJukeboxCore core;
	Notifier notifier;
	Song	song;
	Message message;
	
	/**
	 * File last played or opened; it may lie outside the core's list when it came from openFile.
	 */
	File	currentFile = null;
	/**
	 * Core directory captured at the last playFile, compared by playNext and playPrevious to
	 * detect that the core has switched directories.
	 */
	File	currentDirectory;
	File	playingDirectory;
	/**
	 * Index into the core's file list used by next, previous and play.
	 */
	int		currentFileIndex;

	/**
	 * action keeps this within 0..100 in steps of 10; setVolume stores whatever it is given.
	 */
	private int	volume = 100;
	
	/**
	 * Each method that changes these three leaves exactly one of them true.
	 */
	boolean		playing, paused, stopped;
	
	public Player(IJukeboxCore core, Notifier notifier, Message message) {
		this.core = core;
		this.notifier = notifier;
		this.message = message;
		
		song	= new Song(notifier, message);
		playing	= false;
		paused	= false;
		stopped	= true;
		
		currentDirectory = core.getDirectory();
		currentFileIndex = 0;
		currentFile = core.getFile(currentFileIndex);
	}
	
	protected File getPlayingDirectory() {
		return playingDirectory;
	}
	
	public File getPlayingFile() {
		return currentFile;
	}
	
	protected String getPlayingFileName() {
		if (stopped) return "";
		return currentFile.getName();
	}
	
	/**
	 * Codes outside 111..118 are ignored. Volume steps clamp, so from 95 code 117 gives min(100,
	 * 105) = 100.
	 */
	public void action(int action) {
		switch (action) {
			case 111: play(); break;
			case 112: pause(); break;
			case 113: togglePlayPause(); break;
			case 114: previous(); break;
			case 115: next(); break;
			case 116: stop(); break;
			case 117: setVolume(Math.min(100, volume + 10)); break;
			case 118: setVolume(Math.max(0, volume - 10)); break;
		}
	}
	
	/**
	 * The checks are sequential, not else-if; after a restart playFile clears stopped, so the
	 * later branches do not start a second Song.
	 */
	private void play() {
		if (playing) {
			stopPlayback();
			playCurrentFile();
		}
		if (paused) {
			unPause();
		}
		if (stopped) {
			playCurrentFile();
		}		
	}

	private void playFileAtIndex(int index) {
		// Returns only when currentFileIndex is at or past the list length and index is
		// non-negative; otherwise it plays the file and sends command 6 with its path and index.
		if ((currentFileIndex >= core.getFilesLength()) && (index >= 0)) return;
		playFile(core.getFile(index));
		Message message = new Message(6, core.getFilePath(index), index);
        notifier.sendMessage(message);
	}
	
	private void playCurrentFile() {
		// A currentFile that differs from the core's file at the index, such as one from openFile,
		// is played directly; otherwise the index path also sends the index notice.
		if (currentFile != null && (!currentFile.equals(core.getFile(currentFileIndex)))) {
			playFile(currentFile);
		} else {
			playFileAtIndex(currentFileIndex);
		}		
	}
	
	private void playNext() {
		if (currentDirectory == null || currentDirectory.equals(core.getDirectory())) {
			// At the last entry nothing plays, so with 5 files and index 4 next leaves the player
			// stopped.
			if (currentFileIndex < (core.getFilesLength() - 1)) {
				currentFileIndex++;
				playFileAtIndex(currentFileIndex);
			}
		} else {
			currentFileIndex = 0;
			playFileAtIndex(currentFileIndex);
		}
	}

	private void playPrevious() {
		if (currentDirectory == null || currentDirectory.equals(core.getDirectory())) {
			if (currentFileIndex > 0) {
				currentFileIndex--;
				playFileAtIndex(currentFileIndex);
			}
		} else {
			currentFileIndex = 0;
			playFileAtIndex(currentFileIndex);
		}
	}
	
	private void playFile(File file) {
		if (file == null) return;
		currentFile	= file;
		currentDirectory = core.getDirectory();
		playingDirectory = file.getParentFile();
		// A file outside the listed directory has no list index, so command 6 is sent with -1.
		if (!playingDirectory.equals(currentDirectory)) {
			Message message = new Message(0, "", 0);
			message.setCommand(6);
			message.setIntArg(-1);
	        notifier.sendMessage(message);
		}
		playing = true;
		paused	= false;
		stopped	= false;
		currentFile	= file;
		message.setCommand(1);
		message.setIntArg(0);
		notifier.sendMessage(message);
		// The volume is applied before play so the new audio thread starts at the stored level.
		song = new Song(notifier, message, file);
		song.setVolume(volume);
		song.play();
	}

	public void next() {
		// The old Song is stopped first because playFile replaces it without stopping it.
		stopPlayback();
		playNext();
	}

	private void previous() {
		stopPlayback();
		playPrevious();
	}

	private void stop() {
		stopPlayback();
		message.setCommand(1);
		message.setIntArg(0);
		notifier.sendMessage(message);
		Message message = new Message(0, "", 0);
		message.setCommand(6);
		message.setIntArg(-1);
        notifier.sendMessage(message);
	}

	protected void stopPlayback() {
		song.stopPlayback();
		stopped	= true;
		playing	= false;
		paused	= false;	
	}
	
	private void pause() {
		// Pausing while paused resumes; when stopped nothing happens.
		if (paused) {
			unPause();
		} else if (playing) {
			paused	= true;
			playing	= false;
			stopped	= false;
			song.pause();
		}
	}
	
	private void unPause() {
		paused	= false;
		playing	= true;
		stopped	= false;
		song.unPause();
	}
	
	private void togglePlayPause() {
		if (paused) {
			unPause();
		} else if (stopped) {
			play();
		} else if(playing) {
			pause();
		}
	}
	
	/**
	 * Song treats this value as a percentage of the track length.
	 */
	public void setPosition(int startPosition) {
		song.setPosition(startPosition);		
	}

	public void setSelectedIndex(int index) {
		currentFileIndex = index;
		stopPlayback();
		playFileAtIndex(currentFileIndex);
	}

	public void openFile(File file) {
		String filename = file.getName();
		// The suffix test is case-insensitive; other names, including MIDI ones that Song accepts,
		// are ignored.
		if (	filename.toLowerCase().endsWith("wav") ||
				filename.toLowerCase().endsWith("mp3") ||
				filename.toLowerCase().endsWith("ogg") ||
				filename.toLowerCase().endsWith("m4a") ||
				filename.toLowerCase().endsWith("flac")
			) {
			stopPlayback();
			playFile(file);
		}
	}
	
	public void setVolume(int volume) {
		this.volume = volume;
		song.setVolume(volume);
		message.setCommand(119);
		message.setIntArg(volume);
		notifier.sendMessage(message);
	}
	
	public boolean isPlaying() {
		return playing;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public boolean isStopped() {
		return stopped;
	}
	
}
