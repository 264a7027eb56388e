/*
 * Confirms a finished bulk send and returns the user to MyChannelActivity. The system back key,
 * the back icon and the back button all do the same thing: they start MyChannelActivity and finish
 * this screen. That screen then reloads its channel list through onNewIntent or onResume.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.activity.BaseActivity;

public class SendMessageSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private Button mBtnBack;

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(mContext,MyChannelActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_send_message_success;
    }

    @Override
    protected void initViews() {
        mIvBack=(ImageView) findViewById(R.id.send_message_success_iv_back);
        mBtnBack=(Button) findViewById(R.id.send_message_success_btn_back);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.send_message_success_iv_back){
            Intent intent=new Intent(mContext,MyChannelActivity.class);
            startActivity(intent);
            finish();
        }
        if (v.getId()==R.id.send_message_success_btn_back){
            Intent intent=new Intent(mContext,MyChannelActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
