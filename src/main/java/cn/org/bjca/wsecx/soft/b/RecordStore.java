/*
 * Stores TitleRecord rows, each a type string and a non-null record blob, in one SQLite table
 * named at construction, using a database obtained from DatabaseHelper. open must be called first,
 * since it is the only place the database field is set; every other method, close included,
 * dereferences it. With isNeedCreate set, open creates the table only when no "BJCA"-prefixed
 * table matches its name.
 */
package cn.org.bjca.wsecx.soft.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class RecordStore {

	private final Context context;

	protected String dbName;

	/**
	 * Stays null until open runs, so any call made before open throws a NullPointerException.
	 */
	private SQLiteDatabase database;

	private DatabaseHelper helper;

	/**
	 * The table used by insert, update, delete and the queries; a null or empty value makes open
	 * skip table creation.
	 */
	private String tableName = null;

	// "titles" 会在建表时被替换为实际表名
	protected String createTableSql = "create table titles (_id integer primary key autoincrement,"
			+ "type text,"
			+ "record blob not null);";

	public RecordStore(Context ctx, String dbName, String table) {
		this.context = ctx;
		this.dbName = dbName;
		helper = new DatabaseHelper(context, dbName);
		tableName = table;
	}

	public RecordStore open(boolean isNeedCreate) throws SQLException {

		database = helper.getWritableDatabase();

		// The database is opened even when this early return is taken; only the existence check
		// and creation are skipped.
		if (isNeedCreate == false  || tableName == null || tableName.equals("") == true) {
			return this;
		}

		// 首先检查当前的表是否创建了
		List<String> tableList = listTables("BJCA");
		boolean isHasTable = false;

		for (int i = 0; i < tableList.size(); i++) {
			// The match ignores case, so a stored "bjca_a" counts as the table "BJCA_A" and no
			// create is attempted.
			if (((String) tableList.get(i)).equalsIgnoreCase(tableName)) {
				isHasTable = true;
				break;
			}
		}

		// 如果需要创建此表并且数据库中没有此表
		if (isHasTable == false) {
			database.execSQL(createTableSql.replace("titles", tableName));
		}

		return this;
	}

	public void close() {
		if (database.isOpen() == true) {
			database.close();
		}
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insert(TitleRecord record) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("type", record.getType());

		initialValues.put("record", record.getRecord());

		return database.insert(this.tableName, null, initialValues);
	}

	// 参数未被使用，始终按 "BJCA" 前缀筛选
	public List<String> listTables(String startPrefix) {

		Cursor cursor = database
				.rawQuery(
						"select name from sqlite_master where type='table' order by name",
						null);
		String cur_table = null;

		List<String> tableNameList = new ArrayList<String>();

		while (cursor.moveToNext()) {
			cur_table = cursor.getString(0);

			if (cur_table.startsWith("BJCA"))
				tableNameList.add(cur_table);
		}

		if (cursor.isClosed() == false) {
			cursor.close();
		}

		return tableNameList;
	}

	public boolean dropTable(String tableName) {
		database.execSQL("DROP TABLE " + tableName);

		return true;
	}

	public boolean delete(long rowId) {
		// rowId is a long, so it is concatenated into the clause as a plain number; true means at
		// least one row was removed.
		return database.delete(this.tableName, "_id" + "=" + rowId, null) > 0;
	}

	public Cursor queryAll() {
		return database
				.query(this.tableName, new String[] { "_id", "type", "record" },
						null, null, null, null, null);
	}

	/**
	 * The cursor is moved to its first row before returning; with no match, moveToFirst returns
	 * false and the cursor is empty.
	 */
	public Cursor queryById(long rowId) throws SQLException {
		Cursor mCursor =
		database.query(true, this.tableName, new String[] { "_id", "type",
				"record" }, "_id" + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * The type is bound as a selection argument rather than concatenated, and the query is
	 * distinct, as in queryById.
	 */
	public Cursor queryByType(String type) throws SQLException {

		Cursor mCursor =
		database.query(true, tableName, new String[] { "_id", "type",
				"record" }, "type=?", new String[] { type }, null, null, null,
				null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean update(long rowId, TitleRecord record) {
		ContentValues args = new ContentValues();
		args.put("type", record.getType());
		args.put("record", record.getRecord());

		// Both columns are overwritten; the result is true only if some row had the given id.
		return database.update(this.tableName, args, "_id" + "=" + rowId, null) > 0;
	}

}
