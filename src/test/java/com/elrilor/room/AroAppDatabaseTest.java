/*
 * Opens the app's SQLite file through AroAppDatabase.getInstance and checks storage, schema
 * creation, upgrades from version-1 and version-2 files, and refusal of files whose schema or
 * identity hash differs. Tests that start from an older file write it with SQLiteDatabase before
 * the first getInstance call, because the singleton opens the file once and keeps it. The @After
 * hook closes the handle and clears the static instance by reflection, so each test and each
 * mid-test reopen opens the file again as a new app start would. The last test reads UserData from
 * preferences rather than from the database.
 */
package com.elrilor.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.setting.SettingDao;
import app.setting.SettingData;
import app.setting.UserData;
import model.ValueType;
import sqlite.SqliteStatement;
import util.PrefStore;

/**
 * The local database, opened as the program opens it, through AroAppDatabase.getInstance.
 */
@RunWith(RobolectricTestRunner.class)
public class AroAppDatabaseTest {
    /**
     * The identity hash that the current schema, version 3, stores in room_master_table; a fresh
     * file must carry exactly this value.
     */
    private static final String HASH = "d355dcfcf5b192e6ee51775165df8002";
    /**
     * The ad table as the current schema declares it, count column included; the version-2 test
     * strips that column out.
     */
    private static final String AD_TABLE = "CREATE TABLE `aro_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)";
    /**
     * Used as-is in both older files, which then open without any schema error.
     */
    private static final String SETTING_TABLE = "CREATE TABLE `aro_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Closes the file and drops the singleton, as a new start of the app would.
     */
    @After
    public void closeInstance() throws ReflectiveOperationException {
        // The singleton lives in a private static field named instance, which is read and cleared
        // through reflection.
        Field field = AroAppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AroAppDatabase db = (AroAppDatabase) field.get(null);
        if (db != null) {
            // Closing first releases the file, so the next openFile or getInstance works from what
            // is on disk.
            db.getHandle().close();
            // Once the field is null, the next getInstance builds a new instance and runs its open
            // checks again.
            field.set(null, null);
        }
    }

    @Test
    public void settingsAndOrdersAreStored() {
        AroAppDatabase db = AroAppDatabase.getInstance(context);
        db.getSettingDao().saveSetting(setting("vip", true));
        // The arguments fill order_id, pay_id and product_id, and hasOrder and findOrder look rows
        // up by order id.
        db.getPayDao().saveOrder("GPA.1111-2222-3333-44444", "3", "gold_100");

        assertEquals(Boolean.TRUE, db.getSettingDao().findSetting("vip").boolValue);
        assertTrue(db.getPayDao().hasOrder("GPA.1111-2222-3333-44444"));
        assertNull(db.getPayDao().findOrder("GPA.9999-9999-9999-99999"));
        // A null order id returns false rather than throwing.
        assertFalse(db.getPayDao().hasOrder(null));
        // Repeated calls return the same object for as long as the instance is held.
        assertSame(db, AroAppDatabase.getInstance(context));
    }

    @Test
    public void freshFileGetsTheSchemaAndReopens() throws Exception {
        AroAppDatabase db = AroAppDatabase.getInstance(context);
        // The list holds every table and index of the current schema plus room_master_table;
        // containsAll allows extra entries such as SQLite's own sqlite_sequence.
        assertTrue(names(db).containsAll(List.of("aro_ad_data", "aro_setting_data", "aro_pay_data",
                "room_master_table", "index_aro_ad_data_ad_type_place_Id", "index_aro_ad_data_place_Id",
                "index_aro_setting_data_mKey", "index_aro_pay_data_order_id")));
        db.getSettingDao().saveSetting(setting("kept", false));
        // Called directly to close the handle mid-test; @After calls it again and finds the field
        // already null.
        closeInstance();

        try (SQLiteDatabase file = openFile()) {
            // A fresh file is stamped with user_version 3 and an identity row with id 42.
            assertEquals(3, file.getVersion());
            assertEquals(HASH, identityHash(file));
        }
        // Reopening a file that is already at the current version keeps its rows.
        assertEquals(Boolean.FALSE, AroAppDatabase.getInstance(context).getSettingDao().findSetting("kept").boolValue);
    }

