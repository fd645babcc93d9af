package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Ogg Vorbis decodes through Java Sound (vorbisspi), so AudioThreadWAV's stream playback serves it;
 * only the decoded format has to be given in full.
 */
public class AudioThreadOgg extends AudioThreadWAV {
    public AudioThreadOgg(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength, boolean totalChanged) {
        super(file, threadCoordinator, notifier, message, startPosition, totalLength, totalChanged);
        setName("OggPlayerThread: " + file.getName());
    }

    @Override
    protected AudioInputStream toPcm(AudioFormat.Encoding targetEncoding, AudioInputStream audioInputStream) {
        return decode(targetEncoding, audioInputStream);
    }

    /**
     * Given only an encoding, vorbisspi leaves rate, size and channels unspecified, so it decodes
     * to 16-bit little-endian at the stream's rate and channels.
     */
    static AudioInputStream decode(AudioFormat.Encoding targetEncoding, AudioInputStream vorbis) {
        AudioFormat source = vorbis.getFormat();
        AudioFormat pcm = new AudioFormat(targetEncoding, source.getSampleRate(), 16, source.getChannels(), source.getChannels() * 2, source.getSampleRate(), false);
        return AudioSystem.getAudioInputStream(pcm, vorbis);
    }
}
