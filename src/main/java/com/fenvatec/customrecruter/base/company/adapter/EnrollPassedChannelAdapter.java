/*
 * Lists the channels that delivered passed enrollees for one company, post and date, showing for
 * each channel a head count, a male/female split and the channel phone. Each row has three tap
 * targets: the call area asks for confirmation before dialing, the chat area opens a private
 * RongIM conversation with the channel's user, and the rest of the row drills down to
 * EnrollPassedPeopleActivity. The company, post, date and type given at construction stay fixed
 * and go out on every drill-down along with the tapped channel's fields.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.EnrollPassedPeopleActivity;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.EnrollPassedChannel;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.IntentUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 成功的渠道列表
 */

public class EnrollPassedChannelAdapter extends BaseAdapter<EnrollPassedChannel> {

    private Company mCompany;
    private Post mPost;
    private String mDate;
    private int mType;

    public EnrollPassedChannelAdapter(Context context, List<EnrollPassedChannel> datas, Company company, Post post, String date, int type) {
        super(context, datas);
        mCompany = company;
        mPost = post;
        mDate = date;
        mType = type;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_enroll_passed_channel;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final EnrollPassedChannel entity, int position) {
        TextView mTvName = get(convertView, R.id.listitem_enroll_passed_channel_tv_name);
        TextView mTvCount = get(convertView, R.id.listitem_enroll_passed_channel_tv_count);
        TextView mTvPhone = get(convertView, R.id.listitem_enroll_passed_channel_tv_phone);
        LinearLayout mLayoutCall = get(convertView, R.id.listitem_enroll_passed_channel_layout_call);
        LinearLayout mLayoutChat = get(convertView, R.id.listitem_enroll_passed_channel_layout_chat);
        TextView mTvGender = get(convertView, R.id.listitem_enroll_passed_channel_tv_gender);

        mTvName.setText(entity.getChannelName());
        // The count is wrapped in an HTML font tag so only the number is coloured, so a count of
        // 12 renders as 共12人 with 12 in #00ADEB.
        mTvCount.setText(Html.fromHtml("共<font color=#00ADEB>" + entity.getCount() + "</font>人"));
        mTvPhone.setText(entity.getChannelMobile());
        // Builds for example "3男/2女" from a man count of 3 and a women count of 2.
        mTvGender.setText(new StringBuilder().append(entity.getManCount()).append("男/").append(entity.getWomenCount()).append("女").toString());

        mLayoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap, and whichever button is pressed the dialog
                // is dismissed first, with only the RIGHT side starting the call.
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.init("提示", "拨打电话" + entity.getChannelMobile() + "吗?", "取消", "拨打", new CustomDialog.OnCustomDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                        dialog.dismiss();
                        if (type == CustomDialog.Type.RIGHT) {
                            IntentUtil.intentToCall(mContext, entity.getChannelMobile());
                        }
                    }
                }).show();
            }
        });
        mLayoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the channel's user id as the conversation target and the entity's name as
                // the title shown.
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, entity.getChannelUserId(), entity.getName());
            }
        });

        // Child areas with their own listeners handle their own taps, so this row listener fires
        // only for taps outside the call and chat areas.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen gets company, post, date and type from this adapter and every
                // channel field from the tapped row, and the result comes back under request code
                // 0, so mContext must be an Activity.
                Intent intent = new Intent(mContext, EnrollPassedPeopleActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", mPost);
                intent.putExtra("date", mDate);
                intent.putExtra("type", mType);
                intent.putExtra("channelUserId", entity.getChannelUserId());
                intent.putExtra("channelId", entity.getChannelId());
                intent.putExtra("channelName", entity.getChannelName());
                intent.putExtra("channelType", entity.getChannelType());
                intent.putExtra("channelMobile", entity.getChannelMobile());
                intent.putExtra("name", entity.getName());
                ((Activity) mContext).startActivityForResult(intent, 0);
            }
        });
    }

}
