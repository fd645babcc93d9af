/*
 * Controls playback of one file: the full constructor starts a thread that measures the file's
 * length, and each play, seek or unpause creates a new audio thread, both picked by filename
 * extension. Positions from the GUI arrive as percentages and are converted with totalLength *
 * percent / 100. Until setTotalChanged(true) marks the length as known, a seek is only stored as
 * pendingSeek and carried out there. Pausing records the audio thread's position and stops that
 * thread, and unPause starts a fresh thread from just before it.
 */
package com.zalmeren.jukebox.core;

import com.zalmeren.jukebox.core.threads.AudioThreadFLAC;
import com.zalmeren.jukebox.core.threads.AudioThreadM4A;
import com.zalmeren.jukebox.core.threads.AudioThreadMIDI;
import com.zalmeren.jukebox.core.threads.AudioThreadMP3;
import com.zalmeren.jukebox.core.threads.AudioThreadOgg;
import com.zalmeren.jukebox.core.threads.AudioThreadWAV;
import com.zalmeren.jukebox.core.threads.IAudioThread;
import com.zalmeren.jukebox.core.threads.ILengthThread;
import com.zalmeren.jukebox.core.threads.LengthThreadFLAC;
import com.zalmeren.jukebox.core.threads.LengthThreadM4A;
import com.zalmeren.jukebox.core.threads.LengthThreadMIDI;
import com.zalmeren.jukebox.core.threads.LengthThreadMP3;
import com.zalmeren.jukebox.core.threads.LengthThreadOgg;
import com.zalmeren.jukebox.core.threads.LengthThreadWAV;
import com.zalmeren.jukebox.core.threads.ThreadCoordinator;

import java.io.File;

public class Song {
    private File file;
    private String filename;
    
    private int startPosition;
    /**
     * Used for conversions and handed to the threads until setTotalLength replaces it.
     */
    private int totalLength = 50000;
    /**
     * Position recorded on pause, in the same units as totalLength, from which unPause restarts.
     */
    private int currentPosition;
    
    private boolean stopped;
    private boolean paused;
    private boolean playing;
    /**
     * True once the real length is known; before that, seeks are deferred.
     */
    private boolean totalChanged;
    private IAudioThread playerThread;
    private ILengthThread lengthThread;
    private Notifier notifier;
    private Message message;
    private ThreadCoordinator threadCoordinator;

    private int volume = 100;
    
    /**
     * While set, startPosition holds a percentage that has not yet been converted.
     */
    private boolean pendingSeek = false;
    
    /**
     * Builds a Song with no file and no threads, which Player holds before the first file so stop,
     * volume and seek calls have a target.
     */
    public Song(Notifier notifier, Message message) {
    	filename = "moo";
        this.notifier = notifier;
        this.message = message;
        stopped = false;
        startPosition = 0;
        currentPosition = startPosition;
        totalChanged = false;
        playerThread = null;
        threadCoordinator = new ThreadCoordinator(this);
    }
    
    /**
     * The length thread starts at once, before any play call. An unrecognized extension prints a
     * message and throws, so callers filter names first, as Player.openFile does.
     */
    public Song(Notifier notifier, Message message, File file) {
    	this(notifier, message);
    	this.file = file;
    	filename = file.getName();
        totalChanged = false;
        
		if (filename.toLowerCase().endsWith("mp3")) {
    		lengthThread = new LengthThreadMP3(file, threadCoordinator, notifier, message, 0, totalLength);
    	} else if (filename.toLowerCase().endsWith("ogg")) {
    		lengthThread = new LengthThreadOgg(file, threadCoordinator, notifier, message, 0, totalLength);
    	} else if (filename.toLowerCase().endsWith("wav")) {
    		lengthThread = new LengthThreadWAV(file, threadCoordinator, notifier, message, 0, totalLength);
    	} else if (filename.toLowerCase().endsWith("m4a")) {
    		lengthThread = new LengthThreadM4A(file, threadCoordinator, notifier, message, 0, totalLength);
    	} else if (filename.toLowerCase().endsWith("flac")) {
    		lengthThread = new LengthThreadFLAC(file, threadCoordinator, notifier, message, 0, totalLength);
    	} else if (filename.toLowerCase().endsWith("mid") || filename.toLowerCase().endsWith("midi")) {
    		lengthThread = new LengthThreadMIDI(file, threadCoordinator, notifier, message, 0, totalLength);
    	} else {
    		System.err.println(filename + " file type not recognized");
    		throw new NullPointerException();
    	}
		lengthThread.start();
        
    }
    
