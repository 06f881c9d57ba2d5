/*
 * Decodes one ICY metadata buffer into a single IcyInfo entry. The bytes are first decoded as
 * UTF-8, with ISO-8859-1 as the fallback. The decoded text is then scanned for key='value'; pairs,
 * keeping the StreamTitle and StreamUrl values. The raw bytes always go into the entry. If neither
 * charset can decode the bytes, the entry has a null title and a null url.
 */
package app.icy;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.common.base.Ascii;

public final class IcyMetadataDecoder extends SimpleMetadataDecoder {

  /**
   * Both groups are non-greedy, so StreamTitle='A';StreamUrl='B'; gives two matches, A and B.
   * DOTALL lets a value span line breaks.
   */
  private static final Pattern metadataPattern =
      Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

  private final CharsetDecoder utf8Decoder;
  private final CharsetDecoder latin1Decoder;

  public IcyMetadataDecoder() {
    utf8Decoder = StandardCharsets.UTF_8.newDecoder();
    latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();
  }

  /**
   * Returns null only when both decoders reject the bytes. Each finally block resets its decoder
   * so it can be reused, and rewinds the buffer so the next read starts again at position zero.
   */
  private String decodeBuffer(ByteBuffer byteBuffer) {
    try {
      return utf8Decoder.decode(byteBuffer).toString();
    } catch (CharacterCodingException ignored) {
      // Fall through.
    } finally {
      utf8Decoder.reset();
      byteBuffer.rewind();
    }

    try {
      return latin1Decoder.decode(byteBuffer).toString();
    } catch (CharacterCodingException ignored) {
      return null;
    } finally {
      latin1Decoder.reset();
      byteBuffer.rewind();
    }
  }

  @Override
  protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    String decoded = decodeBuffer(buffer);
    // The rewind inside decodeBuffer left the position at zero, so get copies the bytes up to the
    // limit.
    byte[] rawData =
        new byte[buffer.limit()];
    buffer.get(rawData);
    if (decoded == null) {
      return new Metadata(new Metadata.Entry[] {new IcyInfo(rawData, null, null)});
    }
    String title = null;
    String url = null;
    Matcher matcher = metadataPattern.matcher(decoded);
    int index = 0;
    // Each search resumes where the previous match ended. If a key repeats, the later value
    // overwrites the earlier one.
    while (matcher.find(index)) {
      var key = matcher.group(1);
      var value = matcher.group(2);
      if (key != null) {
        // Keys are lowercased first, so StreamTitle and STREAMTITLE both match. Unknown keys are
        // skipped.
        switch (Ascii.toLowerCase(key)) {
          case "streamtitle":
          {
            title = value;
            break;
          }
          case "streamurl":
          {
            url = value;
            break;
          }
          default:
          {
            break;
          }
        }
      }
      index = matcher.end();
    }
    return new Metadata(new Metadata.Entry[] {new IcyInfo(rawData, title, url)});
  }

}
