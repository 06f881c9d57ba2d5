/*
 * Binary-search seeking for FLAC streams that have no seek table. The base class turns a target
 * time into a sample number with streamInfo::getSampleNumber and repeatedly guesses byte positions
 * between the first frame and the end of input. At each guess, SeekPointFinder scans for two
 * consecutive frame headers and reports whether the target sample lies before them, between them
 * or after them.
 */
package app.flac;


import java.io.IOException;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;

final class FlacSeeker extends BinarySearchSeeker {
    private static final class SeekPointFinder implements BinarySearchSeeker.TimestampSeeker {
        private final FlacStreamMetadata streamInfo;
        private final int frameStartMarker;
        /**
         * Reused to receive the sample number of each header that checks out.
         */
        private final FlacFrameReader.SampleNumberHolder frameHolder;

        private SeekPointFinder(FlacStreamMetadata streamInfo, int frameStartMarker) {
            this.streamInfo = streamInfo;
            this.frameStartMarker = frameStartMarker;
            this.frameHolder = new FlacFrameReader.SampleNumberHolder();
        }

        // Peeks ahead to the next frame header; at the end of input it returns the total sample count.
        private long scanForFrame(ExtractorInput input) throws IOException {
            // Advances one byte at a time until a header checks out or six or fewer bytes remain
            // before the end.
            while (true) {
                if (input.getPeekPosition() < input.getLength() - 6
                        && !FlacFrameReader.checkFrameHeaderFromPeek(input, this.streamInfo, this.frameStartMarker, this.frameHolder)) {
                    input.advancePeekPosition(1);
                } else {
                    break;
                }
            }

            if (input.getPeekPosition() < input.getLength() - 6) {
                return this.frameHolder.sampleNumber;
            } else {
                // No header was found, so the peek moves to the end and that point counts as the
                // start of sample totalSamples.
                input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
                return this.streamInfo.totalSamples;
            }
        }

        @Override
        public BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetSampleNumber)
                throws IOException {
            long position = input.getPosition();
            long scanForFrame = this.scanForFrame(input);
            long peekPosition = input.getPeekPosition();
            // Skipping at least the minimum frame size keeps the second scan from finding the same
            // header again.
            input.advancePeekPosition(Math.max(6, streamInfo.minFrameSize));
            long scanForFrame2 = this.scanForFrame(input);
            long peekPosition2 = input.getPeekPosition();

            // For example, headers at samples 4096 and 8192 with a target of 5000 give found at
            // the first header; a target of 9000 gives underestimated from the second header; a
            // target of 3000 gives overestimated from the starting position.
            return scanForFrame <= targetSampleNumber && scanForFrame2 > targetSampleNumber
                    ? BinarySearchSeeker.TimestampSearchResult.targetFoundResult(peekPosition) :
                    (scanForFrame2 <= targetSampleNumber
                            ? BinarySearchSeeker.TimestampSearchResult.underestimatedResult(scanForFrame2, peekPosition2) :
                            BinarySearchSeeker.TimestampSearchResult.overestimatedResult(scanForFrame, position));
        }
    }

    /**
     * The search runs in sample numbers, the unit SeekPointFinder returns, with getSampleNumber
     * converting the target time.
     */
    public FlacSeeker(FlacStreamMetadata streamInfo, int frameStartMarker, long firstFramePosition, long inputLength) {
        // Searches samples 0 to totalSamples over the bytes firstFramePosition to inputLength.
        // Narrowing stops below max(6, minFrameSize) bytes.
        super(streamInfo::getSampleNumber, new SeekPointFinder(streamInfo, frameStartMarker),
                streamInfo.getDurationUs(), 0L, streamInfo.totalSamples,
                firstFramePosition, inputLength, streamInfo.getApproxBytesPerFrame(), Math.max(6, streamInfo.minFrameSize));
    }
}
