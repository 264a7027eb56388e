/*
 * Shows at most five search-history records as text rows. Tapping a row hands its record back to
 * SearchChangePeopleStateActivity, which reruns that query.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.SearchChangePeopleStateActivity;
import com.fenvatec.customrecruter.base.model.InterViewSearchRecord;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class SearchChangePeopleStateRecordAdapter extends BaseAdapter<InterViewSearchRecord>{

	public SearchChangePeopleStateRecordAdapter(Context context,
			List<InterViewSearchRecord> datas) {
		super(context, datas);
	}
	
	@Override
	public int getCount() {
		// Caps the visible rows at five: eight records give 5 and three give 3. Records past the
		// fifth are never bound.
		return super.getCount() < 5 ? super.getCount() : 5;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_search_record;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final InterViewSearchRecord entity, int position) {
		TextView mTvRecord = get(convertView, R.id.listitem_search_record_tv_record);

		mTvRecord.setText(entity.getContent());
		
		// The context given to the constructor must be a SearchChangePeopleStateActivity or the
		// cast in this listener throws ClassCastException.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SearchChangePeopleStateActivity)mContext).querySearchPeople(entity, false);
			}
		});
	}

}
