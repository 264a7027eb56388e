/*
 * Renders the workers on a bill. Each row shows a name, a status string, the enter-to-quit period
 * and a pay rule whose numbers are in orange. A change button is visible only when mIsManageJob is
 * 1, and it opens BillWorkerChangeReturnFeeDialog for that worker. The dialog's refresh callback
 * casts mContext to BillWorkerActivity and calls its refresh(), so this adapter must be hosted by
 * that activity.
 */
package com.fenvatec.customrecruter.base.money.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.BillWorker;
import com.fenvatec.customrecruter.base.money.activity.BillWorkerActivity;
import com.fenvatec.customrecruter.base.money.dialog.BillWorkerChangeReturnFeeDialog;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 对账单详情
 */
public class BillWorkerAdapter extends BaseAdapter<BillWorker> {
	
	private int mIsManageJob; //是否有管人权限，1有
	
	public BillWorkerAdapter(Context context, List<BillWorker> datas, int isManageJob) {
		super(context, datas);
		mIsManageJob = isManageJob;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_bill_work;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final BillWorker entity, int position) {
		TextView mTvName = (TextView) get(convertView, R.id.listitem_bill_worker_tv_name);
		TextView mTvState = (TextView) get(convertView, R.id.listitem_bill_worker_tv_state);
		TextView mTvMoney = (TextView) get(convertView, R.id.listitem_bill_worker_tv_money);
		TextView mTvTime = (TextView) get(convertView, R.id.listitem_bill_worker_tv_time);
		Button mBtnChange = (Button) get(convertView, R.id.listitem_bill_worker_btn_change);
		
		// Any value other than 1 hides the button, so without that permission the dialog cannot be
		// opened.
		mBtnChange.setVisibility(mIsManageJob == 1 ? View.VISIBLE : View.GONE);
		
		mTvName.setText(entity.getName());
		mTvState.setText(entity.getStatusStr());
		try {
			// substring(5) drops the first five characters, so a "yyyy-MM-dd" value keeps "MM-dd";
			// if either time is null or shorter than five characters, the exception is caught and
			// the text is cleared.
			mTvTime.setText(entity.getEnterTime().substring(5) + "—" + entity.getQuitTime().substring(5));
		} catch (Exception e) {
			mTvTime.setText(null);
		}
		StringBuffer buffer = new StringBuffer();
		// Pay type 1 reads "{day}天{pay}元/人", e.g. day 30 and pay 500 give "30天500元/人"; any other
		// type reads "1月返{pay}返{day}月", e.g. pay 200 and day 3 give "1月返200返3月".
		if (entity.getPayType() == 1) {
			buffer.append("<font color='#F98200'>" + entity.getDay() + "</font>天<font color='#F98200'>" + entity.getPay() + "</font>元/人");
		} else {
			buffer.append("1月返<font color='#F98200'>" + entity.getPay() + "</font>返<font color='#F98200'>" + entity.getDay() + "</font>月");
		}
		mTvMoney.setText(Html.fromHtml(buffer.toString()));
		mBtnChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BillWorkerChangeReturnFeeDialog dialog = new BillWorkerChangeReturnFeeDialog(mContext, entity);
				// The cast inside refresh throws ClassCastException if mContext is not a
				// BillWorkerActivity.
				dialog.setOnRefreshListener(new BillWorkerChangeReturnFeeDialog.OnRefreshListener() {
					
					@Override
					public void refresh() {
						((BillWorkerActivity) mContext).refresh();
					}
				});
				dialog.show();
			}
		});
	}

}