    @Test
    public void versionOneFileMigrates() {
        try (SQLiteDatabase file = openFile()) {
            // Builds a version-1 file: the ad and setting tables with their indices, no pay table,
            // and an identity row holding some other hash.
            file.execSQL(AD_TABLE);
            file.execSQL("CREATE INDEX `index_aro_ad_data_ad_type_place_Id` ON `aro_ad_data` (`ad_type`, `place_Id`)");
            file.execSQL("CREATE INDEX `index_aro_ad_data_place_Id` ON `aro_ad_data` (`place_Id`)");
            file.execSQL(SETTING_TABLE);
            file.execSQL("CREATE UNIQUE INDEX `index_aro_setting_data_mKey` ON `aro_setting_data` (`mKey`)");
            file.execSQL("INSERT INTO aro_setting_data (mKey, type, value_string) VALUES (?, ?, ?)", new Object[]{"name", "STRING", "old"});
            file.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // A foreign hash is accepted here because the file is older; the hash test below shows
            // that a current-version file with another hash is refused.
            file.execSQL("INSERT INTO room_master_table VALUES (42, ?)", new Object[]{"version-1-hash"});
            file.setVersion(1);
        }
        // Opening upgrades the file from 1 to 3 in place: existing rows survive, and the pay table
        // and its index are added.
        AroAppDatabase db = AroAppDatabase.getInstance(context);

        assertEquals("old", db.getSettingDao().findSetting("name").stringValue);
        assertTrue(names(db).containsAll(List.of("aro_pay_data", "index_aro_pay_data_order_id")));
    }

    @Test
    public void versionTwoFileGetsTheCountColumn() {
        try (SQLiteDatabase file = openFile()) {
            // Removing that column together with its leading space and trailing comma leaves valid
            // SQL for the version-2 ad table.
            file.execSQL(AD_TABLE.replace(" `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0,", ""));
            file.execSQL("CREATE INDEX `index_aro_ad_data_ad_type_place_Id` ON `aro_ad_data` (`ad_type`, `place_Id`)");
            file.execSQL("CREATE INDEX `index_aro_ad_data_place_Id` ON `aro_ad_data` (`place_Id`)");
            // This row exists before the upgrade, so it shows what value the new column gets.
            file.execSQL("INSERT INTO aro_ad_data (place_Id, ad_type, last_revenue, total_revenue, total_5_revenue) VALUES (?, ?, ?, ?, ?)", new Object[]{"p", 4, 0.1, 0.2, 0.3});
            file.execSQL(SETTING_TABLE);
            file.execSQL("CREATE UNIQUE INDEX `index_aro_setting_data_mKey` ON `aro_setting_data` (`mKey`)");
            file.execSQL("CREATE TABLE `aro_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
            file.execSQL("CREATE INDEX `index_aro_pay_data_order_id` ON `aro_pay_data` (`order_id`)");
            file.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            file.execSQL("INSERT INTO room_master_table VALUES (42, ?)", new Object[]{"version-2-hash"});
            file.setVersion(2);
        }
        // The upgrade from 2 to 3 adds total_5_revenue_num with a default of 0, so the old row
        // reads 0.
        AroAppDatabase db = AroAppDatabase.getInstance(context);

        try (SqliteStatement statement = db.getHandle().prepare("SELECT total_5_revenue_num FROM aro_ad_data WHERE place_Id = 'p'")) {
            assertTrue(statement.step());
            assertEquals(0, statement.getLong(0));
        }
    }

    @Test
    public void tablesUnlikeTheSchemaAreRefused() {
        // The ad table without its two indices, in a version-2 file that has no identity row.
        try (SQLiteDatabase file = openFile()) {
            file.execSQL(AD_TABLE);
            // Version 2 sends the open through the upgrade path, and the schema check that follows
            // names the missing index in its message.
            file.setVersion(2);
        }
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> AroAppDatabase.getInstance(context));
        // The message doubles as the assertion text, so a failure shows what was actually
        // reported.
        assertTrue(e.getMessage(), e.getMessage().contains("index_aro_ad_data_place_Id"));
    }

