/*
 * Shows contact names and makes each row a selection that ends the hosting screen, returning the
 * chosen contact to the screen that opened it.
 */
package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.ReleaseRecruitContact;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class ReleaseRecruitContactAdapter extends
		BaseAdapter<ReleaseRecruitContact> {

	public ReleaseRecruitContactAdapter(Context context,
			List<ReleaseRecruitContact> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_release_recruit_contact;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final ReleaseRecruitContact entity, int position) {
		TextView mTvName = get(convertView,
				R.id.listitem_release_recruit_contact_tv_name);
		mTvName.setText(entity.getName());

		// The row puts the contact's "id" and "name" into the result with RESULT_OK and finishes;
		// the adapter's context must be an Activity, otherwise the cast fails on tap.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", entity.getId());
				intent.putExtra("name", entity.getName());
				((Activity) mContext).setResult(Activity.RESULT_OK, intent);
				((Activity) mContext).finish();
			}
		});
	}

}
