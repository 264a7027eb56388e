/*
 * Shows saved search texts, capped at five rows. Tapping a row passes its content to search() on
 * the hosting SearchAllBillActivity, so that activity must be the context.
 */
package com.fenvatec.customrecruter.base.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.SearchAllBillRecord;
import com.fenvatec.customrecruter.base.money.activity.SearchAllBillActivity;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 搜索全部对账记录
 */
public class SearchAllBillRecordAdapter extends BaseAdapter<SearchAllBillRecord> {

	public SearchAllBillRecordAdapter(Context context, List<SearchAllBillRecord> datas) {
		super(context, datas);
	}

	@Override
	public int getCount() {
		// Caps the rows the list shows: 8 records display 5, while 3 records display all 3. Only
		// the first five positions are ever bound.
		return super.getCount() < 5 ? super.getCount() : 5;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_search_record;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final SearchAllBillRecord entity, int position) {
		TextView mTvRecord = (TextView) get(convertView, R.id.listitem_search_record_tv_record);
		
		mTvRecord.setText(entity.getContent());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SearchAllBillActivity) mContext).search(entity.getContent());
			}
		});
	}

}
