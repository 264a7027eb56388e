/*
 * Shows the selected highlight tags as a grid; tapping one sends it to the screen's onItemClick,
 * which unselects it because every entry shown here is already selected.
 */
package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRercuitHighLightsActivity;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class ReleaseRecruitHighlightsGridAdapter extends BaseAdapter<String> {

	public ReleaseRecruitHighlightsGridAdapter(Context context,
			List<String> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.griditem_release_recruit_highlights;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final String entity, int position) {
		TextView mTvName = get(convertView,
				R.id.griditem_release_recruit_highlights_tv_name);
		mTvName.setText(entity);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ReleaseRercuitHighLightsActivity) mContext)
						.onItemClick(entity);
			}
		});

	}

}
