/*
 * Builds the SQLite side of the quick-phrase database for Room. createOpenHelper wires up a
 * RoomOpenHelper whose delegate creates, drops, validates and opens the single WordsDatabaseModel
 * table, then passes that callback to the configured SupportSQLiteOpenHelper factory.
 * createInvalidationTracker names the table to watch so that observers hear of writes to it.
 * clearAllTables empties the table, and getWordsDao lazily builds the WordsDao_Impl that works on
 * it.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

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
 * WordsDataBase. Room.databaseBuilder finds it by the name WordsDataBase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDataBase_Impl extends WordsDataBase {
  // Volatile, so a thread that sees a non-null value also sees a fully built WordsDao_Impl.
  private volatile WordsDao _wordsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. On open, RoomOpenHelper checks the hash stored in
    // room_master_table against the two hashes passed at the end of this call and refuses to open
    // if neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // wordsId is AUTOINCREMENT, which the nullif(?, 0) of WordsDao_Impl's insert relies on.
        // The identity hash below is the MD5 of this CREATE TABLE text, so a change to the DDL
        // needs a new hash and a new version.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WordsDatabaseModel` (`wordsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stype` INTEGER NOT NULL, `tag` TEXT, `id` INTEGER NOT NULL, `note` TEXT, `uid` INTEGER NOT NULL, `doctor_id` INTEGER NOT NULL, `isParent` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for that id even if this method runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd23d6adfbc4b8031b01525d19af6bdff')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration. Every saved phrase is lost, and
        // createAllTables then rebuilds the empty table.
        _db.execSQL("DROP TABLE IF EXISTS `WordsDatabaseModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new database file, so callbacks added to the builder see
      // the finished table.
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
        // Assigned before the tracker starts, since the tracker works through it.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection so writes to WordsDatabaseModel
        // reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops full-text-search sync triggers before a migration; with no FTS table here, none
        // exist to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Booleans isParent and isSelect are stored as NOT NULL integers (1 or 0).
        final HashMap<String, TableInfo.Column> _columnsWordsDatabaseModel = new HashMap<String, TableInfo.Column>(9);
        // Each Column gives name, type, not-null flag and primary-key position. wordsId is the
        // only column with a position above 0, so it alone forms the key.
        _columnsWordsDatabaseModel.put("wordsId", new TableInfo.Column("wordsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("stype", new TableInfo.Column("stype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tag and note are the only nullable columns, matching the two String fields of
        // WordsDatabaseModel.
        _columnsWordsDatabaseModel.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("doctor_id", new TableInfo.Column("doctor_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("isParent", new TableInfo.Column("isParent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordsDatabaseModel.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordsDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordsDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordsDatabaseModel = new TableInfo("WordsDatabaseModel", _columnsWordsDatabaseModel, _foreignKeysWordsDatabaseModel, _indicesWordsDatabaseModel);
        final TableInfo _existingWordsDatabaseModel = TableInfo.read(_db, "WordsDatabaseModel");
        // Any difference, such as an extra column, a changed type or a flipped not-null flag,
        // fails validation, and RoomOpenHelper then refuses to open with this message.
        if (! _infoWordsDatabaseModel.equals(_existingWordsDatabaseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "WordsDatabaseModel(com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel).\n"
                  + " Expected:\n" + _infoWordsDatabaseModel + "\n"
                  + " Found:\n" + _existingWordsDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d23d6adfbc4b8031b01525d19af6bdff", "a565a1b7adb58b998282b846ed1a61d6");
    // A null configuration.name gives an in-memory database instead of a file.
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WordsDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every phrase row but keeps the AUTOINCREMENT counter, so after ids 1–5 are cleared
      // the next insert gets wordsId 6.
      _db.execSQL("DELETE FROM `WordsDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      // Commits, or rolls back if the DELETE threw before setTransactionSuccessful; the checkpoint
      // and VACUUM below run either way.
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
    // Lists only WordsDao, with the converters that WordsDao_Impl reports, so Room can check that
    // the builder was given each required converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WordsDao.class, WordsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public WordsDao getWordsDao() {
    // Double-checked locking on a volatile field, so only one DAO is ever created per database.
    if (_wordsDao != null) {
      return _wordsDao;
    } else {
      synchronized(this) {
        if(_wordsDao == null) {
          _wordsDao = new WordsDao_Impl(this);
        }
        return _wordsDao;
      }
    }
  }
}
