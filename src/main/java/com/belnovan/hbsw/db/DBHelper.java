/*
 * Wraps one SQLite file used by the whole app: each caller opens the helper, runs statements or
 * queries through the shared db field, then closes it, and close also drops the handle. onCreate
 * and onUpgrade do nothing because tables are made on demand with create table if not exists.
 */
package com.belnovan.hbsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. The tables are created by their users (see MerchantsActivity and
 * posDao); open must be called before the other methods.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hbsw.db";
	private static final int DB_VERSION = 1;
	/**
	 * Set by open and cleared by close; execSql, getData and insertData all use it, so they throw
	 * a NullPointerException outside an open–close pair.
	 */
	private SQLiteDatabase db;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		super.close();
		db = null;
	}

	/**
	 * Runs a statement that returns no rows; args (may be null) are bound to its '?'s.
	 */
	public void execSql(String sql, Object[] args) {
		if (args == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, args);
		}
	}

	/**
	 * Runs a query; args (may be null) are bound to its '?'s.
	 */
	public Cursor getData(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	/**
	 * @return true when the row was inserted
	 */
	public boolean insertData(String table, String nullColumnHack, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so any other value counts
		// as success.
		return db.insert(table, nullColumnHack, values) != -1;
	}
}
