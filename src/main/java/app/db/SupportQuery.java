/*
 * A query that supplies its SQL text and binds its own arguments through a binder.
 */
package app.db;

public interface SupportQuery {
    void bindTo(SupportStatementBinder binder);

    String getSql();
}
