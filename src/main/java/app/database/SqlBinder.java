/*
 * Receives typed values for a statement's parameters by index, and is Closeable so it can be
 * released with close.
 */
package app.database;

import java.io.Closeable;

public interface SqlBinder extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
