/*
 * Keeps pending amounts per account in the pos table. The constructor creates the table if it is
 * missing, and every method opens the helper, runs one statement and closes it again, so no
 * connection is held between calls. Several rows can pile up for one account; find reads only the
 * newest and delete clears them all.
 */
package com.belnovan.hbsw.db.gao;

import android.content.Context;
import android.database.Cursor;

import com.belnovan.hbsw.db.DBHelper;

/**
 * The amount kept for an account until its withdrawal or refund has been sent (table pos). A
 * screen adds it when it opens and deletes it after a successful request, so find giving ""
 * means the request was already sent.
 */
public class posDao {
	private DBHelper helper;

	public posDao(Context context) {
		helper = new DBHelper(context);
		helper.open();
		helper.execSql("create table if not exists pos ("
				+ " id integer primary key autoincrement,"
				+ " account text,"
				+ " amount text)", null);
		helper.close();
	}

	public void add(String account, String amount) {
		helper.open();
		helper.execSql("insert into pos (account, amount) values (?, ?)",
				new Object[] { account, amount });
		helper.close();
	}

	/**
	 * @return the amount last added for the account, or "" when there is none
	 */
	public String find(String account) {
		// Starts as "" so that an account with no rows, or an empty table, gives the empty string.
		String amount = "";
		helper.open();
		Cursor cursor = helper.getData(
				"select amount from pos where account = ? order by id desc limit 1",
				new String[] { account });
		if (cursor.moveToFirst()) {
			amount = cursor.getString(0);
		}
		cursor.close();
		helper.close();
		return amount;
	}

	/**
	 * Removes every record of the account.
	 */
	public void delete(String account) {
		helper.open();
		helper.execSql("delete from pos where account = ?", new Object[] { account });
		helper.close();
	}
}
