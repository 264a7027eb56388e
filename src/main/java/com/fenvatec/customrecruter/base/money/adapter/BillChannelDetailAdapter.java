/*
 * Lists the group breakdown of one bill. Each row shows a name, a headcount with men/women split,
 * a mobile number, an amount and, when a card number exists, bank details. Tapping the call area
 * opens a confirmation dialog that dials the row's mobile only on the right button. Tapping the
 * row opens BillWorkerActivity with the channel type, ids, and the bill's time and id given to the
 * constructor. Those extras are the same for every row; the tapped entity's fields are not
 * included.
 */
package com.fenvatec.customrecruter.base.money.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.model.BillChannelDetail;
import com.fenvatec.customrecruter.base.money.activity.BillWorkerActivity;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.IntentUtil;

import java.util.List;

/**
 * 对账单分组详细
 */
public class BillChannelDetailAdapter extends BaseAdapter<BillChannelDetail> {
	
	/**
	 * Forwarded as the "type" extra when any row is tapped.
	 */
	private int mChannelType; //分组详情类型
	/**
	 * Forwarded unchanged as the "ids" extra.
	 */
	private String mIds; //账单id
	/**
	 * Supplies the "time" and "id" extras; must be non-null before a row is tapped.
	 */
	private Bill mBill;

	public BillChannelDetailAdapter(Context context, int channelType, String ids, Bill bill, List<BillChannelDetail> datas) {
		super(context, datas);
		this.mChannelType = channelType;
		this.mIds = ids;
		this.mBill = bill;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_bill_channel_detail;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final BillChannelDetail entity, int position) {
		TextView mTvName = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_name);
		TextView mTvCount = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_count);
		TextView mTvMobile = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_mobile);
		LinearLayout mLayoutCall = (LinearLayout) get(convertView, R.id.listitem_bill_channel_detail_layout_call);
		TextView mTvMoney = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_money);
		LinearLayout mLayoutBank = (LinearLayout) get(convertView, R.id.listitem_bill_channel_detail_layout_bank);
		TextView mTvBank = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_bank);
		TextView mTvBankCard = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_bank_number);
		TextView mTvBankName = (TextView) get(convertView, R.id.listitem_bill_channel_detail_tv_bank_name);
		
		mTvName.setText(entity.getSongrenName());
		// Html colours only the total count #00ADEB; a count of 5 with 3 men and 2 women reads
		// "5人(3男/2女)" with the 5 highlighted.
		mTvCount.setText(Html.fromHtml("<font color = #00ADEB>" + entity.getCount() + "</font>" 
								+ "人("
								+ entity.getManCount() + "男/" + entity.getWomenCount() + "女)"));
		mTvMobile.setText(entity.getMobile());
		mTvMoney.setText(entity.getMoney());
		// Visibility is set in both branches, so a row that earlier showed bank details hides them
		// when this entity has no card.
		if (EmptyUtil.isEmpty(entity.getCard())) {
			mLayoutBank.setVisibility(View.GONE);
		} else {
			mLayoutBank.setVisibility(View.VISIBLE);
			mTvBank.setText(entity.getBack());
			mTvBankCard.setText(entity.getCard());
			mTvBankName.setText(entity.getName());
		}
		
		mLayoutCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialog dialog = new CustomDialog(mContext);
				// The left button is "取消" and the right button is "拨打"; the message repeats the
				// number that will be dialled.
				dialog.init("提示", "拨打电话" + entity.getMobile() + "吗?", "取消", "拨打", new CustomDialog.OnCustomDialogClickListener() {
					
					@Override
					public void onClick(CustomDialog dialog, CustomDialog.Type type) {
						// The dialog closes on either button; only Type.RIGHT goes on to
						// IntentUtil.intentToCall.
						dialog.dismiss();
						if (type == CustomDialog.Type.RIGHT) {
							IntentUtil.intentToCall(mContext, entity.getMobile());
						}
					}
				}).show();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BillWorkerActivity.class);
				intent.putExtra("type", mChannelType);
				intent.putExtra("ids", mIds);
				intent.putExtra("time", mBill.getTime());
				intent.putExtra("id", mBill.getId());
				mContext.startActivity(intent);
			}
		});
	}

}
