/*
 * Plays an MP3 file with the JLayer Bitstream and Decoder. readMyAudioFile opens the stream and
 * reads and discards frames up to startPosition. It then decodes each frame to 16-bit samples,
 * opening the line from the first decoded frame's frequency and channel count. Each frame's
 * samples are packed into a reused byte buffer, optionally downsampled and written to the line.
 * Progress is sent only once the total is confirmed. stopPlayback, the stream setup and the writes
 * of the first 150 frames all synchronize on the thread object, so a stop cannot close the stream
 * or line while one of those blocks runs.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.File;
import java.io.FileInputStream;

import javax.sound.sampled.AudioFormat;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class AudioThreadMP3 extends AbstractAudioThread implements IAudioThread {
	private int totalLength = 10000;
    private boolean totalChanged;
    /**
     * Created under the lock in readMyAudioFile and closed by stopPlayback.
     */
    private Bitstream bitstream; 
	

	public AudioThreadMP3(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength, boolean totalChanged) {
		super("playerThread: " + file.getName());
		this.file = file;
		this.threadCoordinator = threadCoordinator;
		this.notifier = notifier;
		this.message = message;
		
		this.startPosition = startPosition;
        
        this.totalLength = totalLength;
		this.totalChanged = totalChanged;
	}
	
	/**
    Closes the player immediately. The playback is stopped
    and the stream is closed. If frames of audio
    are still to be played, there might be a delay
    before the playback is stopped.
	*/
	public synchronized void stopPlayback() {
        this.stopped = true;
		if (this.line != null) {
			this.line.close();
		}
		if (this.bitstream != null) {
			try {
				this.bitstream.close();
			} catch (BitstreamException ex) {
				System.out.println("**** bitsream exception: " + ex.getLocalizedMessage());
			}
	   	}
	}
	
	/**
	 * Plays the given audio file.
	 * This method does not return until the entire
	 * file has been played.
	 * 
	 * @param file
	 */
	public void readMyAudioFile(File file, int startPosition) {
		// Turns false at the end of the stream or on a runtime error while reading or decoding,
		// which ends both loops.
		boolean ret = true;

		Decoder decoder = new Decoder();

		try {
			synchronized(this) {
				FileInputStream fileInputStream = new FileInputStream(file);
				this.bitstream = new Bitstream(fileInputStream);
			}
		} catch (Exception ex) {
		    return;
		}
		
        // A countdown shared by both loops; only after Integer.MAX_VALUE frames would it stop
        // playback on its own.
        int frames = Integer.MAX_VALUE;
		int framesTotal = 0;
        int playedTotal = 0;
        int percentageDone = 0;
        int percentageTemp = 0;
        try {
        	// Each skipped frame's header is read and the frame closed without decoding, so
        	// resuming at frame n costs only parsing.
        	while (framesTotal < startPosition && frames-- > 0 && ret) {
        		framesTotal++;
        		try {
	    			Header header = this.bitstream.readFrame();
	                if (header != null) {
	    				bitstream.closeFrame();
	                } else {
	                	ret = false;
	                }
        		} catch (RuntimeException ex2) {
        			ret = false;
        		}
        	}
        	while (!stopped && (frames-- > 0) && ret) {
        		framesTotal++;
        		playedTotal++;
        		// Set before the frame is read, so the position already includes the frame being
        		// played.
        		this.currentPosition = framesTotal;
        		try {
    	    		Header header = this.bitstream.readFrame();
    	            if (header != null) {
    	        		SampleBuffer output = (SampleBuffer)decoder.decodeFrame(header, this.bitstream);
    					if (this.line == null) {
    						// The output format is only known after the first decode. Samples are
    						// 16-bit signed little-endian, which matches the byte order
    						// toByteArray produces.
    						this.audioFormat = new AudioFormat(decoder.getOutputFrequency(), 16, decoder.getOutputChannels(), true, false);
    						this.line = getLine(this.audioFormat);
    						if (this.line == null) {
    							return;
    						}
    					}
    	        		if (playedTotal < 150) {
    						// the first frames are written while holding the lock
    						synchronized(this) {
    							int len = output.getBufferLength();
    							byte buffer[] = toByteArray(output.getBuffer(), 0, len);
    							// getBufferLength counts shorts, and each short becomes two bytes;
    							// for example, 2304 shorts give 4608 bytes.
    							int length = len * 2;
    							if (destAudioFormat != audioFormat) {
    								buffer = downsample(buffer, length);
    								length = buffer.length;
    							}
    							this.line.write(buffer, 0, length);
    						}
    					} else {
    						int len = output.getBufferLength();
							byte buffer[] = toByteArray(output.getBuffer(), 0, len);
    						int length = len * 2;
							if (destAudioFormat != audioFormat) {
								buffer = downsample(buffer, length);
								length = buffer.length;
							}
    						this.line.write(buffer, 0, length);
    					}
    					// The frame must be closed before the next readFrame.
    					bitstream.closeFrame();
    	            } else {
    	            	ret = false;
    	            	return;
    	            }
        		} catch (RuntimeException ex2) {
    				ret = false;
        		}
	       		if (!totalChanged) {
        			totalChanged = threadCoordinator.getTotalChanged();
        			if (totalChanged) {
            			totalLength = threadCoordinator.getTotalLength();
        			}
        		}
				percentageTemp = framesTotal * 100 / totalLength;
            	// No percentage is sent while totalChanged is false, so an unconfirmed total never
            	// reaches the notifier.
            	if (percentageDone != percentageTemp && totalChanged) { 
            		percentageDone = percentageTemp;
            		message.setCommand(1);
            		message.setIntArg(percentageDone); 
            		notifier.sendMessage(message);                 
            	}
        	}
       	} catch (Exception ex) {
       		ex.printStackTrace();
       	}
	}
    
    /**
     * Reused output buffer that grows to the needed length plus 1024 bytes and never shrinks. The
     * array that toByteArray returns may therefore be longer than its data, and the next call
     * overwrites it.
     */
    private byte[] byteBuf = new byte[4096];
    private int volume = 100; 
    
    protected byte[] getByteArray(final int length) {
        if (byteBuf.length < length)
            byteBuf = new byte[length+1024];
        return byteBuf;
    }
    
    /**
     * Writes each short as its low byte and then its high byte; for example, 0x1234 becomes 0x34,
     * 0x12.
     */
    protected byte[] toByteArray(final short[] samples, int offs, int len) {
        byte b[] = getByteArray(len*2);
        int idx = 0;
        short s;
        while (len-- > 0) {
            s = samples[offs++];
            b[idx++] = (byte)s;
            b[idx++] = (byte)(s>>>8);
        }
        return b;
    }
}
