/*
 * Reads a whole asset file as UTF-8 text. Lines are concatenated with their line breaks dropped,
 * so an asset holding "a", a newline and "b" comes back as "ab".
 */
package util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class AssetReader {
    private static final Map cache = new HashMap();

    public static String readAssetText(Context context, String fileName) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        try {
            // Closing this reader also closes the asset stream it wraps.
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            inputStreamReader.close();
        } catch (IOException e) {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            // Read failures, including a missing asset, become an unchecked RuntimeException. The
            // declared IOException can therefore come only from the close call in this catch.
            throw new RuntimeException("readAssetConfigJson error:" + e);
        }
        return sb.toString();
    }
}
