/*
 * Binds each channel's name and phone into a list row and turns a tap on the row into navigation.
 * The company and post given at construction are shared by every row. They are sent, together with
 * the tapped channel, as the "company", "post" and "channel" extras. Which screen opens depends on
 * the channel's type and the post's settle type, so the post must be non-null before any row is
 * tapped.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.AddChannelPeopleActivity;
import com.fenvatec.customrecruter.base.interview.activity.ChangeChannelPriceActivity;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 渠道列表适配器
 */
public class ChannelAdapter extends BaseAdapter<Channel> {
    /**
     * Never read here; it is only forwarded as the "company" extra.
     */
    private Company mCompany;
    private Post mPost;

    public ChannelAdapter(Context context, List<Channel> datas,Company company,Post post) {
        super(context, datas);
        mCompany = company;
        mPost = post;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_channel;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,final Channel entity, int position) {
        TextView mTvName = (TextView) get(convertView, R.id.listitem_channel_tv_name);
        TextView mTvPhone = (TextView) get(convertView, R.id.listitem_channel_tv_phone);
        
        mTvName.setText(entity.getName());
        mTvPhone.setText(entity.getPhone());
        
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A channel of type 3, or any post with settle type 0, skips the price step. For
                // example, a type 1 channel on a post with settle type 2 lands on the price-change
                // screen, while the same channel on a post with settle type 0 goes straight to
                // adding people.
                if(entity.getType() == 3 || mPost.getSettleType() == 0){ //推荐渠道或写死价格直接添加人
                    Intent intent = new Intent(mContext,AddChannelPeopleActivity.class);
                    intent.putExtra("company", mCompany);
                    intent.putExtra("post", mPost);
                    intent.putExtra("channel", entity);
                    mContext.startActivity(intent);
                }else{                             //其他渠道去改变价格
                    // Carries the same three extras as the other branch, so the price screen
                    // receives the full selection.
                    Intent intent = new Intent(mContext,ChangeChannelPriceActivity.class);
                    intent.putExtra("company", mCompany);
                    intent.putExtra("post", mPost);
                    intent.putExtra("channel", entity);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
