/*
 * Stores and reads PatentMedicineDatabaseModel rows through Room. Writes use two adapters built
 * once in the constructor: an insert-or-replace that binds fourteen columns, and a delete keyed on
 * s_mt_id. Each write runs its whole batch inside one transaction on the shared database. Reads
 * select rows by the status column and fill a model from each row, matching columns by name: rows
 * with status 1 come back either as observable LiveData or as a direct list, and rows with status
 * 0 come back as a direct list. The column list in the insert SQL and the bind positions must stay
 * in step.
 */
package com.dorsabex.zhiliaoyoufang.database.patentmedicine;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatentMedicineDao_Impl implements PatentMedicineDao {
  // Every adapter, transaction and query in this class runs against this one database, so all of
  // them share its connection and its invalidation tracker.
  private final RoomDatabase __db;

  // Compiles its statement from createQuery and reuses it for each element of a batch, rebinding
  // positions 1 to 14 each time.
  private final EntityInsertionAdapter<PatentMedicineDatabaseModel> __insertionAdapterOfPatentMedicineDatabaseModel;

  // Only createQuery and bind are given, and bind sets only the key value, so this adapter is used
  // solely for deletes keyed on s_mt_id.
  private final EntityDeletionOrUpdateAdapter<PatentMedicineDatabaseModel> __deletionAdapterOfPatentMedicineDatabaseModel;

  public PatentMedicineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatentMedicineDatabaseModel = new EntityInsertionAdapter<PatentMedicineDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key replaces the stored row
        // instead of failing the batch, so inserting the same record twice leaves one row holding
        // the latest values.
        return "INSERT OR REPLACE INTO `PatentMedicineDatabaseModel` (`mt_id`,`s_mt_id`,`m_name`,`brand`,`rx_flag`,`drugspec`,`unit`,`dose_unit`,`unit_price`,`note`,`maximum_max`,`manufacturer`,`pinyin`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatentMedicineDatabaseModel value) {
        // Primitive fields (mt_id, rx_flag, maximum_max, status) are bound without a null check;
        // the ints widen to long and unit_price is bound as a double.
        stmt.bindLong(1, value.getMt_id());
        // Each String field is checked first because Android's bindString rejects null, so a null
        // field must become an SQL NULL through bindNull.
        if (value.getS_mt_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getS_mt_id());
        }
        if (value.getM_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getM_name());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBrand());
        }
        stmt.bindLong(5, value.getRx_flag());
        if (value.getDrugspec() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDrugspec());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnit());
        }
        if (value.getDose_unit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDose_unit());
        }
        stmt.bindDouble(9, value.getUnit_price());
        if (value.getNote() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNote());
        }
        stmt.bindLong(11, value.getMaximum_max());
        if (value.getManufacturer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getManufacturer());
        }
        if (value.getPinyin() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPinyin());
        }
        // Status is what the read queries filter on: 1 makes the row visible to
        // getAllPatentMedicine and getAllPatentMedicineData, 0 to getAllOffLineData, and any other
        // value to none of them.
        stmt.bindLong(14, value.getStatus());
      }
    };
    this.__deletionAdapterOfPatentMedicineDatabaseModel = new EntityDeletionOrUpdateAdapter<PatentMedicineDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // The match uses s_mt_id alone, so every row sharing that value is removed whatever its
        // mt_id; a model with a null s_mt_id binds NULL, and since `= NULL` is never true in SQL
        // it deletes nothing.
        return "DELETE FROM `PatentMedicineDatabaseModel` WHERE `s_mt_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatentMedicineDatabaseModel value) {
        if (value.getS_mt_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getS_mt_id());
        }
      }
    };
  }

  @Override
  public void insertPatentMedicine(PatentMedicineDatabaseModel... patentDrugDatabaseModels) {
    // Room's check that this blocking call is not made from inside a suspending transaction;
    // beginTransaction then refuses the main thread, because the builder does not allow
    // main-thread queries.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are written inside the one transaction, so a failure on any element rolls
      // back the whole batch; an empty array commits nothing.
      __insertionAdapterOfPatentMedicineDatabaseModel.insert(patentDrugDatabaseModels);
      // Reached only when every insert succeeded; endTransaction in the finally block then
      // commits, and if this line was skipped it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatentMedicine(PatentMedicineDatabaseModel... patentDrugDatabaseModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element; the count of deleted rows it returns is
      // discarded here.
      __deletionAdapterOfPatentMedicineDatabaseModel.handleMultiple(patentDrugDatabaseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<PatentMedicineDatabaseModel>> getAllPatentMedicine() {
    // SQLite identifiers are case-insensitive, so the upper-case table name reaches the same table
    // the adapters write to.
    final String _sql = "SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker re-runs the callable whenever the named table changes, such as after
    // insertPatentMedicine or deletePatentMedicine, and pushes the new list to active observers.
    // The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PATENTMEDICINEDATABASEMODEL"}, false, new Callable<List<PatentMedicineDatabaseModel>>() {
      @Override
      public List<PatentMedicineDatabaseModel> call() throws Exception {
        // Runs on Room's query executor, off the main thread, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up once by column name before the loop, so the column order of
          // SELECT * does not matter; a missing column throws here before any row is read.
          final int _cursorIndexOfMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "mt_id");
          final int _cursorIndexOfSMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mt_id");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "m_name");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfRxFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rx_flag");
          final int _cursorIndexOfDrugspec = CursorUtil.getColumnIndexOrThrow(_cursor, "drugspec");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfDoseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dose_unit");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfMaximumMax = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_max");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Presized from the row count; an empty result yields an empty list, never null.
          final List<PatentMedicineDatabaseModel> _result = new ArrayList<PatentMedicineDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PatentMedicineDatabaseModel _item;
            final int _tmpMt_id;
            // Number columns are read without an isNull check, so an SQL NULL in mt_id, rx_flag,
            // maximum_max or status arrives as 0, and in unit_price as 0.0.
            _tmpMt_id = _cursor.getInt(_cursorIndexOfMtId);
            final String _tmpS_mt_id;
            // String columns are tested with isNull so a stored NULL stays null in the model and
            // is not read as text.
            if (_cursor.isNull(_cursorIndexOfSMtId)) {
              _tmpS_mt_id = null;
            } else {
              _tmpS_mt_id = _cursor.getString(_cursorIndexOfSMtId);
            }
            final String _tmpM_name;
            if (_cursor.isNull(_cursorIndexOfMName)) {
              _tmpM_name = null;
            } else {
              _tmpM_name = _cursor.getString(_cursorIndexOfMName);
            }
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            }
            final int _tmpRx_flag;
            _tmpRx_flag = _cursor.getInt(_cursorIndexOfRxFlag);
            final String _tmpDrugspec;
            if (_cursor.isNull(_cursorIndexOfDrugspec)) {
              _tmpDrugspec = null;
            } else {
              _tmpDrugspec = _cursor.getString(_cursorIndexOfDrugspec);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final String _tmpDose_unit;
            if (_cursor.isNull(_cursorIndexOfDoseUnit)) {
              _tmpDose_unit = null;
            } else {
              _tmpDose_unit = _cursor.getString(_cursorIndexOfDoseUnit);
            }
            final double _tmpUnit_price;
            _tmpUnit_price = _cursor.getDouble(_cursorIndexOfUnitPrice);
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmpMaximum_max;
            _tmpMaximum_max = _cursor.getInt(_cursorIndexOfMaximumMax);
            final String _tmpManufacturer;
            if (_cursor.isNull(_cursorIndexOfManufacturer)) {
              _tmpManufacturer = null;
            } else {
              _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            }
            final String _tmpPinyin;
            if (_cursor.isNull(_cursorIndexOfPinyin)) {
              _tmpPinyin = null;
            } else {
              _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            // The model is built with its no-argument constructor and then filled through setters,
            // one per column.
            _item = new PatentMedicineDatabaseModel();
            _item.setMt_id(_tmpMt_id);
            _item.setS_mt_id(_tmpS_mt_id);
            _item.setM_name(_tmpM_name);
            _item.setBrand(_tmpBrand);
            _item.setRx_flag(_tmpRx_flag);
            _item.setDrugspec(_tmpDrugspec);
            _item.setUnit(_tmpUnit);
            _item.setDose_unit(_tmpDose_unit);
            _item.setUnit_price(_tmpUnit_price);
            _item.setNote(_tmpNote);
            _item.setMaximum_max(_tmpMaximum_max);
            _item.setManufacturer(_tmpManufacturer);
            _item.setPinyin(_tmpPinyin);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement is kept because the LiveData
          // may run this query again after the next table change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's shared pool only when this callable is
        // garbage-collected, since any later invalidation needs it again.
        _statement.release();
      }
    });
  }

  // Same query as getAllPatentMedicine, but run once and at once on the caller's thread, which
  // therefore must not be the main thread.
  @Override
  public List<PatentMedicineDatabaseModel> getAllPatentMedicineData() {
    final String _sql = "SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened before the try block, so if the query throws, the acquired statement is
    // not released by the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "mt_id");
      final int _cursorIndexOfSMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mt_id");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "m_name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfRxFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rx_flag");
      final int _cursorIndexOfDrugspec = CursorUtil.getColumnIndexOrThrow(_cursor, "drugspec");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfDoseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dose_unit");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfMaximumMax = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_max");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<PatentMedicineDatabaseModel> _result = new ArrayList<PatentMedicineDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatentMedicineDatabaseModel _item;
        final int _tmpMt_id;
        _tmpMt_id = _cursor.getInt(_cursorIndexOfMtId);
        final String _tmpS_mt_id;
        if (_cursor.isNull(_cursorIndexOfSMtId)) {
          _tmpS_mt_id = null;
        } else {
          _tmpS_mt_id = _cursor.getString(_cursorIndexOfSMtId);
        }
        final String _tmpM_name;
        if (_cursor.isNull(_cursorIndexOfMName)) {
          _tmpM_name = null;
        } else {
          _tmpM_name = _cursor.getString(_cursorIndexOfMName);
        }
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        }
        final int _tmpRx_flag;
        _tmpRx_flag = _cursor.getInt(_cursorIndexOfRxFlag);
        final String _tmpDrugspec;
        if (_cursor.isNull(_cursorIndexOfDrugspec)) {
          _tmpDrugspec = null;
        } else {
          _tmpDrugspec = _cursor.getString(_cursorIndexOfDrugspec);
        }
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final String _tmpDose_unit;
        if (_cursor.isNull(_cursorIndexOfDoseUnit)) {
          _tmpDose_unit = null;
        } else {
          _tmpDose_unit = _cursor.getString(_cursorIndexOfDoseUnit);
        }
        final double _tmpUnit_price;
        _tmpUnit_price = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final int _tmpMaximum_max;
        _tmpMaximum_max = _cursor.getInt(_cursorIndexOfMaximumMax);
        final String _tmpManufacturer;
        if (_cursor.isNull(_cursorIndexOfManufacturer)) {
          _tmpManufacturer = null;
        } else {
          _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        }
        final String _tmpPinyin;
        if (_cursor.isNull(_cursorIndexOfPinyin)) {
          _tmpPinyin = null;
        } else {
          _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new PatentMedicineDatabaseModel();
        _item.setMt_id(_tmpMt_id);
        _item.setS_mt_id(_tmpS_mt_id);
        _item.setM_name(_tmpM_name);
        _item.setBrand(_tmpBrand);
        _item.setRx_flag(_tmpRx_flag);
        _item.setDrugspec(_tmpDrugspec);
        _item.setUnit(_tmpUnit);
        _item.setDose_unit(_tmpDose_unit);
        _item.setUnit_price(_tmpUnit_price);
        _item.setNote(_tmpNote);
        _item.setMaximum_max(_tmpMaximum_max);
        _item.setManufacturer(_tmpManufacturer);
        _item.setPinyin(_tmpPinyin);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released after this single use, whether
      // mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatentMedicineDatabaseModel> getAllOffLineData() {
    // Selects exactly the rows that the two status-1 queries leave out, filling the same fourteen
    // fields into each model.
    final String _sql = "SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread like getAllPatentMedicineData and is not observed, so changes
    // made later to the table do not reach a list already returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "mt_id");
      final int _cursorIndexOfSMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mt_id");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "m_name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfRxFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rx_flag");
      final int _cursorIndexOfDrugspec = CursorUtil.getColumnIndexOrThrow(_cursor, "drugspec");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfDoseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dose_unit");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfMaximumMax = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_max");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<PatentMedicineDatabaseModel> _result = new ArrayList<PatentMedicineDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatentMedicineDatabaseModel _item;
        final int _tmpMt_id;
        _tmpMt_id = _cursor.getInt(_cursorIndexOfMtId);
        final String _tmpS_mt_id;
        if (_cursor.isNull(_cursorIndexOfSMtId)) {
          _tmpS_mt_id = null;
        } else {
          _tmpS_mt_id = _cursor.getString(_cursorIndexOfSMtId);
        }
        final String _tmpM_name;
        if (_cursor.isNull(_cursorIndexOfMName)) {
          _tmpM_name = null;
        } else {
          _tmpM_name = _cursor.getString(_cursorIndexOfMName);
        }
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        }
        final int _tmpRx_flag;
        _tmpRx_flag = _cursor.getInt(_cursorIndexOfRxFlag);
        final String _tmpDrugspec;
        if (_cursor.isNull(_cursorIndexOfDrugspec)) {
          _tmpDrugspec = null;
        } else {
          _tmpDrugspec = _cursor.getString(_cursorIndexOfDrugspec);
        }
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final String _tmpDose_unit;
        if (_cursor.isNull(_cursorIndexOfDoseUnit)) {
          _tmpDose_unit = null;
        } else {
          _tmpDose_unit = _cursor.getString(_cursorIndexOfDoseUnit);
        }
        final double _tmpUnit_price;
        _tmpUnit_price = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final int _tmpMaximum_max;
        _tmpMaximum_max = _cursor.getInt(_cursorIndexOfMaximumMax);
        final String _tmpManufacturer;
        if (_cursor.isNull(_cursorIndexOfManufacturer)) {
          _tmpManufacturer = null;
        } else {
          _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        }
        final String _tmpPinyin;
        if (_cursor.isNull(_cursorIndexOfPinyin)) {
          _tmpPinyin = null;
        } else {
          _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new PatentMedicineDatabaseModel();
        _item.setMt_id(_tmpMt_id);
        _item.setS_mt_id(_tmpS_mt_id);
        _item.setM_name(_tmpM_name);
        _item.setBrand(_tmpBrand);
        _item.setRx_flag(_tmpRx_flag);
        _item.setDrugspec(_tmpDrugspec);
        _item.setUnit(_tmpUnit);
        _item.setDose_unit(_tmpDose_unit);
        _item.setUnit_price(_tmpUnit_price);
        _item.setNote(_tmpNote);
        _item.setMaximum_max(_tmpMaximum_max);
        _item.setManufacturer(_tmpManufacturer);
        _item.setPinyin(_tmpPinyin);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a primitive or a String, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
