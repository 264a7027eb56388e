/*
 * Shows a selectable, letter-indexed list of people records loaded from the local database for one
 * interview history entry, with a select-all toggle and a count line. initContent reads the
 * "history", "detail" and "type" arguments and starts a background query. The query's result
 * refills mPeoples, rebuilds the adapter and updates the count, and refresh reruns the same path
 * after clearing the select-all indicator. Touching a side letter scrolls the list and shows a
 * floating overlay that a delayed runnable hides. Other code reads the choice through
 * getSelectedPeople and can set the indicator through changeSelect.
 */
package com.fenvatec.customrecruter.base.interview.fragment;

import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.adapter.ChangeHistoryPeopleStateAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.fenvatec.customrecruter.base.view.MyLetterListView;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeHistoryPeopleStateFragment extends BaseFragment implements View.OnClickListener, MyLetterListView.OnTouchingLetterChangedListener {

    private LinearLayout mLayoutSelectAll;
    private TextView mTvCount;
    private ListView mLvDisplay;
    private MyLetterListView mLvLetter;
    /**
     * Lives in its own window added through the WindowManager, not in the fragment's layout, so it
     * has to be removed explicitly in onDestroy.
     */
    private TextView mOverlay;

    private ChangeHistoryPeopleStateAdapter mAdapter;

    private Handler mHandler = new Handler();
    /**
     * A Runnable posted to mHandler on the main thread, not a separate thread; it only hides the
     * overlay.
     */
    private OverlayThread mOverlayThread;
    private WindowManager mWindowManager;

    private Company mCompany;
    private InterViewHistory mHistory;
    private InterViewHistoryDetail mDetail;
    private int mType;

    /**
     * One list instance for the fragment's life: every query clears and refills it, and every new
     * adapter is given it.
     */
    private List<PeopleHistory> mPeoples = new ArrayList<>();

    private QueryPeopleAsyncTask mQueryPeopleAsyncTask;

    @Override
    public void onDestroy() {
        // Dropping a pending hide keeps it from touching the overlay after destroy. The overlay is
        // non-null only once initOverlay has run, and it is detached so it does not stay in the
        // activity's window.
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
        return R.layout.fragment_change_history_people_state;
    }

    @Override
    protected void initViews() {
        mLayoutSelectAll = (LinearLayout) findViewById(R.id.change_history_people_state_layout_select_all);
        mTvCount = (TextView) findViewById(R.id.change_history_people_state_tv_count);
        mLvDisplay = (ListView) findViewById(R.id.change_history_people_state_lv_display);
        mLvLetter = (MyLetterListView) findViewById(R.id.change_history_people_state_lv_letter);
    }

    @Override
    protected void setListener() {
        mLayoutSelectAll.setOnClickListener(this);
        mLvLetter.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initContent() {
        // The overlay is set up before the query starts, so it exists before any letter touch can
        // reach onTouchingLetterChanged.
        initOverlay();
        mCompany = getArguments().getParcelable("company");
        mHistory = getArguments().getParcelable("history");
        mDetail = getArguments().getParcelable("detail");
        // "type" falls back to 0 when the arguments lack it.
        mType = getArguments().getInt("type", 0);
        mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
        mQueryPeopleAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_history_people_state_layout_select_all) {
            // Does nothing until the first query has built an adapter, or when the list is empty.
            // Otherwise the indicator's current selected state decides whether to clear or select
            // everyone.
            if (mAdapter != null && !EmptyUtil.isEmpty(mPeoples)) {
                if (mLayoutSelectAll.isSelected()) {
                    mAdapter.removeAll();
                    mLayoutSelectAll.setSelected(false);
                } else {
                    mAdapter.selectAll();
                    mLayoutSelectAll.setSelected(true);
                }
            }
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters with no entry in the adapter's index are ignored. The stored value is the list
        // position of that letter's first row.
        if (mAdapter != null && !EmptyUtil.isEmpty(s) && mAdapter.getAlphaIndexer().containsKey(s)) {
            int position = (Integer) mAdapter.getAlphaIndexer().get(s);
            mLvDisplay.setSelection(position);
            // The adapter's section array is read at that list position, not at a section number.
            mOverlay.setText(mAdapter.getSections()[position]);
            mOverlay.setVisibility(View.VISIBLE);
            // Removing before posting restarts the 1500 ms countdown. With quick letter changes,
            // the overlay stays until 1.5 s after the last one.
            mHandler.removeCallbacks(mOverlayThread);
            mHandler.postDelayed(mOverlayThread, 1500);
        }
    }

    private void initOverlay() {
        mWindowManager = mActivity.getWindowManager();
        mOverlayThread = new OverlayThread();
        // Inflated with no parent because the WindowManager, not a view group, will hold it.
        mOverlay = (TextView) LayoutInflater.from(mContext).inflate(R.layout.include_contacts_overlay, null);
        mOverlay.setVisibility(View.INVISIBLE);
        // The not-focusable and not-touchable flags let touches and keys pass through to the list
        // underneath. The size wraps the letter text.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mOverlay, lp);
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            mOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the indicator's state; the adapter's selection is left as it is.
     */
    public void changeSelect(boolean isSelectedAll) {
        mLayoutSelectAll.setSelected(isSelectedAll);
    }

    public PeopleHistory[] getSelectedPeople() {
        // Null until the first query has finished and created the adapter.
        return mAdapter == null ? null : mAdapter.getSelectedPeople();
    }

    /**
     * The indicator is cleared now, and a fresh adapter replaces the old one when the new query
     * completes.
     */
    public void refresh() {
        mLayoutSelectAll.setSelected(false);
        mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
        mQueryPeopleAsyncTask.execute();
    }

    private class QueryPeopleAsyncTask extends AsyncTask<Void, Void, List<PeopleHistory>> {

        @Override
        protected List<PeopleHistory> doInBackground(Void... params) {
            // "history" must be present: its batch names the company. Without "detail", null is
            // passed as the channel name.
            return DBManager.getInstance(mContext).queryHistoryPeoples(mHistory.getDate(), mHistory.getCompanyId(),
                    mDetail == null ? null : mDetail.getChannelName(), mType);
        }

        /**
         * Runs on the main thread. The list is cleared first, so a null or empty result leaves
         * zero rows and a count of 0.
         */
        @Override
        protected void onPostExecute(List<PeopleHistory> result) {
            super.onPostExecute(result);
            mPeoples.clear();
            if (!EmptyUtil.isEmpty(result)) {
                mPeoples.addAll(result);
            }
            // The count is shown in red inside the sentence, e.g. 12 results give the number 12 in
            // red.
            mTvCount.setText(Html.fromHtml("共<font color=#FA0000>" + mPeoples.size() + "</font>名工友信息"));
            // A new adapter is built over mPeoples each time rather than notifying the previous
            // one.
            mAdapter = new ChangeHistoryPeopleStateAdapter(mContext, ChangeHistoryPeopleStateFragment.this, mPeoples);
            mLvDisplay.setAdapter(mAdapter);
        }
    }
}
