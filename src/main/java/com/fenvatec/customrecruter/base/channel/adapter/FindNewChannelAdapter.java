/*
 * Binds each FindNewChannel record to one listitem_find_new_channel row, showing its name, an
 * optional icon, true name, mobile and address. The row has two actions, and each waits for a
 * CustomDialog confirmation. One calls the mobile number through IntentUtil. The other hands the
 * record to the hosting FindNewChannelActivity's add method. Because that path casts mContext, the
 * adapter must be built with that activity as its context.
 */
package com.fenvatec.customrecruter.base.channel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.channel.activity.FindNewChannelActivity;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.model.FindNewChannel;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.IntentUtil;

import java.util.List;

public class FindNewChannelAdapter extends BaseAdapter<FindNewChannel> {

    public FindNewChannelAdapter(Context context, List<FindNewChannel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_find_new_channel;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final FindNewChannel entity, int position) {

        final TextView mTvName = (TextView) get(convertView, R.id.listitem_find_new_channel_tv_name);
        final ImageView mIvMendian = (ImageView) get(convertView, R.id.listitem_find_new_channel_iv_mendian);
        TextView mTvTrueName = (TextView) get(convertView, R.id.listitem_find_new_channel_tv_truename);
        TextView mTvMobile = (TextView) get(convertView, R.id.listitem_find_new_channel_tv_mobile);
        TextView mTvAddress = (TextView) get(convertView, R.id.listitem_find_new_channel_tv_address);
        LinearLayout mLayoutCall = (LinearLayout) get(convertView, R.id.listitem_find_new_channel_layout_call);
        LinearLayout mLayoutAdd = (LinearLayout) get(convertView, R.id.listitem_find_new_channel_layout_add);

        mTvName.setText(entity.getName());
        // Values 1 and 2 of getIsZhiYing show the icon: 1 picks ic_mendian and 2 picks ic_broker.
        // Any other value, such as 0, hides it. Both branches set visibility so that a reused row
        // view does not keep the icon of a previous entity.
        if (entity.getIsZhiYing() == 1 || entity.getIsZhiYing() == 2) {
            mIvMendian.setVisibility(View.VISIBLE);
            mIvMendian.setImageResource(entity.getIsZhiYing() == 1 ? R.drawable.ic_mendian : R.drawable.ic_broker);
        } else {
            mIvMendian.setVisibility(View.GONE);
        }
        mTvTrueName.setText(entity.getTrueName());
        mTvMobile.setText(entity.getMobile());
        mTvAddress.setText(entity.getAddress());

        // INVISIBLE rather than GONE keeps the call area's space when EmptyUtil finds the mobile
        // empty, so every row keeps the same layout.
        mLayoutCall.setVisibility(EmptyUtil.isEmpty(entity.getMobile()) ? View.INVISIBLE : View.VISIBLE);

        mLayoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomDialog mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.init("提示", "拨打电话" + entity.getMobile() + "吗?", "取消", "拨打", new CustomDialog.OnCustomDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                        // The dialog closes whichever button is pressed. Only RIGHT, the second
                        // button, starts the call, and it uses the entity captured through the
                        // final parameter.
                        dialog.dismiss();
                        if (type == CustomDialog.Type.RIGHT) {
                            IntentUtil.intentToCall(mContext, entity.getMobile());
                        }
                    }
                }).show();
            }
        });

        mLayoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.init("提示", "确定要添加到我的私有渠道吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                        dialog.dismiss();
                        // Only RIGHT confirms the add. The cast to FindNewChannelActivity throws
                        // ClassCastException if the adapter's context is of any other type.
                        if (type == CustomDialog.Type.RIGHT) {
                            ((FindNewChannelActivity) mContext).add(entity);
                        }
                    }
                }).show();
            }
        });
    }
}
