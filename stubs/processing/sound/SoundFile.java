/*
 * Stands in for SoundFile of the Processing Sound library, which no package registry serves.
 * It decodes an MP3 with JLayer and plays it on Java Sound's default output line. Where the
 * machine has no audio output nothing is heard, but the sound still plays for its length.
 */
package processing.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import processing.core.PApplet;

public class SoundFile {
	private static final int CHUNK = 4096;

	private final String path;
	private byte[] pcm = new byte[0];
	private AudioFormat format = new AudioFormat(44100, 16, 1, true, false);
	private final long lengthNanos;
	private volatile long endNanos;
	private volatile Thread player;

	public SoundFile(PApplet parent, String path) {
		this.path = path;
		try (InputStream input = parent.createInput(path)) {
			if (input == null) {
				throw new IOException("file not found");
			}
			decode(input);
		} catch (IOException | JavaLayerException e) {
			System.err.println("SoundFile could not read " + path + ": " + e.getMessage());
		}
		lengthNanos = (long) (pcm.length / format.getFrameSize() / format.getFrameRate() * 1e9);
	}

	/** Decodes every MP3 frame to 16-bit little-endian PCM, keeping the rate and channels. */
	private void decode(InputStream input) throws JavaLayerException {
		Bitstream bitstream = new Bitstream(input);
		Decoder decoder = new Decoder();
		ByteArrayOutputStream samples = new ByteArrayOutputStream();
		for (Header header = bitstream.readFrame(); header != null; header = bitstream.readFrame()) {
			SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
			short[] data = buffer.getBuffer();
			for (int i = 0; i < buffer.getBufferLength(); i++) {
				samples.write(data[i]);
				samples.write(data[i] >> 8);
			}
			bitstream.closeFrame();
		}
		if (samples.size() > 0) {
			format = new AudioFormat(decoder.getOutputFrequency(), 16, decoder.getOutputChannels(), true, false);
			pcm = samples.toByteArray();
		}
	}

	/** Starts the sound from its beginning, ending any playback still running. */
	public void play() {
		Thread thread = new Thread(this::output, "SoundFile " + path);
		thread.setDaemon(true);
		endNanos = System.nanoTime() + lengthNanos;
		player = thread;
		thread.start();
	}

	public boolean isPlaying() {
		return player != null && System.nanoTime() < endNanos;
	}

	public void stop() {
		player = null;
	}

	private void output() {
		Thread self = Thread.currentThread();
		try (SourceDataLine line = AudioSystem.getSourceDataLine(format)) {
			line.open(format);
			line.start();
			for (int offset = 0; offset < pcm.length && player == self; offset += CHUNK) {
				line.write(pcm, offset, Math.min(CHUNK, pcm.length - offset));
			}
			if (player == self) {
				line.drain();
			} else {
				line.flush();
			}
		} catch (LineUnavailableException | IllegalArgumentException e) {
			// No audio output here: the sound plays on in silence until its length has passed.
		}
	}
}
