/*
 * Lists posts by name and forwards a tapped post to ReleaseRecruitPostActivity, which decides what
 * selecting it does.
 */
package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.ReleaseRecruitPost;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitPostActivity;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class ReleaseRecruitPostAdapter extends
		BaseAdapter<ReleaseRecruitPost> {

	public ReleaseRecruitPostAdapter(Context context,
			List<ReleaseRecruitPost> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_post;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final ReleaseRecruitPost entity, int position) {
		TextView mTvName = get(convertView,
				R.id.listitem_post_tv_name);
		mTvName.setText(entity.getName());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ReleaseRecruitPostActivity)mContext).onItemClick(entity);
			}
		});
	}

}
