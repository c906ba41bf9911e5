/*
 * Implements PatientDao for one RoomDatabase and maps patients to and from the nine-column
 * PatientDatabaseModel table. Writes go through two statement adapters that the constructor builds
 * once and that are then reused. Each write call wraps its whole batch in one transaction, so a
 * failure leaves no partial change. The three reads share the same cursor-to-model mapping.
 * getAllPatient hands its query to the database's invalidation tracker and re-runs when the table
 * changes, while the other two reads run at once on the caller's thread and release their pooled
 * statement before returning.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hand-written in place of the class Room's annotation processor would generate for PatientDao.
 * The insert replaces and the update matches rows by pid alone.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientDao_Impl implements PatientDao {
  // Shared by every method below; its transactions, invalidation tracker and statement pool back
  // all reads and writes.
  private final RoomDatabase __db;

  // Reused for every insert; the statement text comes from createQuery and each model's values are
  // written through bind.
  private final EntityInsertionAdapter<PatientDatabaseModel> __insertionAdapterOfPatientDatabaseModel;

  // Same pattern as the insert adapter but for UPDATE; handleMultiple runs the statement once per
  // model.
  private final EntityDeletionOrUpdateAdapter<PatientDatabaseModel> __updateAdapterOfPatientDatabaseModel;

  // Only stores the database and builds the two adapters; no SQL runs until a DAO method is
  // called.
  public PatientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // REPLACE deletes the conflicting row and inserts a fresh one, so every column takes the new
    // model's value, including nulls, rather than being merged with the old row.
    this.__insertionAdapterOfPatientDatabaseModel = new EntityInsertionAdapter<PatientDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // pid is the server's id, bound as it is: a stored pid has its row replaced.
        return "INSERT OR REPLACE INTO `PatientDatabaseModel` (`pid`,`name`,`alias`,`avatar`,`mobile`,`age`,`sex`,`fTime`,`im_token`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder indices follow the column order in createQuery: 1 pid, 2 name, 3 alias, 4
      // avatar, 5 mobile, 6 age, 7 sex, 8 fTime, 9 im_token. Reordering one side without the other
      // writes values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, PatientDatabaseModel value) {
        // pid and sex are bound with no null branch; both columns are NOT NULL in the table.
        stmt.bindLong(1, value.getPid());
        // bindString does not accept null, so each text field that may be null is bound with
        // bindNull and stored as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getAge() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAge());
        }
        stmt.bindLong(7, value.getSex());
        if (value.getFTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFTime());
        }
        if (value.getIm_token() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIm_token());
        }
      }
    };
    // OR ABORT makes a constraint failure stop the statement and throw, rather than skip the row.
    this.__updateAdapterOfPatientDatabaseModel = new EntityDeletionOrUpdateAdapter<PatientDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // Index 10 binds pid again for the WHERE clause. Because index 1 gets the same value, an
        // update never changes the key.
        return "UPDATE OR ABORT `PatientDatabaseModel` SET `pid` = ?,`name` = ?,`alias` = ?,`avatar` = ?,`mobile` = ?,`age` = ?,`sex` = ?,`fTime` = ?,`im_token` = ? WHERE `pid` = ?";
      }

      // Indices 1 to 9 mirror the insert binding exactly; a model whose pid matches no stored row
      // updates nothing and raises no error.
      @Override
      public void bind(SupportSQLiteStatement stmt, PatientDatabaseModel value) {
        stmt.bindLong(1, value.getPid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getAge() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAge());
        }
        stmt.bindLong(7, value.getSex());
        if (value.getFTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFTime());
        }
        if (value.getIm_token() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIm_token());
        }
        stmt.bindLong(10, value.getPid());
      }
    };
  }

  @Override
  public void insertPatient(final PatientDatabaseModel... patientDatabaseModels) {
    // Throws if called inside a suspending transaction block, because this method opens its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes once per model in array order. With REPLACE, two models sharing a pid
      // leave the later one stored; an empty array runs nothing and commits an empty transaction.
      __insertionAdapterOfPatientDatabaseModel.insert(patientDatabaseModels);
      // Marked successful only after every model was written. endTransaction in finally then
      // commits, or rolls back if an exception skipped this line: inserting three models where the
      // second throws stores none of them.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple returns the number of changed rows, but it is discarded here, so callers cannot
  // tell how many models matched a stored pid.
  @Override
  public void updatePatient(final PatientDatabaseModel... patientDatabaseModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any model rolls back the updates already made to the others.
      __updateAdapterOfPatientDatabaseModel.handleMultiple(patientDatabaseModels);
      // Reached only after the update of every model has run without throwing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds the statement once; nothing runs until the returned LiveData gains an active observer.
  @Override
  public LiveData<List<PatientDatabaseModel>> getAllPatient() {
    final String _sql = "SELECT * FROM PatientDatabaseModel";
    // Zero arguments; the same statement object is reused by every run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again on every change to PatientDatabaseModel, so the statement is
    // released only in finalize, not after each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PatientDatabaseModel"}, false, new Callable<List<PatientDatabaseModel>>() {
      @Override
      public List<PatientDatabaseModel> call() throws Exception {
        // Runs on Room's query executor each time the tracker reports a change to the table, not
        // on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run and reused for every row;
          // getColumnIndexOrThrow throws if a column is absent.
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
          final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
          // An empty table gives an empty list, not null.
          final List<PatientDatabaseModel> _result = new ArrayList<PatientDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PatientDatabaseModel _item;
            _item = new PatientDatabaseModel();
            // The same row mapping appears in getPatientListByName and getPatientByPid, so a
            // column change must be made in all three readers and in both bind methods.
            _item.setPid(_cursor.getInt(_cursorIndexOfPid));
            final String _tmpName;
            // A NULL text column is set on the model as null explicitly, matching how the binders
            // store null fields.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            _item.setAlias(_tmpAlias);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final String _tmpMobile;
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _tmpMobile = null;
            } else {
              _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            }
            _item.setMobile(_tmpMobile);
            final String _tmpAge;
            if (_cursor.isNull(_cursorIndexOfAge)) {
              _tmpAge = null;
            } else {
              _tmpAge = _cursor.getString(_cursorIndexOfAge);
            }
            _item.setAge(_tmpAge);
            _item.setSex(_cursor.getInt(_cursorIndexOfSex));
            final String _tmpFTime;
            if (_cursor.isNull(_cursorIndexOfFTime)) {
              _tmpFTime = null;
            } else {
              _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
            }
            _item.setFTime(_tmpFTime);
            final String _tmpIm_token;
            if (_cursor.isNull(_cursorIndexOfImToken)) {
              _tmpIm_token = null;
            } else {
              _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
            }
            _item.setIm_token(_tmpIm_token);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed after each run, even when mapping throws. The statement stays open for the next
          // run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement returns to the pool only when the callable itself is garbage collected,
        // once nothing holds it any more.
        _statement.release();
      }
    });
  }

  // Blocking query on the caller's thread. The builder in PatientDataBase does not allow
  // main-thread queries, so call it from background work, as QueryByNameAsyncTask does.
  @Override
  public List<PatientDatabaseModel> getPatientListByName(final String keyword) {
    // The keyword is bound three times, once for each LIKE.
    final String _sql = "SELECT * FROM PatientDatabaseModel WHERE name LIKE '%' || ? || '%' OR alias LIKE '%' || ? || '%' OR mobile LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Example: keyword "138" is bound at 1, 2 and 3, so a row whose mobile is "13800001111"
    // matches through the third LIKE even if its name and alias do not.
    for (int _argIndex = 1; _argIndex <= 3; _argIndex++) {
      // A null keyword binds NULL three times. '%' || NULL || '%' is NULL, so no LIKE is true and
      // the list comes back empty.
      if (keyword == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, keyword);
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      // Sized to the row count; no match gives an empty list.
      final List<PatientDatabaseModel> _result = new ArrayList<PatientDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientDatabaseModel _item;
        _item = new PatientDatabaseModel();
        _item.setPid(_cursor.getInt(_cursorIndexOfPid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAlias;
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _tmpAlias = null;
        } else {
          _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        }
        _item.setAlias(_tmpAlias);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _item.setMobile(_tmpMobile);
        final String _tmpAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAge = null;
        } else {
          _tmpAge = _cursor.getString(_cursorIndexOfAge);
        }
        _item.setAge(_tmpAge);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        final String _tmpFTime;
        if (_cursor.isNull(_cursorIndexOfFTime)) {
          _tmpFTime = null;
        } else {
          _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
        }
        _item.setFTime(_tmpFTime);
        final String _tmpIm_token;
        if (_cursor.isNull(_cursorIndexOfImToken)) {
          _tmpIm_token = null;
        } else {
          _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
        }
        _item.setIm_token(_tmpIm_token);
        _result.add(_item);
      }
      // A new list built on every call, so the caller may modify it freely.
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor and pooled statement are never leaked.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup by primary key on the caller's thread; QueryByPidAsyncTask calls it from
  // doInBackground.
  @Override
  public PatientDatabaseModel getPatientByPid(final int pid) {
    final String _sql = "SELECT * FROM PatientDatabaseModel WHERE pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int pid is widened to long for the INTEGER column.
    _statement.bindLong(_argIndex, pid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      final PatientDatabaseModel _result;
      // pid is the primary key, so there is at most one row. With none the result is null.
      if(_cursor.moveToFirst()) {
        final PatientDatabaseModel _item;
        _item = new PatientDatabaseModel();
        // pid and sex are read as int directly; the text columns use the same isNull checks as in
        // the list readers.
        _item.setPid(_cursor.getInt(_cursorIndexOfPid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAlias;
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _tmpAlias = null;
        } else {
          _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        }
        _item.setAlias(_tmpAlias);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _item.setMobile(_tmpMobile);
        final String _tmpAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAge = null;
        } else {
          _tmpAge = _cursor.getString(_cursorIndexOfAge);
        }
        _item.setAge(_tmpAge);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        final String _tmpFTime;
        if (_cursor.isNull(_cursorIndexOfFTime)) {
          _tmpFTime = null;
        } else {
          _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
        }
        _item.setFTime(_tmpFTime);
        final String _tmpIm_token;
        if (_cursor.isNull(_cursorIndexOfImToken)) {
          _tmpIm_token = null;
        } else {
          _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
        }
        _item.setIm_token(_tmpIm_token);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes so the pooled statement can be reused by a later query.
      _statement.release();
    }
  }

  // The entity needs no type converters. All fields map to int or text directly.
  public static List<Class<?>> getRequiredConverters() {
    // Read by getRequiredTypeConverters in PatientDataBase_Impl, keyed by PatientDao.
    return Collections.emptyList();
  }
}
