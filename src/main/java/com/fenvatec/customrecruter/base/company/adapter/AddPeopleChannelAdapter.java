/*
 * Lists add-people channels, one row per channel with its name and phone, and turns a row tap into
 * a request to AddPeopleActivity. The company and post given at construction stay fixed for the
 * adapter's life and go out with every tap, together with the tapped channel, as intent extras.
 * The tap casts the host context to Activity, so the adapter must be built with an Activity
 * context that handles the result of request code 2.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleActivity;
import com.fenvatec.customrecruter.base.model.AddPeopleChannel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 渠道列表(添加人员通知)
 */

public class AddPeopleChannelAdapter extends BaseAdapter<AddPeopleChannel> {

    private Company mCompany;
    private Post mPost;

    public AddPeopleChannelAdapter(Context context, List<AddPeopleChannel> datas, Company company, Post post) {
        super(context, datas);
        mCompany = company;
        mPost = post;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_channel;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final AddPeopleChannel entity, int position) {
        TextView mTvName = get(convertView, R.id.listitem_channel_tv_name);
        TextView mTvPhone = get(convertView, R.id.listitem_channel_tv_phone);

        mTvName.setText(entity.getName());
        mTvPhone.setText(entity.getPhone());

        // The listener closes over this row's entity, so rebinding a view to another position
        // replaces it with one for the new channel.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddPeopleActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", mPost);
                intent.putExtra("channel", entity);
                ((Activity) mContext).startActivityForResult(intent, 2);
            }
        });
    }

}
