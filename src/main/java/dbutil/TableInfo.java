package dbutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

/**
 * A table's columns, foreign keys and indices, as an entity declares them or as a database file
 * holds them (read). Two infos are equal when the table would behave the same.
 */
public final class TableInfo {
    private final String name;
    private final Map<String, Column> columns;
    /**
     * Raw set that read fills with "table(from)->to" strings, so an info compared with a read one
     * must hold its keys in that same text form.
     */
    private final Set foreignKeys;
    private final Set<Index> indices;

    /**
     * Keeps the given collections themselves, so changing them afterwards changes this info.
     */
    public TableInfo(String name, Map<String, Column> columns, Set foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * Reads the table from the file's PRAGMAs. A missing table gives no columns. Foreign keys are
     * read as "table(from)->to" text; indices are only those made by CREATE INDEX.
     */
    public static TableInfo read(SqliteConnection connection, String tableName) {
        // Keyed by column name, so equality doesn't depend on the order in which the columns were
        // declared.
        Map<String, Column> columns = new HashMap<>();
        try (SqliteStatement statement = prepare(connection, "SELECT * FROM pragma_table_info(?)", tableName)) {
            int name = StatementUtil.getColumnIndexOrThrow(statement, "name");
            int type = StatementUtil.getColumnIndexOrThrow(statement, "type");
            int notNull = StatementUtil.getColumnIndexOrThrow(statement, "notnull");
            int pk = StatementUtil.getColumnIndexOrThrow(statement, "pk");
            int defaultValue = StatementUtil.getColumnIndexOrThrow(statement, "dflt_value");
            while (statement.step()) {
                String column = statement.getText(name);
                // notnull 1 becomes true. pk is 0 outside the primary key and otherwise the
                // column's 1-based place in it, so PRIMARY KEY(a, b) gives a 1 and b 2. A column
                // with no default stays null, and 2 marks a column read from the database.
                columns.put(column, new Column(column, statement.getText(type), statement.getLong(notNull) != 0,
                        (int) statement.getLong(pk),
                        statement.isNull(defaultValue) ? null : statement.getText(defaultValue), 2));
            }
        }
        Set<String> foreignKeys = new HashSet<>();
        try (SqliteStatement statement = prepare(connection, "SELECT * FROM pragma_foreign_key_list(?)", tableName)) {
            int table = StatementUtil.getColumnIndexOrThrow(statement, "table");
            int from = StatementUtil.getColumnIndexOrThrow(statement, "from");
            int to = StatementUtil.getColumnIndexOrThrow(statement, "to");
            while (statement.step()) {
                // One string per key column: parent table users, from user_id, to id gives
                // "users(user_id)->id".
                foreignKeys.add(statement.getText(table) + "(" + statement.getText(from) + ")->" + statement.getText(to));
            }
        }
        // Parallel lists in which position i holds one index's name and unique flag. Each index is
        // read only after the list statement is closed, so just one statement is open at a time.
        List<String> indexNames = new ArrayList<>();
        List<Boolean> uniques = new ArrayList<>();
        try (SqliteStatement statement = prepare(connection, "SELECT * FROM pragma_index_list(?) WHERE origin = ?", tableName)) {
            // Parameter 2 is the origin filter: "c" keeps indices made by CREATE INDEX and leaves
            // out those SQLite makes for UNIQUE and PRIMARY KEY constraints.
            statement.bindText(2, "c");
            int name = StatementUtil.getColumnIndexOrThrow(statement, "name");
            int unique = StatementUtil.getColumnIndexOrThrow(statement, "unique");
            while (statement.step()) {
                indexNames.add(statement.getText(name));
                uniques.add(statement.getLong(unique) != 0);
            }
        }
        Set<Index> indices = new HashSet<>();
        for (int i = 0; i < indexNames.size(); i++) {
            indices.add(readIndex(connection, indexNames.get(i), uniques.get(i)));
        }
        return new TableInfo(tableName, columns, foreignKeys, indices);
    }

    /**
     * Builds one Index with its key columns in key order and a matching ASC or DESC per column; an
     * index on (b DESC, a) gives columns [b, a] and orders [DESC, ASC].
     */
    private static Index readIndex(SqliteConnection connection, String indexName, boolean unique) {
        List<String> columns = new ArrayList<>();
        List<String> orders = new ArrayList<>();
        // Key columns only: a negative cid is the row id that SQLite appends to every index.
        try (SqliteStatement statement = prepare(connection,
                "SELECT * FROM pragma_index_xinfo(?) WHERE cid >= 0 ORDER BY seqno", indexName)) {
            int name = StatementUtil.getColumnIndexOrThrow(statement, "name");
            int desc = StatementUtil.getColumnIndexOrThrow(statement, "desc");
            while (statement.step()) {
                columns.add(statement.getText(name));
                orders.add(statement.getLong(desc) != 0 ? "DESC" : "ASC");
            }
        }
        return new Index(indexName, unique, columns, orders);
    }

    /**
     * Binds the table or index name at parameter 1 and hands the statement to the caller, whose
     * try-with-resources closes it.
     */
    private static SqliteStatement prepare(SqliteConnection connection, String sql, String name) {
        SqliteStatement statement = connection.prepare(sql);
        statement.bindText(1, name);
        return statement;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TableInfo)) return false;
        TableInfo other = (TableInfo) o;
        // Map and set equality ignore order, and each Column compares by affinity, so INT and
        // BIGINT columns match.
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        // Leaves indices out; infos that are equal under equals still hash alike, since they match
        // on these three.
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + "}";
    }

    /**
     * createdFrom tells where the column came from (1 entity, 2 database); equality does not
     * depend on it, so it is not kept.
     */
    public static final class Column {
        private final String name;
        private final String type;
        private final boolean notNull;
        private final int primaryKeyPosition;
        private final String defaultValue;
        /**
         * SQLite's type affinity of the declared type, so "INT" and "INTEGER" compare equal.
         */
        private final String affinity;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition,
                      String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            // Worked out once here; equals and hashCode use it in place of the declared type.
            this.affinity = findAffinity(type);
        }

        // The rules of SQLite's "Determination Of Column Affinity", in their order.
        private static String findAffinity(String type) {
            // A null or empty type reaches the BLOB rule, so a column with no declared type gets
            // BLOB.
            String upper = type == null ? "" : type.toUpperCase(Locale.ROOT);
            // Checked first, so "BIGINT" gives INTEGER, and so do "POINT" and "FLOATING POINT",
            // which both contain INT.
            if (upper.contains("INT")) return "INTEGER";
            // For example, "VARCHAR(255)" and "NCLOB" give TEXT.
            if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) return "TEXT";
            if (upper.isEmpty() || upper.contains("BLOB")) return "BLOB";
            if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) return "REAL";
            // Anything else, such as "DECIMAL(10,5)", "BOOLEAN" or "DATE", gives NUMERIC.
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Column)) return false;
            Column other = (Column) o;
            // The declared type itself is ignored; defaults compare with Objects.equals, so two
            // columns without a default match.
            return name.equals(other.name) && affinity.equals(other.affinity) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition
                    && Objects.equals(defaultValue, other.defaultValue);
        }

        @Override
        public int hashCode() {
            // Leaves the default out; equal columns still share a hash, since they match on these
            // four.
            return Objects.hash(name, affinity, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            // Shows the declared type, not the affinity, so two equal columns can print
            // differently.
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    /**
     * One index as a unique flag plus parallel lists of key column names and their ASC or DESC
     * order, position by position.
     */
    public static final class Index {
        private final String name;
        private final boolean unique;
        private final List<String> columns;
        private final List<String> orders;

        public Index(String name, boolean unique, List<String> columns, List<String> orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Index)) return false;
            Index other = (Index) o;
            // Lists compare in order, so an index on (a, b) differs from one on (b, a); the names
            // must match as well.
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns)
                    && orders.equals(other.orders);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns, orders);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + ", orders=" + orders + "}";
        }
    }
}
