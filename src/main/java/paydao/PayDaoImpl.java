/*
 * Implements the order store over the aro_pay_data table. Each public call hands a static helper
 * to DbUtil.performBlocking, which supplies the connection. The helper prepares one statement,
 * binds nullable text, steps it and closes it in finally. hasOrder is built on findOrder, so
 * lookups and existence checks share one query.
 */
package paydao;

import java.util.Collections;
import java.util.List;

import database.Database;

import dbutil.DbUtil;
import dbutil.StatementUtil;

import orders.OrderRecord;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

/**
 * Stores OrderRecord rows in aro_pay_data. Every public method runs its statement through
 * DbUtil.performBlocking.
 */
public final class PayDaoImpl implements PayDao {
    private final Database database;

    public PayDaoImpl(Database database) {
        this.database = database;
    }

    /**
     * Returns the shared immutable empty list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyPays() {
        return Collections.emptyList();
    }

    /**
     * Maps a null String to SQL NULL instead of passing null to bindText.
     */
    private static void bindTextOrNull(SqliteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    private static OrderRecord queryOrderRow(String orderId, SqliteConnection _connection) {
        final SqliteStatement _stmt = _connection.prepare("SELECT * FROM aro_pay_data WHERE order_id = ? LIMIT 1");
        try {
            // A null id binds NULL, which matches no row.
            bindTextOrNull(_stmt, 1, orderId);
            // Indices are found by name and not by fixed position, because SELECT * gives the
            // columns no order in this code.
            final int payIdIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "pay_id");
            final int productIdIndex = StatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
            // No matching row means the order was never saved.
            if (!_stmt.step()) {
                return null;
            }
            final OrderRecord _result = new OrderRecord();
            // NULL columns stay null and are not read through getText.
            _result.payId = _stmt.isNull(payIdIndex) ? null : _stmt.getText(payIdIndex);
            _result.productId = _stmt.isNull(productIdIndex) ? null : _stmt.getText(productIdIndex);
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Object insertOrderRow(String orderId, String payId, String productId, SqliteConnection _connection) {
        final SqliteStatement _stmt = _connection.prepare("INSERT INTO aro_pay_data (order_id, pay_id, product_id) VALUES (?, ?, ?)");
        try {
            bindTextOrNull(_stmt, 1, orderId);
            bindTextOrNull(_stmt, 2, payId);
            bindTextOrNull(_stmt, 3, productId);
            // An INSERT returns no rows, so step only executes it, and its result is not needed.
            _stmt.step();
            return null;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public OrderRecord findOrder(String orderId) {
        return DbUtil.performBlocking(this.database, true, false,
                (connection) -> queryOrderRow(orderId, connection));
    }

    @Override
    public void saveOrder(String orderId, String payId, String productId) {
        DbUtil.performBlocking(this.database, false, true,
                (connection) -> insertOrderRow(orderId, payId, productId, connection));
    }

    @Override
    public boolean hasOrder(String orderId) {
        // Runs the whole lookup and throws the row away; a null row means not saved.
        return findOrder(orderId) != null;
    }
}
