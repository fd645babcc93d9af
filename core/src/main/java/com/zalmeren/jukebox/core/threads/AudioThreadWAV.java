/*
 * Plays an audio file through the sampled-sound API on its own thread. readMyAudioFile converts
 * the file to signed PCM, gets an output line, skips to a start position, then copies 128000-byte
 * chunks to the line until the stream ends or playback stops. Position and progress count chunks
 * read, not audio frames or seconds. The total used for progress comes from the constructor when
 * totalChanged is set; otherwise the shared ThreadCoordinator is polled until a length thread
 * publishes one. stopPlayback, called from another thread, sets the stop flag and closes the line
 * and stream so the loops end.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class AudioThreadWAV extends AbstractAudioThread implements IAudioThread {
    /**
     * Placeholder total used for progress until a real length arrives; it is the divisor in the
     * percentage, so it must stay non-zero.
     */
    private int totalLength = 10000;
    private boolean totalChanged;
    private AudioInputStream audioInputStream;

    /**
     * The totalLength argument is kept only when totalChanged is true; otherwise the 10000 default
     * stands and the coordinator is polled during playback.
     */
    public AudioThreadWAV(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength, boolean totalChanged) {
        super("WavPlayerThread: " + file.getName());
        this.file = file;
        this.threadCoordinator = threadCoordinator;
        this.notifier = notifier;
        this.message = message;
        stopped = false;
        this.startPosition = startPosition;
        if (totalChanged) {
            this.totalLength = totalLength;
        }
        this.totalChanged = totalChanged;
    }

    @Override
    public void stopPlayback() {
        stopped = true;
        if (line != null) {
            line.close();
        }
        if (audioInputStream != null) {
            try {
                audioInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void readMyAudioFile(File file, int startPosition) {
        audioInputStream = null;
        /* Try to read the file as an audio file;
           if that fails, give up on it.
         */
        try {
            audioInputStream = AudioSystem.getAudioInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (audioInputStream == null) {
            // Not a readable audio file
            System.out.println("###  cannot read input file: " + file.getPath());
            return;
        }
        int EXTERNAL_BUFFER_SIZE = 128000;

        /* Buffer for reading the audio data.
         */
        byte[] audioBytes = new byte[EXTERNAL_BUFFER_SIZE];

        AudioFormat.Encoding targetEncoding = AudioFormat.Encoding.PCM_SIGNED;

        // Conversion happens before the format is read, so audioFormat and the line describe the
        // converted stream, not the file's own encoding.
        audioInputStream = toPcm(targetEncoding, audioInputStream);
        audioFormat = audioInputStream.getFormat();

        line = getLine(audioFormat);
        if (line == null) {
            return;
        }

        /* Here is the audio playback loop. We try to read some
           bytes from the audio input stream, and write them to
           the source data line.
         */
        int nBytesRead = 0;
        int framesTotal = 0;

        int percentageDone = 0;
        int percentageTemp = 0;

        // Skipping reads and discards whole chunks, so startPosition counts 128000-byte reads:
        // with startPosition 3 the first 384000 converted bytes are dropped. End of stream also
        // ends the skip.
        while (framesTotal < startPosition && nBytesRead != -1) {
            if (stopped) {
                return;
            }
            try {
                nBytesRead = audioInputStream.read(audioBytes, 0, audioBytes.length);
            } catch (IOException e) {
                return;
            }
            if (nBytesRead >= 0) {
                framesTotal++;
            }
        }

        while (nBytesRead != -1) {
            if (stopped) {
                return;
            }
            try {
                nBytesRead = audioInputStream.read(audioBytes, 0, audioBytes.length);
            } catch (IOException e) {
                return;
            }
            if (nBytesRead >= 0) {
                int length = nBytesRead;
                byte[] buffer = audioBytes;

                // This is a reference comparison, so any destination format object other than the
                // source's own triggers downsample, and the returned buffer's own length is
                // written.
                if (destAudioFormat != audioFormat) {
                    buffer = downsample(audioBytes, length);
                    length = buffer.length;
                }
                line.write(buffer, 0, length);
                framesTotal++;
                currentPosition = framesTotal;
            }

            // Once a length is known, from the constructor or the coordinator, polling stops.
            if (!totalChanged) {
                totalChanged = threadCoordinator.getTotalChanged();
                if (totalChanged) {
                    totalLength = threadCoordinator.getTotalLength();
                }
            }

            // Integer percentage of chunks played: 25 chunks of a 200 total give 12, and nothing
            // more is sent until 26 chunks give 13.
            percentageTemp = framesTotal * 100 / totalLength;
            if (percentageDone != percentageTemp) {
                percentageDone = percentageTemp;
                message.setCommand(1);
                message.setIntArg(percentageDone);
                notifier.sendMessage(message);
            }
        }// while
    }

    /**
     * A subclass can override this to supply another conversion; AudioSystem throws
     * IllegalArgumentException when it has no converter to the target encoding.
     */
    protected AudioInputStream toPcm(AudioFormat.Encoding targetEncoding, AudioInputStream audioInputStream) {
        return AudioSystem.getAudioInputStream(targetEncoding, audioInputStream);
    }
}
