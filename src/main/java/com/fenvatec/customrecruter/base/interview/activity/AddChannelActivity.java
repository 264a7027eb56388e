/*
 * Collects a new channel's id, name, phone and one of three types, checks the name and type,
 * stores the channel through DBManager on a background AsyncTask and then opens the next screen.
 * Company and Post arrive as Intent extras in initContent and are passed on unchanged together
 * with the saved Channel. The three type layouts act as one single-choice group through their
 * selected state, which onClick reads when the add button is pressed. After the insert, the
 * channel's type and the post's settle type decide whether AddChannelPeopleActivity or
 * ChangeChannelPriceActivity opens next.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddChannelActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private DeleteEditText mEtId, mEtName, mEtPhone;
    private LinearLayout mLayoutType1, mLayoutType2, mLayoutType3;
    private Button mBtnAdd;
    /**
     * Supplied by the caller as extras and only forwarded; mPost's settle type also steers
     * navigation after the insert.
     */
    private Company mCompany;
    private Post mPost;
    /**
     * Most recent insert task, kept so that another add press cancels the previous one before
     * starting a new one.
     */
    private AddChannelAsyncTask mAddChannelAsyncTask;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_channel;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.add_channel_iv_back);
        mEtId = (DeleteEditText) findViewById(R.id.add_channel_et_id);
        mEtName = (DeleteEditText) findViewById(R.id.add_channel_et_name);
        mEtPhone = (DeleteEditText) findViewById(R.id.add_channel_et_phone);
        mLayoutType1 = (LinearLayout) findViewById(R.id.add_channel_layout_type1);
        mLayoutType2 = (LinearLayout) findViewById(R.id.add_channel_layout_type2);
        mLayoutType3 = (LinearLayout) findViewById(R.id.add_channel_layout_type3);
        mBtnAdd = (Button) findViewById(R.id.add_channel_btn_add);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutType1.setOnClickListener(this);
        mLayoutType2.setOnClickListener(this);
        mLayoutType3.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // Both extras are read once here; mPost must be non-null by the time an insert finishes,
        // because onPostExecute reads its settle type.
        mCompany = (Company) getIntent().getParcelableExtra("company");
        mPost = (Post) getIntent().getParcelableExtra("post");
        mLoadingDialog = new LoadingDialog(mContext);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.add_channel_iv_back) {
            finish();
        }

        // Each type layout deselects the other two, so at most one is selected; none is selected
        // until the user taps one, which leaves type at -1 below.
        if (v.getId() == R.id.add_channel_layout_type1) {
            mLayoutType1.setSelected(true);
            mLayoutType2.setSelected(false);
            mLayoutType3.setSelected(false);
        }

        if (v.getId() == R.id.add_channel_layout_type2) {
            mLayoutType1.setSelected(false);
            mLayoutType2.setSelected(true);
            mLayoutType3.setSelected(false);
        }

        if (v.getId() == R.id.add_channel_layout_type3) {
            mLayoutType1.setSelected(false);
            mLayoutType2.setSelected(false);
            mLayoutType3.setSelected(true);
        }

        if (v.getId() == R.id.add_channel_btn_add) {
            String channelId = mEtId.getText().toString().trim();
            String name = mEtName.getText().toString().trim();
            String phone = mEtPhone.getText().toString().trim();
            // -1 means no type chosen; the checks run 1, 2, 3, so if several layouts were selected
            // the last one (3 over 2 over 1) would win.
            int type = -1;
            if (mLayoutType1.isSelected()) {
                type = 1;
            }
            if (mLayoutType2.isSelected()) {
                type = 2;
            }
            if (mLayoutType3.isSelected()) {
                type = 3;
            }

            // Checks stop at the first failure: empty name, any non-Chinese character, fewer than
            // two characters, no type chosen, then a name already in the database. A single
            // character such as "张" passes the pattern but fails the length check. The id and
            // phone are not checked.
            if (EmptyUtil.isEmpty(name)) {
                Toast.makeText(mContext, "请填写渠道名称", Toast.LENGTH_SHORT).show();
            } else if (!isChinese() ) {
                Toast.makeText(mContext, "渠道名称请输入中文", Toast.LENGTH_SHORT).show();
            } else if (name.length() < 2) {
                Toast.makeText(mContext, "渠道名称长度必须大于两位", Toast.LENGTH_SHORT).show();
            } else if (type == -1) {
                Toast.makeText(mContext, "请选择渠道类型", Toast.LENGTH_SHORT).show();
            } else if(DBManager.getInstance(mContext).querySameNameChannel(name)){
            	Toast.makeText(mContext, "渠道名称已存在,请重新填写", 0).show();
            } else {
                // The user id comes from DataManager's current user and online starts at 0. Spaces
                // are removed from the phone, so "138 0000 0000" is stored as "13800000000".
                Channel channel = new Channel();
                channel.setUserId(DataManager.getInstance().mUser.getUserid());
                channel.setId(channelId);
                channel.setName(name);
                channel.setPhone(phone.replace(" ", ""));
                channel.setType(type);
                channel.setOnline(0);

                // Cancelling before replacing the reference keeps this field tied to the latest
                // task; cancel(true) may interrupt an insert that is already running.
                if (mAddChannelAsyncTask != null) {
                    mAddChannelAsyncTask.cancel(true);
                }
                mAddChannelAsyncTask = new AddChannelAsyncTask();
                mAddChannelAsyncTask.execute(channel);
            }
        }
    }

    /**
     * The pattern is anchored at both ends and covers the CJK ideograph range, so one non-Chinese
     * character anywhere fails. Because of the *, an empty string would match, which is why the
     * empty check runs before this one.
     */
    private boolean isChinese() {
        String content = mEtName.getText().toString().trim();
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5]*$");
        Matcher m = p.matcher(content);
        return m.find();
    }

    private boolean isNumber() {
        String content = mEtId.getText().toString().trim();
        Pattern p = Pattern.compile("^[\\da-zA-Z]+$");
        Matcher m = p.matcher(content);
        return m.find();
    }

    /**
     * Runs the insert off the main thread, with the loading dialog shown from onPreExecute until
     * onPostExecute. The channel is returned as given so that onPostExecute can forward it.
     */
    private class AddChannelAsyncTask extends AsyncTask<Channel, Void, Channel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected Channel doInBackground(Channel... params) {
            DBManager.getInstance(mContext).insertChannel(params[0]);
            return params[0];
        }

        @Override
        protected void onPostExecute(Channel result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
            // Type 3 channels, and any channel whose post has settle type 0, go straight to adding
            // people; all others open the price screen first. Both routes pass the same three
            // extras, and this activity is not finished here.
            if (result.getType() == 3 || mPost.getSettleType() == 0) {
                Intent intent = new Intent(mContext, AddChannelPeopleActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", mPost);
                intent.putExtra("channel", result);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ChangeChannelPriceActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", mPost);
                intent.putExtra("channel", result);
                mContext.startActivity(intent);
            }
        }
    }
}
