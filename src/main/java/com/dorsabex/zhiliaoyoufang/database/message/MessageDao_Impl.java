/*
 * Maps MessageDatabaseModel objects to and from rows of the MessageDatabaseModel table through a
 * RoomDatabase. The constructor builds three statement adapters that hold the insert, delete and
 * update SQL together with their bind logic. The write methods run those adapters inside a
 * database transaction, while the two read methods return LiveData whose query the invalidation
 * tracker re-runs when the table changes. Delete and update find rows by msg_date alone, so that
 * value is what identifies a stored message.
 */
package com.dorsabex.zhiliaoyoufang.database.message;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDao_Impl implements MessageDao {
  /**
   * Shared database handle; every adapter, transaction and LiveData query below goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter that binds all 16 columns for each model passed to insert.
   */
  private final EntityInsertionAdapter<MessageDatabaseModel> __insertionAdapterOfMessageDatabaseModel;

  /**
   * Delete adapter keyed only on msg_date; the other fields of the passed models play no part.
   */
  private final EntityDeletionOrUpdateAdapter<MessageDatabaseModel> __deletionAdapterOfMessageDatabaseModel;

  /**
   * Update adapter that rewrites all 16 columns of the rows whose msg_date equals the model's
   * msg_date.
   */
  private final EntityDeletionOrUpdateAdapter<MessageDatabaseModel> __updateAdapterOfMessageDatabaseModel;

  /**
   * Builds the three adapters against the given database, so the DAO methods only have to pass
   * models in.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageDatabaseModel = new EntityInsertionAdapter<MessageDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes an existing row that clashes on a unique or primary key constraint
        // and writes the new one, instead of failing the insert; the 16 placeholders follow the
        // bind indexes below in order.
        return "INSERT OR REPLACE INTO `MessageDatabaseModel` (`isRead`,`doc_id`,`notice_type`,`title`,`content`,`pat_name`,`state`,`state_name`,`prices`,`date`,`pid`,`ptype`,`order_no`,`msg_date`,`jump_url`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDatabaseModel value) {
        final int _tmp;
        // SQLite has no boolean type, so isRead is stored as an integer: true binds 1 and false
        // binds 0.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // Each nullable String field binds an explicit SQL NULL when it is null; for example, a
        // model with no doc_id stores NULL in column 2.
        if (value.getDoc_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoc_id());
        }
        // Numeric fields are bound unconditionally with bindLong, so these columns never receive
        // NULL from this DAO; int values widen to long.
        stmt.bindLong(3, value.getNotice_type());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getPat_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPat_name());
        }
        stmt.bindLong(7, value.getState());
        if (value.getState_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState_name());
        }
        stmt.bindLong(9, value.getPrices());
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getPid());
        stmt.bindLong(12, value.getPtype());
        if (value.getOrder_no() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrder_no());
        }
        // msg_date is bound here like any other column, but delete and update later match rows on
        // this value.
        stmt.bindLong(14, value.getMsg_date());
        if (value.getJump_url() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getJump_url());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtra());
        }
      }
    };
    this.__deletionAdapterOfMessageDatabaseModel = new EntityDeletionOrUpdateAdapter<MessageDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // A model whose msg_date matches no row changes nothing and raises no error; if several
        // rows share that msg_date, all of them are deleted.
        return "DELETE FROM `MessageDatabaseModel` WHERE `msg_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDatabaseModel value) {
        stmt.bindLong(1, value.getMsg_date());
      }
    };
    this.__updateAdapterOfMessageDatabaseModel = new EntityDeletionOrUpdateAdapter<MessageDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement with an exception; parameters
        // 1 to 16 are the new values and parameter 17 is the msg_date used to find the row.
        return "UPDATE OR ABORT `MessageDatabaseModel` SET `isRead` = ?,`doc_id` = ?,`notice_type` = ?,`title` = ?,`content` = ?,`pat_name` = ?,`state` = ?,`state_name` = ?,`prices` = ?,`date` = ?,`pid` = ?,`ptype` = ?,`order_no` = ?,`msg_date` = ?,`jump_url` = ?,`extra` = ? WHERE `msg_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDatabaseModel value) {
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getDoc_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoc_id());
        }
        stmt.bindLong(3, value.getNotice_type());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getPat_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPat_name());
        }
        stmt.bindLong(7, value.getState());
        if (value.getState_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState_name());
        }
        stmt.bindLong(9, value.getPrices());
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getPid());
        stmt.bindLong(12, value.getPtype());
        if (value.getOrder_no() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrder_no());
        }
        stmt.bindLong(14, value.getMsg_date());
        if (value.getJump_url() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getJump_url());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtra());
        }
        // Parameter 17 feeds the WHERE clause with the same msg_date bound at 14, so update never
        // changes a row's msg_date. For example, a model with msg_date 5 rewrites the rows whose
        // msg_date is 5, and does nothing if there are none.
        stmt.bindLong(17, value.getMsg_date());
      }
    };
  }

  @Override
  public void insertMessage(final MessageDatabaseModel... models) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All models go in under one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written by the same call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageDatabaseModel.insert(models);
      // Reached only after every model has been inserted; this mark is what lets endTransaction
      // commit.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed on every path and commits
      // only when it was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(final MessageDatabaseModel... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per model; an empty array leaves the table untouched
      // and commits an empty transaction.
      __deletionAdapterOfMessageDatabaseModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(final MessageDatabaseModel... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same per-model loop as delete, and the affected-row count it returns is not used,
      // so an update that matches no row ends without any signal.
      __updateAdapterOfMessageDatabaseModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MessageDatabaseModel>> getAllMessage() {
    // The upper-case table name still matches MessageDatabaseModel because SQLite treats table
    // names case-insensitively.
    final String _sql = "SELECT * FROM MESSAGEDATABASEMODEL";
    // Zero bind arguments, since the SQL has no placeholders; the callable below keeps this
    // statement for the whole life of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the named table and re-runs the callable whenever a write such as
    // insertMessage invalidates it; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MESSAGEDATABASEMODEL"}, false, new Callable<List<MessageDatabaseModel>>() {
      @Override
      public List<MessageDatabaseModel> call() throws Exception {
        // The query runs again on every call, on Room's background executor and not on the
        // observer's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run, before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "pat_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
          final int _cursorIndexOfPrices = CursorUtil.getColumnIndexOrThrow(_cursor, "prices");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
          final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_date");
          final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          // Sized to the row count so the list does not grow while it fills; an empty table gives
          // an empty list, not null.
          final List<MessageDatabaseModel> _result = new ArrayList<MessageDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageDatabaseModel _item;
            final boolean _tmpIsRead;
            final int _tmp;
            // Turns the stored integer back into a boolean: 0 gives false, and any other value,
            // such as 1, gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            final String _tmpDoc_id;
            // Each nullable text column maps SQL NULL to a null field explicitly.
            if (_cursor.isNull(_cursorIndexOfDocId)) {
              _tmpDoc_id = null;
            } else {
              _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpPat_name;
            if (_cursor.isNull(_cursorIndexOfPatName)) {
              _tmpPat_name = null;
            } else {
              _tmpPat_name = _cursor.getString(_cursorIndexOfPatName);
            }
            final String _tmpState_name;
            if (_cursor.isNull(_cursorIndexOfStateName)) {
              _tmpState_name = null;
            } else {
              _tmpState_name = _cursor.getString(_cursorIndexOfStateName);
            }
            final String _tmpOrder_no;
            if (_cursor.isNull(_cursorIndexOfOrderNo)) {
              _tmpOrder_no = null;
            } else {
              _tmpOrder_no = _cursor.getString(_cursorIndexOfOrderNo);
            }
            final String _tmpJump_url;
            if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
              _tmpJump_url = null;
            } else {
              _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item = new MessageDatabaseModel();
            _item.setRead(_tmpIsRead);
            _item.setDoc_id(_tmpDoc_id);
            // Numeric columns are read inline; a NULL there would read as 0, but this DAO's writes
            // never store NULL in them.
            _item.setNotice_type(_cursor.getInt(_cursorIndexOfNoticeType));
            _item.setTitle(_tmpTitle);
            _item.setContent(_tmpContent);
            _item.setPat_name(_tmpPat_name);
            _item.setState(_cursor.getInt(_cursorIndexOfState));
            _item.setState_name(_tmpState_name);
            _item.setPrices(_cursor.getInt(_cursorIndexOfPrices));
            _item.setDate(_cursor.getLong(_cursorIndexOfDate));
            _item.setPid(_cursor.getInt(_cursorIndexOfPid));
            _item.setPtype(_cursor.getInt(_cursorIndexOfPtype));
            _item.setOrder_no(_tmpOrder_no);
            _item.setMsg_date(_cursor.getLong(_cursorIndexOfMsgDate));
            _item.setJump_url(_tmpJump_url);
            _item.setExtra(_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so an exception while mapping rows does not leave it
          // open.
          _cursor.close();
        }
      }

      // The acquired statement goes back to Room's pool only when this callable is
      // garbage-collected, because every re-run of the query still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MessageDatabaseModel>> getUnreadMessageData() {
    // Uses the same mapping as getAllMessage, limited to rows stored with isRead 0, which are the
    // models written with isRead false.
    final String _sql = "SELECT * FROM MESSAGEDATABASEMODEL WHERE isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the whole table, so marking a message read through updateMessage re-runs this query
    // and drops that message from the next emitted list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MESSAGEDATABASEMODEL"}, false, new Callable<List<MessageDatabaseModel>>() {
      @Override
      public List<MessageDatabaseModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "pat_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
          final int _cursorIndexOfPrices = CursorUtil.getColumnIndexOrThrow(_cursor, "prices");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
          final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_date");
          final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final List<MessageDatabaseModel> _result = new ArrayList<MessageDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageDatabaseModel _item;
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            final String _tmpDoc_id;
            if (_cursor.isNull(_cursorIndexOfDocId)) {
              _tmpDoc_id = null;
            } else {
              _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpPat_name;
            if (_cursor.isNull(_cursorIndexOfPatName)) {
              _tmpPat_name = null;
            } else {
              _tmpPat_name = _cursor.getString(_cursorIndexOfPatName);
            }
            final String _tmpState_name;
            if (_cursor.isNull(_cursorIndexOfStateName)) {
              _tmpState_name = null;
            } else {
              _tmpState_name = _cursor.getString(_cursorIndexOfStateName);
            }
            final String _tmpOrder_no;
            if (_cursor.isNull(_cursorIndexOfOrderNo)) {
              _tmpOrder_no = null;
            } else {
              _tmpOrder_no = _cursor.getString(_cursorIndexOfOrderNo);
            }
            final String _tmpJump_url;
            if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
              _tmpJump_url = null;
            } else {
              _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item = new MessageDatabaseModel();
            _item.setRead(_tmpIsRead);
            _item.setDoc_id(_tmpDoc_id);
            _item.setNotice_type(_cursor.getInt(_cursorIndexOfNoticeType));
            _item.setTitle(_tmpTitle);
            _item.setContent(_tmpContent);
            _item.setPat_name(_tmpPat_name);
            _item.setState(_cursor.getInt(_cursorIndexOfState));
            _item.setState_name(_tmpState_name);
            _item.setPrices(_cursor.getInt(_cursorIndexOfPrices));
            _item.setDate(_cursor.getLong(_cursorIndexOfDate));
            _item.setPid(_cursor.getInt(_cursorIndexOfPid));
            _item.setPtype(_cursor.getInt(_cursorIndexOfPtype));
            _item.setOrder_no(_tmpOrder_no);
            _item.setMsg_date(_cursor.getLong(_cursorIndexOfMsgDate));
            _item.setJump_url(_tmpJump_url);
            _item.setExtra(_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports that this DAO needs no type converter classes, since every field maps straight onto a
   * plain SQLite column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
