/*
 * A compiled SQL statement that binds arguments, then runs as insert or update/delete.
 */
package app.db;

public interface CompiledStatement extends SupportStatementBinder {

    long executeInsert();

    int executeUpdateDelete();
}
