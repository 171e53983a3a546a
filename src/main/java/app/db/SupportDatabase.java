/*
 * An abstract database handle offering transactions, compiled statements, raw SQL and cursor
 * queries, with an optional cancellation signal. It is Closeable, and also has its own
 * closeDatabase and isOpen calls.
 */
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    void beginTransaction();

    CompiledStatement compileStatement(String sql);

    void endTransaction();

    boolean inTransaction();

    boolean isWriteAheadLoggingEnabled();

    void closeDatabase();

    void execSqlStatement(String sql);

    Cursor queryWithArgs(SupportQuery supportQuery);

    Cursor queryWithSignal(SupportQuery supportQuery, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);

    void setTransactionSuccessful();

    boolean isOpen();
}
