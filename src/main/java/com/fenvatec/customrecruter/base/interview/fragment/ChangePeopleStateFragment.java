/*
 * Shows a selectable, letter-indexed list of people stored for one company, read from the local
 * database, with a select-all toggle and a total count. initContent takes "company" and "type"
 * from the arguments and runs a background query. When the query finishes, it repopulates
 * mPeoples, sets a new adapter and rewrites the count, and refresh repeats this after clearing the
 * select-all indicator. A side letter bar jumps the list to a letter and flashes that section in
 * an overlay window, which a runnable posted with a delay hides again.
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
import com.fenvatec.customrecruter.base.interview.adapter.ChangePeopleStateAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.view.MyLetterListView;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangePeopleStateFragment extends BaseFragment implements View.OnClickListener, MyLetterListView.OnTouchingLetterChangedListener {

    private LinearLayout mLayoutSelectAll;
    private TextView mTvCount;
    private ListView mLvDisplay;
    private MyLetterListView mLvLetter;
    /**
     * Attached straight to the activity's WindowManager, so onDestroy must detach it.
     */
    private TextView mOverlay;

    private ChangePeopleStateAdapter mAdapter;

    private Handler mHandler = new Handler();
    /**
     * Posted on mHandler, the main-thread handler, and never started as a thread.
     */
    private OverlayThread mOverlayThread;
    private WindowManager mWindowManager;

    private Company mCompany;
    private int mType;

    /**
     * Kept as one instance: each query result is copied into it, and each adapter receives it.
     */
    private List<People> mPeoples = new ArrayList<>();

    private QueryPeopleAsyncTask mQueryPeopleAsyncTask;

    @Override
    public void onDestroy() {
        // Cancels a queued hide and detaches the overlay window before the fragment goes away;
        // mOverlay stays null if initOverlay never ran.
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
        return R.layout.fragment_change_people_state;
    }

    @Override
    protected void initViews() {
        mLayoutSelectAll = (LinearLayout) findViewById(R.id.change_people_state_layout_select_all);
        mTvCount = (TextView) findViewById(R.id.change_people_state_tv_count);
        mLvDisplay = (ListView) findViewById(R.id.change_people_state_lv_display);
        mLvLetter = (MyLetterListView) findViewById(R.id.change_people_state_lv_letter);
    }

    @Override
    protected void setListener() {
        mLayoutSelectAll.setOnClickListener(this);
        mLvLetter.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initContent() {
        initOverlay();
        mCompany = getArguments().getParcelable("company");
        // Defaults to 0 when "type" is missing.
        mType = getArguments().getInt("type", 0);
        mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
        mQueryPeopleAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_people_state_layout_select_all) {
            // Ignored before the adapter exists or while the list is empty. The indicator's
            // selected state picks between clearing and selecting all.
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
        // A letter missing from the adapter's index does nothing. A present one maps to the list
        // position where that letter starts.
        if (mAdapter != null && !EmptyUtil.isEmpty(s) && mAdapter.getAlphaIndexer().containsKey(s)) {
            int position = (Integer) mAdapter.getAlphaIndexer().get(s);
            mLvDisplay.setSelection(position);
            // The sections array is indexed with the list position.
            mOverlay.setText(mAdapter.getSections()[position]);
            mOverlay.setVisibility(View.VISIBLE);
            // Reposting restarts the 1.5 s delay, so the overlay hides only after touches on the
            // letter bar stop.
            mHandler.removeCallbacks(mOverlayThread);
            mHandler.postDelayed(mOverlayThread, 1500);
        }
    }

    private void initOverlay() {
        mWindowManager = mActivity.getWindowManager();
        mOverlayThread = new OverlayThread();
        mOverlay = (TextView) LayoutInflater.from(mContext).inflate(R.layout.include_contacts_overlay, null);
        mOverlay.setVisibility(View.INVISIBLE);
        // Focus and touch are disabled on this window so input reaches the list below it.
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
     * Changes the indicator alone; the adapter's selections are not touched.
     */
    public void changeSelect(boolean isSelectedAll) {
        mLayoutSelectAll.setSelected(isSelectedAll);
    }

    public People[] getSelectedPeople() {
        // Returns null while the first query is still running.
        return mAdapter == null ? null : mAdapter.getSelectedPeople();
    }

    /**
     * The indicator resets immediately, while the list and count update only when the new query
     * returns.
     */
    public void refresh() {
        mLayoutSelectAll.setSelected(false);
        mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
        mQueryPeopleAsyncTask.execute();
    }

    private class QueryPeopleAsyncTask extends AsyncTask<Void, Void, List<People>> {

        @Override
        protected List<People> doInBackground(Void... params) {
            // "company" must be in the arguments: its id is read here, off the main thread.
            return DBManager.getInstance(mContext).queryPeoples(mCompany.getId(), mType);
        }

        @Override
        protected void onPostExecute(List<People> result) {
            super.onPostExecute(result);
            // A null or empty result leaves mPeoples empty, so the count shows 0.
            mPeoples.clear();
            if (!EmptyUtil.isEmpty(result)) {
                mPeoples.addAll(result);
            }
            mTvCount.setText(Html.fromHtml("共<font color=#FA0000>" + mPeoples.size() + "</font>名工友信息"));
            // The adapter is recreated on every load instead of being notified of the new data.
            mAdapter = new ChangePeopleStateAdapter(mContext, ChangePeopleStateFragment.this, mPeoples);
            mLvDisplay.setAdapter(mAdapter);
        }
    }
}
