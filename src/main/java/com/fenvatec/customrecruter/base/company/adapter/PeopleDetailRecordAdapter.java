/*
 * Fills record rows with company, name, time and description. It also draws a connector line under
 * every row except the last, so the vertical timeline stops at the final entry.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Record;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class PeopleDetailRecordAdapter extends BaseAdapter<Record> {

	public PeopleDetailRecordAdapter(Context context, List<Record> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_people_detail_record;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, Record entity, int position) {
		TextView mTvCompany = get(convertView, R.id.listitem_people_detail_record_tv_company);
		TextView mTvName = get(convertView, R.id.listitem_people_detail_record_tv_name);
		TextView mTvDate = get(convertView, R.id.listitem_people_detail_record_tv_date);
		TextView mTvDescripation = get(convertView, R.id.listitem_people_detail_record_tv_descripation);
		View mVLine = get(convertView, R.id.listitem_people_detail_record_v_line);

		mTvCompany.setText(entity.getCompany());
		mTvName.setText(entity.getName());
		mTvDate.setText(entity.getTime());
		mTvDescripation.setText(entity.getDescripation());
		// With three records, position 2 hides the line and positions 0–1 show it. Setting VISIBLE
		// explicitly undoes the INVISIBLE a recycled last-row view may carry.
		if (position == getCount() - 1) {
			mVLine.setVisibility(View.INVISIBLE);
		}
		else {
			mVLine.setVisibility(View.VISIBLE);
		}
	}

}
