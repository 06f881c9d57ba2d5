/*
 * Turns a FLAC stream into audio samples for the ExoPlayer extractor framework. read() runs one
 * step per call through states 0 to 5: ID3 data, a 42-byte header peek, the stream marker, the
 * metadata blocks, the frame start marker with the seek map, and then frames. In the frame state,
 * input fills a 32768-byte buffer that is scanned for the next frame header. Bytes before that
 * header go to the track output, and each header closes the previous frame with a timestamp taken
 * from its first sample number. createSeekMap picks seeking by the stream's seek table, by a
 * FlacSeeker binary search, or no seeking.
 */
package app.flac;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacMetadataReader;
import com.google.android.exoplayer2.extractor.FlacSeekTableSeekMap;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;

public final class FlacExtractor implements Extractor {
    private ExtractorOutput extractorOutput;
    /**
     * Step counter that read() dispatches on, 0 to 5; any other value makes read() throw.
     */
    private int state;
    /**
     * Reused by findNextFrame to receive the sample number of each header that checks out.
     */
    private final FlacFrameReader.SampleNumberHolder frameHolder;

    /**
     * Peeked before the marker is consumed, and later passed to getFormat together with metadata.
     */
    private final byte[] streamHeader;
    private Metadata metadata;
    private FlacStreamMetadata streamInfo;

    private TrackOutput trackOutput;
    /**
     * Read once in initSeekMap and used by every frame header check, including the seeker's.
     */
    private int frameStartMarker;
    /**
     * The stream's minimum frame size, raised to at least 6.
     */
    private int minFrameSize;

    private FlacSeeker seeker;
    private final ParsableByteArray frameBuffer;
    /**
     * First sample number of the frame being assembled; -1 means unknown after a seek to a nonzero
     * time, until readFrames reads it.
     */
    private long sampleCount;

    /**
     * Bytes of the current frame already sent to the track output.
     */
    private int frameSize;

    private final boolean skipMetadata;

    public static final ExtractorsFactory EXTRACTOR_FACTORY = () -> createExtractors();

    public FlacExtractor() {
        this(0);
    }

