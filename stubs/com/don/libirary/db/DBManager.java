// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.don.libirary.db.annotation.Ignore;
import com.don.libirary.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Object mapping over android.database.sqlite.
 * <p>
 * Schema: the table is named by @Table(name), else by the class's simple name in lower snake case
 * (PeopleHistory -> people_history). It has "_id INTEGER PRIMARY KEY AUTOINCREMENT" and one column
 * per non-static field without @Ignore, named by the field: String -> TEXT, int/long/boolean ->
 * INTEGER, float/double -> REAL. The Config's tables are created when the database opens, any
 * other class's table when it is first used. Rows are read back into new instances made with the
 * no-argument constructor.
 * <p>
 * Every call holds the manager's lock. lock()/unLock() let callers run raw queries on
 * getDataBase() under the same lock. A lock whose unLock was skipped (an exception between the
 * two) does not block for ever: it is taken over once its thread has died or after
 * LOCK_TIMEOUT_MS.
 */
public class DBManager {
	private static final String TAG = "DBManager";
	private static final long LOCK_TIMEOUT_MS = 2000;

	private static DBManager mManager;

	private final Config mConfig;
	private final Helper mHelper;
	private SQLiteDatabase mDatabase;
	private final Set<String> mCreatedTables = new HashSet<>();
	private boolean mDebug;

	private final Object mLockMonitor = new Object();
	private Thread mLockOwner;
	private int mLockHolds;
	private long mLockSince;

	private DBManager(Config config) {
		mConfig = config;
		mHelper = new Helper(config);
	}

	/**
	 * One manager per database; a Config naming another database or context builds a new one.
	 */
	public static synchronized DBManager getInstance(Config config) {
		if (mManager == null || !mManager.mConfig.getDbName().equals(config.getDbName())
				|| mManager.mConfig.getContext() != config.getContext()) {
			mManager = new DBManager(config);
		}
		return mManager;
	}

	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	// ------------------------------------------------------------------ lock

	/**
	 * Takes the lock for the calling thread. Taking it again on the same thread does not nest.
	 */
	public void lock() {
		acquire(false);
	}

	/**
	 * Releases the lock if the calling thread holds it.
	 */
	public void unLock() {
		release();
	}

