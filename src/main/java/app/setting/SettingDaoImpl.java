/*
 * Maps SettingData records to rows of the aro_setting_data SQLite table and back. Each public
 * method passes a lambda to DbUtil.performBlocking, which supplies the connection; the read passes
 * true then false as its two flags, and the writes pass false then true. The insert adapter built
 * in the constructor writes a whole record, while the two narrow updates change one column in
 * every row whose mKey matches. ValueType is stored as its constant name and parsed back on read,
 * and booleans are stored as the integers 1 and 0.
 */
package app.setting;

import java.util.Collections;
import java.util.List;

import database.Database;
import database.DeleteOrUpdateAdapter;
import database.InsertAdapter;

import dbutil.DbUtil;
import dbutil.StatementUtil;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

import model.ValueType;

public final class SettingDaoImpl implements SettingDao {
    /**
     * Passed to DbUtil.performBlocking by every public method.
     */
    private final Database database;

    /**
     * Used only through insertSettingRow, which saveSetting calls.
     */
    private final InsertAdapter insertAdapter;

    private final DeleteOrUpdateAdapter deleteAdapter;

    private final DeleteOrUpdateAdapter updateAdapter;

    public SettingDaoImpl(Database database) {
        this.database = database;
        // Binds the seven placeholders in the same order as the column list in createQuery, so the
        // two must change together.
        this.insertAdapter = new InsertAdapter() {
            @Override
            protected void bind(SqliteStatement statement, Object entity) {
                bindEntity(statement, (SettingData) entity);
            }

            @Override
            protected String createQuery() {
                // nullif turns a rowId of 0, the int default of a new SettingData, into NULL for
                // id, so a fresh record does not insert a literal 0 id. OR ABORT makes a
                // constraint conflict fail this statement instead of replacing the existing row.
                return "INSERT OR ABORT INTO `aro_setting_data` (`id`,`mKey`,`type`,`value_bool`,`value_int`,`value_string`,`value_double`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Each nullable field is bound as SQL NULL when unset, so a record holding only a
            // string leaves value_bool, value_int and value_double NULL.
            protected void bindEntity(SqliteStatement statement, SettingData entity) {
                statement.bindLong(1, entity.rowId);
                if (entity.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.key);
                }
                if (entity.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, SettingDaoImpl.this.valueTypeName(entity.type));
                }
                // The Boolean becomes 1 or 0 and null stays null; for example true is bound as 1
                // and read back as true by querySettingRow.
                Boolean _tmp = entity.boolValue;
                Integer _tmpBoolValue = null;
                if (_tmp != null) {
                    _tmpBoolValue = _tmp ? 1 : 0;
                }
                if (_tmpBoolValue == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmpBoolValue);
                }
                if (entity.intValue == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.intValue);
                }
                if (entity.stringValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.stringValue);
                }
                if (entity.doubleValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, entity.doubleValue);
                }
            }
        };
        // Matches on id alone, so only rowId of the passed record matters.
        this.deleteAdapter = new DeleteOrUpdateAdapter() {
            @Override
            protected void bind(SqliteStatement statement, Object entity) {
                bindEntity(statement, (SettingData) entity);
            }

            @Override
            protected String createQuery() {
                return "DELETE FROM `aro_setting_data` WHERE `id` = ?";
            }

            protected void bindEntity(SqliteStatement statement, SettingData entity) {
                statement.bindLong(1, entity.rowId);
            }
        };
        // Rewrites every column of the row chosen by id, using the same binding scheme as the
        // insert adapter plus an eighth parameter for the WHERE clause.
        this.updateAdapter = new DeleteOrUpdateAdapter() {
            @Override
            protected void bind(SqliteStatement statement, Object entity) {
                bindEntity(statement, (SettingData) entity);
            }

            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `aro_setting_data` SET `id` = ?,`mKey` = ?,`type` = ?,`value_bool` = ?,`value_int` = ?,`value_string` = ?,`value_double` = ? WHERE `id` = ?";
            }

            protected void bindEntity(SqliteStatement statement, SettingData entity) {
                statement.bindLong(1, entity.rowId);
                if (entity.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.key);
                }
                if (entity.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, SettingDaoImpl.this.valueTypeName(entity.type));
                }
                Boolean _tmp = entity.boolValue;
                Integer _tmpBoolValue = null;
                if (_tmp != null) {
                    _tmpBoolValue = _tmp ? 1 : 0;
                }
                if (_tmpBoolValue == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmpBoolValue);
                }
                if (entity.intValue == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.intValue);
                }
                if (entity.stringValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.stringValue);
                }
                if (entity.doubleValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, entity.doubleValue);
                }
                // The WHERE id takes the same rowId as the SET id, so the row keeps its id.
                statement.bindLong(8, entity.rowId);
            }
        };
    }

    /**
     * Inverse of parseValueType: each constant is stored as its exact name. A new ValueType
     * constant needs a case in both switches, or binding it throws IllegalArgumentException.
     * Callers check for null first, since a switch on a null enum throws NullPointerException.
     */
    private String valueTypeName(ValueType value) {
        switch (value) {
            case BOOLEAN:
                return "BOOLEAN";
            case INTEGER:
                return "INTEGER";
            case STRING:
                return "STRING";
            case DOUBLE:
                return "DOUBLE";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    /**
     * Text that names no known constant throws IllegalArgumentException, so a row with an
     * unexpected type value makes findSetting fail instead of returning null.
     */
    private ValueType parseValueType(String value) {
        switch (value) {
            case "BOOLEAN":
                return ValueType.BOOLEAN;
            case "INTEGER":
                return ValueType.INTEGER;
            case "STRING":
                return ValueType.STRING;
            case "DOUBLE":
                return ValueType.DOUBLE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Returns the shared immutable empty list from Collections as a raw List.
     */
    public static List emptySettings() {
        return Collections.emptyList();
    }

    /**
     * Builds a SettingData from the first row the query steps to, or returns null when no row
     * matches. If several rows share the key, only one is returned, and SQL gives no order without
     * ORDER BY.
     */
    private SettingData querySettingRow(String key, SqliteConnection _connection) {
        final String _sql = "SELECT * FROM aro_setting_data WHERE mKey = ?";
        final SqliteStatement _stmt = _connection.prepare(_sql);
        try {
            // A null key binds NULL, and mKey = NULL is never true in SQL, so a null key always
            // yields null.
            if (key == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, key);
            }

            // Column positions are looked up by name, so SELECT * keeps working if the table's
            // column order changes; a missing column throws.
            final int rowIdIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int keyIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "mKey");
            final int typeIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int boolValueIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "value_bool");
            final int intValueIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "value_int");
            final int stringValueIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "value_string");
            final int doubleValueIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "value_double");
            final SettingData _result;
            if (_stmt.step()) {
                _result = new SettingData();
                // The 64-bit id is cast to int, which wraps any id above Integer.MAX_VALUE.
                _result.rowId = (int) (_stmt.getLong(rowIdIndex));
                if (_stmt.isNull(keyIndex)) {
                    _result.key = null;
                } else {
                    _result.key = _stmt.getText(keyIndex);
                }
                if (_stmt.isNull(typeIndex)) {
                    _result.type = null;
                } else {
                    _result.type = parseValueType(_stmt.getText(typeIndex));
                }
                final Integer _tmpBoolValue;
                if (_stmt.isNull(boolValueIndex)) {
                    _tmpBoolValue = null;
                } else {
                    _tmpBoolValue = (int) (_stmt.getLong(boolValueIndex));
                }
                // Any nonzero stored value reads as true, so 2 becomes true and 0 becomes false.
                _result.boolValue = _tmpBoolValue == null ? null : (_tmpBoolValue != 0);
                if (_stmt.isNull(intValueIndex)) {
                    _result.intValue = null;
                } else {
                    _result.intValue = (int) (_stmt.getLong(intValueIndex));
                }
                if (_stmt.isNull(stringValueIndex)) {
                    _result.stringValue = null;
                } else {
                    _result.stringValue = _stmt.getText(stringValueIndex);
                }
                if (_stmt.isNull(doubleValueIndex)) {
                    _result.doubleValue = null;
                } else {
                    _result.doubleValue = _stmt.getDouble(doubleValueIndex);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing in finally frees the statement whether the read returns normally or throws.
            _stmt.close();
        }
    }

    /**
     * Returns null only because the lambda handed to performBlocking must return a value.
     */
    private Object insertSettingRow(SettingData entity, SqliteConnection _connection) {
        this.insertAdapter.insert(_connection, entity);
        return null;
    }

    /**
     * Touches value_bool alone: the type column and the other value columns are left as they are.
     */
    private static Object updateBoolRow(boolean settingBoolValue, String key, SqliteConnection _connection) {
        final String _sql = "UPDATE aro_setting_data SET value_bool = ? WHERE mKey = ?";
        final SqliteStatement _stmt = _connection.prepare(_sql);
        try {
            final int _tmp = settingBoolValue ? 1 : 0;
            _stmt.bindLong(1, _tmp);
            if (key == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2, key);
            }
            // A single step runs the UPDATE; a key with no row changes nothing and adds no row.
            _stmt.step();
            return null;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Same pattern as updateBoolRow for value_string; a null stringValue binds NULL and clears the
     * stored string.
     */
    private static Object updateStringRow(String stringValue, String key, SqliteConnection _connection) {
        final String _sql = "UPDATE aro_setting_data SET value_string = ? WHERE mKey = ?";
        final SqliteStatement _stmt = _connection.prepare(_sql);
        try {
            if (stringValue == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, stringValue);
            }
            if (key == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2, key);
            }
            _stmt.step();
            return null;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public void updateBoolSetting(String key, boolean value) {
        DbUtil.performBlocking(this.database, false, true,
                (connection) -> updateBoolRow(value, key, connection));
    }

    @Override
    public void saveSetting(SettingData setting) {
        DbUtil.performBlocking(this.database, false, true,
                (connection) -> insertSettingRow(setting, connection));
    }

    @Override
    public SettingData findSetting(String key) {
        return DbUtil.performBlocking(this.database, true, false,
                (connection) -> querySettingRow(key, connection));
    }

    @Override
    public void updateStringSetting(String key, String value) {
        DbUtil.performBlocking(this.database, false, true,
                (connection) -> updateStringRow(value, key, connection));
    }
}
