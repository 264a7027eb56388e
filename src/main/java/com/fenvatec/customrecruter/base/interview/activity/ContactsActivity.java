/*
 * Shows the phone's contacts in an alphabetical list, with a letter side bar for jumping to a
 * section. Contact names, their sort keys and their phone numbers are cached in three DataManager
 * collections. If all three already hold data they are reused; otherwise the contacts provider is
 * queried asynchronously and the caches are rebuilt before the list adapter is created. Touching a
 * letter scrolls the list to that letter's first entry and briefly shows it in a floating overlay
 * window, which a delayed runnable hides again.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.adapter.ContactsAdapter;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.view.MyLetterListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity implements View.OnClickListener,
		MyLetterListView.OnTouchingLetterChangedListener {
	/**
	 * 返回按钮
	 */
	private ImageView mIvBack;
	private ListView mLvDisplay;
	private MyLetterListView mLvLetter;
	private TextView mOverlay;

	private ContactsAdapter mAdapter;

	/**
	 * Main-thread handler that schedules and cancels the overlay-hiding runnable.
	 */
	private Handler mHandler = new Handler();

	private OverlayThread mOverlayThread;

	private WindowManager mWindowManager;
	/**
	 * Only created when the caches are empty; it stays null otherwise.
	 */
	private AsyncQueryHandler mAsyncQuery;

	@Override
	protected void onDestroy() {
		// Removes any pending hide and detaches the overlay from the window manager. The overlay
		// was added there directly rather than to the layout, so it must be removed here.
		if (mOverlayThread != null) {
			mHandler.removeCallbacks(mOverlayThread);
		}
		if (mOverlay != null) {
			mWindowManager.removeView(mOverlay);
		}
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_contacts;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.contacts_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.contacts_lv_display);
		mLvLetter = (MyLetterListView) findViewById(R.id.contacts_lv_letter);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLvLetter.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void initContent() {
		initOverlay();

		// The cache is used only when names, sort keys and the name-to-numbers map are all
		// non-empty. If any one of them is empty, all three are reloaded.
		if (!EmptyUtil.isEmpty(DataManager.getInstance().mContactsNames)
				&& !EmptyUtil.isEmpty(DataManager.getInstance().mContactsNamePinYins)
				&& !EmptyUtil.isEmpty(DataManager.getInstance().mContacts)) {
			mAdapter = new ContactsAdapter(mContext, DataManager.getInstance().mContactsNames);
			mLvDisplay.setAdapter(mAdapter);
		} else {
			Uri uri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { "_id", "display_name", "data1", "sort_key" };
			mAsyncQuery = new MyAsyncQueryHandler(getContentResolver());
			// The projection order fixes the cursor columns read in onQueryComplete: column 1 is
			// the display name, 2 the number and 3 the sort key. Rows are ordered by sort key with
			// locale collation, so names with the same initial sit together.
			mAsyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.contacts_iv_back) {
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onTouchingLetterChanged(String s) {
		// Acts only when the adapter exists and its alpha indexer knows the touched letter.
		// Touches made before the list loads, or on letters with no contacts, are ignored.
		if (mAdapter != null && !EmptyUtil.isEmpty(s) && mAdapter.getAlphaIndexer().containsKey(s)) {
			int position = mAdapter.getAlphaIndexer().get(s);
			mLvDisplay.setSelection(position);
			mOverlay.setText(mAdapter.getSections()[position]);
			mOverlay.setVisibility(View.VISIBLE);
			// Drops any earlier pending hide so the overlay stays up for a full 1.5 seconds after
			// the latest touch.
			mHandler.removeCallbacks(mOverlayThread);
			// 延迟1.5秒后执行，让overlay为不可见
			mHandler.postDelayed(mOverlayThread, 1500);
		}
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			mOverlay.setVisibility(View.GONE);
		}

	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// 先清空数据
			DataManager.getInstance().mContactsNames.clear();
			DataManager.getInstance().mContactsNamePinYins.clear();
			DataManager.getInstance().mContacts.clear();

			// Each row is one phone entry, so a contact with several numbers appears in several
			// rows.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);

					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);

					// 存储联系人名称
					if (!DataManager.getInstance().mContactsNames.contains(name)) {
						// A name and its sort key are appended together only on the first row for
						// that name. This keeps the two lists index-aligned, so names.get(i) pairs
						// with pinYins.get(i).
						DataManager.getInstance().mContactsNames.add(name);
						DataManager.getInstance().mContactsNamePinYins.add(sortKey);
					}
					// 存储联系人电话
					if (DataManager.getInstance().mContacts.containsKey(name)) {
						// Numbers are collected per name without duplicates. For example, rows (A,
						// 111), (A, 222), (A, 111) leave A mapped to [111, 222].
						List<String> numbers = DataManager.getInstance().mContacts.get(name);
						if (!numbers.contains(number)) {
							numbers.add(number);
						}
					} else {
						List<String> numbers = new ArrayList<String>();
						numbers.add(number);
						DataManager.getInstance().mContacts.put(name, numbers);
					}
				}
			}

			if (cursor != null) {
				cursor.close();
			}

			// The adapter is rebuilt from the refreshed name list; a null or empty cursor leaves
			// the list empty.
			mAdapter = new ContactsAdapter(mContext, DataManager.getInstance().mContactsNames);
			mLvDisplay.setAdapter(mAdapter);
		}
	}

	private void initOverlay() {
		mWindowManager = getWindowManager();
		mOverlayThread = new OverlayThread();
		mOverlay = (TextView) LayoutInflater.from(mContext).inflate(R.layout.include_contacts_overlay, null);
		// Starts invisible so nothing floats over the list until a letter is touched.
		mOverlay.setVisibility(View.INVISIBLE);
		// The overlay is its own application-level window that neither takes focus nor receives
		// touches. Taps therefore pass through to the list and side bar beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mOverlay, lp);
	}
}
