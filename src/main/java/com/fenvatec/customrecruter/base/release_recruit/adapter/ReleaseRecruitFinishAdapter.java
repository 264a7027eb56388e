/*
 * Lists allocated people by name and mobile number, and lets the user call one after confirming in
 * a dialog.
 */
package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.model.Allocationer;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.IntentUtil;

import java.util.List;

public class ReleaseRecruitFinishAdapter extends BaseAdapter<Allocationer> {

	public ReleaseRecruitFinishAdapter(Context context, List<Allocationer> datas) {
		super(context, datas);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_release_recruit_finish;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final Allocationer entity, int position) {
		TextView mTvName = get(convertView,
				R.id.listitem_release_recruit_finish_tv_name);
		TextView mTvMobile = get(convertView,
				R.id.listitem_release_recruit_finish_tv_mobile);
		LinearLayout mLayoutCall = get(convertView,
				R.id.listitem_release_recruit_finish_layout_call);

		mTvName.setText(entity.getName());
		mTvMobile.setText(entity.getMobile());

		// Only the call area reacts, not the whole row, and nothing is dialed until the user
		// confirms.
		mLayoutCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomDialog dialog = new CustomDialog(mContext);
				dialog.init("提示", "拨打电话" + entity.getMobile() + "吗?", "取消",
						"拨打", new CustomDialog.OnCustomDialogClickListener() {

							@Override
							public void onClick(CustomDialog dialog, CustomDialog.Type type) {
								dialog.dismiss();
								// The right-hand "拨打" button places the call with the entry's
								// number; "取消" just closes the dialog.
								if (type == CustomDialog.Type.RIGHT) {
									IntentUtil.intentToCall(mContext,
											entity.getMobile());
								}
							}
						}).show();
			}
		});

	}

}
