package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;

import javax.sound.midi.MidiSystem;

/**
 * Reads the sequence's length in ticks, the unit AudioThreadMIDI counts its position in, and
 * publishes it unless stopped.
 */
public class LengthThreadMIDI extends Thread implements ILengthThread {
    File file;
    boolean stopped;
    int startPosition;
    int totalLength = 10000;
    ThreadCoordinator threadCoordinator;
    Notifier notifier;
    Message message;

    public LengthThreadMIDI(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength) {
        super("lengthThread: " + file.getName());
        this.file = file;
        this.threadCoordinator = threadCoordinator;
        this.notifier = notifier;
        this.message = message;
        stopped = false;
        this.startPosition = startPosition;
        this.totalLength = totalLength;
    }

    public void run() {
        int totalLength = getFileLength(file);
        if (!stopped) {
            threadCoordinator.setTotalLength(totalLength);
        }
        this.stopPlayback();
    }

    public void stopPlayback() {
        stopped = true;
    }

    /**
     * An unreadable file gives the constructor's length; at least 1 tick is returned.
     */
    @Override
    public int getFileLength(File file) {
        try {
            return (int) Math.max(1, MidiSystem.getSequence(file).getTickLength());
        } catch (Exception e) {
            return totalLength;
        }
    }
}
