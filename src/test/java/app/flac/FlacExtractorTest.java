/*
 * Builds a small FLAC stream in memory and runs FlacExtractor over it through a DataReader on the
 * array. Output serves as both extractor and track output, recording each sample's time and size
 * and the seek map. The test first reads to the end and checks one sample per frame. It then seeks
 * with a point from that map and reads until the first sample.
 */
package app.flac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A mono 16-bit 44.1 kHz FLAC stream of 256-sample frames, built here, alternating 11-byte
 * CONSTANT frames and 521-byte VERBATIM frames. */
@RunWith(RobolectricTestRunner.class)
public class FlacExtractorTest {
    /**
     * Each frame number is written as one raw byte, which FLAC's coded-number form reads as a
     * one-byte value only below 128, so this count must stay under 128.
     */
    private static final int FRAMES = 48;

    @Test
    public void readsEveryFrameAsOneSampleAndSeeks() throws Exception {
        byte[] flac = flac(FRAMES);
        FlacExtractor extractor = new FlacExtractor();
        assertTrue(extractor.sniff(input(flac, 0)));
        assertFalse(new FlacExtractor().sniff(input(new byte[64], 0)));

        Output output = new Output();
        extractor.init(output);
        ExtractorInput in = input(flac, 0);
        PositionHolder holder = new PositionHolder();
        while (extractor.read(in, holder) != Extractor.RESULT_END_OF_INPUT) {
        }
        assertEquals(FRAMES, output.times.size());
        for (int i = 0; i < FRAMES; i++) {
            // Each frame holds 256 samples at 44100 Hz, so frame i starts at i*256/44100 seconds.
            // Frame 2, for example, starts at 512*1,000,000/44100 = 11609 µs, rounded down.
            assertEquals(i * 256 * 1_000_000L / 44100, (long) output.times.get(i));
            assertEquals(i % 2 == 0 ? 11 : 521, (int) output.sizes.get(i));
        }
        assertTrue(output.seekMap.isSeekable());

        // A seek into frame 30 restarts reading at that frame.
        long target = output.times.get(30) + 1000;
        output.times.clear();
        extractor.seek(output.seekMap.getSeekPoints(target).first.position, target);
        in = input(flac, 0);
        int result;
        while (output.times.isEmpty() && (result = extractor.read(in, holder)) != Extractor.RESULT_END_OF_INPUT) {
            // RESULT_SEEK means the extractor wants bytes from holder.position, so a new input
            // starts there. The loop stops at the first sample written.
            if (result == Extractor.RESULT_SEEK) {
                in = input(flac, holder.position);
            }
        }
        assertEquals(30 * 256 * 1_000_000L / 44100, (long) output.times.get(0));
    }

    private static ExtractorInput input(byte[] data, long position) {
        int[] pos = {(int) position};
        DataReader reader = (buffer, offset, length) -> {
            if (pos[0] >= data.length) {
                return C.RESULT_END_OF_INPUT;
            }
            int n = Math.min(length, data.length - pos[0]);
            System.arraycopy(data, pos[0], buffer, offset, n);
            pos[0] += n;
            return n;
        };
        // The start position and the array length are given, so every position the extractor
        // reports is an absolute offset into the array.
        return new DefaultExtractorInput(reader, position, data.length);
    }

    private static byte[] flac(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The four-byte fLaC marker, then a four-byte block header whose last three bytes give the
        // block length, 34.
        out.writeBytes(new byte[] {'f', 'L', 'a', 'C', (byte) 0x80, 0, 0, 34});
        long total = frames * 256L;
        Bits info = new Bits();
        // The STREAMINFO fields are block sizes 256 and 256, frame sizes 11 and 521, rate 44100,
        // channels minus one, bits per sample minus one, and the 36-bit sample total split 32 + 4.
        // That makes 144 bits, or 18 bytes, and the 16 zero bytes after them bring the block to
        // 34.
        info.put(256, 16).put(256, 16).put(11, 24).put(521, 24).put(44100, 20).put(0, 3).put(15, 5)
                .put(total >>> 4, 32).put(total & 15, 4);
        out.writeBytes(info.bytes());
        out.writeBytes(new byte[16]);
        for (int i = 0; i < frames; i++) {
            byte[] header = {(byte) 0xFF, (byte) 0xF8, (byte) 0x89, 0x08, (byte) i, 0};
            header[5] = (byte) crc8(header, 5);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.writeBytes(header);
            // Even frames hold a one-byte subframe header and a two-byte constant value: 6 + 3 + 2
            // = 11 bytes. Odd frames hold one header byte and 256 two-byte samples: 6 + 1 + 512 +
            // 2 = 521 bytes, which matches the frame sizes in STREAMINFO.
            if (i % 2 == 0) {
                frame.writeBytes(new byte[] {0x00, 0x01, (byte) i});
            } else {
                frame.write(0x02);
                frame.writeBytes(new byte[512]);
            }
            frame.writeBytes(new byte[2]);
            out.writeBytes(frame.toByteArray());
        }
        return out.toByteArray();
    }

    private static int crc8(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                // A CRC-8 with polynomial 0x07 and a zero start value, most significant bit first,
                // as FLAC frame headers use.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }

    private static final class Bits {
        private final List<Boolean> bits = new ArrayList<>();

        Bits put(long value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                bits.add(((value >>> i) & 1) != 0);
            }
            return this;
        }

        byte[] bytes() {
            // Integer division drops a partial byte, so callers must put a multiple of 8 bits; the
            // 144 STREAMINFO bits give 18 bytes.
            byte[] bytes = new byte[bits.size() / 8];
            for (int i = 0; i < bits.size(); i++) {
                if (bits.get(i)) {
                    bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
                }
            }
            return bytes;
        }
    }

    private static final class Output implements ExtractorOutput, TrackOutput {
        final List<Long> times = new ArrayList<>();
        final List<Integer> sizes = new ArrayList<>();
        SeekMap seekMap;

        @Override public TrackOutput track(int id, int type) { return this; }
        @Override public void endTracks() { }
        @Override public void seekMap(SeekMap seekMap) { this.seekMap = seekMap; }
        @Override public void format(Format format) { }
        @Override public int sampleData(DataReader input, int length, boolean allowEnd, int part) { throw new UnsupportedOperationException(); }
        @Override public void sampleData(ParsableByteArray data, int length, int part) { data.skipBytes(length); }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            times.add(timeUs);
            sizes.add(size);
        }
    }
}
