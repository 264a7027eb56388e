/*
 * Lists streets and returns the tapped street's id and name as the hosting Activity's result, then
 * closes that Activity.
 */
package com.fenvatec.customrecruter.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Street;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 街道Adapter
 */
public class StreetAdapter extends BaseAdapter<Street> {

	public StreetAdapter(Context context, List<Street> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_street;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final Street entity, int position) {
		TextView mTvName = get(convertView, R.id.listitem_street_tv_name);
		mTvName.setText(entity.getName());
		// The whole row is the tap target. The context must be an Activity for the casts below to
		// hold.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id;
				String name;
				// Id -1 marks the no-limit row and comes back as id 0 with a blank name. Any other
				// street, for example id 12, comes back as 12 with its own name.
				if(entity.getId() == -1) { // 不限
					id = 0;
					name = "";
				} else {
					id = entity.getId();
					name = entity.getName();
				}
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				((Activity)mContext).setResult(Activity.RESULT_OK, intent);
				((Activity)mContext).finish();
			}
		});
	}


}
