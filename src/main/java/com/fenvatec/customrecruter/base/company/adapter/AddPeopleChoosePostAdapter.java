/*
 * Shows each post of one company as a button labelled with the post name. Tapping the button, not
 * the row, opens AddPeopleChooseChannelActivity carrying the company and the tapped post. The
 * result comes back to the host under request code 0, so the context passed in must be an
 * Activity.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleChooseChannelActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 选择岗位适配器
 */

public class AddPeopleChoosePostAdapter extends BaseAdapter<Post> {

    private Company mCompany;

    public AddPeopleChoosePostAdapter(Context context, Company company, List<Post> datas) {
        super(context, datas);
        mCompany = company;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_add_people_choose_post;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final Post entity, int position) {
        Button mBtnPost = get(convertView, R.id.listitem_add_people_choose_post_btn_post);
        mBtnPost.setText(entity.getName());
        // Only the button carries a listener, so taps elsewhere in the row do nothing here, and
        // the final entity lets each button send its own post.
        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddPeopleChooseChannelActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", entity);
                ((Activity) mContext).startActivityForResult(intent, 0);
            }
        });

    }
}
