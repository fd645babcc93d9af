/*
 * Finds the length of an MP4 audio file on a background thread and hands it to the shared
 * ThreadCoordinator. getFileLength opens the container and, if it has an AAC track, counts that
 * track's frames. If it has none, the ALAC library is used and the file's sample count is returned
 * instead. Failures fall back to the length passed to the constructor. run publishes unless
 * stopPlayback came first, then calls stopPlayback to release the file handle and any ALAC
 * context.
 */
package com.zalmeren.jukebox.core.threads;

import com.beatofthedrum.alacdecoder.AlacContext;
import com.beatofthedrum.alacdecoder.AlacUtils;
import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import net.sourceforge.jaad.aac.AACException;
import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.mp4.MP4Container;
import net.sourceforge.jaad.mp4.api.AudioTrack;
import net.sourceforge.jaad.mp4.api.Frame;
import net.sourceforge.jaad.mp4.api.Movie;
import net.sourceforge.jaad.mp4.api.Track;

public class LengthThreadM4A extends Thread implements ILengthThread {
    private File file;
    private boolean stopped;
    private int startPosition;
    private int totalLength = 10000;
    private ThreadCoordinator threadCoordinator;
    private Notifier notifier;
    private Message message;
    private RandomAccessFile randomAccessFile;
    private AlacContext alacContext;

    /**
     * No thread name is passed to super here, so the default Thread name applies.
     */
    public LengthThreadM4A(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength) {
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
        stopPlayback();
    }

    public void stopPlayback() {
        stopped = true;
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (alacContext != null) {
            AlacUtils.AlacCloseFile(alacContext);
        }
    }

    @Override
    public int getFileLength(File file) {
        MP4Container container = null;
        AudioTrack track = null;
        Decoder decoder = null;

        try {
            // Kept in a field so that stopPlayback can close it from another thread.
            randomAccessFile = AudioThreadM4A.openContainerFile(file);
            container = new MP4Container(randomAccessFile);

            Movie movie = container.getMovie();
            List<Track> tracks = movie.getTracks(AudioTrack.AudioCodec.AAC);

            if (tracks.isEmpty()) {
                // The ALAC path opens the file again by its path; the container handle opened
                // above is released by stopPlayback.
                return getFileLengthALAC(file);
            }
            track = (AudioTrack) tracks.get(0);

            byte[] decoderSpecificInfo = track.getDecoderSpecificInfo();
            decoder = new Decoder(decoderSpecificInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // decoder is assigned only after track, so a non-null decoder means track is set; any
        // failure in the setup block reaches this return.
        if (decoder == null) {
            System.out.println("###  cannot read input file: " + file.getPath());
            return totalLength;
        }

        int framesTotal = 0;
        try {
            Frame frame;
            // Each frame is read before the stop flag is checked, so a stop costs one more read. A
            // stopped scan returns its partial count, which run does not publish.
            while (((frame = track.readNextFrame()) != null) && !stopped) {
                framesTotal++;
            }
        } catch (AACException e1) {
            e1.printStackTrace();
            return totalLength;
        } catch (IOException e1) {
            e1.printStackTrace();
            return totalLength;
        }

        return framesTotal;
    }

    public int getFileLengthALAC(File file) {
        alacContext = AlacUtils.AlacOpenFileInput(file.getPath());

        if (alacContext.error) {
            return totalLength;
        }

        AlacUtils.AlacGetNumChannels(alacContext);
        // On this path the length is measured in samples, not in frames as on the AAC path.
        int samples = AlacUtils.AlacGetNumSamples(alacContext);
        AlacUtils.AlacGetBytesPerSample(alacContext);
        AlacUtils.AlacGetSampleRate(alacContext);
        AlacUtils.AlacGetBitsPerSample(alacContext);

        return samples;
    }
}
