// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.exit;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities that registered, so exit() can finish them all.
 */
public class Exit {
	private static Exit mExit;
	private final List<Activity> mActivities = new ArrayList<>();

	private Exit() {
	}

	public static synchronized Exit getInstance() {
		if (mExit == null) {
			mExit = new Exit();
		}
		return mExit;
	}

	public synchronized void add(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void remove(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * Finishes every registered activity. The process keeps running.
	 */
	public void exit() {
		List<Activity> activities;
		synchronized (this) {
			activities = new ArrayList<>(mActivities);
			mActivities.clear();
		}
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
