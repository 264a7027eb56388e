/*
 * Binds each CompanyPeople row of the people search list: text fields are filled from the entity,
 * and the return-fee tag, return-fee button and bottom operation strip are shown or hidden by its
 * status, channel and flags. The three operation views change meaning with the entity's state
 * code, so the same view can lead to joinFail, delete, interviewPass, a date dialog for join or
 * quit, or ReturnFeeActivity. Every action is handed back to the hosting SearchPeopleActivity,
 * which the constructor requires as the context. Confirm dialogs are kept in one field that all
 * rows share.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.PeopleDetailActivity;
import com.fenvatec.customrecruter.base.company.activity.ReturnFeeActivity;
import com.fenvatec.customrecruter.base.company.activity.SearchPeopleActivity;
import com.fenvatec.customrecruter.base.company.dialog.ChangePeopleReturnFeeDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.CustomDialog.Type;
import com.fenvatec.customrecruter.base.dialog.DateDialog;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleAdapter extends BaseAdapter<CompanyPeople> {

	/**
	 * The constructor's context cast to the search activity; every operation callback reports
	 * through it.
	 */
	private SearchPeopleActivity mActivity;
	/**
	 * Shared by all rows and overwritten by each click, so it only ever holds the most recently
	 * created confirm dialog.
	 */
	private CustomDialog mCustomDialog;

	public SearchPeopleAdapter(Context context, List<CompanyPeople> datas) {
		super(context, datas);
		// Throws ClassCastException unless the adapter is built with a SearchPeopleActivity as its
		// context.
		mActivity = (SearchPeopleActivity) context;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_search_people;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final CompanyPeople entity, int position) {
		TextView mTvName = (TextView) get(convertView, R.id.listitem_search_people_tv_name);
		TextView mTvState = (TextView) get(convertView, R.id.listitem_search_people_tv_state);
		TextView mTvDate = (TextView) get(convertView, R.id.listitem_search_people_tv_date);
		TextView mTvAge = (TextView) get(convertView, R.id.listitem_search_people_tv_age);
		TextView mTvCompany = (TextView) get(convertView, R.id.listitem_search_people_tv_company);
		TextView mTvStatus = (TextView) get(convertView, R.id.listitem_search_people_tv_status);
		TextView mTvReturnFee = (TextView) get(convertView, R.id.listitem_search_people_tv_return_fee);
		Button mBtnDetail = (Button) get(convertView, R.id.listitem_search_people_btn_detail);
		Button mBtnReturnFee = (Button) get(convertView, R.id.listitem_search_people_btn_return_fee);
		LinearLayout mLayoutBottom = (LinearLayout) get(convertView, R.id.listitem_search_people_layout_bottom);
		TextView mTvOperation1 = (TextView) get(convertView, R.id.listitem_search_people_tv_operation1);
		TextView mTvOperation2 = (TextView) get(convertView, R.id.listitem_search_people_tv_operation2);
		TextView mTvOperation3 = (TextView) get(convertView, R.id.listitem_search_people_tv_operation3);
		View mVLine1 = get(convertView, R.id.listitem_search_people_v_line1);
		View mVLine2 = get(convertView, R.id.listitem_search_people_v_line2);

		mTvName.setText(entity.getName());
		// The tag shows only for status 1 or 2 when channelType is not 3; any other status gets
		// empty text.
		mTvState.setVisibility((entity.getStatus() == 1 || entity.getStatus() == 2) && entity.getChannelType() != 3 ? View.VISIBLE : View.GONE);
		mTvState.setText(entity.getStatus() == 1 ? "可返费" : entity.getStatus() == 2 ? "已返费" : "");
		mTvDate.setText(entity.getUpdateTime());
		mTvAge.setText(entity.getSex() + "-" + entity.getAge() + "岁");
		mTvCompany.setText(entity.getCompanyName() + "-" + entity.getJobName());
		// States 2, 7, 4 and 5 each map to their own label, and every other state starts with an
		// empty label.
		mTvStatus.setText(entity.getState() == 2 ? "报名" : entity.getState() == 7 ? "面试" : entity.getState() == 4 ? "入职" : entity.getState() == 5 ? "离职" : "");
		// States 8 to 12 replace that label with a shared one; for example, state 9 gets it, while
		// state 7 does not because the lower bound is exclusive.
		if (entity.getState() > 7 && entity.getState() <= 12) {
			mTvStatus.setText("流失");
		}
		// The return-fee text is parsed as HTML markup, so any tags it contains are rendered as
		// styling.
		mTvReturnFee.setText(Html.fromHtml(entity.getReturnFee()));
		// Shown when at least one of day1, day2, day3 or managerMoney is nonzero, channelType is
		// not 3 and isManageJob is nonzero.
		mBtnReturnFee.setVisibility((entity.getDay1() != 0 || entity.getDay2() != 0 || entity.getDay3() != 0 || entity.getManagerMoney() != 0)
				&& entity.getChannelType() != 3 && entity.getIsManageJob() != 0 ? View.VISIBLE : View.GONE);

		// The operation strip appears only when isDealGongyou equals 1.
		mLayoutBottom.setVisibility(entity.getIsDealGongyou() == 1 ? View.VISIBLE : View.GONE);
		// States 2 and 7 show two operations with only the first divider.
		if (entity.getState() == 2) {
			mTvOperation1.setVisibility(View.VISIBLE);
			mTvOperation2.setVisibility(View.VISIBLE);
			mTvOperation3.setVisibility(View.GONE);
			mVLine1.setVisibility(View.VISIBLE);
			mVLine2.setVisibility(View.GONE);
			mTvOperation1.setText("流失");
			mTvOperation2.setText("面试通过");
		}
		if (entity.getState() == 7) {
			mTvOperation1.setVisibility(View.VISIBLE);
			mTvOperation2.setVisibility(View.VISIBLE);
			mTvOperation3.setVisibility(View.GONE);
			mVLine1.setVisibility(View.VISIBLE);
			mVLine2.setVisibility(View.GONE);
			mTvOperation1.setText("流失");
			mTvOperation2.setText("入职");
		}
		// State 4 shows all three operations with both dividers.
		if (entity.getState() == 4) {
			mTvOperation1.setVisibility(View.VISIBLE);
			mTvOperation2.setVisibility(View.VISIBLE);
			mTvOperation3.setVisibility(View.VISIBLE);
			mVLine1.setVisibility(View.VISIBLE);
			mVLine2.setVisibility(View.VISIBLE);
			mTvOperation1.setText("删除");
			mTvOperation2.setText("离职");
			mTvOperation3.setText("达到返费条件");
		}
		// Because && binds tighter than ||, this means state 5 or a state from 8 to 12, which
		// leaves only the first operation visible.
		if (entity.getState() == 5 || entity.getState() > 7 && entity.getState() <= 12) {
			mTvOperation1.setVisibility(View.VISIBLE);
			mTvOperation2.setVisibility(View.GONE);
			mTvOperation3.setVisibility(View.GONE);
			mVLine1.setVisibility(View.GONE);
			mVLine2.setVisibility(View.GONE);
			mTvOperation1.setText("删除");
		}

		mBtnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PeopleDetailActivity.class);
				// The detail screen receives the entity id under the "userId" key.
				intent.putExtra("userId", entity.getId());
				mContext.startActivity(intent);
			}
		});

		mBtnReturnFee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a return-fee change, the dialog's refresh callback asks the activity to
				// reload the list.
				ChangePeopleReturnFeeDialog dialog = new ChangePeopleReturnFeeDialog(mContext, entity);
				dialog.setOnRefreshListener(new ChangePeopleReturnFeeDialog.OnRefreshListener() {

					@Override
					public void refresh() {
						((SearchPeopleActivity)mContext).onRefresh();
					}
				});
				dialog.show();
			}
		});

		mTvOperation1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In states 2 and 7, a first confirm is followed by a second dialog that asks for
				// a reason. In any other state, a single confirm leads to delete.
				if (entity.getState() == 2 || entity.getState() == 7) {
					mCustomDialog = new CustomDialog(mContext);
					mCustomDialog.init("提示", "操作选择的工友流失吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							// Only the right-hand button continues; the left one just closes the
							// dialog.
							if (type == Type.RIGHT) {
								// Replaces the shared field with a dialog that has a text-input
								// content area.
								mCustomDialog = new CustomDialog(mContext, CustomDialog.ContentType.EDITTEXT);
								mCustomDialog.init("提示", "请输入面试未通过原因", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

									@Override
									public void onClick(CustomDialog dialog, Type type) {
										dialog.dismiss();
										if (type == Type.RIGHT) {
											// A null or empty reason is sent as an empty string.
											mActivity.joinFail(entity.getEnrollId(), EmptyUtil.isEmpty(dialog.getEtContent()) ? "" : dialog.getEtContent());
										}
									}
								});
								mCustomDialog.show();
							}
						}
					});
					mCustomDialog.show();
				} else {
					mCustomDialog = new CustomDialog(mContext);
					mCustomDialog.init("提示", "操作选择的工友删除吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							if (type == Type.RIGHT) {
								mActivity.delete(entity.getEnrollId());
							}
						}
					});
					mCustomDialog.show();
				}
			}
		});

		mTvOperation2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second operation depends on state. State 2 confirms and calls interviewPass,
				// state 7 picks a join date and state 4 picks a quit date; other states do
				// nothing.
				if (entity.getState() == 2) {
					mCustomDialog = new CustomDialog(mContext);
					mCustomDialog.init("提示", "操作选择的工友面试通过吗?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, Type type) {
							dialog.dismiss();
							if (type == Type.RIGHT) {
								mActivity.interviewPass(entity.getEnrollId());
							}
						}
					});
					mCustomDialog.show();
				} else if (entity.getState() == 7) {
					DateDialog dateDialog = new DateDialog(mContext);
					dateDialog.setTitle("选择入职时间");
					dateDialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {
						@Override
						public void onClick(int year, int month, int day) {
							// Month and day are zero-padded to two digits, so month 3 and day 7
							// become year-03-07.
							mActivity.join(entity.getEnrollId(), year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
						}
					});
					dateDialog.show();
				} else if (entity.getState() == 4) {
					DateDialog dateDialog = new DateDialog(mContext);
					dateDialog.setTitle("选择离职时间");
					dateDialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {
						@Override
						public void onClick(int year, int month, int day) {
							mActivity.quit(entity.getEnrollId(), year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
						}
					});
					dateDialog.show();
				}
			}
		});

		mTvOperation3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The third operation acts only in state 4, the only state that shows it.
				if (entity.getState() == 4) {
					boolean isAdd = false;
					// The loop looks for any return-fee entry with rest at or below zero and state
					// 0, and stops at the first match. An empty list leads to the toast.
					for (CompanyPeople.ReturnFee returnFee : entity.getReturnFees()) {
						if (returnFee.getRest() <= 0 && returnFee.getState() == 0) {
							isAdd = true;
							break;
						}
					}
					if (isAdd) {
						// The single entity is sent as a one-element list under the "people" key.
						ArrayList<CompanyPeople> peoples = new ArrayList<CompanyPeople>();
						peoples.add(entity);
						Intent intent = new Intent(mContext, ReturnFeeActivity.class);
						intent.putExtra("people", peoples);
						// The activity is started for a result with request code 0, so the result
						// goes back to SearchPeopleActivity.
						mActivity.startActivityForResult(intent, 0);
					} else {
						Toast.makeText(mContext, "暂无达到返费信息", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