    @Test
    public void anotherIdentityHashIsRefused() throws Exception {
        // Creates a current file and closes it, so the stored hash can be edited underneath.
        AroAppDatabase.getInstance(context);
        closeInstance();
        try (SQLiteDatabase file = openFile()) {
            // Only the hash changes while the tables and version stay current, yet the open must
            // fail and quote the stored value.
            file.execSQL("UPDATE room_master_table SET identity_hash = ? WHERE id = ?", new Object[]{"changed", 42});
        }

        IllegalStateException e = assertThrows(IllegalStateException.class, () -> AroAppDatabase.getInstance(context));
        assertTrue(e.getMessage(), e.getMessage().contains("changed"));
    }

    @Test
    public void settingsUpdateOnlyExistingKeysAndRefuseASecondSave() {
        SettingDao dao = AroAppDatabase.getInstance(context).getSettingDao();
        SettingData text = new SettingData();
        text.key = "name";
        text.setStringValue("a");
        dao.saveSetting(text);

        // Updates change only an existing row, so updating a missing key adds nothing, as
        // findSetting("missing") shows below.
        dao.updateStringSetting("name", "b");
        dao.updateBoolSetting("missing", true);
        // The unique index on mKey makes a second save of the same key throw rather than replace
        // the row.
        assertThrows(SQLiteConstraintException.class, () -> dao.saveSetting(setting("name", true)));

        SettingData found = dao.findSetting("name");
        assertEquals("b", found.stringValue);
        // The string update kept the row's STRING type and left its bool column null.
        assertEquals(ValueType.STRING, found.type);
        assertNull(found.boolValue);
        assertNull(dao.findSetting("missing"));
    }

    @Test
    public void userDataIsReadFromItsPref() {
        // Without the aro_user_data pref, the loader returns null.
        assertNull(UserData.loadUserData());
        // The fields come from the JSON keys uid, cyreLioId and rewardLtv.
        PrefStore.putString("aro_user_data", "{\"uid\":7,\"cyreLioId\":\"c1\",\"rewardLtv\":0.5}");
        UserData user = UserData.loadUserData();
        assertEquals(7, user.uid);
        assertEquals("c1", user.cyreLioId);
        assertEquals(0.5, user.rewardLtv, 0);

        // The literal text null gives a user with default fields (uid 0) rather than a null
        // result.
        PrefStore.putString("aro_user_data", "null");
        assertEquals(0, UserData.loadUserData().uid);
    }

    private static SettingData setting(String key, boolean value) {
        SettingData data = new SettingData();
        data.key = key;
        data.setBoolValue(value);
        return data;
    }

    /**
     * Opens the same file name that getInstance uses, outside the singleton; callers close it
     * before calling getInstance.
     */
    private SQLiteDatabase openFile() {
        return SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("aro_basic-data.db"), null);
    }

    /**
     * Reads the stored hash from row 42, the id the fresh-file test finds in a newly created file.
     */
    private static String identityHash(SQLiteDatabase file) {
        return android.database.DatabaseUtils.stringForQuery(file,
                "SELECT identity_hash FROM room_master_table WHERE id = ?", new String[]{"42"});
    }

    /**
     * Lists every table and index name in sqlite_master, using the database's own handle.
     */
    private static List<String> names(AroAppDatabase db) {
        List<String> names = new ArrayList<>();
        try (SqliteStatement statement = db.getHandle().prepare("SELECT name FROM sqlite_master")) {
            while (statement.step()) {
                names.add(statement.getText(0));
            }
        }
        return names;
    }
}
