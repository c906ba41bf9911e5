/*
 * Opens the message database through Room's open-helper hooks at schema version 1, with exactly
 * one table, MessageDatabaseModel. The delegate creates that table on first open, drops it on a
 * destructive migration, and checks it column by column on later opens. The invalidation tracker
 * watches the same table, so queries that observe it are notified after writes. clearAllTables
 * empties the table, and getMessageDao hands every caller one shared MessageDao_Impl. mDatabase is
 * set in onOpen before the tracker starts.
 */
package com.dorsabex.zhiliaoyoufang.database.message;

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
 * MessageDataBase. MessageDataBase carries no @Database annotation; Room.databaseBuilder finds
 * this class by its name MessageDataBase_Impl all the same.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDataBase_Impl extends MessageDataBase {
  // Written once under the lock in getMessageDao. Volatile makes the fully built DAO visible to
  // threads that read it without the lock.
  private volatile MessageDao _messageDao;

  // Room calls this while building the database. It wraps the schema delegate below in a
  // RoomOpenHelper and hands that to the configured SQLite helper factory.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash passed after the delegate must equal the
    // identity_hash written in createAllTables, or Room treats the stored schema as a different
    // one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // msg_date is the primary key, so a message stored again with the same msg_date replaces
        // the row. The identity hash below is the MD5 of this CREATE TABLE text, so a change to
        // the DDL needs a new hash and a new version.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageDatabaseModel` (`isRead` INTEGER NOT NULL, `doc_id` TEXT, `notice_type` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `pat_name` TEXT, `state` INTEGER NOT NULL, `state_name` TEXT, `prices` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `ptype` INTEGER NOT NULL, `order_no` TEXT, `msg_date` INTEGER NOT NULL, `jump_url` TEXT, `extra` TEXT, PRIMARY KEY(`msg_date`))");
        // Room keeps the schema identity in a one-row table. The fixed id 42 means later writes
        // replace that row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the master table at one row, even when createAllTables runs
        // again after a destructive drop.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5bc3b59d9fcbefc3b9c33489e1be1b9')");
      }

      // RoomOpenHelper calls this when it may rebuild the schema destructively instead of
      // migrating. The table is dropped first, then each registered callback is told.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed on a file where the table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `MessageDatabaseModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run in the order they were added to the builder.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is newly created, after createAllTables has made the table.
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
        // Starts the tracker on this connection so that writes to MessageDatabaseModel reach
        // observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before a migration runs. This schema defines no FTS
        // table, so there is normally nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs rebuilding after a migration, because no FTS table or trigger exists here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected table description and compares it with what SQLite reports. A mismatch
      // returns false with both descriptions, and RoomOpenHelper then fails the open with that
      // message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // isRead is stored as a NOT NULL integer (1 or 0); date and msg_date are longs in INTEGER
        // columns.
        final HashMap<String, TableInfo.Column> _columnsMessageDatabaseModel = new HashMap<String, TableInfo.Column>(16);
        // The third argument says the column is NOT NULL, and the fourth is its position in the
        // primary key, where 0 means the column is not part of it.
        _columnsMessageDatabaseModel.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("doc_id", new TableInfo.Column("doc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("notice_type", new TableInfo.Column("notice_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("pat_name", new TableInfo.Column("pat_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("state_name", new TableInfo.Column("state_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("prices", new TableInfo.Column("prices", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("ptype", new TableInfo.Column("ptype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // msg_date is primary-key column 1 and the only key column, which matches PRIMARY
        // KEY(`msg_date`) in the DDL.
        _columnsMessageDatabaseModel.put("msg_date", new TableInfo.Column("msg_date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the table has no foreign keys and no indices. If an index
        // were ever added to the file, the comparison below would fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageDatabaseModel = new TableInfo("MessageDatabaseModel", _columnsMessageDatabaseModel, _foreignKeysMessageDatabaseModel, _indicesMessageDatabaseModel);
        // Reads the live columns, foreign keys and indices of the table from the open database.
        final TableInfo _existingMessageDatabaseModel = TableInfo.read(_db, "MessageDatabaseModel");
        // TableInfo equality compares names, types, nullability and key positions. A file whose
        // table differs in any of these is rejected.
        if (! _infoMessageDatabaseModel.equals(_existingMessageDatabaseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageDatabaseModel(com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel).\n"
                  + " Expected:\n" + _infoMessageDatabaseModel + "\n"
                  + " Found:\n" + _existingMessageDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e5bc3b59d9fcbefc3b9c33489e1be1b9", "2732a6c3ac0c88a06e18f7c17d43cb10");
    // The file name comes from the builder's configuration, and the callback is the RoomOpenHelper
    // built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder. By default it is the framework-backed helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The map is empty because this schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The only table whose changes are tracked. Observed queries on MessageDatabaseModel re-run
    // after it is written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MessageDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    // Takes the helper's writable connection before the transaction starts, so the cleanup after
    // endTransaction can run on the same connection.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in Room's transaction so that the invalidation tracker sees the change
      // when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MessageDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the delete succeeded. Without
      // setTransactionSuccessful, the delete is rolled back.
      super.endTransaction();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // True only when the caller was already inside a transaction, because this method's own
      // transaction has ended by this point.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room checks this map to make sure each type converter the DAO needs has been supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // MessageDao_Impl reports the converter classes it needs.
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MessageDao getMessageDao() {
    // Double-checked locking on a volatile field, so only one DAO is ever created per database.
    if (_messageDao != null) {
      // This fast path skips the lock once the DAO exists.
      return _messageDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null create only one DAO.
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
