/*
 * Binds CompanyPeople rows for a selectable list. Each row shows the name, update time, an HTML
 * return-fee summary, a detail button and a conditional return-fee button. Row taps toggle the
 * enrollId in a selection map exposed through getSelected. The fee dialog's refresh callback casts
 * the context to PushPeopleActivity, so the adapter must be created from that activity.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.PeopleDetailActivity;
import com.fenvatec.customrecruter.base.company.activity.PushPeopleActivity;
import com.fenvatec.customrecruter.base.company.dialog.ChangePeopleReturnFeeDialog;
import com.fenvatec.customrecruter.base.company.dialog.ChangePeopleReturnFeeDialog.OnRefreshListener;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.don.libirary.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushPeopleAdapter extends BaseAdapter<CompanyPeople> {

	public PushPeopleAdapter(Context context, List<CompanyPeople> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_push_people;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final CompanyPeople entity, int position) {
		LinearLayout mLayoutSelect = get(convertView,R.id.listitem_push_people_layout_select);
		TextView mTvName = get(convertView,R.id.listitem_push_people_tv_name);
		TextView mTvDate = get(convertView,R.id.listitem_push_people_tv_date);
		TextView mTvReturnFee = get(convertView,R.id.listitem_push_people_tv_return_fee);
		Button mBtnDetail = get(convertView,R.id.listitem_push_people_btn_detail);
		Button mBtnReturnFee = get(convertView,R.id.listitem_push_people_btn_return_fee);

		mTvName.setText(entity.getName());
		mTvDate.setText(entity.getUpdateTime());
		// getReturnFee is parsed as HTML, so any markup in it renders as styling rather than
		// literal text.
		mTvReturnFee.setText(Html.fromHtml(entity.getReturnFee()));
		mLayoutSelect.setSelected(mSelecteds.containsKey(entity.getEnrollId()));
		// Requires a non-zero fee amount, like the join/quit list, but the gate is the person's
		// channel type not being 3 rather than a company flag.
		mBtnReturnFee.setVisibility((entity.getDay1() != 0 || entity.getDay2() != 0 || entity.getDay3() != 0 || entity.getManagerMoney() != 0) && entity.getChannelType()!=3 ? View.VISIBLE : View.GONE);
		mBtnDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PeopleDetailActivity.class);
				intent.putExtra("userId", entity.getId());
				mContext.startActivity(intent);
			}
		});
		
		mBtnReturnFee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChangePeopleReturnFeeDialog dialog=new ChangePeopleReturnFeeDialog(mContext, entity);
				// After a fee change only onRefresh is called; no refresh flag is set on this
				// activity.
				dialog.setOnRefreshListener(new OnRefreshListener() {
					
					@Override
					public void refresh() {
						((PushPeopleActivity)mContext).onRefresh();
					}
				});
				dialog.show();
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles by enrollId and redraws, so the selection check on the marker picks up
				// the new state on rebind.
				if (mSelecteds.containsKey(entity.getEnrollId())) {
					mSelecteds.remove(entity.getEnrollId());
				}
				else {
					mSelecteds.put(entity.getEnrollId(), entity);
				}
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * Keyed by enrollId and kept across rebinds. Entries sharing an enrollId count as one
	 * selection.
	 */
	private Map<String, CompanyPeople> mSelecteds = new HashMap<String, CompanyPeople>();
	
	/**
	 * The live map is returned, so a caller's edits immediately govern which rows draw as
	 * selected.
	 */
	public Map<String, CompanyPeople> getSelected(){
		return mSelecteds;
	}
}
