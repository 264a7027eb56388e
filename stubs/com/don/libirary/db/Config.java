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
	 * Called on a version change. Without one, the listed tables are dropped and created anew.
	 */
	public interface OnUpgradeListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final Context mContext;
	private final String mDbName;
	private final int mVersion;
	private final Class<?>[] mTables;
	private final OnUpgradeListener mUpgradeListener;

	public Config(Context context, String dbName, int version, Class[] tables,
			OnUpgradeListener upgradeListener) {
		mContext = context;
		mDbName = dbName;
		mVersion = version;
		mTables = tables == null ? new Class<?>[0] : tables;
		mUpgradeListener = upgradeListener;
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

	public OnUpgradeListener getUpgradeListener() {
		return mUpgradeListener;
	}
}
