/*
 * Shows each Post's return-fee terms as a list row. The post's sex decides whether men's tiers,
 * women's tiers or both are shown, as up to three "N天返M元" lines each, plus a monthly management
 * fee. A change link is shown only when the company manages jobs. Tapping it starts
 * InterViewChangeReturnFeeActivity for a result, carrying the company and post. Because mContext
 * is cast to Activity there, this adapter must be built with an Activity context, and that
 * Activity receives the result under request code 0.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.InterViewChangeReturnFeeActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class InterViewReturnFeeAdapter extends BaseAdapter<Post> {

	private Company mCompany;

	public InterViewReturnFeeAdapter(Context c, Company company, List<Post> list) {
		super(c, list);
		mCompany = company;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_interview_return_fee;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final Post entity, int position) {
		TextView mTvPost = get(convertView, R.id.listitem_interview_return_fee_tv_post);
		LinearLayout mLayoutChange = get(convertView, R.id.listitem_interview_return_fee_layout_change);
		LinearLayout mLayoutNoReturnFee = get(convertView, R.id.listitem_interview_return_fee_layout_no_returnfee);
		LinearLayout mLayoutMan = get(convertView, R.id.listitem_interview_return_fee_layout_man);
		TextView mTvMan1 = get(convertView, R.id.listitem_interview_return_fee_tv_man_content1);
		TextView mTvMan2 = get(convertView, R.id.listitem_interview_return_fee_tv_man_content2);
		TextView mTvMan3 = get(convertView, R.id.listitem_interview_return_fee_tv_man_content3);
		LinearLayout mLayoutWomen = get(convertView, R.id.listitem_interview_return_fee_layout_women);
		TextView mTvWomen1 = get(convertView, R.id.listitem_interview_return_fee_tv_women_content1);
		TextView mTvWomen2 = get(convertView, R.id.listitem_interview_return_fee_tv_women_content2);
		TextView mTvWomen3 = get(convertView, R.id.listitem_interview_return_fee_tv_women_content3);
		LinearLayout mLayoutManager = get(convertView, R.id.listitem_interview_return_fee_layout_manager);
		TextView mTvManager = get(convertView, R.id.listitem_interview_return_fee_tv_manager);

		// This visibility is set again inside the settleType 1 branch and forced to GONE in the
		// no-fee branch, so the final state depends on the branch taken.
		mLayoutChange.setVisibility(mCompany.isManageJob() ? View.VISIBLE : View.GONE);
		mTvPost.setText(entity.getName());
		
		// A reused row may still hold tier text from an earlier post. The branches below write
		// only the slots for nonzero tiers, so every slot is cleared first.
		mTvMan1.setText(null);
		mTvMan2.setText(null);
		mTvMan3.setText(null);
		mTvWomen1.setText(null);
		mTvWomen2.setText(null);
		mTvWomen3.setText(null);
		mTvManager.setText(null);
	
		// Only settleType 1 counts as having a return fee. Every other value takes the else
		// branch, which hides all fee layouts and shows the no-return-fee layout.
		if (entity.getSettleType() == 1) {	//有返费
			mLayoutChange.setVisibility(mCompany.isManageJob() ? View.VISIBLE : View.GONE);
			mLayoutNoReturnFee.setVisibility(View.GONE);
			if ("男".equals(entity.getSex())) {	//职位适合男性	
				// For a men-only post with all six values zero, both layouts are hidden. The
				// mixed-sex branch instead shows "暂无返费".
				if (entity.getDay1() == 0 && entity.getDay2() == 0 && entity.getDay3() == 0 && entity.getPay1() == 0 && entity.getPay2() == 0 && entity.getPay3() == 0) {
					mLayoutMan.setVisibility(View.GONE);
					mLayoutWomen.setVisibility(View.GONE);
				} else {
					mLayoutMan.setVisibility(View.VISIBLE);
					mLayoutWomen.setVisibility(View.GONE);
					
					// Tiers are packed into slots in order, skipping any tier whose day is 0. Pay
					// alone never writes a line. For example, day1=0, day2=7, day3=30 puts the
					// 7-day tier in slot 1 and the 30-day tier in slot 2, leaving slot 3 empty.
					if (entity.getDay1() != 0) {
						mTvMan1.setText(Html.fromHtml(entity.getDay1() + "天返" + "<font color=#00ADEB>" + entity.getPay1() + "</font>" + "元"));
					}
					if (entity.getDay2() != 0) {
						// Tier 2 moves up to the first slot when tier 1 has no day value.
						TextView mTv = entity.getDay1() == 0 ? mTvMan1 : mTvMan2;
						mTv.setText(Html.fromHtml(entity.getDay2() + "天返" + "<font color=#00ADEB>" + entity.getPay2() + "</font>" + "元"));
					}
					if (entity.getDay3() != 0) {
						// Tier 3's slot is one more than the number of earlier tiers with a
						// nonzero day. None before gives slot 1, one gives slot 2, and both give
						// slot 3.
						TextView mTv = null;
						if (entity.getDay1() == 0) {
							mTv = entity.getDay2() == 0 ? mTvMan1 : mTvMan2;
						} else {
							mTv = entity.getDay2() == 0 ? mTvMan2 : mTvMan3;
						}
						mTv.setText(Html.fromHtml(entity.getDay3() + "天返" + "<font color=#00ADEB>" + entity.getPay3() + "</font>" + "元"));
					}
				}
			} else if ("女".equals(entity.getSex())) {	//职位适合女性
				// The women's branch mirrors the men's one but reads the women's day and pay
				// fields and fills the women's layout.
				if (entity.getWomenDay1() == 0 && entity.getWomenDay2() == 0 && entity.getWomenDay3() == 0 && entity.getWomenPay1() == 0 && entity.getWomenPay2() == 0 && entity.getWomenPay3() == 0) {
					mLayoutMan.setVisibility(View.GONE);
					mLayoutWomen.setVisibility(View.GONE);
				} else {
					mLayoutWomen.setVisibility(View.VISIBLE);
					mLayoutMan.setVisibility(View.GONE);
					
					if (entity.getWomenDay1() != 0) {
						mTvWomen1.setText(Html.fromHtml(entity.getWomenDay1() + "天返" + "<font color=#00ADEB>" + entity.getWomenPay1() + "</font>" + "元"));
					}
					if (entity.getWomenDay2() != 0) {
						// Same packing rule as the men's tiers: women's tier 2 takes the first
						// slot when women's tier 1 has day 0.
						TextView mTv = entity.getWomenDay1() == 0 ? mTvWomen1 : mTvWomen2;
						mTv.setText(Html.fromHtml(entity.getWomenDay2() + "天返" + "<font color=#00ADEB>" + entity.getWomenPay2() + "</font>" + "元"));
					}
					if (entity.getWomenDay3() != 0) {
						TextView mTv = null;
						// Women's tier 3 goes to slot 1, 2 or 3 by how many earlier women's tiers
						// have a nonzero day.
						if (entity.getWomenDay1() == 0) {
							mTv = entity.getWomenDay2() == 0 ? mTvWomen1 : mTvWomen2;
						} else {
							mTv = entity.getWomenDay2() == 0 ? mTvWomen2 : mTvWomen3;
						}
						mTv.setText(Html.fromHtml(entity.getWomenDay3() + "天返" + "<font color=#00ADEB>" + entity.getWomenPay3() + "</font>" + "元"));
					}
				}
			} else {//职位适合男女
				// For a post open to both sexes, both layouts are always shown. A side with all
				// six values zero shows "暂无返费" in its first slot instead of tiers.
				if (entity.getDay1() == 0 && entity.getDay2() == 0 && entity.getDay3() == 0 && entity.getPay1() == 0 && entity.getPay2() == 0 && entity.getPay3() == 0) {
					mLayoutMan.setVisibility(View.VISIBLE);
					mTvMan1.setText("暂无返费");
				} else {
					mLayoutMan.setVisibility(View.VISIBLE);
					
					if (entity.getDay1() != 0) {
						mTvMan1.setText(Html.fromHtml(entity.getDay1() + "天返" + "<font color=#00ADEB>" + entity.getPay1() + "</font>" + "元"));
					}
					if (entity.getDay2() != 0) {
						TextView mTv = entity.getDay1() == 0 ? mTvMan1 : mTvMan2;
						mTv.setText(Html.fromHtml(entity.getDay2() + "天返" + "<font color=#00ADEB>" + entity.getPay2() + "</font>" + "元"));
					}
					if (entity.getDay3() != 0) {
						TextView mTv = null;
						if (entity.getDay1() == 0) {
							mTv = entity.getDay2() == 0 ? mTvMan1 : mTvMan2;
						} else {
							mTv = entity.getDay2() == 0 ? mTvMan2 : mTvMan3;
						}
						mTv.setText(Html.fromHtml(entity.getDay3() + "天返" + "<font color=#00ADEB>" + entity.getPay3() + "</font>" + "元"));
					}
				}
				// The women's side is judged on its own fields, so one side can show tiers while
				// the other shows "暂无返费".
				if (entity.getWomenDay1() == 0 && entity.getWomenDay2() == 0 && entity.getWomenDay3() == 0 && entity.getWomenPay1() == 0 && entity.getWomenPay2() == 0 && entity.getWomenPay3() == 0) {
					mLayoutWomen.setVisibility(View.VISIBLE);
					mTvWomen1.setText("暂无返费");
				} else {
					mLayoutWomen.setVisibility(View.VISIBLE);
				
					if (entity.getWomenDay1() != 0) {
						mTvWomen1.setText(Html.fromHtml(entity.getWomenDay1() + "天返" + "<font color=#00ADEB>" + entity.getWomenPay1() + "</font>" + "元"));
					}
					if (entity.getWomenDay2() != 0) {
						TextView mTv = entity.getWomenDay1() == 0 ? mTvWomen1 : mTvWomen2;
						mTv.setText(Html.fromHtml(entity.getWomenDay2() + "天返" + "<font color=#00ADEB>" + entity.getWomenPay2() + "</font>" + "元"));
					}
					if (entity.getWomenDay3() != 0) {
						TextView mTv = null;
						if (entity.getWomenDay1() == 0) {
							mTv = entity.getWomenDay2() == 0 ? mTvWomen1 : mTvWomen2;
						} else {
							mTv = entity.getWomenDay2() == 0 ? mTvWomen2 : mTvWomen3;
						}
						mTv.setText(Html.fromHtml(entity.getWomenDay3() + "天返" + "<font color=#00ADEB>" + entity.getWomenPay3() + "</font>" + "元"));
					}
				}
			}
			//管理费
			if (entity.getManagerMoney() == 0) {
				// A management fee of 0 hides the fee line. Otherwise, 200 renders as "200元/人/月"
				// with the number coloured.
				mLayoutManager.setVisibility(View.GONE);
			} else {
				mLayoutManager.setVisibility(View.VISIBLE);
				mTvManager.setText(Html.fromHtml("<font color=#00ADEB>" + entity.getManagerMoney() + "</font>元/人/月"));
			}
		} else {	//暂无返费
			// With no return fee, the change link is hidden even when the company manages jobs,
			// overriding the earlier visibility.
			mLayoutChange.setVisibility(View.GONE);
			mLayoutNoReturnFee.setVisibility(View.VISIBLE);
			mLayoutMan.setVisibility(View.GONE);
			mLayoutWomen.setVisibility(View.GONE);
			mLayoutManager.setVisibility(View.GONE);
		}
		
		
		// The listener is attached on every bind, even when the link is hidden. It can only fire
		// while the link is visible and always opens the post this row currently shows.
		mLayoutChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InterViewChangeReturnFeeActivity.class);
				intent.putExtra("company", mCompany);
				intent.putExtra("post", entity);
				((Activity)mContext).startActivityForResult(intent, 0);
			}
		});
	}

}
