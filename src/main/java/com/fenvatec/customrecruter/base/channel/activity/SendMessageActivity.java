/*
 * Sends one text message to every channel passed in the "channels" extra, then reports the
 * recipient ids to the server. initContent reads the list and builds an HTML title. send checks
 * the typed text and starts one background thread per recipient for IMManager. It also joins the
 * user ids into a comma-separated string and passes it to RequestManager.addFriend. Only the
 * result of that request decides whether the success screen opens.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.MyChannel;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群发消息界面
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtContent;
    private Button mBtnSend;
    private LoadingDialog mLoadingDialog;
    /**
     * Overwritten in initContent by the list from the intent.
     */
    private List<MyChannel> mMyChannels=new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void initViews() {
        mIvBack=(ImageView) findViewById(R.id.send_message_iv_back);
        mTvTitle=(TextView) findViewById(R.id.send_message_tv_title);
        mEtContent=(EditText) findViewById(R.id.send_message_et_content);
        mBtnSend=(Button) findViewById(R.id.send_message_btn_send);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog=new LoadingDialog(mContext);
        mMyChannels=getIntent().getParcelableArrayListExtra("channels");
        String toTitle;
        // With one recipient, the title shows that channel's getMenDianName. With more, it shows
        // the first name plus the count, so three channels give the first name followed by 等3人.
        // MyChannelActivity starts this screen only with a non-empty list, so index 0 exists.
        if (mMyChannels.size()==1){
            toTitle="<font color=#00ADEB>"+mMyChannels.get(0).getMenDianName()+"</font>";
        }else {
            toTitle="<font color=#00ADEB>"+mMyChannels.get(0).getMenDianName()+"等"+mMyChannels.size()+"人</font>";
        }
        // Html.fromHtml turns the font tag into a coloured span inside the surrounding sentence.
        mTvTitle.setText(Html.fromHtml("您正在给"+toTitle+"群发消息"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.send_message_iv_back){
            finish();
        }
        if (v.getId()==R.id.send_message_btn_send){
            send();
        }
    }

    /**
     * 发送消息
     */
    private void send() {
        // The text is trimmed, so input made only of spaces counts as empty and shows the prompt
        // instead of sending.
        final String content=mEtContent.getText().toString().trim();
        if (!EmptyUtil.isEmpty(content)){
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<mMyChannels.size();i++){
                final String id=mMyChannels.get(i).getUserId();
                // Each message goes out on its own new thread, and id and content are final so the
                // Runnable can capture them. The server request below starts without waiting for
                // these threads to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        IMManager.getInstance().sendTextMessage(id,content);
                    }
                }).start();
                sb.append(id).append(",");
            }
            // Drops the trailing comma, so ids 12 and 34 build "12,34," and become "12,34". The
            // length check covers an empty list, where there is no character to delete.
            if (sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            mLoadingDialog.show();
            RequestManager.getInstance(mContext).addFriend(sb.toString(), new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    // Only state 1 moves on. This screen finishes itself so that it leaves the
                    // back stack.
                    if (result.optInt("state")==1){
                        Intent intent=new Intent(mContext,SendMessageSuccessActivity.class);
                        startActivity(intent);
                        finish();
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
        }else {
            Toast.makeText(mContext,"请输入发送的消息内容",Toast.LENGTH_SHORT).show();
        }
    }
}
