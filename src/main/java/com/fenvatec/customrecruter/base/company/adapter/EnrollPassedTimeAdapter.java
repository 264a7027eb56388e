/*
 * Lists entry dates for a company's passed enrollees, one row per date with head count,
 * male/female counts and age range, and opens EnrollPassedChannelActivity for the tapped date. The
 * company, post and type are fixed at construction and passed on unchanged, so the next screen
 * gets the same context plus the row's date.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.EnrollPassedChannelActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.EnrollPassedTime;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 单位审核人员入职时间列表
 */

public class EnrollPassedTimeAdapter extends BaseAdapter<EnrollPassedTime> {

    private Company mCompany;
    private Post mPost;
    private int mType;

    public EnrollPassedTimeAdapter(Context context, List<EnrollPassedTime> datas, Company company, Post post, int type) {
        super(context, datas);
        mCompany = company;
        mPost = post;
        mType = type;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_enroll_passed_time;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final EnrollPassedTime entity, int position) {
        TextView mTvDate = get(convertView, R.id.listitem_enroll_passed_time_tv_date);
        TextView mTvCount = get(convertView, R.id.listitem_enroll_passed_time_tv_count);
        TextView mTvSex = get(convertView, R.id.listitem_enroll_passed_time_tv_sex);
        TextView mTvAge = get(convertView, R.id.listitem_enroll_passed_time_tv_age);

        mTvDate.setText(entity.getDate());
        // Only the number sits inside the font tag, so a count of 7 shows 共7人 with 7 coloured
        // #00ADEB.
        mTvCount.setText(Html.fromHtml("共<font color=#00ADEB>" + entity.getCount() + "</font>人"));
        // Unlike the channel list, no 男/女 labels are added, so 4 men and 3 women render as "4/3",
        // men first.
        mTvSex.setText(new StringBuilder().append(entity.getManCount()).append("/").append(entity.getWomenCount()).toString());
        // Joins the bounds with a hyphen, so a minimum of 18 and a maximum of 45 show "18-45", and
        // equal bounds give "20-20".
        mTvAge.setText(new StringBuilder().append(entity.getMinAge()).append("-").append(entity.getMaxAge()).toString());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns to the host under request code 1, so mContext must be an
                // Activity.
                Intent intent = new Intent(mContext, EnrollPassedChannelActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("post", mPost);
                intent.putExtra("type", mType);
                intent.putExtra("date", entity.getDate());
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
    }

}
