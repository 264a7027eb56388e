/*
 * Renders one interview history record per row, showing its date, company, head counts and a
 * status strip. A tap goes either to a re-upload on the hosting screen or to the detail screen.
 * Records of type 0 store their date as a numeric timestamp string and offer re-upload; other
 * records store a date that is already formatted. The context must be an InterViewHistoryActivity
 * because the upload tap casts to it. The detail screen is started for a result with request code
 * 0.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.InterViewHistoryActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewHistoryDetailActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.TimeUtil;

import java.util.List;

/**
 * 面试历史列表
 */
public class InterViewHistoryAdapter extends BaseAdapter<InterViewHistory> {
    private Company mCompany;
    /**
     * The company is forwarded unchanged with every history opened from this list.
     */
    public InterViewHistoryAdapter(Context context,Company company,List<InterViewHistory> datas) {
        super(context, datas);
        mCompany = company;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_interview_history;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            final InterViewHistory entity, int position) {
        TextView mTvDate = (TextView) get(convertView, R.id.listitem_interview_history_tv_date);
        TextView mTvTotalCount = (TextView) get(convertView,R.id.listitem_interview_history_tv_total_count);
        TextView mTvName = (TextView) get(convertView, R.id.listitem_interview_history_tv_name);
        TextView mTvPeopleCount = (TextView) get(convertView, R.id.listitem_interview_history_tv_people_count);
        TextView mTvPassedCount = (TextView) get(convertView,R.id.listitem_interview_history_tv_passed_count);
        TextView mTvNoPassedCount = (TextView) get(convertView,R.id.listitem_interview_history_tv_no_passed_count);
        LinearLayout mLayoutBottom = (LinearLayout) get(convertView, R.id.listitem_interview_history_layout_bottom);
        TextView mTvBottom = (TextView) get(convertView, R.id.listitem_interview_history_tv_bottom);
        
        // Type 0 dates go through Long.parseLong, so they must be plain digits or the bind throws
        // NumberFormatException. Dates of other types are displayed as stored.
        mTvDate.setText(entity.getType() == 0 ? TimeUtil.getFormatTimeFromTimestamp(Long
                .parseLong(entity.getDate()), "yyyy-MM-dd") : entity.getDate());
        mTvName.setText(entity.getCompanyName());
        // Html.fromHtml colours only the number. For example, a total of 12 renders "共12人" with
        // just 12 in blue.
        mTvTotalCount.setText(Html.fromHtml("共<font color=#00ADEB>"
                + entity.getTotalCount() + "</font>人"));
        mTvPeopleCount.setText(Html.fromHtml("未确认 : <font color=#FA0000>"
                + entity.getPeopleCount() + "</font>人"));
        mTvPassedCount.setText("通过 : "+entity.getPassedCount()+"人");
        mTvNoPassedCount.setText("未通过 : "+entity.getNoPassedCount()+"人");
        
        if(entity.getType() == 0){  //上传失败
            mLayoutBottom.setVisibility(View.VISIBLE);
            mTvBottom.setText(Html.fromHtml("上传未成功  <u><font color=#00ADEB>点击重新上传</font></u>"));
        }else{  //上传成功
            // A successful record shows the strip only while unconfirmed people remain:
            // peopleCount 2 shows it and 0 hides it. The explicit GONE clears a strip left on a
            // reused row.
            if(entity.getPeopleCount() > 0){
                mLayoutBottom.setVisibility(View.VISIBLE);
                mTvBottom.setText(Html.fromHtml("<font color=#00ADEB>安置未完成</font>"));
            }else{
                mLayoutBottom.setVisibility(View.GONE);
            }
        }
        
        // A tap on the strip acts only for type 0 records. It is handled by this listener rather
        // than by the row listener that opens the detail screen.
        mLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entity.getType() == 0){//上传
                    ((InterViewHistoryActivity)mContext).upload(entity);
                }
            }
        });
        
        // Started for a result with request code 0, which the hosting activity receives in
        // onActivityResult.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,InterViewHistoryDetailActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("history", entity);
                ((Activity)mContext).startActivityForResult(intent, 0);
            }
        });
    }

}
