/*
 * Shows department names in a pick list. A tap returns the tapped DepartmentManager as the hosting
 * Activity's result and then closes that Activity.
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
import com.fenvatec.customrecruter.base.model.DepartmentManager;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 选择负责人部门Adapter
 */
public class ChooseDepartmentManagerAdapter extends BaseAdapter<DepartmentManager> {

	public ChooseDepartmentManagerAdapter(Context context, List<DepartmentManager> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_choose_department_manager;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final DepartmentManager entity, int position) {
		TextView mTvName = get(convertView, R.id.listitem_choose_department_manager_tv_name);
		mTvName.setText(entity.getName());
		// The whole row is the tap target. The context given to the constructor must be an
		// Activity, or the casts below throw ClassCastException on the tap.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The entity is sent under the key "department", so DepartmentManager must be a
				// type that putExtra accepts, such as Serializable or Parcelable.
				intent.putExtra("department", entity);
				((Activity)mContext).setResult(Activity.RESULT_OK, intent);
				((Activity)mContext).finish();
			}
		});
	}

}
