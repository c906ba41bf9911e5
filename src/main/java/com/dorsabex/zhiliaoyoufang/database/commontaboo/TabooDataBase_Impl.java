/*
 * Supplies Room's open helper, schema creation and validation, invalidation tracking, table
 * clearing and DAO access for the taboo database. On open, RoomOpenHelper creates the table if
 * needed and checks the stored schema against the expected columns. It also starts the
 * invalidation tracker that TabooDao's LiveData query depends on. The DAO is created lazily once
 * and shared by all callers.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TabooDataBase_Impl extends TabooDataBase {
  /**
   * volatile lets the unsynchronized fast path in getTabooDao safely see a DAO built under the
   * lock.
   */
  private volatile TabooDao _tabooDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // tabooId is the AUTOINCREMENT key, da_id is a required integer, and abstain is nullable
        // text, matching what the DAO binds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonTabooModel` (`tabooId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `da_id` INTEGER NOT NULL, `abstain` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is the same string passed as the identity hash at the end of this
        // delegate, and RoomOpenHelper compares the two when opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd5e6e2797cd77d8a9d0512c24864e6c4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table discards all stored taboos, and each registered callback is then told
        // of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `CommonTabooModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker must be set before user callbacks run, so those
        // callbacks can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCommonTabooModel = new HashMap<String, TableInfo.Column>(3);
        // The fourth argument marks tabooId as primary-key column 1, and 0 marks da_id and abstain
        // as non-key. The third argument is the not-null flag, false only for abstain.
        _columnsCommonTabooModel.put("tabooId", new TableInfo.Column("tabooId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonTabooModel.put("da_id", new TableInfo.Column("da_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonTabooModel.put("abstain", new TableInfo.Column("abstain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonTabooModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonTabooModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonTabooModel = new TableInfo("CommonTabooModel", _columnsCommonTabooModel, _foreignKeysCommonTabooModel, _indicesCommonTabooModel);
        final TableInfo _existingCommonTabooModel = TableInfo.read(_db, "CommonTabooModel");
        // Any difference in column names, types, nullability, keys, foreign keys or indices fails
        // validation with a message showing both schemas.
        if (! _infoCommonTabooModel.equals(_existingCommonTabooModel)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonTabooModel(com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel).\n"
                  + " Expected:\n" + _infoCommonTabooModel + "\n"
                  + " Found:\n" + _existingCommonTabooModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d5e6e2797cd77d8a9d0512c24864e6c4", "1fa318966a69632053d5a368fdf47c76");
    // The helper opens the file under the configured name, which TabooDataBase takes from the
    // current user.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so only writes to CommonTabooModel trigger refreshes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CommonTabooModel");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk I/O, so calling it from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CommonTabooModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally, so the WAL is flushed even if the delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The map records that TabooDao needs no converters, since getRequiredConverters returns an
    // empty list.
    _typeConvertersMap.put(TabooDao.class, TabooDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TabooDao getTabooDao() {
    // Double-checked locking: the first check avoids the lock once the DAO exists, and the second
    // inside the lock stops two threads from each building one.
    if (_tabooDao != null) {
      return _tabooDao;
    } else {
      synchronized(this) {
        if(_tabooDao == null) {
          _tabooDao = new TabooDao_Impl(this);
        }
        return _tabooDao;
      }
    }
  }
}
