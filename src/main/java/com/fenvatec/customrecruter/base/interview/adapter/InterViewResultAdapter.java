/*
 * Binds each interview result to a list row showing the channel name, badges for private and newly
 * online channels, and head counts for total, unconfirmed, passed and not passed. Tapping a row
 * opens InterViewResultDetailActivity. The row's result and the single company given to the
 * constructor go with it, so the detail screen receives both.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.InterViewResultDetailActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.InterViewResult;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class InterViewResultAdapter extends BaseAdapter<InterViewResult> {
	
	/**
	 * The same company for every row; it is sent, unchanged, with each detail screen opened from
	 * this list.
	 */
	private Company mCompany;

	public InterViewResultAdapter(Context c, Company company, List<InterViewResult> list) {
		super(c, list);
		mCompany = company;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_interview_result;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final InterViewResult entity, int position) {
		TextView mTvName = get(convertView, R.id.listitem_interview_tv_name);
		TextView mTvPrivate = get(convertView, R.id.listitem_interview_tv_private);
		TextView mTvNew = get(convertView, R.id.listitem_interview_tv_new);
		TextView mTvTotalCount = get(convertView, R.id.listitem_interview_tv_total_count);
		TextView mTvPeopleCount = get(convertView, R.id.listitem_interview_tv_people_count);
		TextView mTvPassedCount = get(convertView, R.id.listitem_interview_tv_passed_count);
		TextView mTvNoPassedCount = get(convertView, R.id.listitem_interview_tv_no_passed_count);
		
		mTvName.setText(entity.getChannelName());
		//私有的渠道
		mTvPrivate.setVisibility(entity.getChannelType() == 1 ? View.VISIBLE : View.GONE);
		//新上线的渠道
		mTvNew.setVisibility(entity.getChannelOnline() == 0 ? View.VISIBLE : View.GONE);
		// Html.fromHtml lets only the number take the colour: a total of 12 renders as "共12人" with
		// just "12" coloured. The passed and not-passed counts below are plain strings with no
		// colouring.
		mTvTotalCount.setText(Html.fromHtml("共<font color=#00ADEB>" + entity.getTotalCount() + "</font>人"));
		mTvPeopleCount.setText(Html.fromHtml("未确认 : <font color=#FA0000>" + entity.getPeopleCount() + "</font>人"));
		mTvPassedCount.setText("通过 : " + entity.getPassedCount() + "人");
		mTvNoPassedCount.setText("未通过 : " + entity.getNoPassedCount() + "人");
		
		// A row view can be bound again for another entity, so the listener is set on each fill
		// and replaces the old one. The final entity makes a click open the result this row shows
		// now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, InterViewResultDetailActivity.class);
				// The detail screen must read the extras under the keys "company" and
				// "interviewResult". putExtra accepts these objects only through its Serializable
				// or Parcelable overloads.
				i.putExtra("company", mCompany);
				i.putExtra("interviewResult", entity);
				mContext.startActivity(i);
			}
		});
	}

}
