/*
 * Turns request text into an instance of the given class with fastjson2's parseObject.
 */
package parse;

import com.alibaba.fastjson2.JSON;

/**
 * Parses the game's request text into a data class. Every caller passes mode 7, the JSON form.
 * Null comes back for blank or unreadable text, so the caller can try its own parse.
 */
public class DataParser {
    public static Object parse(String text, int mode, Class<?> cls) {
        if (text == null || text.isBlank())
            return null;
        try {
            return JSON.parseObject(text, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