    //i'm supposed to call this from gui to let me know when user moves the slider
    public void setPosition(int startPosition) {
        // Example with a known length of 200000 and a slider value of 25: the running thread is
        // stopped and a new one starts at 200000 * 25 / 100 = 50000. With an unknown length the
        // song is marked playing but no thread runs until setTotalChanged.
        if (!stopped) {
        	message.setCommand(1);
        	message.setIntArg(startPosition);
        	notifier.sendMessage(message);
            if (playing) {
                stopPlayback();
                if (totalChanged) {
                	startPosition = (totalLength * startPosition) / 100;
                    play(startPosition);
                } else {//if the length is unknown then i am not going to play, just remember where the user wants to be
                    paused = false;
                    playing = true;
                    stopped = false;
                    this.startPosition = startPosition;
                    pendingSeek = true;
                }
            } else if (paused) {//set position
                if (totalChanged) {
                	// Paused with a known length, only the resume point moves; unPause then starts
                	// there.
                	currentPosition = (totalLength * startPosition) / 100;
                } else {//if the length is unknown, just remember where the user wants to be
                	this.startPosition = startPosition;
                	pendingSeek = true;
                }
            }
      }
    }
    
    protected void play() {
    	play(0);
    }

    private void play(int startPosition) {
			readMyAudioFile(filename, startPosition, totalChanged);
    }
    
    public void stopPlayback() {
    	// Flags are cleared before the thread is told to stop, so every state test here sees the
    	// song as stopped at once.
    	stopped = true;
    	paused = false;
    	playing = false;
    	
        if (playerThread != null) {
            playerThread.stopPlayback();
        }
    }
      
    private void readMyAudioFile(String filename, int startPosition, boolean totalChanged) {
    	playing	= true;
		paused	= false;
		stopped	= false;
    	// Each call builds a new audio thread and overwrites playerThread, so callers stop the
    	// previous one first; the totalChanged argument is passed through to the thread.
    	if (filename.toLowerCase().endsWith("mp3")) {
	    	playerThread = new AudioThreadMP3(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
    	} else if (filename.toLowerCase().endsWith("ogg")) {
	    	playerThread = new AudioThreadOgg(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
    	} else if (filename.toLowerCase().endsWith("wav")) {
	    	playerThread = new AudioThreadWAV(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
    	} else if (filename.toLowerCase().endsWith("m4a")) {
	    	playerThread = new AudioThreadM4A(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
    	} else if (filename.toLowerCase().endsWith("flac")) {
	    	playerThread = new AudioThreadFLAC(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
    	} else if (filename.toLowerCase().endsWith("mid") || filename.toLowerCase().endsWith("midi")) {
	    	playerThread = new AudioThreadMIDI(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
    	}
    	// The volume is set before start so the first audio uses it.
    	playerThread.setVolume(volume);
        playerThread.start();
    }
    
    /**
     * Only stores the length; setTotalChanged must be called after it, because the pending-seek
     * conversion reads this value.
     */
    public void setTotalLength(int totalLength) {
	this.totalLength = totalLength;
    }
        
    /**
     * totalChanged means the real length is known. A pending seek is converted with the same
     * percent formula, and is dropped if the song was stopped meanwhile. A song playing on, as after
     * an unpause, is stopped first so that only the seeking thread plays.
     */
    public void setTotalChanged(boolean totalChanged) {//if totalChanged, then they can safely reset position before restarting
        this.totalChanged = totalChanged;
        if (pendingSeek) {
	    	pendingSeek = false;
		    // Here playing can be the flag set by setPosition while no thread runs, so stopping
		    // first is harmless.
		    if (playing) {
			    stopPlayback();
			    startPosition = (totalLength * startPosition) / 100;
	            play(startPosition);
		    } else if (paused) {//set position
                currentPosition = (totalLength * startPosition) / 100;
            } 
	    }
    }
    
    public void pause() {
    	if (!playing) return;
        // The position is read before stopPlayback, while the audio thread is still current.
        currentPosition = playerThread.getPosition();
        stopPlayback();
		paused	= true;
		playing	= false;
		stopped	= false;
    }
    
    public void unPause() {
    	if (!paused) return;
		paused	= false;
		playing	= true;
		stopped	= false;
		// Restarts two units before the paused point, so pausing at 1000 resumes at 998; when
		// paused at 0 the thread receives -2.
		readMyAudioFile(filename, currentPosition - 2, totalChanged);
    }
    
	 public void setVolume(int volume) {
		 this.volume = volume;
		 // Before the first play there is no thread; the stored volume is applied when
		 // readMyAudioFile creates one.
		 if (playerThread != null) playerThread.setVolume(volume);
	 }
}
