/*
 * Binds each MyChannel record to a listitem_my_channel row and picks which action panel to show
 * from its status. The status 1 panel opens details in ChangeMyChannelActivity, starts an IM
 * conversation through IMManager, or deletes the record after a CustomDialog confirmation that
 * calls MyChannelActivity.delete. Status 0 shows a second panel instead. The context must be a
 * MyChannelActivity for delete and an Activity for the detail screen.
 */
package com.fenvatec.customrecruter.base.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.channel.activity.ChangeMyChannelActivity;
import com.fenvatec.customrecruter.base.channel.activity.MyChannelActivity;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.model.MyChannel;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

public class MyChannelAdapter extends BaseAdapter<MyChannel> {

    public MyChannelAdapter(Context context, List<MyChannel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_my_channel;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final MyChannel entity, int position) {

        TextView mTvName = (TextView) get(convertView, R.id.listitem_my_channel_tv_name);
        TextView mTvMobile = (TextView) get(convertView, R.id.listitem_my_channel_tv_mobile);
        TextView mTvAccount = (TextView) get(convertView, R.id.listitem_my_channel_tv_account);

        LinearLayout mLayout1 = (LinearLayout) get(convertView, R.id.listitem_my_channel_layout_1);
        LinearLayout mLayoutDetail = (LinearLayout) get(convertView, R.id.listitem_my_channel_layout_detail);
        LinearLayout mLayoutChat = (LinearLayout) get(convertView, R.id.listitem_my_channel_layout_chat);
        LinearLayout mLayoutDelete = (LinearLayout) get(convertView, R.id.listitem_my_channel_layout_delete);

        LinearLayout mLayout2 = (LinearLayout) get(convertView, R.id.listitem_my_channel_layout_2);

        // The name view shows getMenDianName while the account view shows getName, so view ids and
        // entity getters do not pair by name.
        mTvName.setText(entity.getMenDianName());
        mTvMobile.setText(entity.getMobile());
        mTvAccount.setText(entity.getName());

        // Status 1 shows only layout_1 and status 0 shows only layout_2; any other value hides
        // both. Both visibilities are set on every bind so that a reused row does not keep the
        // previous entity's panel.
        mLayout1.setVisibility(entity.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mLayout2.setVisibility(entity.getStatus() == 0 ? View.VISIBLE : View.GONE);

        mLayoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ChangeMyChannelActivity.class);
                // The whole entity travels as the extra "channel", so MyChannel must be
                // Serializable or Parcelable for putExtra to accept it. startActivityForResult
                // with request code 0 also needs mContext to be an Activity.
                intent.putExtra("channel", entity);
                ((Activity) mContext).startActivityForResult(intent, 0);
            }
        });

        mLayoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation title joins the true name and getMenDianName with a hyphen only
                // when the true name is non-empty. "Li" and "Shop A" give "Li-Shop A", while an
                // empty true name gives just "Shop A".
                IMManager.getInstance().startConversation(mContext, entity.getUserId(), entity.getTrueName() + (EmptyUtil.isEmpty(entity.getTrueName()) ? "" : "-") + entity.getMenDianName());
            }
        });

        mLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.init("提示", "确定要删除吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                        dialog.dismiss();
                        // Deletion passes only the id and happens only after RIGHT; the dialog
                        // closes on either button.
                        if (type == CustomDialog.Type.RIGHT) {
                            ((MyChannelActivity) mContext).delete(entity.getId());
                        }
                    }
                }).show();
            }
        });

    }
}
