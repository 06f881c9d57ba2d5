/*
 * Decodes Base64 text using the NO_WRAP flag into bytes or a UTF-8 string. Decoding failures are
 * logged and returned as null rather than thrown.
 */
package util;

import android.util.Base64;

import com.elrilor.util.debug.AroDebug;

import java.nio.charset.StandardCharsets;

public abstract class Base64Util {
    public static String decodeString(String str) {
        // Bytes come from the platform default charset; a null str throws here, outside any catch.
        return decodeToString(str.getBytes());
    }

    public static String decodeToString(byte[] bArr) {
        try {
            // If decodeBytes returns null, the String constructor throws, and this catch also
            // returns null.
            return new String(decodeBytes(bArr), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return null;
        }
    }

    public static byte[] decodeBytes(byte[] bArr) {
        try {
            return Base64.decode(bArr, Base64.NO_WRAP);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return null;
        }
    }
}
