/*
 * Binds each person in an interview result to a row showing post, name, ID card and a processing
 * state whose label and colour come from the person's type.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.People;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class InterViewResultDetailAdapter extends BaseAdapter<People> {

	public InterViewResultDetailAdapter(Context c, List<People> list) {
		super(c, list);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_interview_result_detail;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, People entity, int position) {
		TextView mTvPost = get(convertView, R.id.listitem_interview_result_detail_tv_post);
		TextView mTvName = get(convertView, R.id.listitem_interview_result_detail_tv_name);
		TextView mTvState = get(convertView, R.id.listitem_interview_result_detail_tv_state);
		TextView mTvIdCard = get(convertView, R.id.listitem_interview_result_detail_tv_idcard);
		
		mTvPost.setText(entity.getPostName());
		mTvName.setText(entity.getName());
		mTvIdCard.setText(entity.getIdCard());
		
		// A type of 0 gives "未处理" and 1 gives "已通过". Any other value, for example 2 or -1, falls
		// through to "未通过".
		String state = entity.getType() == 0 ? "未处理" : 
					   entity.getType() == 1 ? "已通过" : "未通过";
		// The colour uses the same three-way choice as the label: red for 0, blue for 1 and gray
		// for anything else, so label and colour always agree.
		int color = entity.getType() == 0 ? mContext.getResources().getColor(R.color.red) : 
						entity.getType() == 1 ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.gray);
		mTvState.setText(state);
		mTvState.setTextColor(color);
	}

}
