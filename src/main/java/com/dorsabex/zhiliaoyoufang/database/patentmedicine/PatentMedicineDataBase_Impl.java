/*
 * Sets up a single-table SQLite database for PatentMedicineDatabaseModel rows through Room and
 * hands out one shared DAO. When the database opens, the delegate in createOpenHelper creates the
 * tables on first use and compares the live table with the expected shape in onValidateSchema. On
 * open it stores the connection and starts the invalidation tracker before registered callbacks
 * run. clearAllTables wipes every row in a transaction, then checkpoints and vacuums the file.
 * getPatentMedicineDao builds the DAO once and reuses it on all threads.
 */
package com.dorsabex.zhiliaoyoufang.database.patentmedicine;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatentMedicineDataBase_Impl extends PatentMedicineDataBase {
  // Volatile, so a thread that sees a non-null value in the unsynchronized fast path of
  // getPatentMedicineDao also sees a fully constructed DAO.
  private volatile PatentMedicineDao _patentMedicineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, and the two hash strings at the end are
    // what RoomOpenHelper compares with the hash stored in the database when it decides whether
    // the existing file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // s_mt_id, not mt_id, is the primary key, so a second row with an equal s_mt_id conflicts
        // instead of being added beside the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatentMedicineDatabaseModel` (`mt_id` INTEGER NOT NULL, `s_mt_id` TEXT NOT NULL, `m_name` TEXT, `brand` TEXT, `rx_flag` INTEGER NOT NULL, `drugspec` TEXT, `unit` TEXT, `dose_unit` TEXT, `unit_price` REAL NOT NULL, `note` TEXT, `maximum_max` INTEGER NOT NULL, `manufacturer` TEXT, `pinyin` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`s_mt_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed id 42 with INSERT OR REPLACE keeps exactly one row in room_master_table,
        // overwritten whenever the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '303412a2556b0b9a7b386b4a15429edc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays and is rewritten when
        // RoomOpenHelper calls createAllTables after a destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `PatentMedicineDatabaseModel`");
        // mCallbacks can be null when no callbacks were registered, so each notification loop is
        // guarded.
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
        // The connection is stored and the tracker started before callbacks run, so callback code
        // already sees an initialized database.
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
        // Removes FTS sync triggers before any migration; the schema here has no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, not-null flag and position in the primary key, where 0
        // means not in the key, so only s_mt_id carries 1.
        final HashMap<String, TableInfo.Column> _columnsPatentMedicineDatabaseModel = new HashMap<String, TableInfo.Column>(14);
        _columnsPatentMedicineDatabaseModel.put("mt_id", new TableInfo.Column("mt_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("s_mt_id", new TableInfo.Column("s_mt_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("m_name", new TableInfo.Column("m_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("rx_flag", new TableInfo.Column("rx_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("drugspec", new TableInfo.Column("drugspec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("dose_unit", new TableInfo.Column("dose_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("unit_price", new TableInfo.Column("unit_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("maximum_max", new TableInfo.Column("maximum_max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatentMedicineDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatentMedicineDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatentMedicineDatabaseModel = new TableInfo("PatentMedicineDatabaseModel", _columnsPatentMedicineDatabaseModel, _foreignKeysPatentMedicineDatabaseModel, _indicesPatentMedicineDatabaseModel);
        // TableInfo.read reads the real table from the database; any difference in columns, types,
        // nullability, keys, foreign keys or indices makes equals false, and opening fails with
        // both descriptions in the message.
        final TableInfo _existingPatentMedicineDatabaseModel = TableInfo.read(_db, "PatentMedicineDatabaseModel");
        if (!_infoPatentMedicineDatabaseModel.equals(_existingPatentMedicineDatabaseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PatentMedicineDatabaseModel(com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel).\n"
                  + " Expected:\n" + _infoPatentMedicineDatabaseModel + "\n"
                  + " Found:\n" + _existingPatentMedicineDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "303412a2556b0b9a7b386b4a15429edc", "f8c3aff271008194d072dfaf74c4c311");
    // The callback above is attached under the configured name, so create, upgrade and open events
    // all pass through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so only
    // PatentMedicineDatabaseModel is watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PatentMedicineDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread use, since the delete, checkpoint and VACUUM all wait on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deleting inside a transaction makes the wipe commit or roll back as one step.
      _db.execSQL("DELETE FROM `PatentMedicineDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even if the delete failed: the full WAL checkpoint moves pending pages
      // into the main file, and VACUUM, which SQLite rejects inside a transaction, runs only when
      // no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes the DAO needs, so Room can check they are supplied when the
    // database is built.
    _typeConvertersMap.put(PatentMedicineDao.class, PatentMedicineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PatentMedicineDao getPatentMedicineDao() {
    // Double-checked locking: the first read returns a cached DAO without locking, and the second
    // check inside the lock stops two threads from each creating one.
    if (_patentMedicineDao != null) {
      return _patentMedicineDao;
    } else {
      synchronized(this) {
        if(_patentMedicineDao == null) {
          _patentMedicineDao = new PatentMedicineDao_Impl(this);
        }
        return _patentMedicineDao;
      }
    }
  }
}