    public FlacExtractor(int flags) {
        this.streamHeader = new byte[42];
        this.frameBuffer = new ParsableByteArray(new byte[32768], 0);
        // The lowest flag bit turns off ID3 parsing; the frame buffer starts empty with limit 0.
        this.skipMetadata = (flags & 1) != 0;
        this.frameHolder = new FlacFrameReader.SampleNumberHolder();
        this.state = 0;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Any ID3 data is peeked past first, so the marker check looks at the bytes after it.
        FlacMetadataReader.peekId3Metadata(input, false);
        return FlacMetadataReader.checkAndPeekStreamMarker(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
        // A single audio track with id 0 is declared, then endTracks is called at once.
        trackOutput = output.track(0, C.TRACK_TYPE_AUDIO);
        output.endTracks();
    }

    @Override
    public void seek(long position, long timeUs) {
        // Position 0 sends read() back to the metadata step; other positions hand the target time
        // to the binary search seeker, if one exists, which readFrames then drives.
        if (position == 0L) {
            state = 0;
        } else if (seeker != null) {
            seeker.setSeekTargetUs(timeUs);
        }

        // Time 0 starts at sample 0; any other time leaves the sample number for readFrames to
        // take from the next frame header.
        sampleCount = timeUs != 0L ? -1L : 0L;
        // The partial frame and buffered bytes belong to the old position and are dropped.
        frameSize = 0;
        frameBuffer.reset(0);
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        // Every step but the last returns 0 so the caller calls again; only readFrames can end the
        // stream or ask for a seek.
        switch (state) {
            case 0:
                readMetadata(input);
                return 0;
            case 1:
                readStreamHeader(input);
                return 0;
            case 2:
                this.readStreamMarker(input);
                return 0;
            case 3:
                this.readStreamInfo(input);
                return 0;
            case 4:
                this.initSeekMap(input);
                return 0;
            case 5:
                return this.readFrames(input, positionHolder);
            default:
                throw new IllegalStateException();
        }
    }

    private void readMetadata(ExtractorInput input) throws IOException {
        // ID3 data is parsed only when skipMetadata is false.
        this.metadata = FlacMetadataReader.readId3Metadata(input, !this.skipMetadata);
        state = 1;
    }

    private void readStreamHeader(ExtractorInput input) throws IOException {
        input.peekFully(this.streamHeader, 0, this.streamHeader.length);
        // Only peeked, so the input position stays put and readStreamMarker then reads the same
        // bytes.
        input.resetPeekPosition();
        this.state = 2;
    }

    private void readStreamMarker(ExtractorInput input) throws IOException {
        FlacMetadataReader.readStreamMarker(input);
        this.state = 3;
    }

    private void readStreamInfo(ExtractorInput input) throws IOException {
        // The holder starts from the current streamInfo, and each readMetadataBlock call can
        // update it; the loop stops when a block reports being the last.
        FlacMetadataReader.FlacStreamMetadataHolder holder =
                new FlacMetadataReader.FlacStreamMetadataHolder(this.streamInfo);
        boolean lastFlag = false;

        while (!lastFlag) {
            lastFlag = FlacMetadataReader.readMetadataBlock(input, holder);
            this.streamInfo = Util.castNonNull(holder.flacStreamMetadata);
        }

        Assertions.checkStateNotNull(this.streamInfo);
        // Used both to skip the start of each frame in readFrames and as the smallest tail tried
        // at end of input.
        this.minFrameSize = Math.max(this.streamInfo.minFrameSize, 6);
        Util.castNonNull(this.trackOutput).format(this.streamInfo.getFormat(this.streamHeader, this.metadata));
        this.state = 4;
    }

    private void initSeekMap(ExtractorInput input) throws IOException {
        // The input position after this call becomes the first frame offset for the seek map.
        this.frameStartMarker = FlacMetadataReader.getFrameStartMarker(input);
        Util.castNonNull(this.extractorOutput).seekMap(this.createSeekMap(input.getPosition(), input.getLength()));
        this.state = 5;
    }

    private int readFrames(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(this.trackOutput);
        Assertions.checkStateNotNull(this.streamInfo);
        // While a binary search is running, it consumes the input and may return a position to
        // seek to.
        if (this.seeker != null && this.seeker.isSeeking()) {
            return this.seeker.handlePendingSeek(input, seekPosition);
        } else {
            // Right after a seek to a nonzero time, one call only sets the sample number and
            // returns 0.
            if (this.sampleCount == -1L) {
                this.sampleCount = FlacFrameReader.getFirstSampleNumber(input, this.streamInfo);
            } else {
                boolean endOfInput = false;
                int limit = this.frameBuffer.limit();
                int read;
                // Tops the buffer up to its 32768-byte capacity.
                if (limit < 32768) {
                    read = input.read(this.frameBuffer.getData(), limit, 32768 - limit);
                    endOfInput = read == -1;
                    if (!endOfInput) {
                        this.frameBuffer.setLimit(limit + read);
                    } else if (this.frameBuffer.bytesLeft() == 0) {
                        this.outputFrame();
                        return -1;
                    }
                }

                // Reused to hold where this call's frame bytes start.
                read = this.frameBuffer.getPosition();
                // Bytes up to minFrameSize into the current frame skip the header search. For
                // example, with 16 and 10 bytes already in the frame, the next 6 are skipped.
                if (this.frameSize < this.minFrameSize) {
                    this.frameBuffer.skipBytes(
                            Math.min(this.minFrameSize - this.frameSize, this.frameBuffer.bytesLeft()));
                }

                long nextFrameSampleIndex = this.findNextFrame(this.frameBuffer, endOfInput);
                // Bytes from that start to where the search stopped belong to the current frame.
                // For example, a start of 0 and a header at offset 500 send 500 bytes and add 500
                // to frameSize.
                limit = this.frameBuffer.getPosition() - read;
                this.frameBuffer.setPosition(read);
                this.trackOutput.sampleData(this.frameBuffer, limit);
                this.frameSize += limit;
                // A found header closes the current frame with the old sampleCount; the new frame
                // then starts at that header's sample number.
                if (nextFrameSampleIndex != -1L) {
                    this.outputFrame();
                    this.frameSize = 0;
                    this.sampleCount = nextFrameSampleIndex;
                }

                // Fewer than 16 bytes can't be searched, so they move to the front for the next
                // read to append to. For example, position 32760 and limit 32768 leave 8 bytes at
                // offsets 0 to 7, with limit 8.
                if (this.frameBuffer.bytesLeft() < 16) {
                    read = this.frameBuffer.bytesLeft();
                    System.arraycopy(this.frameBuffer.getData(), this.frameBuffer.getPosition(), this.frameBuffer.getData(), 0, read);
                    this.frameBuffer.setPosition(0);
                    this.frameBuffer.setLimit(read);
                }

            }
            return 0;
        }

    }

    /**
     * Returns the sample number of the first valid header at or after the buffer position and
     * leaves the position on that header, or returns -1 with the position where searching stopped.
     */
    private long findNextFrame(ParsableByteArray frameBuffer, boolean endOfInput) {
        Assertions.checkStateNotNull(this.streamInfo);
        int offset = frameBuffer.getPosition();

        // While more input may come, only offsets with at least 16 bytes after them are tried.
        while (offset <= frameBuffer.limit() - 16) {
            frameBuffer.setPosition(offset);
            if (FlacFrameReader.checkAndReadFrameHeader(frameBuffer, this.streamInfo, this.frameStartMarker, this.frameHolder)) {
                frameBuffer.setPosition(offset);
                return this.frameHolder.sampleNumber;
            }
            ++offset;
        }

        // At end of input, the tail down to minFrameSize bytes is tried too; a header that throws
        // while reading past the data, or ends beyond the limit, counts as no match.
        if (endOfInput) {
            while (offset <= frameBuffer.limit() - this.minFrameSize) {
                frameBuffer.setPosition(offset);

                boolean end = false;
                try {
                    end = FlacFrameReader.checkAndReadFrameHeader(frameBuffer, this.streamInfo, this.frameStartMarker, this.frameHolder)
                            && frameBuffer.getPosition() <= frameBuffer.limit();
                } catch (IndexOutOfBoundsException ignored) {
                }

                if (end) {
                    frameBuffer.setPosition(offset);
                    return this.frameHolder.sampleNumber;
                }
                ++offset;
            }
            // No header is left, so every remaining byte goes to the last frame.
            frameBuffer.setPosition(frameBuffer.limit());
        } else {
            // Untried offsets stay in the buffer, to be searched again once more data arrives.
            frameBuffer.setPosition(offset);
        }

        return -1L;
    }

    private void outputFrame() {
        // Sample number over sample rate, in microseconds: sample 88200 at 44100 Hz gives
        // 2,000,000. Each frame is marked as a key frame that ends at the last byte written.
        long timeUs = this.sampleCount * 1000000L / Util.castNonNull(this.streamInfo).sampleRate;
        Util.castNonNull(this.trackOutput).sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, this.frameSize, 0, null);
    }

    private SeekMap createSeekMap(long firstFrameOffset, long streamLength) {
        Assertions.checkStateNotNull(this.streamInfo);
        // A seek table wins; binary search needs a known length and a positive total sample count;
        // otherwise only the duration is reported.
        if (this.streamInfo.seekTable != null) {
            return new FlacSeekTableSeekMap(this.streamInfo, firstFrameOffset);
        } else if (streamLength != -1L && this.streamInfo.totalSamples > 0L) {
            // Kept so that seek() and readFrames can drive it.
            this.seeker = new FlacSeeker(this.streamInfo, this.frameStartMarker, firstFrameOffset, streamLength);
            return this.seeker.getSeekMap();
        } else {
            return new SeekMap.Unseekable(this.streamInfo.getDurationUs());
        }
    }

    private static Extractor[] createExtractors() {
        return new Extractor[]{new FlacExtractor()};
    }
}
