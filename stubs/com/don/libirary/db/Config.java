// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database file name, schema version and the table classes created when the database opens.
 * Other classes get their table on first use.
 */
public class Config {

	/**
	 * Taken by the constructor and not kept: on a version change the listed tables are dropped and
	 * created anew.
	 */
	public interface OnUpgradeListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final Context mContext;
	private final String mDbName;
	private final int mVersion;
	private final Class<?>[] mTables;

	public Config(Context context, String dbName, int version, Class[] tables,
			OnUpgradeListener upgradeListener) {
		mContext = context;
		mDbName = dbName;
		mVersion = version;
		mTables = tables == null ? new Class<?>[0] : tables;
	}

	public Context getContext() {
		return mContext;
	}

	public String getDbName() {
		return mDbName;
	}

	public int getVersion() {
		return mVersion;
	}

	public Class<?>[] getTables() {
		return mTables;
	}
}
