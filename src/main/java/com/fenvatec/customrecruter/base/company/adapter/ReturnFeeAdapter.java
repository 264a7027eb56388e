/*
 * Shows each person's name and ID card with up to four return-fee options in fixed slots. Tapping
 * an option toggles its bianhao in one list shared by all rows, and getSelected exposes that list.
 * Each bind hides all slots first, then reveals one per fee entry and sets its text and selected
 * state from the shared list.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.model.CompanyPeople.ReturnFee;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReturnFeeAdapter extends BaseAdapter<CompanyPeople> {

	public ReturnFeeAdapter(Context context, List<CompanyPeople> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_return_fee;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			CompanyPeople entity, int position) {
		TextView mTvName = get(convertView, R.id.listitem_return_fee_tv_name);
		TextView mTvIDCard = get(convertView, R.id.listitem_return_fee_tv_idcard);
		LinearLayout mLayout1 = get(convertView, R.id.listitem_return_fee_layout_1);
		TextView mTv1 = get(convertView, R.id.listitem_return_fee_tv_1);
		LinearLayout mLayout2 = get(convertView, R.id.listitem_return_fee_layout_2);
		TextView mTv2 = get(convertView, R.id.listitem_return_fee_tv_2);
		LinearLayout mLayout3 = get(convertView, R.id.listitem_return_fee_layout_3);
		TextView mTv3 = get(convertView, R.id.listitem_return_fee_tv_3);
		LinearLayout mLayout4 = get(convertView, R.id.listitem_return_fee_layout_4);
		TextView mTv4 = get(convertView, R.id.listitem_return_fee_tv_4);
		
		mTvName.setText(entity.getName());
		mTvIDCard.setText(entity.getIdCard());
		// All four slots start hidden because row views are recycled. Without this, a person with
		// fewer fees would show leftover slots from the previous occupant.
		mLayout1.setVisibility(View.GONE);
		mLayout2.setVisibility(View.GONE);
		mLayout3.setVisibility(View.GONE);
		mLayout4.setVisibility(View.GONE);
		ArrayList<ReturnFee> returnFees = entity.getReturnFees();
		// A null or empty fee list leaves only the name and ID card visible.
		if (EmptyUtil.isEmpty(returnFees)) {
			return;
		}
		LinearLayout[] mLayouts = {mLayout1,mLayout2,mLayout3,mLayout4};
		TextView[] mTvs = {mTv1,mTv2,mTv3,mTv4};
		// Fee i goes into slot i, so the list must hold at most four entries; a fifth would index
		// past the four-element arrays.
		for (int i = 0; i < returnFees.size(); i++) {
			final ReturnFee returnFee = returnFees.get(i);
			mLayouts[i].setVisibility(View.VISIBLE);
			mLayouts[i].setSelected(mSelected.contains(returnFee.getBianhao()));
			// Pay type 1 is a day-based rebate; for example, day 30 with pay 500 reads "30天返500元".
			// Any other type shows the monthly management fee.
			if (returnFee.getPayType() == 1) {
				mTvs[i].setText(returnFee.getDay() + "天返" + returnFee.getPay() + "元");
			}
			else {
				mTvs[i].setText("管理费:" + returnFee.getManagerMoney() + "元/人/月");
			}
			// The click handler reads the fee back from the tag, so it acts on whichever fee was
			// last bound to that slot.
			mLayouts[i].setTag(returnFee);
			mLayouts[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ReturnFee r = (ReturnFee)v.getTag();
					// Toggles by bianhao, then redraws all rows so the selected state set on each
					// slot stays in step with the list.
					if (mSelected.contains(r.getBianhao())) {
						mSelected.remove(r.getBianhao());
					}
					else {
						mSelected.add(r.getBianhao());
					}
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Holds the selected bianhao values from every row in one list, so two fees sharing a bianhao
	 * select and deselect together.
	 */
	private List<String> mSelected = new ArrayList<String>();
	
	/**
	 * Returns the live list, so changes made by a caller alter which slots appear selected at the
	 * next bind.
	 */
	public List<String> getSelected(){
		return mSelected;
	}
}
