/*
 * Binds each CompanyPeople row in a list that has selectable rows. Each row shows the name, a
 * return-fee status label, the update time, and sex with age. The row also gets two buttons, one
 * for the person's detail and one for editing the return fee. Tapping a row adds or removes its
 * enrollId in a selection map that callers read through getSelected. The return-fee dialog's
 * refresh callback casts the adapter's context to JoinQuitDeleteActivity, so the adapter must be
 * built with that activity as its context.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.JoinQuitDeleteActivity;
import com.fenvatec.customrecruter.base.company.activity.PeopleDetailActivity;
import com.fenvatec.customrecruter.base.company.dialog.ChangePeopleReturnFeeDialog;
import com.fenvatec.customrecruter.base.company.dialog.ChangePeopleReturnFeeDialog.OnRefreshListener;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.don.libirary.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinQuitDeleteAdapter extends BaseAdapter<CompanyPeople> {
	
	/**
	 * Supplies two flags: isDealGongyou shows the selection marker, and isManageJob allows the
	 * return-fee button.
	 */
	private Company mCompany;
	
	public JoinQuitDeleteAdapter(Context context ,List<CompanyPeople> datas,Company company) {
		super(context, datas);
		mCompany = company;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_join_quit_delete;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final CompanyPeople entity, final int position) {
		LinearLayout mLayoutSelect = get(convertView, R.id.listitem_join_quit_delete_layout_select);
		TextView mTvName = get(convertView, R.id.listitem_join_quit_delete_tv_name);
		TextView mTvState = get(convertView, R.id.listitem_join_quit_delete_tv_state);
		TextView mTvDate = get(convertView, R.id.listitem_join_quit_delete_tv_date);
		TextView mTvAge = get(convertView, R.id.listitem_join_quit_delete_tv_age);
		Button mBtnDetail = get(convertView, R.id.listitem_join_quit_delete_btn_detail);
		Button mBtnReturnFee = get(convertView, R.id.listitem_join_quit_delete_btn_return_fee);
		// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
		// selection is offered.
		mLayoutSelect.setVisibility(mCompany.isDealGongyou()?View.VISIBLE:View.INVISIBLE);
		mTvName.setText(entity.getName());
		// The label appears only for status 0, 1 or 2 when the channel type is not 3. For example,
		// status 1 on channel 2 shows "可返费", while status 1 on channel 3 hides it.
		mTvState.setVisibility((entity.getStatus() == 0 || entity.getStatus() == 1 || entity.getStatus() == 2)&&entity.getChannelType()!=3 ? View.VISIBLE : View.GONE);
		mTvState.setText(entity.getStatus() == 0 ? "无待返返费" : entity.getStatus() == 1 ? "可返费" : entity.getStatus() == 2 ? "已返费" : "");
		mTvDate.setText(entity.getUpdateTime());
		mTvAge.setText(entity.getSex() + "-" + entity.getAge() + "岁");
		// Selection is read from the map on every bind, so a recycled row view takes the state of
		// its new entry, not the one it showed before.
		mLayoutSelect.setSelected(mSelecteds.containsKey(entity.getEnrollId()));
		// The button needs at least one non-zero fee amount (any of the three day values or the
		// manager money) and a company that manages the job.
		mBtnReturnFee.setVisibility((entity.getDay1() != 0 || entity.getDay2() != 0 || entity.getDay3() != 0 || entity.getManagerMoney() != 0) && mCompany.isManageJob() ? View.VISIBLE : View.GONE);
		mBtnDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PeopleDetailActivity.class);
				intent.putExtra("userId", entity.getId());
				mContext.startActivity(intent);
			}
		});
		mBtnReturnFee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChangePeopleReturnFeeDialog dialog=new ChangePeopleReturnFeeDialog(mContext, entity);
				// The refresh flag is set before onRefresh, so the activity knows the reload
				// follows a fee change.
				dialog.setOnRefreshListener(new OnRefreshListener() {
					
					@Override
					public void refresh() {
						((JoinQuitDeleteActivity)mContext).setRefresh(true);
						((JoinQuitDeleteActivity)mContext).onRefresh();
					}
				});
				dialog.show();
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the entry by enrollId, then notifyDataSetChanged rebinds every row so
				// the marker drawn at the selection check follows the map.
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
	 * Keyed by enrollId, so entries sharing an enrollId occupy one slot. The selection persists
	 * across rebinds and data changes until a caller clears it.
	 */
	private Map<String, CompanyPeople> mSelecteds = new HashMap<String, CompanyPeople>();
	
	/**
	 * Returns the adapter's own map, so edits made by a caller change which rows are drawn as
	 * selected at the next bind.
	 */
	public Map<String, CompanyPeople> getSelected(){
		return mSelecteds;
	}
	
	

}
