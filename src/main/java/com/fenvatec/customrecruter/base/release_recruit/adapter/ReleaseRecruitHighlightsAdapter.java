/*
 * Renders every available highlight tag, coloring selected ones blue with a check icon and others
 * black with the icon hidden; taps go to the highlights screen, which toggles the tag.
 */
package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRercuitHighLightsActivity;
import com.don.libirary.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRecruitHighlightsAdapter extends BaseAdapter<String> {
	/**
	 * Replaced in the constructor by the caller's list, so membership checks read the caller's
	 * current selection.
	 */
	private List<String> mChecks = new ArrayList<String>();

	public ReleaseRecruitHighlightsAdapter(Context context,
			List<String> checks, List<String> datas) {
		super(context, datas);
		// The screen passes its own mChecks here, so its toggles change what this adapter marks
		// after a refresh.
		this.mChecks = checks;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_release_recruit_highlights;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final String entity, int position) {
		TextView mTvName = get(convertView,
				R.id.listitem_release_recruit_highlights_tv_name);
		ImageView mIvCheck = get(convertView,
				R.id.listitem_release_recruit_highlights_iv_check);
		mTvName.setText(entity);
		if (mChecks.contains(entity)) {
			mTvName.setTextColor(mContext.getResources().getColor(R.color.blue));
			mIvCheck.setVisibility(View.VISIBLE);
		} else {
			mTvName.setTextColor(mContext.getResources().getColor(R.color.black));
			// INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether
			// checked or not.
			mIvCheck.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ReleaseRercuitHighLightsActivity) mContext)
						.onItemClick(entity);
			}
		});

	}

}
