/*
 * Binds long, null or string values to statement parameters by index, and is closeable.
 */
package app.db;

import java.io.Closeable;

public interface SupportStatementBinder extends Closeable {
    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
