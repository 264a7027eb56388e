/*
 * Binds each Bill to a row showing its time, name, money and a paid or unpaid badge, and opens
 * BillDetailActivity with the tapped Bill in the "bill" extra. SearchAllBillResultActivity passes
 * in its own mAllBills list and calls notifyDataSetChanged as pages arrive.
 */
package com.fenvatec.customrecruter.base.money.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.money.activity.BillDetailActivity;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 对账单列表（对账单列表不分类）
 */
public class BillAdapter extends BaseAdapter<Bill> {

	public BillAdapter(Context context, List<Bill> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_bill;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final Bill entity, int position) {
		TextView mTvTime = (TextView) get(convertView, R.id.listitem_bill_tv_time);
		TextView mTvState = (TextView) get(convertView, R.id.listitem_bill_tv_state);
		TextView mTvName = (TextView) get(convertView, R.id.listitem_bill_tv_name);
		TextView mTvMoney = (TextView) get(convertView, R.id.listitem_bill_tv_money);
		
		mTvTime.setText("对账单(" + entity.getTime() + ")");
		mTvName.setText(entity.getName());
		mTvMoney.setText(entity.getMoney());
		// Only returnFeeStatus 1 counts as unpaid (orange); every other value, 0 included, is
		// shown as paid (blue). Both branches set text, background, both colours and padding, so a
		// view bound earlier to another bill keeps none of its old styling.
		if (entity.getReturnFeeStatus() == 1) {
			mTvState.setText("待支付");
			mTvState.setBackgroundResource(R.drawable.btn_orange_line_white_bg);
			mTvState.setTextColor(mContext.getResources().getColor(R.color.orange_text));
			mTvMoney.setTextColor(mContext.getResources().getColor(R.color.orange_text));
			// Padding is set after setBackgroundResource, because setting a background drawable
			// can replace the view's padding with the drawable's own.
			mTvState.setPadding(4, 4, 4, 4);
		} else {
			mTvState.setText("已支付");
			mTvState.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
			mTvState.setTextColor(mContext.getResources().getColor(R.color.blue));
			mTvMoney.setTextColor(mContext.getResources().getColor(R.color.blue));
			mTvState.setPadding(4, 4, 4, 4);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BillDetailActivity.class);
				// The whole entity is passed, so Bill must be a type putExtra accepts
				// (Serializable or Parcelable).
				intent.putExtra("bill", entity);
				mContext.startActivity(intent);
			}
		});
	}

}
