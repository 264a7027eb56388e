/*
 * Lists province, city or district entries from CitysInfo and passes each tapped entry to
 * CitysActivity through its click method. The level, fixed at construction, picks which name field
 * a row shows. A second flag, also fixed, shows or hides a trailing arrow on every row.
 */
package com.fenvatec.customrecruter.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.CitysActivity;
import com.fenvatec.customrecruter.base.model.CitysInfo;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 省市区Adapter
 */
public class CitysAdapter extends BaseAdapter<CitysInfo> {
	
	/**
	 * Level set once in the constructor: 0 province, 1 city, 2 district. Any other value leaves
	 * the name text unset.
	 */
	private int mType;
	private boolean mShowArrow;

	public CitysAdapter(Context context, List<CitysInfo> datas, int type, boolean showArrow) {
		super(context, datas);
		this.mType = type;
		this.mShowArrow = showArrow;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_citys;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final CitysInfo city, int position) {
		TextView mTvName = get(convertView, R.id.listitem_citys_tv_name);
		ImageView mIvArrow = get(convertView, R.id.listitem_citys_iv_arrow);
		
		// 0: 省, 1: 市, 2: 区
		switch (mType) {
		case 0:
			mTvName.setText(city.getpName());
			break;
		case 1:
			mTvName.setText(city.getcName());
			break;
		case 2:
			mTvName.setText(city.getAreaName());
			break;
		}
		
		// The arrow follows the constructor flag, so all rows of one adapter look the same.
		mIvArrow.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
		
		// The host context must be a CitysActivity. All navigation is left to its click method.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CitysActivity)mContext).click(city);
			}
		});
		
	}


}
