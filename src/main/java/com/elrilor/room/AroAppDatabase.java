/*
 * Holds the single process-wide database that serves the ad, setting and pay DAOs, along with the
 * manual schema steps from version 1 to 3. getInstance builds it once and registers MIGRATION_1_2
 * and MIGRATION_2_3, so an older file is upgraded 1→2→3 before use. The concrete table layout and
 * its checks live in AroAppDatabase_Impl.
 */
package com.elrilor.room;

import android.content.Context;
import android.database.Cursor;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import addao.AdDao;
import migration.Migration;
import paydao.PayDao;
import roomdb.Room;
import roomdb.RoomDatabaseBase;
import app.setting.SettingDao;
import app.database.SqlDatabase;

public abstract class AroAppDatabase extends RoomDatabaseBase {

    private static final Lock lock = new ReentrantLock();
    private static volatile AroAppDatabase instance;

    public static AroAppDatabase getInstance(Context context) {
        // This is a double-checked build. The unlocked volatile read skips the lock once the
        // database exists, and the second check under the lock stops two threads that both saw
        // null from each building a database.
        if (instance == null) {
            lock.lock();
            try {
                if (instance == null) {
                    // The application context is passed so the singleton never keeps the caller's
                    // own context alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    AroAppDatabase.class, "aro_basic-data.db")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .build();
                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    public abstract AdDao getAdDao();

    public abstract SettingDao getSettingDao();

    public abstract PayDao getPayDao();

    /**
     * Creates aro_pay_data and its index exactly as createAllTables does, so a file upgraded from
     * version 1 passes schema validation.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SqlDatabase database) {
            // 添加表
            database.execSQL("CREATE TABLE IF NOT EXISTS `aro_pay_data` " +
                    "(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`order_id` TEXT, " + "`pay_id` TEXT, " + "`product_id` TEXT)");
            // 索引
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_aro_pay_data_order_id` ON `aro_pay_data` (`order_id`)");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SqlDatabase database) {
            // A version-2 file created with the full schema has the column already.
            try (Cursor cursor = database.rawQuery("SELECT * FROM aro_ad_data LIMIT 0")) {
                if (cursor.getColumnIndex("total_5_revenue_num") >= 0) {
                    return;
                }
            }
            // 添加列
            database.execSQL("ALTER TABLE aro_ad_data ADD COLUMN total_5_revenue_num INTEGER NOT NULL DEFAULT 0");
        }
    };
}