	private void acquire(boolean nested) {
		Thread me = Thread.currentThread();
		synchronized (mLockMonitor) {
			if (mLockOwner == me) {
				if (nested) {
					mLockHolds++;
				}
				return;
			}
			while (mLockOwner != null) {
				long left = mLockSince + LOCK_TIMEOUT_MS - System.currentTimeMillis();
				if (!mLockOwner.isAlive() || left <= 0) {
					Log.w(TAG, "taking over the lock left by " + mLockOwner.getName());
					break;
				}
				try {
					mLockMonitor.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			mLockOwner = me;
			mLockHolds = 1;
			mLockSince = System.currentTimeMillis();
		}
	}

	private void release() {
		synchronized (mLockMonitor) {
			if (mLockOwner != Thread.currentThread()) {
				return;
			}
			if (--mLockHolds <= 0) {
				mLockOwner = null;
				mLockHolds = 0;
				mLockMonitor.notifyAll();
			}
		}
	}

	// ------------------------------------------------------------------ database

	/**
	 * Opens the database (if it is not open) and creates the Config's tables.
	 */
	public void openDB() throws DBException {
		try {
			synchronized (this) {
				if (mDatabase == null || !mDatabase.isOpen()) {
					mDatabase = mHelper.getWritableDatabase();
					mCreatedTables.clear();
				}
			}
			for (Class<?> clazz : mConfig.getTables()) {
				ensureTable(clazz);
			}
		} catch (Exception e) {
			throw new DBException(e);
		}
	}

	public SQLiteDatabase getDataBase() {
		return mDatabase;
	}

	/**
	 * Closes the cursor of a raw query. The connection itself stays open for the next caller.
	 */
	public void closeDB(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private void ensureTable(Class<?> clazz) {
		String table = getTableName(clazz);
		synchronized (this) {
			if (mCreatedTables.contains(table)) {
				return;
			}
			String sql = createTableSql(clazz);
			debug(sql);
			mDatabase.execSQL(sql);
			mCreatedTables.add(table);
		}
	}

	// ------------------------------------------------------------------ writes

	public void insert(Object entity) throws DBException {
		List<Object> entities = new ArrayList<>();
		entities.add(entity);
		insertList(entities);
	}

	public void insertList(List<?> entities) throws DBException {
		acquire(true);
		try {
			SQLiteDatabase db = begin();
			try {
				for (Object entity : entities) {
					doInsert(db, entity);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (DBException e) {
			throw e;
		} catch (Exception e) {
			throw new DBException(e);
		} finally {
			release();
		}
	}

	/**
	 * Updates every column of the rows matching whereClause; inserts the entity when none match.
	 */
	public void insertOrUpdate(Object entity, String whereClause, String[] whereArgs) throws DBException {
		List<Object> entities = new ArrayList<>();
		entities.add(entity);
		List<String[]> args = new ArrayList<>();
		args.add(whereArgs);
		insertOrUpdateList(entities, whereClause, args);
	}

	/**
	 * insertOrUpdate for each entity, with whereArgs.get(i) as the args of entities.get(i).
	 */
	public void insertOrUpdateList(List<?> entities, String whereClause, List<String[]> whereArgs)
			throws DBException {
		acquire(true);
		try {
			SQLiteDatabase db = begin();
			try {
				for (int i = 0; i < entities.size(); i++) {
					Object entity = entities.get(i);
					if (doUpdate(db, entity, whereClause, whereArgs.get(i), null) == 0) {
						doInsert(db, entity);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (DBException e) {
			throw e;
		} catch (Exception e) {
			throw new DBException(e);
		} finally {
			release();
		}
	}

	public void delete(Class<?> clazz, String whereClause, String[] whereArgs) throws DBException {
		acquire(true);
		try {
			openDB();
			ensureTable(clazz);
			String table = getTableName(clazz);
			debug("delete from " + table + " where " + whereClause + " " + join(whereArgs));
			mDatabase.delete(table, whereClause, whereArgs);
		} catch (DBException e) {
			throw e;
		} catch (Exception e) {
			throw new DBException(e);
		} finally {
			release();
		}
	}

	/**
	 * Writes only the named columns (all columns when none are named) of the matching rows.
	 */
	public void update(Object entity, String whereClause, String[] whereArgs, String... columns)
			throws DBException {
		List<Object> entities = new ArrayList<>();
		entities.add(entity);
		List<String> wheres = new ArrayList<>();
		wheres.add(whereClause);
		List<String[]> args = new ArrayList<>();
		args.add(whereArgs);
		List<String[]> cols = new ArrayList<>();
		cols.add(columns);
		updateList(entities, wheres, args, cols);
	}

	/**
	 * update for each entity, the i-th entity with the i-th where clause, args and columns.
	 */
	public void updateList(List<?> entities, List<String> whereClauses, List<String[]> whereArgs,
			List<String[]> columns) throws DBException {
		acquire(true);
		try {
			SQLiteDatabase db = begin();
			try {
				for (int i = 0; i < entities.size(); i++) {
					doUpdate(db, entities.get(i), whereClauses.get(i), whereArgs.get(i),
							columns == null ? null : columns.get(i));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (DBException e) {
			throw e;
		} catch (Exception e) {
			throw new DBException(e);
		} finally {
			release();
		}
	}

	private SQLiteDatabase begin() throws DBException {
		openDB();
		mDatabase.beginTransaction();
		return mDatabase;
	}

	private void doInsert(SQLiteDatabase db, Object entity) throws Exception {
		ensureTable(entity.getClass());
		String table = getTableName(entity.getClass());
		ContentValues values = toValues(entity, null);
		debug("insert into " + table + " " + values);
		db.insertOrThrow(table, null, values);
	}

	private int doUpdate(SQLiteDatabase db, Object entity, String whereClause, String[] whereArgs,
			String[] columns) throws Exception {
		ensureTable(entity.getClass());
		String table = getTableName(entity.getClass());
		ContentValues values = toValues(entity, columns == null || columns.length == 0 ? null : columns);
		debug("update " + table + " set " + values + " where " + whereClause + " " + join(whereArgs));
		return db.update(table, values, whereClause, whereArgs);
	}

	// ------------------------------------------------------------------ queries

	public <T> List<T> queryList(Class<T> clazz, String whereClause, String[] whereArgs) throws DBException {
		return queryList(clazz, null, whereClause, whereArgs, null, null, null, null);
	}

	/**
	 * Rows as new instances of clazz; an empty list when nothing matches. limit is "count" or
	 * "offset,count".
	 */
	public <T> List<T> queryList(Class<T> clazz, String[] columns, String whereClause, String[] whereArgs,
			String groupBy, String having, String orderBy, String limit) throws DBException {
		acquire(true);
		Cursor cursor = null;
		try {
			openDB();
			ensureTable(clazz);
			String table = getTableName(clazz);
			debug("select from " + table + " where " + whereClause + " " + join(whereArgs)
					+ " order by " + orderBy + " limit " + limit);
			cursor = mDatabase.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy, limit);
			List<T> list = new ArrayList<>();
			List<Field> fields = getColumns(clazz);
			while (cursor.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						readColumn(cursor, index, field, entity);
					}
				}
				list.add(entity);
			}
			return list;
		} catch (DBException e) {
			throw e;
		} catch (Exception e) {
			throw new DBException(e);
		} finally {
			closeDB(cursor);
			release();
		}
	}

	// ------------------------------------------------------------------ mapping

	/**
	 * @Table(name), else the simple class name in lower snake case.
	 */
	static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table != null) {
			return table.name();
		}
		String name = clazz.getSimpleName();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c)) {
				if (i > 0) {
					builder.append('_');
				}
				builder.append(Character.toLowerCase(c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * The non-static, non-@Ignore fields of the class and its superclasses that map to a column.
	 */
	static List<Field> getColumns(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
						|| field.isAnnotationPresent(Ignore.class) || columnType(field) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String columnType(Field field) {
		Class<?> type = field.getType();
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	static String createTableSql(Class<?> clazz) {
		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(getTableName(clazz)).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : getColumns(clazz)) {
			builder.append(", ").append(field.getName()).append(' ').append(columnType(field));
		}
		return builder.append(')').toString();
	}

	private static ContentValues toValues(Object entity, String[] columns) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		Set<String> wanted = null;
		if (columns != null) {
			wanted = new HashSet<>();
			for (String column : columns) {
				wanted.add(column);
			}
		}
		for (Field field : getColumns(entity.getClass())) {
			String name = field.getName();
			if (wanted != null && !wanted.contains(name)) {
				continue;
			}
			Object value = field.get(entity);
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Float) {
				values.put(name, (Float) value);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static void readColumn(Cursor cursor, int index, Field field, Object entity)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
			return;
		}
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		}
	}

	private static <T> T newInstance(Class<T> clazz) throws Exception {
		Constructor<T> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static String join(String[] args) {
		if (args == null) {
			return "[]";
		}
		StringBuilder builder = new StringBuilder("[");
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			builder.append(args[i]);
		}
		return builder.append(']').toString();
	}

	private void debug(String message) {
		if (mDebug) {
			Log.d(TAG, message);
		}
	}

	private static class Helper extends SQLiteOpenHelper {
		private final Config mConfig;

		Helper(Config config) {
			super(config.getContext(), config.getDbName(), null, config.getVersion());
			mConfig = config;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (Class<?> clazz : mConfig.getTables()) {
				db.execSQL(createTableSql(clazz));
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (Class<?> clazz : mConfig.getTables()) {
				db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
			}
			onCreate(db);
		}
	}
}
