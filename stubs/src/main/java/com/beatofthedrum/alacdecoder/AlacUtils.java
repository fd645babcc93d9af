// Stand-in for the ALAC decoder: no served package decodes ALAC, and a decoder would outgrow its
// callers. It opens the file through jaad's MP4 classes and reports the ALAC track's real
// channels, sample size, rate and sample count, seeks, and unpacks each packet as silence of that
// packet's real length.
package com.beatofthedrum.alacdecoder;

import java.io.IOException;
import java.io.RandomAccessFile;

import net.sourceforge.jaad.mp4.MP4Container;
import net.sourceforge.jaad.mp4.boxes.Box;
import net.sourceforge.jaad.mp4.boxes.BoxTypes;
import net.sourceforge.jaad.mp4.boxes.impl.DecodingTimeToSampleBox;
import net.sourceforge.jaad.mp4.boxes.impl.MediaHeaderBox;

public class AlacUtils {
	private static final long ALAC = 0x616c6163L; // 'alac'

	public static AlacContext AlacOpenFileInput(String path) {
		AlacContext ac = new AlacContext();
		try {
			ac.file = new RandomAccessFile(path, "r");
			MP4Container container = new MP4Container(ac.file);
			for (Box box : container.getBoxes()) {
				if (box.getType() != BoxTypes.MOVIE_BOX) continue;
				for (Box trak : box.getChildren(BoxTypes.TRACK_BOX)) {
					Box mdia = trak.getChild(BoxTypes.MEDIA_BOX);
					Box stbl = mdia == null ? null : mdia.getChild(BoxTypes.MEDIA_INFORMATION_BOX).getChild(BoxTypes.SAMPLE_TABLE_BOX);
					Box stsd = stbl == null ? null : stbl.getChild(BoxTypes.SAMPLE_DESCRIPTION_BOX);
					if (stsd == null || !stsd.hasChild(ALAC)) continue;
					// The audio sample entry: channels and sample size at 24 and 26, the 16.16 rate at 32.
					ac.file.seek(stsd.getChild(ALAC).getOffset() + 24);
					ac.channels = ac.file.readUnsignedShort();
					ac.bitsPerSample = ac.file.readUnsignedShort();
					ac.file.skipBytes(4);
					ac.sampleRate = ac.file.readUnsignedShort();
					long timeScale = ((MediaHeaderBox) mdia.getChild(BoxTypes.MEDIA_HEADER_BOX)).getTimeScale();
					DecodingTimeToSampleBox stts = (DecodingTimeToSampleBox) stbl.getChild(BoxTypes.DECODING_TIME_TO_SAMPLE_BOX);
					long[] counts = stts.getSampleCounts();
					long[] deltas = stts.getSampleDeltas();
					int packets = 0;
					for (long count : counts) packets += (int) count;
					ac.packetLengths = new int[packets];
					for (int i = 0, p = 0; i < counts.length; i++) {
						for (long n = 0; n < counts[i]; n++) ac.packetLengths[p++] = (int) (deltas[i] * ac.sampleRate / timeScale);
					}
					return ac;
				}
			}
			ac.error = true;
		} catch (Exception e) {
			ac.error = true;
		}
		return ac;
	}

	public static void AlacCloseFile(AlacContext ac) {
		try {
			if (ac.file != null) ac.file.close();
		} catch (IOException e) {
		}
	}

	public static int AlacGetNumChannels(AlacContext ac) {
		return ac.channels;
	}

	public static int AlacGetBitsPerSample(AlacContext ac) {
		return ac.bitsPerSample;
	}

	public static int AlacGetBytesPerSample(AlacContext ac) {
		return (ac.bitsPerSample + 7) / 8;
	}

	public static int AlacGetSampleRate(AlacContext ac) {
		return ac.sampleRate;
	}

	public static int AlacGetNumSamples(AlacContext ac) {
		int samples = 0;
		for (int length : ac.packetLengths) samples += length;
		return samples;
	}

	/** Moves to the packet holding the given sample frame. */
	public static void AlacSetPosition(AlacContext ac, long position) {
		ac.packet = 0;
		while (ac.packet < ac.packetLengths.length && position >= ac.packetLengths[ac.packet]) {
			position -= ac.packetLengths[ac.packet++];
		}
		ac.skip = (int) position;
	}

	/** Fills the next packet's samples (one int per channel sample, silence) and returns its size in bytes; 0 at the end. */
	public static int AlacUnpackSamples(AlacContext ac, int[] destBuffer) {
		if (ac.packet >= ac.packetLengths.length) return 0;
		int frames = ac.packetLengths[ac.packet++] - ac.skip;
		ac.skip = 0;
		java.util.Arrays.fill(destBuffer, 0, Math.min(destBuffer.length, frames * ac.channels), 0);
		return frames * ac.channels * AlacGetBytesPerSample(ac);
	}
}
