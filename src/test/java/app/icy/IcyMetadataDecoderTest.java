/*
 * Tests IcyMetadataDecoder on raw metadata bytes. decode copies them into a MetadataInputBuffer,
 * flips it for reading, and expects exactly one IcyInfo entry.
 */
package app.icy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class IcyMetadataDecoderTest {

    private static IcyInfo decode(byte[] bytes) {
        MetadataInputBuffer buffer = new MetadataInputBuffer();
        buffer.ensureSpaceForWrite(bytes.length);
        buffer.data.put(bytes);
        buffer.flip();
        Metadata metadata = new IcyMetadataDecoder().decode(buffer);
        assertEquals(1, metadata.length());
        return (IcyInfo) metadata.get(0);
    }

    @Test
    public void readsTitleAndUrlInAnyCase() {
        // The lowercase streamurl key still fills url, so key matching ignores case.
        IcyInfo info = decode("StreamTitle='Song - Artist';streamurl='https://example.org';".getBytes(StandardCharsets.UTF_8));
        assertEquals("Song - Artist", info.title);
        assertEquals("https://example.org", info.url);
    }

    @Test
    public void fallsBackToLatin1AndLeavesMissingKeysNull() {
        // The lone 0xE9 byte is not valid UTF-8, so the bytes are read as ISO-8859-1 and give é.
        // With no StreamUrl key, url stays null.
        IcyInfo info = decode(new byte[] {'S', 't', 'r', 'e', 'a', 'm', 'T', 'i', 't', 'l', 'e', '=', '\'', 'C', 'a', 'f', (byte) 0xE9, '\'', ';'});
        assertEquals("Caf\u00e9", info.title);
        assertNull(info.url);
    }
}
