/*
 * Plays an MP4 or M4A file. AAC tracks are decoded with jaad, and a file with no AAC track is
 * handed to the ALAC decoder instead. Both paths build an AudioFormat, open a line through getLine
 * and move to startPosition. They then loop: decode, optionally downsample, write to the line and
 * report a percentage through the notifier. The AAC path counts frames; the ALAC path counts
 * samples and rounds the start down to a multiple of 4. stopPlayback closes the line, the random
 * access file and the ALAC context, so another thread can end whichever loop is running.
 */
package com.zalmeren.jukebox.core.threads;

import com.beatofthedrum.alacdecoder.AlacContext;
import com.beatofthedrum.alacdecoder.AlacUtils;
import com.zalmeren.jukebox.core.Message;
import com.zalmeren.jukebox.core.Notifier;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import net.sourceforge.jaad.aac.AACException;
import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleBuffer;
import net.sourceforge.jaad.mp4.MP4Container;
import net.sourceforge.jaad.mp4.api.AudioTrack;
import net.sourceforge.jaad.mp4.api.Frame;
import net.sourceforge.jaad.mp4.api.Movie;
import net.sourceforge.jaad.mp4.api.Track;

public class AudioThreadM4A extends AbstractAudioThread implements IAudioThread {
	/**
	 * Divisor used until the coordinator supplies a real total; with this default, early
	 * percentages work out to 0.
	 */
	private int totalLength = 100000000;
    private boolean totalChanged;
    private RandomAccessFile randomAccessFile;
    private AlacContext alacContext;

	public AudioThreadM4A(File file, ThreadCoordinator threadCoordinator, Notifier notifier, Message message, int startPosition, int totalLength, boolean totalChanged) {
		super("M4aPlayerThread: " + file.getName());
		this.file = file;
		this.threadCoordinator = threadCoordinator;
		this.notifier = notifier;
		this.message = message;
		
		this.stopped = false;
		this.startPosition = startPosition;
        
        // The passed total replaces the default only when it is already marked as real.
        if (totalChanged) this.totalLength = totalLength;
		this.totalChanged = totalChanged;
	}
	
