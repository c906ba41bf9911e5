/*
 * Supplies the concrete database for PatientDataBase: the SQLite open helper that creates,
 * validates and opens the patient table, the invalidation tracker that watches it, and the single
 * DAO. When the file is opened, Room calls into the delegate built in createOpenHelper. It calls
 * createAllTables for a new file, onValidateSchema to compare the stored table with the expected
 * one, and onOpen to start change tracking and run any builder callbacks. The tracker created here
 * is what re-runs the LiveData from PatientDao_Impl.getAllPatient after a write. clearAllTables
 * empties the table and compacts the file.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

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

/**
 * Hand-written in place of the class Room's annotation processor would generate for
 * PatientDataBase. Room.databaseBuilder finds it by the name PatientDataBase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientDataBase_Impl extends PatientDataBase {
  // Volatile so a DAO published by one thread is seen fully built by threads reading it outside
  // the lock.
  private volatile PatientDao _patientDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) gives the schema version the file is opened with; it must match the version in
    // PatientDataBase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pid, the server's patient id, is the primary key; it is not generated here. The identity
        // hash below is the MD5 of this CREATE TABLE text, so a change to the DDL needs a new hash
        // and a new version.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatientDatabaseModel` (`pid` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `avatar` TEXT, `mobile` TEXT, `age` TEXT, `sex` INTEGER NOT NULL, `fTime` TEXT, `im_token` TEXT, PRIMARY KEY(`pid`))");
        // room_master_table records the schema hash that Room checks on later opens of the same
        // file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a65c48ee85033a725d4b11529e1f7790')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; only the patient table is dropped, and builder callbacks
        // are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `PatientDatabaseModel`");
        // mCallbacks holds the callbacks added on the builder and may be null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the tracker starts, since the tracker works through it.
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
        // Removes FTS sync triggers before a migration; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column lists name, SQL type, NOT NULL, primary-key position (0 means not in the
        // key) and default value. Example: pid is "INTEGER", true, 1, so it is NOT NULL and the
        // first key column; name is nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsPatientDatabaseModel = new HashMap<String, TableInfo.Column>(9);
        _columnsPatientDatabaseModel.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("fTime", new TableInfo.Column("fTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("im_token", new TableInfo.Column("im_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientDatabaseModel = new TableInfo("PatientDatabaseModel", _columnsPatientDatabaseModel, _foreignKeysPatientDatabaseModel, _indicesPatientDatabaseModel);
        // Reads the table as it exists in the file, so a table altered outside this code fails the
        // equals check below.
        final TableInfo _existingPatientDatabaseModel = TableInfo.read(_db, "PatientDatabaseModel");
        // On mismatch the message shows the expected and found schemas, and the open fails with
        // it.
        if (! _infoPatientDatabaseModel.equals(_existingPatientDatabaseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PatientDatabaseModel(com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel).\n"
                  + " Expected:\n" + _infoPatientDatabaseModel + "\n"
                  + " Found:\n" + _existingPatientDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a65c48ee85033a725d4b11529e1f7790", "defab257a904a34d4975b0df72364fe3");
    // Uses the file name from the builder, which PatientDataBase takes from the current user.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so the tracker watches the one table by name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PatientDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    // The checkpoint and VACUUM in finally run on this same handle.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes rows only; the table and room_master_table stay, so the schema still validates on
      // the next open.
      _db.execSQL("DELETE FROM `PatientDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface; an empty list means Room needs no converter instances for it.
    _typeConvertersMap.put(PatientDao.class, PatientDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PatientDao getPatientDao() {
    // Double-checked locking on a volatile field, so only one DAO is ever created per database.
    if (_patientDao != null) {
      return _patientDao;
    } else {
      synchronized(this) {
        if(_patientDao == null) {
          // The DAO gets this database, so it shares its transactions, statement pool and tracker.
          _patientDao = new PatientDao_Impl(this);
        }
        return _patientDao;
      }
    }
  }
}
