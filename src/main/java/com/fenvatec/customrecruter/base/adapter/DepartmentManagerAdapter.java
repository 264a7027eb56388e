/*
 * Lists departments with a name and a count. The detail link of a row opens PersonManagerActivity
 * for that department's id. That screen is started for a result with request code 0, so the
 * hosting Activity gets the outcome in its result callback.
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
import com.fenvatec.customrecruter.base.activity.PersonManagerActivity;
import com.fenvatec.customrecruter.base.model.DepartmentManager;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 部门管理Adapter
 */
public class DepartmentManagerAdapter extends BaseAdapter<DepartmentManager> {

	public DepartmentManagerAdapter(Context context, List<DepartmentManager> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_department_manager;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final DepartmentManager entity, int position) {
		
		TextView mTvName = get(convertView, R.id.listitem_department_manager_tv_name);
		TextView mTvCount = get(convertView, R.id.listitem_department_manager_tv_count);
		TextView mTvDetail = get(convertView, R.id.listitem_department_manager_tv_detail);
		
		
		mTvName.setText(entity.getName());
		mTvCount.setText(entity.getCount());
		
		// Only the detail text reacts to taps, not the whole row. The context must be an Activity
		// for the cast to hold.
		mTvDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonManagerActivity.class);
				// The department id goes under the key "id", and only the id is passed, not the
				// whole entity.
				intent.putExtra("id", entity.getId());
				((Activity)mContext).startActivityForResult(intent, 0);
			}
		});
	}

}