	/**
    Closes the player immediately. The playback is stopped
    and the stream is closed. If frames of audio
    are still to be played, there might be a delay
    before the playback is stopped.
	*/
 	public void stopPlayback() {
        this.stopped = true;
		if (this.line != null) {
			this.line.close();
		}
		if (this.randomAccessFile != null) {
			try {
				this.randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (this.alacContext != null) {
			AlacUtils.AlacCloseFile(this.alacContext);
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
		Decoder decoder = null;
		MP4Container container = null;
		Movie movie = null;
		AudioTrack track = null;

		try {
			// The container reads through this handle, so stopPlayback closes it.
			this.randomAccessFile = AudioThreadM4A.openContainerFile(file);
			container = new MP4Container(this.randomAccessFile);
			movie = container.getMovie();
			// Only AAC tracks are requested. An empty list sends playback to the ALAC path, which
			// reopens the file by its path.
			List<Track> tracks = movie.getTracks(AudioTrack.AudioCodec.AAC);
			if (tracks.isEmpty()) {
				
				readMyAudioFileALAC(file, startPosition);
				
				return;
			}
			
			track = (AudioTrack) tracks.get(0);
			byte[] decoderSpecificInfo = track.getDecoderSpecificInfo();
			decoder = new Decoder(decoderSpecificInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (decoder == null) {
			System.out.println("###  cannot read input file: " + file.getPath());
			return;
		}
		
		SampleBuffer sampleBuffer = new SampleBuffer();
		// jaad's samples are treated as signed big-endian PCM at the track's sample rate, sample
		// size and channel count.
		this.audioFormat = new AudioFormat(track.getSampleRate(), track.getSampleSize(), track.getChannelCount(), true, true);
		this.line = getLine(this.audioFormat);
		if (this.line == null) {
			return;
		}
		
		int framesTotal = 0;
        int percentageDone = 0;
        int percentageTemp = 0;
        try {
        	Frame frame;
           	// framesTotal is tested first, so no extra frame is read once startPosition is
           	// reached. Skipped frames are read but never decoded.
           	while (framesTotal < startPosition && (frame = track.readNextFrame()) != null && !stopped) {
    			framesTotal++;
        	}	
       	} catch (AACException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		try {
			Frame frame;
			while ((frame = track.readNextFrame()) != null && !stopped) {
				// The same SampleBuffer is refilled for each frame, and its data array is written
				// before the next decode.
				decoder.decodeFrame(frame.getData(), sampleBuffer);
				byte buffer[] = sampleBuffer.getData();
				int length = buffer.length;
				if (destAudioFormat != audioFormat) {
					buffer = downsample(buffer, length);
					length = buffer.length;
				}
				this.line.write(buffer, 0, length);
				
				framesTotal++;
		        this.currentPosition = framesTotal;
				if (!totalChanged) {
        			totalChanged = threadCoordinator.getTotalChanged();
        			if (totalChanged) {
            			totalLength = threadCoordinator.getTotalLength();
        			}
        		}
				// With the default divisor of 100000000, 1000 frames give 0 percent, so no
				// progress message goes out until the coordinator supplies a real total.
				percentageTemp = framesTotal * 100 / totalLength;
            	if (percentageDone != percentageTemp) { 
            		percentageDone = percentageTemp;
            		message.setCommand(1);
            		message.setIntArg(percentageDone); 
            		notifier.sendMessage(message);                 
            	}
			}
       	} catch (AACException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}
	
	 public void readMyAudioFileALAC(File file, int startPosition) {
		 // Failure is reported through the context's error flag rather than by an exception.
		 this.alacContext = AlacUtils.AlacOpenFileInput(file.getPath());
		 if (this.alacContext.error) {
			 return;
		 }
		 int channels = AlacUtils.AlacGetNumChannels(this.alacContext); 
		 AlacUtils.AlacGetNumSamples(this.alacContext);
		 int bytesPerSample = AlacUtils.AlacGetBytesPerSample(this.alacContext);
		 int sampleRate = AlacUtils.AlacGetSampleRate(this.alacContext);
		 int bitsPerSample = AlacUtils.AlacGetBitsPerSample(this.alacContext);
		 
		 // Example: a startPosition of 1027 becomes 1024.
		 startPosition = (startPosition / 4) * 4;  // round down to a multiple of 4
			
		// ALAC output is signed little-endian PCM, with a frame size of bytesPerSample × channels,
		// for example 4 bytes for 16-bit stereo.
		this.audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, sampleRate, bitsPerSample, channels, bytesPerSample * channels, sampleRate, false);

		this.line = getLine(this.audioFormat);
		if (this.line == null) {
			return;
		}
		
		int nSamplesTotal = 0;
        int nSamples;
        int percentageDone = 0;
        int percentageTemp = 0;
        
        byte[] bytes = null;
        int[] sampleBuffer = new int[147456];
		int nBytesRead;

		AlacUtils.AlacSetPosition(this.alacContext, startPosition);
		
		// Counting starts at the rounded start, so currentPosition and the percentage are measured
		// from the beginning of the file.
		nSamplesTotal = startPosition;  
		while (!stopped) {
			// The returned count is treated as a byte count: it becomes the write length, and
			// dividing it by bytesPerSample and channels gives sample frames. For example, 4096
			// bytes of 16-bit stereo give 1024 frames.
			nBytesRead = AlacUtils.AlacUnpackSamples(this.alacContext, sampleBuffer);
			if (nBytesRead > 0) {
				bytes = format_samples(bytesPerSample, sampleBuffer, nBytesRead);
				int length = nBytesRead;
				if (destAudioFormat != audioFormat) {
					bytes = downsample(bytes, length);
					length = bytes.length;
				}
				this.line.write(bytes, 0, length);	
			}
                
            // A zero count ends playback; the write above is already skipped for it.
            if (nBytesRead == 0) break;
    		
    		nSamples = nBytesRead / bytesPerSample / channels;
  
    		nSamplesTotal += nSamples;
    		this.currentPosition = nSamplesTotal;
    		
    		if (!totalChanged) {
    			totalChanged = threadCoordinator.getTotalChanged();
    			if (totalChanged) {
        			totalLength = threadCoordinator.getTotalLength();
    			}
    		}
    		
    		percentageTemp = nSamplesTotal * 100 / totalLength;
        	if (percentageDone != percentageTemp) { 
        		percentageDone = percentageTemp;
        		message.setCommand(1);
        		message.setIntArg(percentageDone); 
        		notifier.sendMessage(message);                 
        	}
		}
     }
	
	
	/**
	 * Packs the decoded int samples into bytes for the line. With 2-byte samples, each int
	 * contributes its low byte and then its high byte, and samcnt is a byte count that drops by 2
	 * per int, so 4096 bytes use 2048 ints. With 1-byte samples, 128 is added to each value; with
	 * 3-byte samples, each int contributes only its low byte. The result is a fixed 65536-byte
	 * array, of which the caller uses only samcnt bytes.
	 */
	private byte[] format_samples(int bps, int[] src, int samcnt) {
		int temp = 0;
		int counter = 0;
		int counter2 = 0;
		byte[] dst = new byte[65536];
		
		switch (bps) {
			case 1:
				for (; samcnt > 0; samcnt--) {
					dst[counter] = (byte)(0xff & (src[counter] + 128));
					counter++;
				}
				break;
			case 2:
				for (; samcnt > 0; samcnt -= 2) {
					temp = src[counter2++];
					dst[counter++] = (byte)(temp);
					dst[counter++] = (byte)(temp >>> 8);
				}
				break;
			case 3:
				for (; samcnt > 0; samcnt--) {
					dst[counter++] = (byte)(src[counter2++]);
				}
				break;
		}
		
		return dst;
	}

	/**
	 * Opens the file for jaad, whose box parser otherwise skips for ever at the end of a file that
	 * is no MP4 or is cut short: a skip at the end throws instead.
	 */
	static RandomAccessFile openContainerFile(File file) throws IOException {
		return new RandomAccessFile(file, "r") {
			@Override
			public int skipBytes(int n) throws IOException {
				// Skips of zero or fewer bytes move nothing, so they pass through even at the end
				// of the file.
				if (n > 0 && getFilePointer() >= length()) throw new EOFException();
				return super.skipBytes(n);
			}
		};
	}
}
