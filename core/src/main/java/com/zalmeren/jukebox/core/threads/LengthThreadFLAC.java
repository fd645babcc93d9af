/*
 * Counts the FLAC frames in a file on a background thread and publishes the count to the shared
 * ThreadCoordinator as the song's total length. run calls getFileLength and publishes the result
 * only if stopPlayback has not been called. It then calls stopPlayback itself to close the stream.
 * An open or decode failure yields the length given to the constructor instead of a count.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jflac.FLACDecoder;
import org.jflac.frame.Frame;
import org.jflac.metadata.Metadata;
import org.jflac.metadata.SeekTable;

public class LengthThreadFLAC extends Thread implements ILengthThread {
    File file;
    boolean stopped;
    int startPosition;
    int totalLength = 10000;
    ThreadCoordinator threadCoordinator;
    Notifier notifier;
    Message message;

    BufferedInputStream bitstream;

    public LengthThreadFLAC(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength) {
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
        // This local shadows the field, which holds the constructor's fallback length.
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

    /**
     * run also calls this after the scan to release the file, so it may run twice; a second call
     * only closes the stream again.
     */
    public synchronized void stopPlayback() {
        stopped = true;
        if (bitstream != null) {
            try {
                bitstream.close();
            } catch (IOException e) {

            }
        }
    }

    @Override
    public int getFileLength(File file) {
        try {
            // A 32 KiB buffer (0x8000 bytes) sits between the file and the decoder.
            bitstream = new BufferedInputStream(new FileInputStream(file), 0x8000);
        } catch (FileNotFoundException e) {
            return totalLength;
        }

        FLACDecoder flacDecoder = new FLACDecoder(bitstream);

        Metadata[] metadata;
        try {
            // readMetadata consumes the header blocks, leaving the decoder at the first audio
            // frame for the count below.
            metadata = flacDecoder.readMetadata();
        } catch (IOException e1) {
            return totalLength;
        }

        SeekTable seekTable = null;
        for (Metadata metadatum : metadata) {
            if (metadatum instanceof SeekTable) {
                seekTable = (SeekTable) metadatum;
            }
        }

        int framesTotal = 0;

        try {
            // The loop ends at end of stream (a null frame) or when the stop flag is set. A
            // stopped scan returns its partial count, which run then does not publish.
            while (!stopped) {
                Frame frame = flacDecoder.readNextFrame();
                if (frame == null) {
                    break;
                } else {
                    framesTotal++;
                }
            }// while

            return framesTotal;
        } catch (Exception e) {
            return totalLength;
        }
    }
}
