/*
 * Counts the MPEG audio frames in a file on a background thread by reading and releasing each
 * frame header. It then publishes the count to the shared ThreadCoordinator as the song's total
 * length. run publishes only if stopPlayback has not been called, then closes the stream and
 * sleeps one second before the thread ends. stopPlayback and the stream setup both hold the object
 * lock, so a stop sees either no stream or a fully assigned one.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;
import java.io.FileInputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;
import javazoom.jl.player.Player;

public class LengthThreadMP3 extends Thread implements ILengthThread {
    File file;
    boolean stopped;
    int startPosition;
    int totalLength = 10000;
    ThreadCoordinator threadCoordinator;
    Notifier notifier;
    Message message;

    Bitstream bitstream;
    Player MP3player;

    public LengthThreadMP3(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength) {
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
        // This local shadows the field, which keeps the constructor's fallback length.
        int totalLength = getFileLength(file);
        if (!stopped) {
            threadCoordinator.setTotalLength(totalLength);
        }

        this.stopPlayback();
        try {
            Thread.sleep(1000);
        } catch (Exception e) {

        }
    }

    public synchronized void stopPlayback() {
        stopped = true;
        if (bitstream != null) {
            try {
                bitstream.close();
            } catch (BitstreamException e) {

            }
        }
    }

    @Override
    public int getFileLength(File file) {

        // Integer.MAX_VALUE serves as an upper bound on the loop rather than a practical limit.
        int frames = Integer.MAX_VALUE;
        boolean ret = true;
        int framesTotal = 0;

        try {
            synchronized (this) {
                FileInputStream fileInputStream = new FileInputStream(file);
                bitstream = new Bitstream(fileInputStream);
            }

            while (frames-- > 0 && ret) {
                // The count is incremented before each read, so it includes the read that finds no
                // header: a file of 3 frames returns 4.
                framesTotal++;
                try {
                    Header header = bitstream.readFrame();
                    if (header == null) {
                        ret = false;
                        break;
                    } else {
                        // closeFrame releases the frame just read, so the next readFrame moves on
                        // to the following frame.
                        bitstream.closeFrame();
                    }
                } catch (RuntimeException ex) {
                    // a frame that fails to parse ends the scan, as it ends playback
                    ret = false;
                }
            }
        } catch (Exception e) {
            // Any other exception, one from a stream closed by stopPlayback among them, gives the
            // constructor's length, as the other formats do, rather than a partial count.
            return totalLength;
        }

        return framesTotal;
    }
}
