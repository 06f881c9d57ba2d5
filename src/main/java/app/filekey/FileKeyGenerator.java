/*
 * Builds a string key for a File from its path. It can add the last-modified time, so the key
 * changes when the file is rewritten.
 */
package app.filekey;

import java.io.File;

import request.Metadata;

public final class FileKeyGenerator implements KeyGenerator {

    private final boolean useLastModified;

    public FileKeyGenerator(boolean useLastModified) {
        this.useLastModified = useLastModified;
    }

    @Override
    public String generateKey(Object source, Metadata context) {
        // The unchecked cast throws ClassCastException for any source that is not a File.
        return fileKey((File) source, context);
    }

    public String fileKey(File source, Metadata context) {
        if (useLastModified) {
            // lastModified returns 0 for a missing file, so such a file gets a key like
            // /tmp/a.png:0.
            return source.getPath() + ':' + source.lastModified();
        } else {
            return source.getPath();
        }
    }
}
