/*
 * Shows the signed-in user's channels as four count fields and a list, all loaded from the server
 * by getMyChannel. That load runs at first setup, on every resume, on a new intent, and when a
 * child screen started with request code 0 returns RESULT_OK. The header action and the add button
 * open other screens for a result. The send button hands the current list to SendMessageActivity.
 * delete removes one channel on the server and then reloads the list.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.channel.adapter.MyChannelAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.MyChannel;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的渠道界面
 */
public class MyChannelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvNew;
    private TextView mTvCount;
    private TextView mTvCount1;
    private TextView mTvCount2;
    private TextView mTvCount3;
    private ListView mLvDisplay;
    private Button mBtnAdd;
    private Button mBtnSend;
    private MyChannelAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Filled only by getMyChannel. The same list object is given to the adapter and, as
     * parcelables, to SendMessageActivity, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<MyChannel> mMyChannels=new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used for both FindNewChannelActivity and AddMyChannelActivity, so
        // either one returning RESULT_OK triggers a reload. A cancelled child screen leaves the
        // list as it is.
        if (requestCode==0&&resultCode==RESULT_OK){
            getMyChannel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent, such as the one
        // SendMessageSuccessActivity starts, so the list is refreshed rather than left as it was.
        getMyChannel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, in addition to the load in
        // initContent.
        getMyChannel();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_channel;
    }

    @Override
    protected void initViews() {
        mIvBack=(ImageView) findViewById(R.id.my_channel_iv_back);
        mTvNew=(TextView) findViewById(R.id.my_channel_tv_new);
        mTvCount=(TextView) findViewById(R.id.my_channel_tv_count);
        mTvCount1=(TextView) findViewById(R.id.my_channel_tv_count1);
        mTvCount2=(TextView) findViewById(R.id.my_channel_tv_count2);
        mTvCount3=(TextView) findViewById(R.id.my_channel_tv_count3);
        mLvDisplay=(ListView) findViewById(R.id.my_channel_lv_display);
        mBtnAdd=(Button) findViewById(R.id.my_channel_btn_add);
        mBtnSend=(Button) findViewById(R.id.my_channel_btn_send);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvNew.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // Must exist before any getMyChannel or delete call, since both show and dismiss it.
        mLoadingDialog=new LoadingDialog(mContext);
        // The find-new-channel action appears only when the user's isChannel_search access flag is
        // true; otherwise GONE removes it from the layout. This reads DataManager's mUser
        // directly, so a user must already be set.
        mTvNew.setVisibility(DataManager.getInstance().mUser.getAccess().isChannel_search()?View.VISIBLE:View.GONE);
        getMyChannel();
    }

    @Override
    public void onClick(View v) {
        // Each id is checked in its own if, and a view matches at most one branch.
        if (v.getId()==R.id.my_channel_iv_back){
            finish();
        }
        if (v.getId()==R.id.my_channel_tv_new){
            startActivityForResult(new Intent(mContext,FindNewChannelActivity.class),0);
        }
        if (v.getId()==R.id.my_channel_btn_add){
            startActivityForResult(new Intent(mContext,AddMyChannelActivity.class),0);
        }
        if (v.getId()==R.id.my_channel_btn_send){
            // Blocks opening the bulk-message screen with no recipients. SendMessageActivity
            // depends on this because it reads the first entry to build its title.
            if (EmptyUtil.isEmpty(mMyChannels)){
                Toast.makeText(mContext,"暂无渠道进行群发消息",Toast.LENGTH_SHORT).show();
            }else {
                Intent intent=new Intent(mContext,SendMessageActivity.class);
                intent.putParcelableArrayListExtra("channels",mMyChannels);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取我的渠道
     */
    private void getMyChannel() {
        // Every callback path dismisses the dialog, so it does not stay on screen after success,
        // relogin or error.
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getMyChannel(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // A state of 1 means success; any other value shows the server's msg text.
                // countItems and items are each optional: a missing countItems keeps the old
                // counts, and a missing items keeps the old list.
                if (result.optInt("state")==1){
                    JSONObject countItems=result.optJSONObject("countItems");
                    if (countItems!=null){
                        // optString returns an empty string for a missing key, so an absent count
                        // blanks that field instead of failing.
                        mTvCount.setText(countItems.optString("total_count"));
                        mTvCount1.setText(countItems.optString("zhiduoduo_channel_count"));
                        mTvCount2.setText(countItems.optString("private_channel_count"));
                        mTvCount3.setText(countItems.optString("worker_channel_count"));
                    }

                    JSONArray items=result.optJSONArray("items");
                    if (items!=null){
                        // Cleared only when items is present. An empty array empties the list,
                        // while a missing array leaves it unchanged.
                        mMyChannels.clear();
                        for (int i = 0; i < items.length(); i++) {
                            MyChannel myChannel=new MyChannel();
                            myChannel.parse(items.optJSONObject(i));
                            mMyChannels.add(myChannel);
                        }
                        // A new adapter is built on each load instead of notifying the old one.
                        mAdapter =new MyChannelAdapter(mContext,mMyChannels);
                        mLvDisplay.setAdapter(mAdapter);
                    }
                }else {
                    Toast.makeText(mContext,result.optString("msg"),Toast.LENGTH_SHORT).show();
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
                Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除渠道
     */
    public void delete(int id){
        // Public so code outside this class can delete a channel by its id. On state 1 it reloads
        // the whole list with getMyChannel, which shows the dialog again.
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).deleteMyChannel(id, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state")==1){
                    Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                    getMyChannel();
                }else {
                    Toast.makeText(mContext,result.optString("msg"),Toast.LENGTH_SHORT).show();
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
                Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
