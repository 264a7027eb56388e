/*
 * Lists a company's posts with their recruiting state and works as a picker: tapping a row hands
 * the post back to the calling activity and closes it.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 单位岗位适配器
 */

public class CompanyPostAdapter extends BaseAdapter<Post> {

    public CompanyPostAdapter(Context context, List<Post> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_company_post;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final Post entity, int position) {
        TextView mTvName = get(convertView, R.id.listitem_company_post_tv_name);
        TextView mTvState = get(convertView, R.id.listitem_company_post_tv_state);

        mTvName.setText(entity.getName());
        // Only state 1 gets the blue "正在招聘" label, and every other value, including 0 or
        // negatives, gets the red "停招中" label.
        if (entity.getState() == 1) {
            mTvState.setText("正在招聘");
            mTvState.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            mTvState.setText("停招中");
            mTvState.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent has no target and only carries the post back to whoever started this
                // activity for a result, with RESULT_OK set before finish so the caller receives
                // it.
                Intent intent = new Intent();
                intent.putExtra("post", entity);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            }
        });

    }
}
