/*
 * Implements TabooDao over a RoomDatabase by binding each model's fields into prepared SQL.
 * Inserts and deletes each run as a single transaction over the whole batch, so either every row
 * changes or none does. Both reads map cursor rows back into CommonTabooModel objects the same
 * way. The LiveData read reruns its query whenever the invalidation tracker reports a change to
 * the table.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TabooDao_Impl implements TabooDao {
  /**
   * Every statement and transaction below goes through this one database instance.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommonTabooModel> __insertionAdapterOfCommonTabooModel;

  private final EntityDeletionOrUpdateAdapter<CommonTabooModel> __deletionAdapterOfCommonTabooModel;

  public TabooDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter reuses one compiled statement for each model in a batch.
    this.__insertionAdapterOfCommonTabooModel = new EntityInsertionAdapter<CommonTabooModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a tabooId of 0 into NULL so AUTOINCREMENT picks the next id. For example, a
        // model with id 0 becomes a new row, while one with id 7 replaces row 7 through OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `CommonTabooModel` (`tabooId`,`da_id`,`abstain`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonTabooModel value) {
        stmt.bindLong(1, value.getTabooId());
        stmt.bindLong(2, value.getDa_id());
        // abstain is the only nullable column, so a null string must be bound as SQL NULL rather
        // than passed to bindString.
        if (value.getAbstain() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbstain());
        }
      }
    };
    // The delete adapter binds only the key, so two models with the same tabooId remove the same
    // single row.
    this.__deletionAdapterOfCommonTabooModel = new EntityDeletionOrUpdateAdapter<CommonTabooModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CommonTabooModel` WHERE `tabooId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonTabooModel value) {
        stmt.bindLong(1, value.getTabooId());
      }
    };
  }

  @Override
  public void insertCommonTaboo(final CommonTabooModel... commonTabooModels) {
    // Room refuses this blocking call while a coroutine transaction is suspended on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any model fails to insert, the exception skips setTransactionSuccessful, and
      // endTransaction rolls back the whole batch.
      __insertionAdapterOfCommonTabooModel.insert(commonTabooModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCommonTaboo(final CommonTabooModel... commonTabooModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per model inside the surrounding
      // transaction.
      __deletionAdapterOfCommonTabooModel.handleMultiple(commonTabooModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CommonTabooModel>> getAllCommonTaboo() {
    final String _sql = "SELECT * FROM commontaboomodel";
    // The query has no parameters, hence the argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever the tracker reports a write to this table. SQLite table names
    // are case-insensitive, so the lowercase name refers to CommonTabooModel. The false flag means
    // the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"commontaboomodel"}, false, new Callable<List<CommonTabooModel>>() {
      @Override
      public List<CommonTabooModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTabooId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabooId");
          final int _cursorIndexOfDaId = CursorUtil.getColumnIndexOrThrow(_cursor, "da_id");
          final int _cursorIndexOfAbstain = CursorUtil.getColumnIndexOrThrow(_cursor, "abstain");
          // The list is presized to the cursor row count, so an empty table gives an empty list,
          // never null.
          final List<CommonTabooModel> _result = new ArrayList<CommonTabooModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommonTabooModel _item;
            final int _tmpDa_id;
            _tmpDa_id = _cursor.getInt(_cursorIndexOfDaId);
            final String _tmpAbstain;
            if (_cursor.isNull(_cursorIndexOfAbstain)) {
              _tmpAbstain = null;
            } else {
              _tmpAbstain = _cursor.getString(_cursorIndexOfAbstain);
            }
            // The constructor takes abstain and da_id only. The key is set afterwards, so every
            // returned model carries its stored id.
            _item = new CommonTabooModel(_tmpAbstain,_tmpDa_id);
            final int _tmpTabooId;
            _tmpTabooId = _cursor.getInt(_cursorIndexOfTabooId);
            _item.setTabooId(_tmpTabooId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is collected, because the LiveData may
        // run the same query many times.
        _statement.release();
      }
    });
  }

  @Override
  public List<CommonTabooModel> getAllCommonTabooData() {
    final String _sql = "SELECT * FROM commontaboomodel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same check as for the writes: this blocking read must not run inside a suspended coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    // This runs on the caller's thread, so it belongs off the main thread, as
    // QueryAllTabooAsyncTask does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTabooId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabooId");
      final int _cursorIndexOfDaId = CursorUtil.getColumnIndexOrThrow(_cursor, "da_id");
      final int _cursorIndexOfAbstain = CursorUtil.getColumnIndexOrThrow(_cursor, "abstain");
      final List<CommonTabooModel> _result = new ArrayList<CommonTabooModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonTabooModel _item;
        final int _tmpDa_id;
        _tmpDa_id = _cursor.getInt(_cursorIndexOfDaId);
        final String _tmpAbstain;
        if (_cursor.isNull(_cursorIndexOfAbstain)) {
          _tmpAbstain = null;
        } else {
          _tmpAbstain = _cursor.getString(_cursorIndexOfAbstain);
        }
        _item = new CommonTabooModel(_tmpAbstain,_tmpDa_id);
        final int _tmpTabooId;
        _tmpTabooId = _cursor.getInt(_cursorIndexOfTabooId);
        _item.setTabooId(_tmpTabooId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The one-shot query frees its statement as soon as the cursor is closed, unlike the
      // LiveData variant.
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
