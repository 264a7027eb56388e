/*
 * A screen listing notices in a RefreshListView, with an add row in the list footer and a delete
 * button. notice() fetches the list and rebuilds the adapter. The mIsPullRefresh flag decides
 * whether progress is shown by the pull-refresh header or by the LoadingDialog, and each callback
 * clears whichever one was used. Adding opens AddNoticeActivity with request code 0, and its
 * RESULT_OK triggers onManualRefresh. Deleting sends the adapter's selected keys as a comma-joined
 * string, then calls onManualRefresh the same way.
 */
package com.fenvatec.customrecruter.base.notice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Notice;
import com.fenvatec.customrecruter.base.notice.adapter.NoticeAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener{
    private ImageView mIvBack;
    private RefreshListView mLvDisplay;
    private LinearLayout mLayoutAdd;
    private Button mBtnDelete;
    private LoadingDialog mLoadingDialog;
    /**
     * This one list is reused on every load. It is cleared only when a successful response carries
     * an items array.
     */
    private List<Notice> mNotices = new ArrayList<>();
    private NoticeAdapter mAdapter;
    /**
     * True only while a pull-refresh request is in flight. Each callback of notice() resets it, so
     * later loads show the LoadingDialog again.
     */
    private boolean mIsPullRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used when starting AddNoticeActivity. A back press there
        // returns RESULT_CANCELED and skips the refresh.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mLvDisplay.onManualRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.notice_iv_back);
        mLvDisplay = (RefreshListView) findViewById(R.id.notice_lv_display);
        View foot = View.inflate(mContext, R.layout.include_notice_foot, null);
        // The footer is added here, before any setAdapter call in notice(). On older Android
        // versions a ListView accepts footers only before an adapter is set.
        mLvDisplay.addFooterView(foot);
        // The add row lives inside the inflated footer, so it is looked up in foot and not in the
        // activity layout.
        mLayoutAdd = (LinearLayout) foot.findViewById(R.id.notice_layout_add);
        mBtnDelete = (Button) findViewById(R.id.notice_btn_delete);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutAdd.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mLvDisplay.setOnRefreshListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        // The first load runs with mIsPullRefresh false, so it uses the LoadingDialog.
        notice();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_iv_back) {
            finish();
        }
        if (v.getId() == R.id.notice_layout_add) {
            startActivityForResult(new Intent(mContext, AddNoticeActivity.class), 0);
        }
        if (v.getId() == R.id.notice_btn_delete) {
            delete();
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set before notice() so that the LoadingDialog is skipped and the callback
        // ends the list's own refresh indicator instead.
        mIsPullRefresh = true;
        notice();
    }

    private void notice() {
        if (!mIsPullRefresh) {
            mLoadingDialog.show();
        }
        RequestManager.getInstance(mContext).notice(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                // This branch mirrors the choice made at the start of notice(): a pull refresh is
                // completed on the list, and otherwise the dialog is dismissed.
                if (mIsPullRefresh) {
                    mIsPullRefresh = false;
                    mLvDisplay.onRefreshComplete();
                } else {
                    mLoadingDialog.dismiss();
                }
                if (response.optInt("state") == 1) {
                    JSONArray items = response.optJSONArray("items");
                    // If state is 1 but items is absent, the previous notices are kept and shown
                    // again through a new adapter.
                    if (items != null) {
                        mNotices.clear();
                        for (int i = 0; i < items.length(); i++) {
                            Notice notice = new Notice();
                            notice.parse(items.optJSONObject(i));
                            mNotices.add(notice);
                        }
                    }
                    // A fresh adapter is built on each success, so any selection held by the old
                    // adapter is lost after a reload.
                    mAdapter = new NoticeAdapter(mContext, mNotices);
                    mLvDisplay.setAdapter(mAdapter);
                } else {
                    Toast.makeText(mContext, response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReLogin() {
                if (mIsPullRefresh) {
                    mIsPullRefresh = false;
                    mLvDisplay.onRefreshComplete();
                } else {
                    mLoadingDialog.dismiss();
                }
                ReLogin.reLogin(mContext);
            }
            @Override
            public void onError(String error) {
                if (mIsPullRefresh) {
                    mIsPullRefresh = false;
                    mLvDisplay.onRefreshComplete();
                } else {
                    mLoadingDialog.dismiss();
                }
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void delete() {
        // mAdapter stays null until the first successful load, so without this check delete()
        // would call getSelected on null.
        if (mAdapter == null || EmptyUtil.isEmpty(mAdapter.getSelected())) {
            Toast.makeText(mContext, "请选择要删除的公告", Toast.LENGTH_SHORT).show();
        } else {
            mLoadingDialog.show();
            StringBuffer noticeIds = new StringBuffer();
            // For example, selected keys 3 and 7 build "3,7,", and trimming the last comma sends
            // "3,7". The order follows the map's keySet iteration.
            for (int key : mAdapter.getSelected().keySet()) {
                noticeIds.append(key).append(",");
            }
            // This guard keeps deleteCharAt from running on an empty buffer if the selection has
            // no keys.
            if (noticeIds.length() > 0) {
                noticeIds.deleteCharAt(noticeIds.length() - 1);
            }
            RequestManager.getInstance(mContext).deleteNotice(noticeIds.toString(), new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    mLoadingDialog.dismiss();
                    if (response.optInt("state") == 1) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        // After a delete the whole list is reloaded from the server instead of
                        // removing rows locally, so list and server stay in step.
                        mLvDisplay.onManualRefresh();
                    } else {
                        Toast.makeText(mContext, response.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onReLogin() {
                    mLoadingDialog.dismiss();
                    ReLogin.reLogin(mContext);
                }
                @Override
                public void onError(String error) {
                    mLoadingDialog.dismiss();
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
