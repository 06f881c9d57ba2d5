/*
 * Supplies the concrete database behind AroAppDatabase: the version-3 schema, a check of that
 * schema against the opened file, change tracking over the three tables and lazily made DAOs. The
 * open delegate builds every table for a new file and drops sync triggers in onPreMigrate.
 * onValidateSchema compares each table's expected columns and indexes with what the file holds,
 * failing on the first difference. The DAO getters share this object's monitor, and each hands
 * every caller the same instance for this database.
 */
package com.elrilor.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import addao.AdDao;
import addao.AdDaoImpl;
import dbutil.DbUtil;
import dbutil.TableInfo;
import paydao.PayDao;
import paydao.PayDaoImpl;
import roomdb.OpenDelegate;
import app.setting.SettingDao;
import app.setting.SettingDaoImpl;
import sqlite.SqliteConnection;
import sqlite.SqliteUtil;

public final class AroAppDatabase_Impl extends AroAppDatabase {
  private volatile AdDao _adDao;

  private volatile SettingDao _settingDao;

  private volatile PayDao _payDao;

  @Override
  protected OpenDelegate createOpenDelegate() {
    // Version 3 matches the last migration target in AroAppDatabase; the first hash string is the
    // one written into room_master_table in createAllTables.
    return new OpenDelegate(3, "d355dcfcf5b192e6ee51775165df8002", "3f3359940d4371245683ca09f22b3105") {
      @Override
      public void createAllTables(final SqliteConnection db) {
        // A fresh file gets the version-3 layout at once, with total_5_revenue_num declared just
        // as MIGRATION_2_3 adds it, so new and upgraded files validate alike.
        SqliteUtil.execSQL(db, "CREATE TABLE IF NOT EXISTS `aro_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)");
        SqliteUtil.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_aro_ad_data_ad_type_place_Id` ON `aro_ad_data` (`ad_type`, `place_Id`)");
        SqliteUtil.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_aro_ad_data_place_Id` ON `aro_ad_data` (`place_Id`)");
        SqliteUtil.execSQL(db, "CREATE TABLE IF NOT EXISTS `aro_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
        // mKey is unique, so the settings table holds at most one row per non-null key;
        // onValidateSchema expects this index with its unique flag set.
        SqliteUtil.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_aro_setting_data_mKey` ON `aro_setting_data` (`mKey`)");
        SqliteUtil.execSQL(db, "CREATE TABLE IF NOT EXISTS `aro_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
        SqliteUtil.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_aro_pay_data_order_id` ON `aro_pay_data` (`order_id`)");
        SqliteUtil.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this id even when the statement runs again.
        SqliteUtil.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd355dcfcf5b192e6ee51775165df8002')");
      }

      @Override
      public void dropAllTables(final SqliteConnection db) {
        // Only the three entity tables are dropped; room_master_table stays, and SQLite removes
        // each table's indexes along with it.
        SqliteUtil.execSQL(db, "DROP TABLE IF EXISTS `aro_ad_data`");
        SqliteUtil.execSQL(db, "DROP TABLE IF EXISTS `aro_setting_data`");
        SqliteUtil.execSQL(db, "DROP TABLE IF EXISTS `aro_pay_data`");
      }

      @Override
      public void onCreate(final SqliteConnection db) {
      }

      @Override
      public void onOpen(final SqliteConnection db) {
        // Room's hook for change tracking; nothing observes the three tables, so it starts nothing.
        AroAppDatabase_Impl.this.initInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SqliteConnection db) {
      }

      @Override
      public void onPreMigrate(final SqliteConnection db) {
        DbUtil.dropSyncTriggers(db);
      }

      @Override
      public OpenDelegate.ValidationResult onValidateSchema(final SqliteConnection db) {
        // Each Column gives the name, SQL type, a not-null flag, the primary-key position (1 for
        // uid, 0 otherwise) and the default text, which is "0" for the columns declared DEFAULT 0
        // and null elsewhere; a file whose count column lacks that default would not compare
        // equal.
        final HashMap<String, TableInfo.Column> _columnsAroAdData = new HashMap<String, TableInfo.Column>(10);
        _columnsAroAdData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsAroAdData.put("place_Id", new TableInfo.Column("place_Id", "TEXT", false, 0, null, 1));
        _columnsAroAdData.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
        _columnsAroAdData.put("last_revenue", new TableInfo.Column("last_revenue", "REAL", true, 0, null, 1));
        _columnsAroAdData.put("total_revenue", new TableInfo.Column("total_revenue", "REAL", true, 0, null, 1));
        _columnsAroAdData.put("total_5_revenue", new TableInfo.Column("total_5_revenue", "REAL", true, 0, null, 1));
        _columnsAroAdData.put("total_5_revenue_num", new TableInfo.Column("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
        _columnsAroAdData.put("impression_num", new TableInfo.Column("impression_num", "INTEGER", true, 0, "0", 1));
        _columnsAroAdData.put("video_complete_num", new TableInfo.Column("video_complete_num", "INTEGER", true, 0, "0", 1));
        _columnsAroAdData.put("click_num", new TableInfo.Column("click_num", "INTEGER", true, 0, "0", 1));
        final HashSet _foreignKeysAroAdData = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAroAdData = new HashSet<TableInfo.Index>(2);
        _indicesAroAdData.add(new TableInfo.Index("index_aro_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
        _indicesAroAdData.add(new TableInfo.Index("index_aro_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
        final TableInfo _infoAroAdData = new TableInfo("aro_ad_data", _columnsAroAdData, _foreignKeysAroAdData, _indicesAroAdData);
        // The expected TableInfo, built from columns, foreign keys and indexes, is compared with
        // what TableInfo.read finds in the file.
        final TableInfo _existingAroAdData = TableInfo.read(db, "aro_ad_data");
        // The first mismatch returns at once, so later tables are not checked; the message carries
        // both descriptions for diagnosis.
        if (!_infoAroAdData.equals(_existingAroAdData)) {
          return new OpenDelegate.ValidationResult(false, "aro_ad_data(com.elrilor.room.db.ad.AroDBAdEntity).\n Expected:\n" + _infoAroAdData + "\n Found:\n" + _existingAroAdData);
        }
        final HashMap<String, TableInfo.Column> _columnsAroSettingData = new HashMap<String, TableInfo.Column>(7);
        _columnsAroSettingData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAroSettingData.put("mKey", new TableInfo.Column("mKey", "TEXT", false, 0, null, 1));
        _columnsAroSettingData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsAroSettingData.put("value_bool", new TableInfo.Column("value_bool", "INTEGER", false, 0, null, 1));
        _columnsAroSettingData.put("value_int", new TableInfo.Column("value_int", "INTEGER", false, 0, null, 1));
        _columnsAroSettingData.put("value_string", new TableInfo.Column("value_string", "TEXT", false, 0, null, 1));
        _columnsAroSettingData.put("value_double", new TableInfo.Column("value_double", "REAL", false, 0, null, 1));
        final HashSet _foreignKeysAroSettingData = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAroSettingData = new HashSet<TableInfo.Index>(1);
        // true here matches CREATE UNIQUE INDEX in createAllTables; a non-unique mKey index in the
        // file would fail validation.
        _indicesAroSettingData.add(new TableInfo.Index("index_aro_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
        final TableInfo _infoAroSettingData = new TableInfo("aro_setting_data", _columnsAroSettingData, _foreignKeysAroSettingData, _indicesAroSettingData);
        final TableInfo _existingAroSettingData = TableInfo.read(db, "aro_setting_data");
        if (!_infoAroSettingData.equals(_existingAroSettingData)) {
          return new OpenDelegate.ValidationResult(false, "aro_setting_data(com.elrilor.room.db.common.AroDBSettingEntity).\n Expected:\n" + _infoAroSettingData + "\n Found:\n" + _existingAroSettingData);
        }
        final HashMap<String, TableInfo.Column> _columnsAroPayData = new HashMap<String, TableInfo.Column>(4);
        // Matches both createAllTables and MIGRATION_1_2, the two ways this table comes to exist.
        _columnsAroPayData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsAroPayData.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
        _columnsAroPayData.put("pay_id", new TableInfo.Column("pay_id", "TEXT", false, 0, null, 1));
        _columnsAroPayData.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysAroPayData = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAroPayData = new HashSet<TableInfo.Index>(1);
        _indicesAroPayData.add(new TableInfo.Index("index_aro_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
        final TableInfo _infoAroPayData = new TableInfo("aro_pay_data", _columnsAroPayData, _foreignKeysAroPayData, _indicesAroPayData);
        final TableInfo _existingAroPayData = TableInfo.read(db, "aro_pay_data");
        if (!_infoAroPayData.equals(_existingAroPayData)) {
          return new OpenDelegate.ValidationResult(false, "aro_pay_data(com.elrilor.room.db.pay.AroDBPayEntity).\n Expected:\n" + _infoAroPayData + "\n Found:\n" + _existingAroPayData);
        }
        // Reached only when the ad, setting and pay tables all matched, checked in that order.
        return new OpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, only the three named tables are tracked.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "aro_ad_data","aro_setting_data","aro_pay_data");
  }

  @Override
  public Set getAutoMigrationSpecs() {
    // There are no automatic migrations; upgrades rely only on the manual ones registered in
    // getInstance.
    return new HashSet<Class<?>>();
  }

  @Override
  protected Map getTypeConverters() {
    // Keyed by each DAO interface, with the list that its implementation class returns.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdDao.class, AdDaoImpl.emptyAds());
    _typeConvertersMap.put(SettingDao.class, SettingDaoImpl.emptySettings());
    _typeConvertersMap.put(PayDao.class, PayDaoImpl.emptyPays());
    return _typeConvertersMap;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecsMap) {
    return new ArrayList<Object>();
  }

  @Override
  public AdDao getAdDao() {
    // Double-checked on a volatile field: the unlocked read serves the usual case, and the check
    // inside synchronized(this) stops two threads from each building an AdDaoImpl.
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDaoImpl(this);
        }
        return _adDao;
      }
    }
  }

  @Override
  public PayDao getPayDao() {
    // Same pattern as getAdDao, sharing the database object's monitor with the other DAO getters.
    if (_payDao != null) {
      return _payDao;
    } else {
      synchronized(this) {
        if(_payDao == null) {
          _payDao = new PayDaoImpl(this);
        }
        return _payDao;
      }
    }
  }

  @Override
  public SettingDao getSettingDao() {
    // Same pattern; all three getters lock the same object, so building one DAO briefly blocks the
    // others.
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDaoImpl(this);
        }
        return _settingDao;
      }
    }
  }
}
