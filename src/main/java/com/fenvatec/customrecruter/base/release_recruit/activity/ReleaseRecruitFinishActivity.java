/*
 * Runs the screen shown after a job posting is published. It reads the posting id from the "id"
 * intent extra, loads the list of assignees, and lets two toggle rows switch notifications for
 * that posting on or off. Each toggle sends the opposite of the row's current selected state to
 * changeRecruitOrder. The row's selected state changes only after the server confirms success, so
 * the view always matches the last accepted change. The bottom button opens HomeActivity with
 * "action" set to 1 and closes this screen.
 */
package com.fenvatec.customrecruter.base.release_recruit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Allocationer;
import com.fenvatec.customrecruter.base.release_recruit.adapter.ReleaseRecruitFinishAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.FixedListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布招聘完成后的界面
 */
public class ReleaseRecruitFinishActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_release_recruit_finish;
    }

    // 顶部栏
    private ImageView mIvBack;

    // 内容
    private FixedListView mLvDisplay;
    /**
     * This row toggles notification type 2, and its selected state means that type is on.
     */
    private LinearLayout mLayoutZhiduoduo;
    /**
     * This row toggles notification type 1, and its selected state means that type is on.
     */
    private LinearLayout mLayoutJingjiren;
    private Button mBtnBack;

    // 分配人列表的数据
    private List<Allocationer> mAllocationers = new ArrayList<>();

    // 分配人列表的适配器
    private ReleaseRecruitFinishAdapter mAdapter;

    // 加载框
    private LoadingDialog mLoadingDialog;

    // 招聘信息的id
    private String mId;

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.release_recruit_finish_iv_back);
        mLvDisplay = (FixedListView) findViewById(R.id.release_recruit_finish_lv_display);
        mLayoutZhiduoduo = (LinearLayout) findViewById(R.id.release_recruit_finish_layout_zhiduoduo);
        mLayoutJingjiren = (LinearLayout) findViewById(R.id.release_recruit_finish_layout_jingjiren);
        mBtnBack = (Button) findViewById(R.id.release_recruit_finish_btn_back);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutZhiduoduo.setOnClickListener(this);
        mLayoutJingjiren.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);

        // 接受招聘id
        mId = getIntent().getStringExtra("id");
        // The assignee list is requested only here, so it loads once each time the screen is
        // created.
        getAllocationer();
    }

    /**
     * The id checks are separate ifs, but the four view ids differ, so each click matches at most
     * one branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release_recruit_finish_iv_back) {
            finish();
        }
        if (v.getId() == R.id.release_recruit_finish_layout_zhiduoduo) {
            // The request asks for the opposite of the current state. For example, an unselected
            // row sends changeState(1, 2), and a selected one sends changeState(0, 2).
            changeState(mLayoutZhiduoduo.isSelected() ? 0 : 1, 2);
        }
        if (v.getId() == R.id.release_recruit_finish_layout_jingjiren) {
            changeState(mLayoutJingjiren.isSelected() ? 0 : 1, 1);
        }
        if (v.getId() == R.id.release_recruit_finish_btn_back) {
            // 返回首页
            Intent main = new Intent(mContext, HomeActivity.class);
            main.putExtra("action", 1);
            startActivity(main);
            // This screen is finished after HomeActivity starts, so back from home does not return
            // here.
            finish();
        }
    }

    /**
     * 获取分配人列表
     */
    private void getAllocationer() {
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getAllocationer(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // Parsed entries are appended without clearing the list, which relies on this
                // request running only once.
                if (result.optInt("state") == 1) {
                    JSONArray items = result.optJSONArray("items");
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            Allocationer allocationer = new Allocationer();
                            allocationer.parse(items.optJSONObject(i));
                            mAllocationers.add(allocationer);
                        }
                        // The adapter is created only when "items" is present, so a success reply
                        // without it leaves the list without an adapter.
                        mAdapter = new ReleaseRecruitFinishAdapter(mContext, mAllocationers);
                        mLvDisplay.setAdapter(mAdapter);
                    }
                } else {
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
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

    /**
     * 修改招聘信息的通知状态
     *
     * @param isShow 1：开启，0：关闭
     * @param type   1：经纪人，2：zhiduoduo
     */
    private void changeState(final int isShow, final int type) {
        // The dialog blocks repeated taps while the request is in flight. The row's state is not
        // changed until the reply arrives.
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).changeRecruitOrder(mId, isShow, type, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state") == 1) {
                    // type selects the row to update, and isShow == 1 decides its new state. For
                    // example, tapping an unselected broker row sends (1, 1), and on success that
                    // row becomes selected.
                    if (type == 1) {
                        mLayoutJingjiren.setSelected(isShow == 1);
                    }
                    if (type == 2) {
                        mLayoutZhiduoduo.setSelected(isShow == 1);
                    }
                } else {
                    // On a failure state, or through onError or onReLogin, neither row is touched,
                    // so it keeps its previous selection.
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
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
