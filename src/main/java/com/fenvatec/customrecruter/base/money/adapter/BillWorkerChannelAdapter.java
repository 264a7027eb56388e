/*
 * Shows one kind of group as a selectable list. The row whose id equals mChecked gets blue text
 * and a check icon. Tapping any row calls click(type, id, name) on the hosting BillWorkerActivity,
 * which therefore must be the context.
 */
package com.fenvatec.customrecruter.base.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.BillWorkerChannel;
import com.fenvatec.customrecruter.base.money.activity.BillWorkerActivity;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 对账单分组
 */
public class BillWorkerChannelAdapter extends BaseAdapter<BillWorkerChannel> {
	
	//data
	private int mType; //分组类型
	/**
	 * Compared with equals against each entity id; when null, no row is marked.
	 */
	private String mChecked; //选中的id

	public BillWorkerChannelAdapter(Context context, int type, String checked, List<BillWorkerChannel> datas) {
		super(context, datas);
		mType = type;
		mChecked = checked;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_bill_woker_channel;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final BillWorkerChannel entity, int position) {
		TextView mTvName = (TextView) get(convertView, R.id.listitem_bill_worker_channel_tv_name);
		ImageView mIvCheck = (ImageView) get(convertView, R.id.listitem_bill_worker_channel_iv_check);
		
		mTvName.setText(entity.getName());
		if (entity.getId().equals(mChecked)) {
			mTvName.setTextColor(mContext.getResources().getColor(R.color.blue));
			mIvCheck.setVisibility(View.VISIBLE);
		} else {
			mTvName.setTextColor(mContext.getResources().getColor(R.color.black));
			// INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a
			// row is checked.
			mIvCheck.setVisibility(View.INVISIBLE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BillWorkerActivity) mContext).click(mType, entity.getId(), entity.getName());
			}
		});
		
	}

}
