/*
 * Carries a fixed SQL text and its argument array, and maps each argument to the typed bind call
 * that matches its Java class.
 */
package app.database;

/**
 * A query text with its arguments, bound by their Java type: null, whole numbers and booleans
 * (as 1/0) as integers, other numbers as reals, byte[] as a blob, anything else as text.
 */
public final class SimpleSqlQuery implements SqlQuery {
    private final String sql;
    private final Object[] bindArgs;

    public SimpleSqlQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqlBinder binder) {
        bind(binder, bindArgs);
    }

    /**
     * Array slot i is bound to placeholder i+1. The order of the instanceof tests decides how each
     * argument is stored.
     */
    public static void bind(SqlBinder binder, Object[] bindArgs) {
        // A null array binds nothing, which leaves all placeholders unbound.
        if (bindArgs == null) {
            return;
        }
        for (int i = 0; i < bindArgs.length; i++) {
            Object arg = bindArgs[i];
            // Placeholders are numbered from 1.
            int index = i + 1;
            if (arg == null) {
                binder.bindNull(index);
            } else if (arg instanceof byte[]) {
                binder.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                binder.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                binder.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                // true binds 1 and false binds 0.
                binder.bindLong(index, (Boolean) arg ? 1 : 0);
            } else {
                binder.bindString(index, arg.toString());
            }
        }
    }
}
