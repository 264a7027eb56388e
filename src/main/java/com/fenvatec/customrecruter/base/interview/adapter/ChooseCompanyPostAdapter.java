/*
 * Shows one button per post of a company that has already been chosen. Tapping a post opens the
 * channel chooser with two extras: the company fixed at construction as "company" and the tapped
 * post as "post". This continues the selection chain of company, then post, then channel.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.ChooseChannelActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 选择公司岗位列表
 */
public class ChooseCompanyPostAdapter extends BaseAdapter<Post> {
    private Company mCompany;
    /**
     * Every row forwards this same company, whichever post is tapped.
     */
    public ChooseCompanyPostAdapter(Context context,Company company,List<Post> datas) {
        super(context, datas);
        mCompany = company;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_choose_company_post;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            final Post entity, int position) {
        Button mBtnPost = (Button) get(convertView, R.id.listitem_choose_company_post_btn_post);
        
        mBtnPost.setText(entity.getName());
        
        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is requested; the chooser is started as a plain forward step.
                Intent intent = new Intent(mContext,ChooseChannelActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", entity);
                mContext.startActivity(intent);
            }
        });
    }

}
