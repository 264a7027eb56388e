/*
 * Provides the app's local SQLite storage for channels, candidate (People) records, interview
 * history batches, success history and recent search records, each filtered by a user id. A single
 * instance wraps a library DBManager built from a Config. Simple reads and writes go through its
 * insert, update, delete and queryList calls. Count and grouped reports run raw SQL between
 * lock()/openDB() and closeDB(cursor)/unLock(). Most methods read the current user id from the
 * shared DataManager, so getInstance must have run and a user must be set before they are called.
 * DBExceptions are printed and swallowed: writes fail silently and reads return null or zero
 * counts.
 */
package com.fenvatec.customrecruter.base.manager;

import android.content.Context;
import android.database.Cursor;

import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.fenvatec.customrecruter.base.model.InterViewResult;
import com.fenvatec.customrecruter.base.model.InterViewSearchRecord;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.fenvatec.customrecruter.base.model.PeopleSuccessHistory;
import com.fenvatec.customrecruter.base.model.SearchAllBillRecord;
import com.fenvatec.customrecruter.base.model.SearchPeopleRecord;
import com.don.libirary.db.Config;
import com.don.libirary.db.DBException;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * Single shared instance. Being volatile and set only inside the synchronized getInstance, it
	 * is constructed once, on the first call.
	 */
	private static volatile DBManager mManager;
	/**
	 * Library handle that runs the SQL; every method in this class goes through it.
	 */
	private com.don.libirary.db.DBManager mDbManager;
	/**
	 * Static and reassigned on every getInstance call. Its mUser supplies the userId used to
	 * filter most queries, updates and deletes.
	 */
	private static DataManager mDataManager;

	/**
	 * Opens "recruit.db" at schema version 1, registers the Channel, People and PeopleHistory
	 * model classes with the library Config, and turns on the handle's debug mode.
	 */
	private DBManager(Context context) {
		Config config = new Config(context, "recruit.db", 1,
				new Class[] { Channel.class, People.class, PeopleHistory.class }, null);
		mDbManager = com.don.libirary.db.DBManager.getInstance(config);
		mDbManager.setDebug(true);
	}

	/**
	 * The Context is used only on the first call; later calls return the existing instance but
	 * still refresh mDataManager from DataManager.getInstance().
	 */
	public static synchronized DBManager getInstance(Context context) {
		if (null == mManager) {
			mManager = new DBManager(context);
		}
		mDataManager = DataManager.getInstance();
		return mManager;
	}

	/**
	 * Plain insert with no match key; any DBException is printed and dropped.
	 */
	public void insertChannel(Channel channel) {
		try {
			mDbManager.insert(channel);
		} catch (DBException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes "userId = ? and name = ?" with the channel's own userId and name, so a channel is
	 * matched by owner and name when choosing between insert and update.
	 */
	public void insertOrUpdateChannel(Channel channel) {
		try {
			mDbManager.insertOrUpdate(channel, "userId = ? and name = ?",
					new String[] { channel.getUserId(), channel.getName() });
		} catch (DBException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plain list insert with no match key, unlike insertOrUpdateChannels.
	 */
	public void insertChannels(List<Channel> channels) {
		try {
			mDbManager.insertList(channels);
		} catch (DBException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one args array per channel in list order, so whereArgs.get(i) pairs with
	 * channels.get(i) under the shared where clause.
	 */
	public void insertOrUpdateChannels(List<Channel> channels) {
		try {
			List<String[]> whereArgs = new ArrayList<>();
			for (Channel channel : channels) {
				whereArgs.add(new String[] { channel.getUserId(),
						channel.getName() });
			}
			mDbManager.insertOrUpdateList(channels, "userId = ? and name = ?", whereArgs);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters by the current user's id rather than a userId taken from a Channel object, so only
	 * that user's channel with this name is removed.
	 */
	public void deleteChannel(String name) {
		try {
			mDbManager.delete(Channel.class, "userId = ? and name = ?",
					new String[] { mDataManager.mUser.getUserid(), name });
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every channel of the current user whose online column equals "1".
	 */
	public void deleteOnlineChannel() {
		try {
			mDbManager.delete(Channel.class, "userId = ? and online = ?",
					new String[] { mDataManager.mUser.getUserid(), "1" });
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a Channel holding only id and phone and updates just those two columns on the row
	 * matched by the current user and oldName; its other columns keep their values.
	 */
	public void updateOnlineChannel(String oldName, String id, String phone) {
		Channel channel = new Channel();
		channel.setId(id);
		channel.setPhone(phone);
		try {
			mDbManager.update(channel, "userId = ? and name = ?",
					new String[] { mDataManager.mUser.getUserid(), oldName }, "id", "phone");
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the current user already has a channel with this name. On a DBException it
	 * also returns true, so callers treat a failed lookup as a name clash.
	 */
	public boolean querySameNameChannel(String name) {
		try {
			List<Channel> channels = mDbManager.queryList(Channel.class,
					"userId = ? and name = ?",
					new String[] { mDataManager.mUser.getUserid(), name });
			return !EmptyUtil.isEmpty(channels);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the current user's channels, or null if the query fails.
	 */
	public List<Channel> queryChannel(String key) {
		List<Channel> channels = null;
		try {
			// An empty key lists all of the current user's channels with no text filter.
			if (EmptyUtil.isEmpty(key))
				channels = mDbManager.queryList(Channel.class, "userId = ?",
						new String[] { mDataManager.mUser.getUserid() });
			else {
				// Wraps the key for a substring match: key "13" becomes "%13%" and matches any
				// name or phone containing "13". A % or _ inside the key also acts as a LIKE
				// wildcard.
				String like = "%" + key + "%";
				channels = mDbManager.queryList(Channel.class,
						"(name like ? or phone like ?) and userId = ?",
						new String[] { like, like, mDataManager.mUser.getUserid() });
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
		return channels;
	}

	/**
	 * Despite the name, this is an insert-or-update keyed on userId, companyId, postId and idCard,
	 * all read from the People object.
	 */
	public void insertPeople(People people) {
		try {
			mDbManager
					.insertOrUpdate(
							people,
							"userId = ? and companyId = ? and postId = ? and idCard = ?",
							new String[] { people.getUserId(),
									people.getCompanyId(), people.getPostId(),
									people.getIdCard() });
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One args array per person in list order, matched by index against the shared four-column
	 * where clause.
	 */
	public void insertPeoples(List<People> peoples) {
		try {
			List<String[]> whereArgs = new ArrayList<>();
			for (People people : peoples) {
				whereArgs.add(new String[] { people.getUserId(),
						people.getCompanyId(), people.getPostId(),
						people.getIdCard() });
			}
			mDbManager
					.insertOrUpdateList(
							peoples,
							"userId = ? and companyId = ? and postId = ? and idCard = ?",
							whereArgs);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes each person matched by current user, company, post, channel and idCard. A
	 * DBException on one item ends the loop, so later items in the array are not deleted.
	 */
	public void deletePeoples(People... peoples) {
		try {
			for (People people : peoples) {
				mDbManager.delete(People.class,
						"userId = ? and companyId = ? and postId = ? and channelName = ? and idCard = ?",
						new String[] { mDataManager.mUser.getUserid(), people.getCompanyId(),
								people.getPostId(), people.getChannelName(), people.getIdCard() });
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets type and remarks on each passed object, so the caller's objects are changed in memory,
	 * then sends one batched update.
	 */
	public void updatePeoplesType(int type, String reason, People... peoples) {
		try {
			List<People> datas = new ArrayList<>();
			List<String> whereClauses = new ArrayList<>();
			List<String[]> whereArgs = new ArrayList<>();
			List<String[]> columns = new ArrayList<>();
			// The four lists are parallel: index i of datas, whereClauses, whereArgs and columns
			// all describe the same person, so they must grow together.
			for (People people : peoples) {
				people.setType(type);
				people.setRemarks(reason);
				datas.add(people);
				whereClauses.add("userId = ? and companyId = ? and postId = ? and channelName = ? and idCard = ?");
				// Matches on the person's own userId, unlike updateHistoryPeoplesType, which uses
				// the current user's id.
				whereArgs.add(new String[] {
						people.getUserId(), people.getCompanyId(),
						people.getPostId(), people.getChannelName(), people.getIdCard() });
				// Only type 2 writes the remarks column. For other types the reason is set on the
				// object but not stored.
				if (type == 2)
					columns.add(new String[] { "type", "remarks" });
				else
					columns.add(new String[] { "type" });
			}
			mDbManager.updateList(datas, whereClauses, whereArgs, columns);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns {total, type 1 count, type 2 count} for the current user's people in one company, or
	 * {0, 0, 0} on any error.
	 */
	public Integer[] queryPeopleCount(String companyId) {
		Cursor cursor = null;
		try {
			int count = 0;
			int passCount = 0;
			int noPassCount = 0;
			// lock() is paired with unLock() in the finally block, so the lock is released even
			// when the query throws.
			mDbManager.lock();
			mDbManager.openDB();
			// An aggregate without GROUP BY yields one row, so the loop below runs once. Example:
			// rows with types 0, 1, 1, 2 give totalCount 4, passedCount 2, noPassedCount 1,
			// returned as {4, 2, 1}.
			String sql = "select count(*) as totalCount,sum(case when type = 1 then 1 else 0 end) as passedCount,"
					+ "sum(case when type = 2 then 1 else 0 end) as noPassedCount from people where companyId = ?"
					+ " and userId = ?";
			// String.valueOf turns a null companyId into the text "null", which is then bound as
			// the filter value.
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(companyId), String.valueOf(mDataManager.mUser.getUserid()) });
			if (cursor != null && cursor.getCount() > 0) {
				int size = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < size; i++) {
					count = cursor.getInt(cursor.getColumnIndex("totalCount"));
					passCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					noPassCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					cursor.moveToNext();
				}
			}
			return new Integer[] { count, passCount, noPassCount };
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return new Integer[] { 0, 0, 0 };
	}

	/**
	 * Newest rows first by _id descending; returns null if the query fails.
	 */
	public List<People> queryPeoples(String companyId, String channel) {
		try {
			return mDbManager.queryList(People.class,
					null, "userId = ? and companyId = ? and channelName = ?",
					new String[] { mDataManager.mUser.getUserid(), companyId, channel },
					null, null, "_id desc", null);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds postId to the company and channel filter; newest first.
	 */
	public List<People> queryPeoples(String companyId, String postId, String channel) {
		try {
			return mDbManager.queryList(People.class,
					null, "userId = ? and companyId = ? and postId = ? and channelName = ?",
					new String[] { mDataManager.mUser.getUserid(), companyId, postId, channel },
					null, null, "_id desc", null);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Filters by type and sorts by pinYinSort ascending rather than by _id.
	 */
	public List<People> queryPeoples(String companyId, int type) {
		try {
			return mDbManager.queryList(People.class,
					null, "userId = ? and companyId = ? and type = ?",
					new String[] { mDataManager.mUser.getUserid(), companyId, String.valueOf(type) },
					null, null, "pinYinSort asc", null);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * All of the current user's people in a company, in the library's default order.
	 */
	public List<People> queryPeoples(String companyId) {
		try {
			return mDbManager.queryList(People.class, "userId = ? and companyId = ?",
					new String[] { mDataManager.mUser.getUserid(), companyId });
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Produces one InterViewResult per channel name in a company, with the total and the type 0,
	 * type 1 and type 2 counts.
	 */
	public List<InterViewResult> queryInterViewResultChannels(String companyId) {
		List<InterViewResult> channels = null;
		Cursor cursor = null;
		try {
			mDbManager.lock();
			mDbManager.openDB();
			// Grouping by channelName makes channelType and channelOnline bare columns, so SQLite
			// takes them from one row of each group; they hold for the channel only if all its
			// rows agree.
			String sql = "select count(*) as totalCount,sum(case when type = 0 then 1 else 0 end) as peopleCount,"
					+ "sum(case when type = 1 then 1 else 0 end) as passedCount,sum(case when type = 2 then 1 else 0 end) as noPassedCount,channelName,channelType,channelOnline "
					+ "from people where companyId = ? and userId = ?"
					+ " group by channelName";
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(companyId), String.valueOf(mDataManager.mUser.getUserid()) });
			// With no matching rows the list stays null, so callers get null both when there is no
			// data and after an error.
			if (cursor != null && cursor.getCount() > 0) {
				channels = new ArrayList<>();
				cursor.moveToFirst();
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int count = cursor.getInt(cursor.getColumnIndex("totalCount"));
					int peopleCount = cursor.getInt(cursor.getColumnIndex("peopleCount"));
					int passedCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					int noPassedCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					String name = cursor.getString(cursor.getColumnIndex("channelName"));
					int type = cursor.getInt(cursor.getColumnIndex("channelType"));
					int online = cursor.getInt(cursor.getColumnIndex("channelOnline"));
					InterViewResult result = new InterViewResult(name, type, online, count, peopleCount, passedCount, noPassedCount);
					channels.add(result);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			channels = null;
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return channels;
	}

	/**
	 * Uses insertList without a where clause, unlike insertPeoples, so no existing row is matched
	 * for update.
	 */
	public void insertPeopleHistories(List<PeopleHistory> peoples) {
		try {
			mDbManager.insertList(peoples);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	public void insertInterViewSearchRecord(InterViewSearchRecord record) {
		try {
			mDbManager.insert(record);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all of the current user's saved search records for one company.
	 */
	public void deleteInterViewSearchRecord(String companyId) {
		try {
			mDbManager
					.delete(InterViewSearchRecord.class,
							"userId = ? and companyId = ?",
							new String[] { mDataManager.mUser.getUserid(), companyId });
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "_id desc" with limit "0,5" returns at most five records, highest _id first.
	 */
	public List<InterViewSearchRecord> queryInterViewSearchRecords(String companyId) {
		try {
			return mDbManager.queryList(InterViewSearchRecord.class,
					null, "userId = ? and companyId = ?",
					new String[] { mDataManager.mUser.getUserid(), companyId }, null,
					null, "_id desc", "0,5");
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds people whose name or idCard contains the record's saved text. The company comes from
	 * the record, the user id from the current user.
	 */
	public List<People> queryInterViewSearchRecordPeoples(InterViewSearchRecord record) {
		try {
			String like = "%" + record.getContent() + "%";
			return mDbManager.queryList(People.class,
					"(name like ? or idCard like ?) and companyId = ? and userId = ?",
					new String[] { like, like, record.getCompanyId(), mDataManager.mUser.getUserid() });
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Counts distinct time values, one per history batch of the current user. Returns 0 on error.
	 */
	public int queryInterViewHistoryCount() {
		Cursor cursor = null;
		try {
			int count = 0;
			mDbManager.lock();
			mDbManager.openDB();
			String sql = "select count(distinct(time)) as totalCount from people_history where userId = ?";
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(mDataManager.mUser.getUserid()) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					count = cursor.getInt(cursor.getColumnIndex("totalCount"));
				}
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return 0;
	}
	
	/**
	 * A companyId of "0" drops the company filter and returns batches across all companies. The
	 * SQL and the args array must both branch on that same test, or the placeholder count will not
	 * match. Each item carries its own companyId, read from the group.
	 */
	public List<InterViewHistory> queryInterViewHistoryCompamies(String companyId) {
		List<InterViewHistory> histories = null;
		Cursor cursor = null;
		try {
			mDbManager.lock();
			mDbManager.openDB();
			// Grouping by time turns each history batch into one row with its counts per type 0, 1
			// and 2; rows come out ordered by _id descending.
			String sql = "select count(*) as totalCount,sum(case when type = 0 then 1 else 0 end) as peopleCount,"
					+ "sum(case when type = 1 then 1 else 0 end) as passedCount,sum(case when type = 2 then 1 else 0 end) as noPassedCount,"
					+ "time,companyId,companyName from people_history where userId = ?" + ("0".equals(companyId) ? "" : " and companyId = ?")
					+ " group by time order by _id desc";
			String[] args = "0".equals(companyId)
					? new String[] { String.valueOf(mDataManager.mUser.getUserid()) }
					: new String[] { String.valueOf(mDataManager.mUser.getUserid()), String.valueOf(companyId) };
			cursor = mDbManager.getDataBase().rawQuery(sql, args);
			if (cursor != null && cursor.getCount() > 0) {
				histories = new ArrayList<>();
				cursor.moveToFirst();
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int count = cursor.getInt(cursor.getColumnIndex("totalCount"));
					int peopleCount = cursor.getInt(cursor.getColumnIndex("peopleCount"));
					int passedCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					int noPassedCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					String time = cursor.getString(cursor.getColumnIndex("time"));
					String name = cursor.getString(cursor.getColumnIndex("companyName"));
					// Only time, company and the four counts come from the query. The remaining
					// constructor arguments are fixed empty strings and 0.
					InterViewHistory history = new InterViewHistory("", time, cursor.getString(cursor.getColumnIndex("companyId")), name, count, peopleCount, passedCount, noPassedCount, 0, "", "", "");
					histories.add(history);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			histories = null;
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return histories;
	}

	/**
	 * Per-channel breakdown of one history batch, picked by time and companyId, with the same four
	 * counts as queryInterViewResultChannels but read from people_history.
	 */
	public List<InterViewHistoryDetail> queryInterViewHistoryDetails(String time, String companyId) {
		List<InterViewHistoryDetail> details = null;
		Cursor cursor = null;
		try {
			mDbManager.lock();
			mDbManager.openDB();
			String sql = "select count(*) as totalCount,sum(case when type = 0 then 1 else 0 end) as peopleCount,sum(case when type = 1 "
					+ "then 1 else 0 end) as passedCount,sum(case when type = 2 then 1 else 0 end) as noPassedCount,channelName,channelType,"
					+ "channelOnline from people_history where companyId = ? and userId = ?"
					+ " and time = ? group by channelName";
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(companyId), String.valueOf(mDataManager.mUser.getUserid()),
							String.valueOf(time) });
			if (cursor != null && cursor.getCount() > 0) {
				details = new ArrayList<>();
				cursor.moveToFirst();
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int count = cursor.getInt(cursor.getColumnIndex("totalCount"));
					int peopleCount = cursor.getInt(cursor.getColumnIndex("peopleCount"));
					int passedCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					int noPassedCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					String name = cursor.getString(cursor.getColumnIndex("channelName"));
					int type = cursor.getInt(cursor.getColumnIndex("channelType"));
					int online = cursor.getInt(cursor.getColumnIndex("channelOnline"));
					// The first constructor argument is passed as null; each detail carries
					// channel name, channel type, online flag and the four counts.
					InterViewHistoryDetail detail = new InterViewHistoryDetail(null, name, type, online, count, peopleCount, passedCount, noPassedCount);
					details.add(detail);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			details = null;
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return details;
	}

	/**
	 * Rows of one batch and channel, newest first by _id.
	 */
	public List<PeopleHistory> queryHistoryPeoples(String time, String companyId, String channelName) {
		try {
			return mDbManager.queryList(PeopleHistory.class,
					null, "userId = ? and time = ? and companyId = ? and channelName = ?",
					new String[] { mDataManager.mUser.getUserid(), time, companyId, channelName },
					null, null, "_id desc", null);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Filters one batch by type and sorts by pinYinSort. An empty channelName drops the channel
	 * condition, so every row of that type in the batch is returned.
	 */
	public List<PeopleHistory> queryHistoryPeoples(String time, String companyId,
			String channelName, int type) {
		try {
			String selection = null;
			String[] selectionArgs = null;
			// selection and selectionArgs are chosen in the same branch, so the placeholder count
			// matches: four args without a channel, five with one.
			if (EmptyUtil.isEmpty(channelName)) {
				selection = "userId = ? and time = ? and companyId = ? and type = ?";
				selectionArgs = new String[] { mDataManager.mUser.getUserid(), time, companyId,
						String.valueOf(type) };
			} else {
				selection = "userId = ? and time = ? and companyId = ? and channelName = ? and type = ?";
				selectionArgs = new String[] { mDataManager.mUser.getUserid(), time, companyId,
						channelName, String.valueOf(type) };
			}
			return mDbManager.queryList(PeopleHistory.class, null,
					selection, selectionArgs,
					null, null, "pinYinSort asc", null);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches each row on six columns including time, so only the entry in that batch is removed.
	 * A DBException stops the loop for the remaining items.
	 */
	public void deleteHistoryPeoples(PeopleHistory... peoples) {
		try {
			for (PeopleHistory people : peoples) {
				mDbManager.delete(PeopleHistory.class,
						"userId = ? and time = ? and companyId = ? and postId = ? and channelName = ? and idCard = ?",
						new String[] { mDataManager.mUser.getUserid(), people.getTime(),
								people.getCompanyId(), people.getPostId(), people.getChannelName(),
								people.getIdCard() });
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parallel-list batch update as updatePeoplesType, but matched within a batch by time and
	 * filtered by the current user's id.
	 */
	public void updateHistoryPeoplesType(int type, String reason, PeopleHistory... peoples) {
		try {
			List<PeopleHistory> datas = new ArrayList<>();
			List<String> whereClauses = new ArrayList<>();
			List<String[]> whereArgs = new ArrayList<>();
			List<String[]> columns = new ArrayList<>();
			for (PeopleHistory people : peoples) {
				people.setType(type);
				people.setRemarks(reason);
				datas.add(people);
				whereClauses.add("userId = ? and time = ? and companyId = ? and postId = ? and channelName = ? and idCard = ?");
				whereArgs.add(new String[] { mDataManager.mUser.getUserid(),
						people.getTime(), people.getCompanyId(),
						people.getPostId(), people.getChannelName(),
						people.getIdCard() });
				// Only type 2 stores remarks; other types store type alone.
				if (type == 2)
					columns.add(new String[] { "type", "remarks" });
				else
					columns.add(new String[] { "type" });
			}
			mDbManager.updateList(datas, whereClauses, whereArgs, columns);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All rows of one batch and company, in the library's default order.
	 */
	public List<PeopleHistory> queryHistoryPeoples(String time, String companyId) {
		try {
			return mDbManager
					.queryList(PeopleHistory.class, "userId = ? and time = ? and companyId = ?",
							new String[] { mDataManager.mUser.getUserid(), time, companyId });
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns {type 0 count, type 1 count, type 2 count} for one batch, or {0, 0, 0} on error.
	 * Unlike queryPeopleCount, the first element is not the total: types 0, 0, 1, 2 give {2, 1,
	 * 1}.
	 */
	public Integer[] queryHistoryPeopleCount(String time, String companyId) {
		Cursor cursor = null;
		try {
			int count = 0;
			int passCount = 0;
			int noPassCount = 0;
			mDbManager.lock();
			mDbManager.openDB();
			String sql = "select sum(case when type = 0 then 1 else 0 end) as peopleCount,"
					+ "sum(case when type = 1 then 1 else 0 end) as passedCount,"
					+ "sum(case when type = 2 then 1 else 0 end) as noPassedCount "
					+ "from people_history where time = ? and companyId = ?"
					+ " and userId = ?";
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(time), String.valueOf(companyId),
							String.valueOf(mDataManager.mUser.getUserid()) });
			if (cursor != null && cursor.getCount() > 0) {
				int size = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < size; i++) {
					count = cursor.getInt(cursor.getColumnIndex("peopleCount"));
					passCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					noPassCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					cursor.moveToNext();
				}
			}
			return new Integer[] { count, passCount, noPassCount };
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return new Integer[] { 0, 0, 0 };
	}

	/**
	 * Plain insert of one people search record.
	 */
	public void insertSearchRecord(SearchPeopleRecord record) {
		try {
			mDbManager.insert(record);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears all of the current user's people search records.
	 */
	public void deleteSearchRecord() {
		try {
			mDbManager.delete(SearchPeopleRecord.class, "userId = ?", new String[] { mDataManager.mUser.getUserid() });
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * At most five of the current user's search records, highest _id first.
	 */
	public List<SearchPeopleRecord> querySearchRecords() {
		try {
			return mDbManager.queryList(SearchPeopleRecord.class,
					null, "userId = ?", new String[] { mDataManager.mUser.getUserid() },
					null, null, "_id desc", "0,5");
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Plain list insert into the success history, with no match key.
	 */
	public void insertPeopleSuccessHistories(List<PeopleSuccessHistory> peoples) {
		try {
			mDbManager.insertList(peoples);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads companyId from each group, so items keep their own company.
	 */
	public List<InterViewHistory> queryInterViewSuceessHistoryCompamies() {
		List<InterViewHistory> histories = null;
		Cursor cursor = null;
		try {
			mDbManager.lock();
			mDbManager.openDB();
			// Same per-batch grouping as queryInterViewHistoryCompamies, but over
			// people_success_history and always across all of the current user's companies.
			String sql = "select count(*) as totalCount,sum(case when type = 0 then 1 else 0 end) as peopleCount,"
					+ "sum(case when type = 1 then 1 else 0 end) as passedCount,sum(case when type = 2 then 1 else 0 end) as noPassedCount,"
					+ "time,companyId,companyName from people_success_history where userId = ?"
					+ " group by time order by _id desc";
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(mDataManager.mUser.getUserid()) });
			if (cursor != null && cursor.getCount() > 0) {
				histories = new ArrayList<>();
				cursor.moveToFirst();
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int count = cursor.getInt(cursor.getColumnIndex("totalCount"));
					int peopleCount = cursor.getInt(cursor.getColumnIndex("peopleCount"));
					int passedCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					int noPassedCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					String time = cursor.getString(cursor.getColumnIndex("time"));
					String companyId = cursor.getString(cursor.getColumnIndex("companyId"));
					String name = cursor.getString(cursor.getColumnIndex("companyName"));
					InterViewHistory history = new InterViewHistory("", time, companyId, name, count, peopleCount, passedCount, noPassedCount, 0, "", "", "");
					histories.add(history);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			histories = null;
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return histories;
	}
	
	/**
	 * Per-channel counts for one success-history batch, built the same way as
	 * queryInterViewHistoryDetails.
	 */
	public List<InterViewHistoryDetail> queryInterViewSuccessHistoryDetails(String time, String companyId) {
		List<InterViewHistoryDetail> details = null;
		Cursor cursor = null;
		try {
			mDbManager.lock();
			mDbManager.openDB();
			String sql = "select count(*) as totalCount,sum(case when type = 0 then 1 else 0 end) as peopleCount,sum(case when type = 1 "
					+ "then 1 else 0 end) as passedCount,sum(case when type = 2 then 1 else 0 end) as noPassedCount,channelName,channelType,"
					+ "channelOnline from people_success_history where companyId = ? and userId = ?"
					+ " and time = ? group by channelName";
			cursor = mDbManager.getDataBase().rawQuery(sql,
					new String[] { String.valueOf(companyId), String.valueOf(mDataManager.mUser.getUserid()),
							String.valueOf(time) });
			if (cursor != null && cursor.getCount() > 0) {
				details = new ArrayList<>();
				cursor.moveToFirst();
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int count = cursor.getInt(cursor.getColumnIndex("totalCount"));
					int peopleCount = cursor.getInt(cursor.getColumnIndex("peopleCount"));
					int passedCount = cursor.getInt(cursor.getColumnIndex("passedCount"));
					int noPassedCount = cursor.getInt(cursor.getColumnIndex("noPassedCount"));
					String name = cursor.getString(cursor.getColumnIndex("channelName"));
					int type = cursor.getInt(cursor.getColumnIndex("channelType"));
					int online = cursor.getInt(cursor.getColumnIndex("channelOnline"));
					InterViewHistoryDetail detail = new InterViewHistoryDetail(null, name, type, online, count, peopleCount, passedCount, noPassedCount);
					details.add(detail);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			details = null;
		} finally {
			mDbManager.closeDB(cursor);
			mDbManager.unLock();
		}
		return details;
	}
	
	/**
	 * Success-history rows of one batch and channel, newest first by _id; null on failure.
	 */
	public List<PeopleSuccessHistory> querySuccessHistoryPeoples(String time, String companyId, String channelName) {
		try {
			return mDbManager
					.queryList(PeopleSuccessHistory.class, null, "userId = ? and time = ? and companyId = ? and channelName = ?",
							new String[] { mDataManager.mUser.getUserid(), time, companyId, channelName },
							null, null, "_id desc", null);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * All success-history rows of one batch and company, in the library's default order.
	 */
	public List<PeopleSuccessHistory> querySuccessHistoryPeoples(String time, String companyId) {
		try {
			return mDbManager
					.queryList(PeopleSuccessHistory.class, "userId = ? and time = ? and companyId = ?",
							new String[] { mDataManager.mUser.getUserid(), time, companyId });
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Search records for the all-bill search are kept apart from SearchPeopleRecord.
	 */
	public void insertAllBillSearchRecord(SearchAllBillRecord record) {
		try {
			mDbManager.insert(record);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every all-bill search record of the current user.
	 */
	public void deleteAllBillSearchRecord() {
		try {
			mDbManager.delete(SearchAllBillRecord.class, "userId = ?", new String[] { mDataManager.mUser.getUserid() });
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * At most five all-bill search records, highest _id first; null on failure.
	 */
	public List<SearchAllBillRecord> queryAllBillSearchRecords() {
		try {
			return mDbManager.queryList(SearchAllBillRecord.class,
					null, "userId = ?", new String[] { mDataManager.mUser.getUserid() },
					null, null, "_id desc", "0,5");
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}
}
