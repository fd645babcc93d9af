/*
 * Plays one MIDI file on its own thread and reports progress while it plays. readMyAudioFile
 * parses the sequence, then, under the object's lock, opens a synthesizer and a sequencer wired to
 * it, seeks to the start tick and starts. It then polls every 50 ms, turning the tick position
 * into a whole percentage and sending each change through the notifier as command 1. Until the
 * length is known it divides by a default of 10000 ticks, and it takes the real length from the
 * ThreadCoordinator once that reports a change. stopPlayback and setVolume take the same lock as
 * the setup, so a stop or volume change waits for a setup in progress.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.SysexMessage;

/**
 * Plays MIDI through the JDK's sequencer and software synthesizer. Positions are ticks, and the
 * volume is the synthesizer's master volume.
 */
public class AudioThreadMIDI extends AbstractAudioThread implements IAudioThread {
    /**
     * Stays 10000 unless the constructor is told the length is already known; the percentage
     * divides by it, so the default gives rough progress until the real length arrives.
     */
    private int totalLength = 10000;
    private boolean totalChanged;
    private Sequencer sequencer;
    private Synthesizer synthesizer;

    public AudioThreadMIDI(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength, boolean totalChanged) {
        super("MidiPlayerThread: " + file.getName());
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
    public synchronized void stopPlayback() {
        stopped = true;
        if (sequencer != null) {
            sequencer.close();
        }
        if (synthesizer != null) {
            synthesizer.close();
        }
    }

    /**
     * Returns when the sequencer reaches the end of the track or playback is stopped.
     */
    @Override
    public void readMyAudioFile(File file, int startPosition) {
        try {
            Sequence sequence = MidiSystem.getSequence(file);
            synchronized (this) {
                // A stop that came while the file was being parsed is seen here, so no device is
                // opened for a stopped thread.
                if (stopped) {
                    return;
                }
                synthesizer = MidiSystem.getSynthesizer();
                // An unconnected sequencer (false), so its events reach only the synthesizer wired
                // below, the one whose master volume setVolume changes.
                sequencer = MidiSystem.getSequencer(false);
                synthesizer.open();
                sequencer.open();
                sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
                sequencer.setSequence(sequence);
                sequencer.setTickPosition(Math.max(0, startPosition));
                // Applies a volume that setVolume only stored because the synthesizer was not open
                // yet.
                setVolume(volume);
                sequencer.start();
            }
        } catch (Exception e) {
            System.out.println("###  cannot read input file: " + file.getPath());
            return;
        }

        int percentageDone = 0;
        // The loop ends on a stop or when the sequencer runs off the end of the track.
        while (!stopped && sequencer.isRunning()) {
            currentPosition = (int) sequencer.getTickPosition();
            if (!totalChanged) {
                totalChanged = threadCoordinator.getTotalChanged();
                if (totalChanged) {
                    totalLength = threadCoordinator.getTotalLength();
                }
            }
            // E.g. tick 2500 of 10000 gives 25; a message goes out only when this whole number
            // changes.
            int percentageTemp = currentPosition * 100 / totalLength;
            if (percentageDone != percentageTemp) {
                percentageDone = percentageTemp;
                message.setCommand(1);
                message.setIntArg(percentageDone);
                notifier.sendMessage(message);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Sends the universal master volume message, 0..100 scaled to its 14-bit range.
     */
    @Override
    public synchronized void setVolume(int volume) {
        this.volume = volume;
        if (synthesizer != null && synthesizer.isOpen()) {
            // E.g. volume 50: 50 * 16383 / 100 = 8191, sent as its low seven bits, 127, then its
            // high bits, 63.
            int value = volume * 16383 / 100;
            try {
                byte[] data = { (byte) 0xF0, 0x7F, 0x7F, 0x04, 0x01, (byte) (value & 0x7F), (byte) (value >> 7), (byte) 0xF7 };
                synthesizer.getReceiver().send(new SysexMessage(data, data.length), -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
