/*
 * Runs once on its own thread to measure a file for the player's progress: run calls
 * getFileLength, hands the result to the ThreadCoordinator unless stopPlayback came first, then
 * closes its stream. stopPlayback may come from another thread; it sets the flag that ends the
 * counting loop and closes the shared stream under the lock, and a read failing on the closed
 * stream returns the fallback length, which then goes unpublished.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Counts the 128000-byte reads of the file's signed PCM stream, the unit AudioThreadWAV counts its
 * position in, and publishes the count unless stopped.
 */
public class LengthThreadWAV extends Thread implements ILengthThread {
    File file;
    boolean stopped;
    int startPosition;
    int totalLength = 10000;
    ThreadCoordinator threadCoordinator;
    Notifier notifier;
    Message message;

    /**
     * Held in a field so stopPlayback can close it from another thread.
     */
    AudioInputStream audioInputStream;

    public LengthThreadWAV(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength) {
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

    public synchronized void stopPlayback() {
        stopped = true;
        if (audioInputStream != null) {
            try {
                audioInputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * An unreadable file gives the constructor's length. At least 1 is returned, since players
     * divide by the length.
     */
    @Override
    public int getFileLength(File file) {
        try {
            synchronized (this) {
                audioInputStream = toPcm(AudioSystem.getAudioInputStream(file));
            }
            // Each read that does not report end of stream counts once; e.g. 300000 PCM bytes read
            // as 128000, 128000 and 44000 give 3. An empty stream gives 0 reads, raised to 1.
            byte[] audioBytes = new byte[128000];
            int reads = 0;
            while (!stopped && audioInputStream.read(audioBytes, 0, audioBytes.length) >= 0) {
                reads++;
            }
            return Math.max(1, reads);
        } catch (Exception e) {
            return totalLength;
        }
    }

    /**
     * Overridden where the decoder needs a full target format, as LengthThreadOgg does.
     */
    protected AudioInputStream toPcm(AudioInputStream audioInputStream) {
        return AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED, audioInputStream);
    }
}
