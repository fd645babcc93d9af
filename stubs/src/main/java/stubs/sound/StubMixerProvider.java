// Stand-in for a sound device: this machine has none, so Java Sound finds no SourceDataLine.
// One mixer whose SourceDataLine opens in any PCM format and consumes what is written at the
// format's real-time rate, with a MASTER_GAIN control. It prints a line when a line opens, when
// its gain is set and when it closes; with the system property stubs.audio.out naming a file, it
// appends the PCM it receives to that file.
package stubs.sound;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class StubMixerProvider extends MixerProvider {
	static final StubMixer MIXER = new StubMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(MIXER.getMixerInfo())) return MIXER;
		throw new IllegalArgumentException("no such mixer: " + info);
	}

	static boolean isPcm(AudioFormat format) {
		AudioFormat.Encoding e = format.getEncoding();
		return e.equals(AudioFormat.Encoding.PCM_SIGNED) || e.equals(AudioFormat.Encoding.PCM_UNSIGNED);
	}

	static class StubMixer implements Mixer {
		private final Mixer.Info info = new Mixer.Info("Stand-in mixer", "jukebox stubs", "No sound device: plays to nothing in real time", "1.0") {};
		private final DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class, new AudioFormat[0], AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
		final List<StubLine> open = new ArrayList<>();

		public Mixer.Info getMixerInfo() { return info; }
		public Line.Info[] getSourceLineInfo() { return new Line.Info[] { lineInfo }; }
		public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
		public Line.Info[] getSourceLineInfo(Line.Info i) { return isLineSupported(i) ? getSourceLineInfo() : new Line.Info[0]; }
		public Line.Info[] getTargetLineInfo(Line.Info i) { return new Line.Info[0]; }

		public boolean isLineSupported(Line.Info i) {
			if (!i.getLineClass().isAssignableFrom(SourceDataLine.class)) return false;
			if (i instanceof DataLine.Info) {
				for (AudioFormat f : ((DataLine.Info) i).getFormats()) if (!isPcm(f)) return false;
			}
			return true;
		}

		public Line getLine(Line.Info i) throws LineUnavailableException {
			if (!isLineSupported(i)) throw new IllegalArgumentException("not supported: " + i);
			return new StubLine(this);
		}

		public int getMaxLines(Line.Info i) { return AudioSystem.NOT_SPECIFIED; }
		public synchronized Line[] getSourceLines() { return open.toArray(new Line[0]); }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
		public void unsynchronize(Line[] lines) { }
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		/**
		 * The mixer's open and close do nothing and isOpen always answers true, whereas a Java
		 * Sound mixer reports false after it is closed.
		 */
		public void open() { }
		public void close() { }
		public boolean isOpen() { return true; }
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type control) { return false; }
		public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}

	/** Consumes bytes at the format's rate: played bytes grow with time while running, up to those written. */
	static class StubLine implements SourceDataLine {
		private final StubMixer mixer;
		private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.01f, -1, 0f, "dB") {
			@Override
			public void setValue(float value) {
				super.setValue(value);
				System.out.printf("[audio] gain %.2f dB%n", getValue());
			}
		};
		private AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
		private int bufferSize;
		private boolean opened, running;
		private long written;
		private double played;
		private long last = System.nanoTime();
		private OutputStream out;

		StubLine(StubMixer mixer) { this.mixer = mixer; }

		private synchronized long played() {
			long now = System.nanoTime();
			if (running) played = Math.min(written, played + (now - last) * format.getFrameRate() * format.getFrameSize() / 1e9);
			last = now;
			return (long) played;
		}

		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			if (format == null || !isPcm(format) || format.getFrameRate() <= 0 || format.getFrameSize() <= 0) {
				throw new IllegalArgumentException("not a fully given PCM format: " + format);
			}
			synchronized (this) {
				if (opened) return;
				this.format = format;
				int second = (int) (format.getFrameRate() * format.getFrameSize());
				this.bufferSize = bufferSize > 0 ? bufferSize - bufferSize % format.getFrameSize() : second / 2 - second / 2 % format.getFrameSize();
				opened = true;
				written = 0;
				played = 0;
				String file = System.getProperty("stubs.audio.out");
				try {
					out = file == null ? null : new FileOutputStream(file, true);
				} catch (IOException e) {
					throw new LineUnavailableException(e.getMessage());
				}
			}
			synchronized (mixer) { mixer.open.add(this); }
			System.out.println("[audio] open " + format);
		}

		public void open(AudioFormat format) throws LineUnavailableException { open(format, AudioSystem.NOT_SPECIFIED); }
		public void open() throws LineUnavailableException { open(format); }

		public void close() {
			long bytes;
			synchronized (this) {
				if (!opened) return;
				bytes = played();
				opened = false;
				running = false;
				notifyAll();
				try {
					if (out != null) out.close();
				} catch (IOException e) {
				}
			}
			synchronized (mixer) { mixer.open.remove(this); }
			System.out.println("[audio] close after " + bytes + " bytes played");
		}

		public int write(byte[] b, int off, int len) {
			if (len % format.getFrameSize() != 0) throw new IllegalArgumentException("not whole frames: " + len);
			int done = 0;
			synchronized (this) {
				while (done < len && opened) {
					int free = (int) Math.min(len - done, bufferSize - (written - played()));
					free -= free % format.getFrameSize();
					// While the line is stopped, write takes no bytes and waits until start or
					// close, unlike a Java Sound SourceDataLine, which accepts data into its
					// buffer before start and returns from a blocked write once the line is
					// stopped or flushed.
					if (free <= 0 || !running) {
						try {
							wait(5);
						} catch (InterruptedException e) {
							break;
						}
						continue;
					}
					try {
						if (out != null) out.write(b, off + done, free);
					} catch (IOException e) {
						out = null;
					}
					written += free;
					done += free;
				}
			}
			return done;
		}

		public void drain() {
			synchronized (this) {
				while (opened && running && played() < written) {
					try {
						wait(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

		public synchronized void flush() { played = written; }
		public synchronized void start() { played(); running = true; }
		public synchronized void stop() { played(); running = false; }
		public synchronized boolean isRunning() { return running; }
		public synchronized boolean isActive() { return running && played() < written; }
		public synchronized boolean isOpen() { return opened; }
		public synchronized AudioFormat getFormat() { return format; }
		public int getBufferSize() { return bufferSize; }
		public synchronized int available() { return (int) (bufferSize - (written - played())); }
		public int getFramePosition() { return (int) getLongFramePosition(); }
		public long getLongFramePosition() { return played() / format.getFrameSize(); }
		public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
		public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
		public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }
		public Control[] getControls() { return new Control[] { gain }; }
		public boolean isControlSupported(Control.Type control) { return control == FloatControl.Type.MASTER_GAIN; }

		public Control getControl(Control.Type control) {
			if (!isControlSupported(control)) throw new IllegalArgumentException("unsupported control: " + control);
			return gain;
		}

		/**
		 * Listeners are dropped, so no OPEN, CLOSE, START or STOP LineEvent ever reaches them,
		 * unlike Java Sound lines, which send these events to every registered listener.
		 */
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}
}
