/*
 * Implements WordsDao over a RoomDatabase by binding SQL statements directly. Three write
 * adapters, built once in the constructor, serve the batch writes. The two queries build their own
 * statement on every call. Each write method wraps its whole varargs batch in one transaction, so
 * either every entity is applied or, when a statement throws, none are. Reads bind their
 * arguments, open a cursor and map each row to a new WordsDatabaseModel column by column. They
 * close the cursor and release the statement in finally. Booleans are stored as 0/1 integers; tag
 * and note are the only columns that may hold NULL.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDao_Impl implements WordsDao {
  // Every statement runs against this database, and the write methods share its transaction state.
  private final RoomDatabase __db;

  // Reused for every insert; its SQL lists nine columns whose order must match the placeholder
  // indexes in bind.
  private final EntityInsertionAdapter<WordsDatabaseModel> __insertionAdapterOfWordsDatabaseModel;

  // Deletes by primary key: only wordsId is taken from each entity passed in.
  private final EntityDeletionOrUpdateAdapter<WordsDatabaseModel> __deletionAdapterOfWordsDatabaseModel;

  // Rewrites every column of the row whose wordsId matches the entity.
  private final EntityDeletionOrUpdateAdapter<WordsDatabaseModel> __updateAdapterOfWordsDatabaseModel;

  // Builds the three write adapters once. Each supplies its SQL through createQuery and a bind
  // method that copies an entity's fields into the placeholders.
  public WordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWordsDatabaseModel = new EntityInsertionAdapter<WordsDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of a wordsId of 0, so SQLite assigns the key; e.g.
        // wordsId 0 becomes a new row, while wordsId 7 replaces row 7 if it exists.
        return "INSERT OR REPLACE INTO `WordsDatabaseModel` (`wordsId`,`stype`,`tag`,`id`,`note`,`uid`,`doctor_id`,`isParent`,`isSelect`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordsDatabaseModel value) {
        // Placeholder indexes are 1-based and follow the column list above; reordering one side
        // without the other writes values into the wrong columns without any error.
        stmt.bindLong(1, value.getWordsId());
        stmt.bindLong(2, value.getStype());
        // A null String must go through bindNull, because bindString does not accept null; the
        // same holds for note.
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        stmt.bindLong(4, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNote());
        }
        stmt.bindLong(6, value.getUid());
        stmt.bindLong(7, value.getDoctor_id());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        _tmp = value.isParent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__deletionAdapterOfWordsDatabaseModel = new EntityDeletionOrUpdateAdapter<WordsDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // No other field of the entity takes part in the match.
        return "DELETE FROM `WordsDatabaseModel` WHERE `wordsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordsDatabaseModel value) {
        stmt.bindLong(1, value.getWordsId());
      }
    };
    this.__updateAdapterOfWordsDatabaseModel = new EntityDeletionOrUpdateAdapter<WordsDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw; that exception skips setTransactionSuccessful
        // in updateWords, so the whole batch rolls back.
        return "UPDATE OR ABORT `WordsDatabaseModel` SET `wordsId` = ?,`stype` = ?,`tag` = ?,`id` = ?,`note` = ?,`uid` = ?,`doctor_id` = ?,`isParent` = ?,`isSelect` = ? WHERE `wordsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordsDatabaseModel value) {
        // Placeholders 1 to 9 are the SET values and the tenth is the WHERE key. Both come from
        // getWordsId, so an update can never move a row to another key.
        stmt.bindLong(1, value.getWordsId());
        stmt.bindLong(2, value.getStype());
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        stmt.bindLong(4, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNote());
        }
        stmt.bindLong(6, value.getUid());
        stmt.bindLong(7, value.getDoctor_id());
        final int _tmp;
        _tmp = value.isParent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // E.g. an entity with wordsId 5 binds 5 at index 1 and at index 10, so it rewrites row 5
        // in place.
        stmt.bindLong(10, value.getWordsId());
      }
    };
  }

  @Override
  public void insertWords(final WordsDatabaseModel... daseModels) {
    __db.assertNotSuspendingTransaction();
    // Example: in a batch of three where the third entity fails, setTransactionSuccessful is never
    // reached and endTransaction rolls all three back.
    __db.beginTransaction();
    try {
      // The insert statement runs once per element, inside the transaction opened above.
      __insertionAdapterOfWordsDatabaseModel.insert(daseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWords(final WordsDatabaseModel... daseModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity. The affected-row count it returns is
      // discarded, so callers cannot tell whether any row matched.
      __deletionAdapterOfWordsDatabaseModel.handleMultiple(daseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWords(final WordsDatabaseModel... daseModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of rows updated is dropped; unmatched entities pass unnoticed.
      __updateAdapterOfWordsDatabaseModel.handleMultiple(daseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WordsDatabaseModel> getParentWordsTypeList(final int uid) {
    // Same SQL as the @Query on WordsDao. uid is its only argument, bound at index 1.
    final String _sql = "SELECT * FROM WordsDatabaseModel WHERE doctor_id = -1 AND uid = ?";
    // The statement comes from a pool sized for one argument and must be given back, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is used as returned, not copied, and no cancellation signal
    // is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the mapping does not
      // depend on column order in the table; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfWordsId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsId");
      final int _cursorIndexOfStype = CursorUtil.getColumnIndexOrThrow(_cursor, "stype");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctor_id");
      final int _cursorIndexOfIsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "isParent");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // The list is sized from the row count; no matching rows yields an empty list, never null.
      final List<WordsDatabaseModel> _result = new ArrayList<WordsDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordsDatabaseModel _item;
        _item = new WordsDatabaseModel();
        _item.setWordsId(_cursor.getInt(_cursorIndexOfWordsId));
        _item.setStype(_cursor.getInt(_cursorIndexOfStype));
        final String _tmp;
        // NULL is checked first so that a NULL tag stays null in the entity instead of being read
        // as text.
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmp);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmp_1);
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setDoctor_id(_cursor.getInt(_cursorIndexOfDoctorId));
        final boolean _tmp_2;
        // Example: a stored 1 gives true, 0 gives false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParent) != 0;
        _item.setParent(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSelect) != 0;
        _item.setSelect(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both calls run even when mapping a row throws, so a failed read leaves neither the cursor
      // nor the pooled statement open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordsDatabaseModel> getWordsListByType(final int stype, final int uid) {
    // Arguments are bound in SQL order, stype at 1 and uid at 2; swapping them would filter by the
    // wrong values.
    final String _sql = "SELECT * FROM WordsDatabaseModel WHERE doctor_id != -1 AND stype = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stype);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWordsId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsId");
      final int _cursorIndexOfStype = CursorUtil.getColumnIndexOrThrow(_cursor, "stype");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctor_id");
      final int _cursorIndexOfIsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "isParent");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // The row mapping repeats getParentWordsTypeList. A column added to the entity must be added
      // to both readers and to both write binds.
      final List<WordsDatabaseModel> _result = new ArrayList<WordsDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordsDatabaseModel _item;
        _item = new WordsDatabaseModel();
        _item.setWordsId(_cursor.getInt(_cursorIndexOfWordsId));
        _item.setStype(_cursor.getInt(_cursorIndexOfStype));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmp);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmp_1);
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setDoctor_id(_cursor.getInt(_cursorIndexOfDoctorId));
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParent) != 0;
        _item.setParent(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSelect) != 0;
        _item.setSelect(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed, since every column is bound directly as an int,
  // boolean or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
