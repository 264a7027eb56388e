/*
 * Lists staff with name, phone, department name and count. The change link opens
 * ChangePersonManagerActivity with the tapped PersonManager. That screen is started for a result
 * with request code 0, so the Activity hosting the list gets its outcome in its result callback.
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
import com.fenvatec.customrecruter.base.activity.ChangePersonManagerActivity;
import com.fenvatec.customrecruter.base.model.PersonManager;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 人员管理Adapter
 */
public class PersonManagerAdapter extends BaseAdapter<PersonManager> {

	public PersonManagerAdapter(Context context, List<PersonManager> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_person_manager;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final PersonManager entity, int position) {
		
		TextView mTvName = get(convertView, R.id.listitem_person_manager_tv_name);
		TextView mTvPhone = get(convertView, R.id.listitem_person_manager_tv_phone);
		TextView mTvDepartment = get(convertView, R.id.listitem_person_manager_tv_department);
		TextView mTvCount = get(convertView, R.id.listitem_person_manager_tv_count);
		TextView mTvChange = get(convertView, R.id.listitem_person_manager_tv_change);
		
		mTvName.setText(entity.getName());
		mTvPhone.setText(entity.getPhone());
		mTvDepartment.setText(entity.getDepartmentName());
		mTvCount.setText(entity.getCount());
		
		// Only the change text reacts to taps, not the whole row. The context must be an Activity
		// for the cast to hold.
		mTvChange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChangePersonManagerActivity.class);
				// The whole entity goes under the key "person", so PersonManager must be a type
				// that putExtra accepts, such as Serializable or Parcelable.
				intent.putExtra("person", entity);
				((Activity)mContext).startActivityForResult(intent, 0);
			}
		});
		
	}

}
