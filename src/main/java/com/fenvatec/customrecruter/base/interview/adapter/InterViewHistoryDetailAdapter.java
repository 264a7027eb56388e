/*
 * Lists the per-channel breakdown of one interview history. Each row shows the channel name, two
 * badges driven by channel type and online flag, and the total, unconfirmed, passed and failed
 * counts. The company and history passed at construction are shared by all rows. They are
 * forwarded with the tapped breakdown to the people screen as the "company", "history" and
 * "detail" extras. That screen is started for a result, so the context must be an Activity.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.InterViewHistoryDetailPeopleActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewHistory;
import com.fenvatec.customrecruter.base.model.InterViewHistoryDetail;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 面试详情渠道列表展示
 */
public class InterViewHistoryDetailAdapter extends
        BaseAdapter<InterViewHistoryDetail> {
    private Company mCompany;
    private InterViewHistory mHistory;

    /**
     * Both objects are kept only for forwarding; this adapter reads nothing from them.
     */
    public InterViewHistoryDetailAdapter(Context context, Company company,
            InterViewHistory history, List<InterViewHistoryDetail> datas) {
        super(context, datas);
        mCompany = company;
        mHistory = history;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_interview_history_detail;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            final InterViewHistoryDetail entity, int position) {
        TextView mTvName = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_name);
        TextView mTvPrivate = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_private);
        TextView mTvNew = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_new);
        TextView mTvTotalCount = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_total_count);
        TextView mTvPeopleCount = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_people_count);
        TextView mTvPassedCount = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_passed_count);
        TextView mTvNoPassedCount = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_tv_no_passed_count);

        mTvName.setText(entity.getChannelName());
        // The private badge shows only for channel type 1, and the new badge only while channel
        // online is 0. Any other value hides them, which also clears badges left on a reused row.
        mTvPrivate.setVisibility(entity.getChannelType() == 1 ? View.VISIBLE
                : View.GONE);
        mTvNew.setVisibility(entity.getChannelOnline() == 0 ? View.VISIBLE
                : View.GONE);
        // Uses the same markup as the history list: only the number is coloured, blue for the
        // total and red for the unconfirmed count.
        mTvTotalCount.setText(Html.fromHtml("共<font color=#00ADEB>"
                + entity.getTotalCount() + "</font>人"));
        mTvPeopleCount.setText(Html.fromHtml("未确认 : <font color=#FA0000>"
                + entity.getPeopleCount() + "</font>人"));
        mTvPassedCount.setText("通过 : " + entity.getPassedCount() + "人");
        mTvNoPassedCount.setText("未通过 : " + entity.getNoPassedCount() + "人");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity cast is required for startActivityForResult; request code 0 comes
                // back to the host.
                Intent intent = new Intent(mContext,
                        InterViewHistoryDetailPeopleActivity.class);
                intent.putExtra("company", mCompany);
                intent.putExtra("history", mHistory);
                intent.putExtra("detail", entity);
                ((Activity) mContext).startActivityForResult(intent, 0);
            }
        });
    }

}
