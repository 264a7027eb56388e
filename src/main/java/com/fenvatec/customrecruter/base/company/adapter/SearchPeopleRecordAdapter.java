/*
 * Lists saved search records, capped at five rows, and shows each record's content text. Tapping a
 * row passes that text back to SearchPeopleActivity.getPeople to run the search again.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.SearchPeopleActivity;
import com.fenvatec.customrecruter.base.model.SearchPeopleRecord;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class SearchPeopleRecordAdapter extends BaseAdapter<SearchPeopleRecord> {

    public SearchPeopleRecordAdapter(Context context, List<SearchPeopleRecord> datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {
        // With 8 records, only positions 0 to 4 are shown; with 3 records, all 3 are shown.
        return super.getCount() < 5 ? super.getCount() : 5;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_search_record;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final SearchPeopleRecord entity, int position) {
        TextView mTvRecord = (TextView) get(convertView, R.id.listitem_search_record_tv_record);

        mTvRecord.setText(entity.getContent());

        // Clicking a row casts mContext to SearchPeopleActivity, so the adapter must be created
        // from that activity.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((SearchPeopleActivity)mContext).getPeople(entity.getContent());
            }
        });
    }
}
