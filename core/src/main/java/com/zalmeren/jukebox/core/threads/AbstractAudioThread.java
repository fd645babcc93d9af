/*
 * Plays one audio file on its own thread through a Java Sound source line, with each subclass
 * supplying the decoding. run sends a start notice when playback begins at position zero, then
 * calls the subclass's readMyAudioFile, then finish, then stopPlayback, so the line drains and the
 * end notice goes out before the line is closed. Subclasses call getLine once they know the
 * decoded format. getLine fills destAudioFormat, and whenever that differs from audioFormat the
 * subclass passes each decoded buffer through downsample before writing it. The stopped flag is
 * set by stopPlayback; it is read by the decode loops and by finish.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public abstract class AbstractAudioThread extends Thread implements IAudioThread {
	protected File file;
	/**
	 * Once true, the decode loops stop, and finish skips both draining and the end notice.
	 */
	protected boolean stopped;
	protected SourceDataLine line = null;
    /**
     * Both positions use the unit the subclass counts in: frames for MP3, FLAC and AAC, and
     * samples for ALAC.
     */
    protected int startPosition;
    protected int currentPosition;
    protected ThreadCoordinator threadCoordinator;
    protected Notifier notifier; 
    protected Message message;
	/**
	 * Volume in percent, where 100 maps to 0 dB of gain; getLine applies it to each newly opened
	 * line.
	 */
	protected int volume = 100;
    /**
     * audioFormat is the decoder's output and destAudioFormat is what getLine opened. They are the
     * same object when the exact open succeeds, and subclasses rely on that when they compare the
     * two by reference to decide whether to downsample.
     */
    protected AudioFormat audioFormat = null;
    protected AudioFormat destAudioFormat = null;
    
    public AbstractAudioThread(String name) {
    	super(name);
    }
    
    /**
    Generates the sound.
    */
	public void run() {
        // Only a fresh start sends command 1 with argument 0; this is the same command and message
        // object the decode loops use for percentages.
        if (this.startPosition == 0) {
            message.setCommand(1);
            message.setIntArg(0);
            notifier.sendMessage(this.message);
        }
        readMyAudioFile(file, this.startPosition); 
		// finish must come before stopPlayback: it drains the still-open line so queued audio
		// plays out, whereas closing the line first would discard that audio.
		finish();
		stopPlayback();
	}

	protected void finish() {  
		if (!stopped) {
			if (line != null) {
				line.drain();
            }
			// A separate Message carries command 4 and the file path, so the shared progress
			// message is left unchanged.
			Message message = new Message(0, "", 0);
			message.setCommand(4);
			message.setIntArg(0);
			message.setStringArg(file.getPath());
			if (!stopped) {
				notifier.sendMessage(message);
            }
		}
	}
	
	public abstract void stopPlayback();
	public abstract void readMyAudioFile(File file, int startPosition);
	
	
	public int getPosition() {
		return currentPosition;
	}
    
	/**
	 * Opens a line in the exact format if possible. Otherwise it retries with the rate capped at
	 * 48000 and samples at 16 bits, a frame holding one such sample per channel, keeping
	 * encoding, channels and byte order.
	 * Returns null if both attempts fail.
	 */
	protected SourceDataLine getLine(AudioFormat audioFormat) {
		// The caller assigns the result back to line, so when both opens fail it receives null.
		this.line = null;
		boolean error = false;
		AudioFormat current = audioFormat;
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat, AudioSystem.NOT_SPECIFIED);
       
        try {
        	this.line = (SourceDataLine) AudioSystem.getLine(info);
        	// Either an unsupported format (IllegalArgumentException) or a busy line
        	// (LineUnavailableException) leads to a second attempt in a reduced format.
        	this.line.open(current, AudioSystem.NOT_SPECIFIED);
        } catch (LineUnavailableException unavailableException) {
        	System.err.println(unavailableException.getMessage() + ", will downsample");
        	error = true;
        } catch (IllegalArgumentException argumentException) {
        	System.err.println(argumentException.getMessage() + ", will downsample");
        	error = true;
        } 
        
        if (error) {
			// Example: 24-bit stereo at 96000 Hz becomes 16-bit stereo at 48000 Hz with 4-byte
			// frames (2 × 16 / 8). A 16-bit 44100 Hz format keeps the same values but becomes a
			// new object, so callers still pass it through downsample at a ratio of 1.
			destAudioFormat = new AudioFormat(current.getEncoding(), Math.min(current.getSampleRate(),48000F), Math.min(current.getSampleSizeInBits(),16), current.getChannels(), current.getChannels() * Math.min(current.getSampleSizeInBits(),16) / 8, Math.min(current.getFrameRate(),48000F), current.isBigEndian());
			info = new DataLine.Info(SourceDataLine.class, destAudioFormat, AudioSystem.NOT_SPECIFIED);
			try {
				this.line = (SourceDataLine) AudioSystem.getLine(info);
	        	this.line.open(destAudioFormat, AudioSystem.NOT_SPECIFIED);
	        } catch (LineUnavailableException unavailableException) {
	        	unavailableException.printStackTrace();
	        	return null;
	        } catch (IllegalArgumentException argumentException) {
	        	argumentException.printStackTrace();
	        	return null;
	        } 
        } else {
        	// Reusing the same instance lets callers skip conversion with a reference check.
        	destAudioFormat = current;
        }
        
		// The line is started before any data is written, and the stored volume is applied to it.
		line.start();
		
		setVolume(this.volume);
		
		return line;
	}
	
	/**
	 * Picks the nearest earlier source frame for each output frame and shortens each sample by
	 * dropping its least significant bytes. Example: 6000 bytes at 96000 Hz, 24-bit stereo, going
	 * to 48000 Hz 16-bit: destLength is 3000, then 3000 × 2 / 3 = 2000; sourceFrames is 1000,
	 * destFrames is 500 and ratio is 2.0, so output frame t copies source frame 2t.
	 */
	protected byte[] downsample(byte source[], int bytesToRead) {
		float sourceFramerate = this.audioFormat.getFrameRate();
		float destFramerate = this.destAudioFormat.getFrameRate();
		int sourceSampleSizeInBytes = this.audioFormat.getSampleSizeInBits() / 8;
		int destSampleSizeInBytes = this.destAudioFormat.getSampleSizeInBits() / 8;
		int channels = this.audioFormat.getChannels();
		
		int destLength = (int)(bytesToRead * destFramerate / sourceFramerate); // destLength now holds what the destination's length would be if it were downsampled by the ratio of the input to the desired output sample rate
		destLength = destLength * destSampleSizeInBytes / sourceSampleSizeInBytes; //destLength now holds the real size the destination byte array needs
		
		int sourceFrames = bytesToRead / channels / sourceSampleSizeInBytes;
		int destFrames = destLength / channels / destSampleSizeInBytes;
		
		float ratio = (float) sourceFrames / destFrames; // if sourceFrames is 2.250 times the size of destFrames this is 2.250
		
		byte dest[] = new byte[destLength];
		
		for (int t = 0; t < destFrames; t++) {
			for (int s = 0; s < channels; s++) {
				for (int i = 0; i < destSampleSizeInBytes; i++) {
					// Big-endian samples keep their first bytes. Little-endian samples count down
					// from the top byte: going from 3 bytes to 2, source bytes 2 and 1 become
					// destination bytes 1 and 0.
					if (destAudioFormat.isBigEndian()) {
						dest[t * channels * destSampleSizeInBytes + s * destSampleSizeInBytes + i] = source[(int) (t * ratio) * channels * sourceSampleSizeInBytes + s * sourceSampleSizeInBytes + i];
					} else {
						dest[t * channels * destSampleSizeInBytes + s * destSampleSizeInBytes + destSampleSizeInBytes - 1 - i] = source[(int) (t * ratio) * channels * sourceSampleSizeInBytes + sourceSampleSizeInBytes * s + sourceSampleSizeInBytes - 1 - i];
					}
				}
			}
		}
		
		return dest;
	}
	
	/**
	 * Converts the percentage to decibels as 20 × log10(volume / 100). 100 gives 0 dB and 50 gives
	 * about −6.02 dB; 0 is replaced by 0.0001, which gives −80 dB, so the logarithm of zero is
	 * never taken.
	 */
	public void setVolume(int volume) {
		if (line != null && line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			FloatControl volumeControl = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
			float value = volume/100f;
			float dB = (float) (Math.log(value==0.0?0.0001:value)/Math.log(10.0)*20.0);
			volumeControl.setValue(dB);
		} else {
			// Without a line or a gain control, the value is only stored, and getLine applies it
			// later.
			this.volume = volume;
		}
	}
}
