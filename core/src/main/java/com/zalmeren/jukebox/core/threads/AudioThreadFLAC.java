/*
 * Plays a FLAC file with the jflac decoder. readMyAudioFile opens a buffered stream, reads the
 * metadata blocks, takes the output format from the stream info and opens a line through getLine.
 * It then reads past startPosition frames without decoding them and decodes the remaining frames
 * one at a time. Each frame is written to the line, and currentPosition and a percentage sent
 * through the notifier are updated as it goes. stopPlayback sets stopped and closes both the line
 * and the stream, which ends the loop.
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
import org.jflac.metadata.StreamInfo;
import org.jflac.util.ByteData;

public class AudioThreadFLAC extends AbstractAudioThread implements IAudioThread {
	/**
	 * Divisor for the percentage, counted in frames; it is replaced by the coordinator's total
	 * once the coordinator reports a change.
	 */
	private int totalLength = 10000;
    /**
     * Once true, the coordinator is no longer polled and totalLength stays fixed.
     */
    private boolean totalChanged;
    private BufferedInputStream bitstream;
	

	public AudioThreadFLAC(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength, boolean totalChanged) {
		super("FLACPlayerThread: " + file.getName());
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
		if (line != null) {
			line.close();
		}
		if (bitstream != null) {
			try {
				bitstream.close();
			} catch (IOException ex) {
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
		try {
			// If the file is missing, the method returns early, and run still calls finish and
			// stopPlayback.
			this.bitstream = new BufferedInputStream(new FileInputStream(file), 32768);
		} catch (FileNotFoundException fnfe) {
		    return;
		}
		
		FLACDecoder decoder = new FLACDecoder(this.bitstream);
		
		Metadata[] metadatas = null;
		try {
			metadatas = decoder.readMetadata();
		} catch (IOException e) {
			return;
		}
		
		SeekTable seekTable = null;
		for (int i = 0; i < metadatas.length; i++) {
			if (metadatas[i] instanceof SeekTable) {
				seekTable = (SeekTable)metadatas[i];
			}
		}

		StreamInfo streamInfo = decoder.getStreamInfo();
		// The stream info is filled in by readMetadata, so the line can only be opened after that
		// call.
		this.audioFormat = streamInfo.getAudioFormat();
		this.line = getLine(audioFormat);
		if (this.line == null) {
			return;
		}
		
		int framesTotal = 0;
        int percentageDone = 0;
        int percentageTemp = 0;
        try {
        	Frame frame;

           	// Frames before startPosition are parsed but not decoded. A null frame means the file
           	// ended early; the main loop then reads null again and returns.
           	while (framesTotal < startPosition && !stopped) {
	    		frame = decoder.readNextFrame();
	    		if (frame != null) {
	    			framesTotal++;
	    		} else {
	    			break;
	    		}
        	}
           	while (!stopped) {
	    		frame = decoder.readNextFrame();
	    		if (frame != null) {
	    			framesTotal++;
	    		    ByteData pcm = decoder.decodeFrame(frame, null);
	    		    byte buffer[] = pcm.getData();
	    		    int length = pcm.getLen();
			       	// This is a reference comparison: getLine keeps the same AudioFormat object
			       	// when the exact format opened.
			       	if (destAudioFormat != audioFormat) {
						buffer = downsample(buffer, length);
						length = buffer.length;
					}
					this.line.write(buffer, 0, length);
			        // Updated after the write, so the position counts frames already handed to the
			        // line.
			        this.currentPosition = framesTotal;
					if (!totalChanged) {
            			totalChanged = threadCoordinator.getTotalChanged();
            			if (totalChanged) {
                			totalLength = threadCoordinator.getTotalLength();
            			}
            		}
					// Example: with totalLength 10000 and 2500 frames, this gives 25. A message
					// goes out only when the whole-number percentage changes. A totalLength of 0
					// throws ArithmeticException here, which is caught below and ends playback.
					percentageTemp = framesTotal * 100 / totalLength;
	            	if (percentageDone != percentageTemp) { 
	            		percentageDone = percentageTemp;
	            		message.setCommand(1);
	            		message.setIntArg(percentageDone); 
	            		notifier.sendMessage(message);                 
	            	}
	    		} else {
	    			return;
	    		}
        	}
       	} catch (Exception ex) {
			ex.printStackTrace();
       	}
	}
}
