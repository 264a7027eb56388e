/*
 * Lists work-experience rows as company plus a "start-end" range. A timeline connector line is
 * drawn under every row except the last.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Experience;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

public class PeopleDetailWorkAdapter extends BaseAdapter<Experience> {

	public PeopleDetailWorkAdapter(Context context, List<Experience> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_people_detail_work;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, Experience entity, int position) {
		TextView mTvCompany = get(convertView, R.id.listitem_people_detail_work_tv_company);
		TextView mTvDate = get(convertView, R.id.listitem_people_detail_work_tv_date);
		View mVLine = get(convertView, R.id.listitem_people_detail_work_v_line);

		mTvCompany.setText(entity.getCompany());
		// An empty end value reads as ongoing. For example, start "S" with no end shows "S-至今".
		mTvDate.setText(entity.getStart() + "-" + (EmptyUtil.isEmpty(entity.getEnd()) ? "至今" : entity.getEnd()));
		// As in the record list, only the final position hides the line, and the else branch
		// resets recycled views.
		if (position == getCount() - 1) {
			mVLine.setVisibility(View.INVISIBLE);
		}
		else {
			mVLine.setVisibility(View.VISIBLE);
		}
	}

}
