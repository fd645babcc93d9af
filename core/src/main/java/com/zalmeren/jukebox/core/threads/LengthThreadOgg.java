package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

/**
 * Ogg Vorbis decodes through Java Sound (vorbisspi), so it is counted like WAV, on the stream
 * AudioThreadOgg plays.
 */
public class LengthThreadOgg extends LengthThreadWAV {
    public LengthThreadOgg(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength) {
        super(file, threadCoordinator, notifier, message, startPosition, totalLength);
    }

    @Override
    protected AudioInputStream toPcm(AudioInputStream audioInputStream) {
        return AudioThreadOgg.decode(AudioFormat.Encoding.PCM_SIGNED, audioInputStream);
    }
}
