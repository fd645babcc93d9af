// Stand-in for the ALAC decoder's file context: no served package decodes ALAC. It holds what
// AlacUtils reads from the MP4 container: the track's format, its packet lengths and the position.
package com.beatofthedrum.alacdecoder;

import java.io.RandomAccessFile;

public class AlacContext {
	/** Set when the file cannot be read or holds no ALAC track. */
	public boolean error;
	RandomAccessFile file;
	int channels;
	int bitsPerSample;
	int sampleRate;
	/** Sample frames in each packet, in file order. */
	int[] packetLengths = new int[0];
	int packet;
	/** Sample frames still to skip in the current packet after a seek. */
	int skip;
}
