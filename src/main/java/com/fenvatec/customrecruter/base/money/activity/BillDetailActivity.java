/*
 * Shows one statement received as the "bill" intent extra, fetches its per-channel breakdown and
 * lets the user confirm payment for each channel. initContent paints the header from the bill and
 * calls billDetail. When the server answers with state 1, billDetail passes the response to init,
 * which shows or hides the three channel rows and styles their pay buttons. A pay button goes
 * through billDetailConfirmPay: it asks for confirmation, sends the request, recomputes the bill
 * status from the reply and fetches the details again. A detail button opens
 * BillChannelDetailActivity with request code 0, and onActivityResult takes back a bill, repaints
 * the status and fetches again. mBill, the three channel id strings and mIsDuimingdanEdit are the
 * state that these paths share.
 */
package com.fenvatec.customrecruter.base.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.DisplayUtil;

import org.json.JSONObject;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
	private LoadingDialog mLoadingDialog;

	/**
	 * Replaced by the bill returned from the channel detail screen, and its status is overwritten
	 * after a confirmed payment; billDetail always sends this object's id, status and time.
	 */
	private Bill mBill;// 跳转过来时传递的对账单对象

	private ImageView mIvBack;

	private TextView mTvTime;
	private TextView mTvState;// 对账单支付状态（已支付、待支付）
	private TextView mTvName;
	private TextView mTvMoney;
	private LinearLayout mLayoutContainer1;
	private TextView mTvName1;
	private Button mBtnDetail1;
	private Button mBtnPay1;
	private TextView mTvMoney1;
	private LinearLayout mLayoutContainer2;
	private TextView mTvName2;
	private Button mBtnDetail2;
	private Button mBtnPay2;
	private TextView mTvMoney2;
	private LinearLayout mLayoutContainer3;
	private TextView mTvName3;
	private Button mBtnDetail3;
	private Button mBtnPay3;
	private TextView mTvMoney3;
	private TextView mTvPeople;

	/**
	 * These id strings stay null until the first successful detail response reaches init. They are
	 * sent unchanged both to the channel detail screen and to the confirm-pay request of the same
	 * channel.
	 */
	private String mZhiduoduoChannelIds;
	private String mPrivateChannelIds;
	private String mWorkerChannelIds;

	/**
	 * Filled by init with optInt, so a missing key gives 0 and the three pay buttons are hidden.
	 */
	private int mIsDuimingdanEdit;// 是否显示我已支付按钮的标识（isDuimingdanEdit=1是显示、否则隐藏）

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is shared by all three channel detail launches, so one branch handles the
		// result of any of them.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				mBill = data.getParcelableExtra("bill");
				// Status 1 means pending and gets orange styling; any other value counts as paid
				// and gets blue. initContent and the confirm-pay callback use the same rule.
				if (mBill.getReturnFeeStatus() == 1) {
					mTvState.setText("待支付");
					mTvState.setBackgroundResource(R.drawable.btn_orange_line_white_bg);
					mTvState.setTextColor(mContext.getResources().getColor(R.color.orange_text));
					mTvMoney.setTextColor(mContext.getResources().getColor(R.color.orange_text));
					mTvState.setPadding(4, 4, 4, 4);
				} else {
					mTvState.setText("已支付");
					mTvState.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
					mTvState.setTextColor(mContext.getResources().getColor(R.color.blue));
					mTvMoney.setTextColor(mContext.getResources().getColor(R.color.blue));
					mTvState.setPadding(4, 4, 4, 4);
				}
				// Fetches again so that the channel rows and pay buttons reflect changes made on
				// the detail screen.
				billDetail();
			}
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_bill_detail;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.bill_detail_iv_back);
		mTvTime = (TextView) findViewById(R.id.bill_detail_tv_time);
		mTvState = (TextView) findViewById(R.id.bill_detail_tv_state);
		mTvName = (TextView) findViewById(R.id.bill_detail_tv_name);
		mTvMoney = (TextView) findViewById(R.id.bill_detail_tv_money);
		mLayoutContainer1 = (LinearLayout) findViewById(R.id.bill_detail_layout_container1);
		mTvName1 = (TextView) findViewById(R.id.bill_detail_tv_name_1);
		mBtnDetail1 = (Button) findViewById(R.id.bill_detail_btn_detail_1);
		mBtnPay1 = (Button) findViewById(R.id.bill_detail_btn_pay_1);
		mTvMoney1 = (TextView) findViewById(R.id.bill_detail_tv_money_1);
		mLayoutContainer2 = (LinearLayout) findViewById(R.id.bill_detail_layout_container2);
		mTvName2 = (TextView) findViewById(R.id.bill_detail_tv_name_2);
		mBtnDetail2 = (Button) findViewById(R.id.bill_detail_btn_detail_2);
		mBtnPay2 = (Button) findViewById(R.id.bill_detail_btn_pay_2);
		mTvMoney2 = (TextView) findViewById(R.id.bill_detail_tv_money_2);
		mLayoutContainer3 = (LinearLayout) findViewById(R.id.bill_detail_layout_container3);
		mTvName3 = (TextView) findViewById(R.id.bill_detail_tv_name_3);
		mBtnDetail3 = (Button) findViewById(R.id.bill_detail_btn_detail_3);
		mBtnPay3 = (Button) findViewById(R.id.bill_detail_btn_pay_3);
		mTvMoney3 = (TextView) findViewById(R.id.bill_detail_tv_money_3);
		mTvPeople = (TextView) findViewById(R.id.bill_detail_tv_people);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnDetail1.setOnClickListener(this);
		mBtnPay1.setOnClickListener(this);
		mBtnDetail2.setOnClickListener(this);
		mBtnPay2.setOnClickListener(this);
		mBtnDetail3.setOnClickListener(this);
		mBtnPay3.setOnClickListener(this);
		mTvPeople.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		// Created before billDetail runs, because billDetail shows this dialog and every callback
		// dismisses it.
		mLoadingDialog = new LoadingDialog(mContext);

		// Unlike the people click, this path has no null check, so the launching intent must carry
		// the "bill" extra.
		mBill = getIntent().getParcelableExtra("bill");

		mTvTime.setText("对账单(" + mBill.getTime() + ")");
		mTvName.setText(mBill.getName());
		mTvMoney.setText(mBill.getMoney());
		if (mBill.getReturnFeeStatus() == 1) {
			mTvState.setText("待支付");
			mTvState.setBackgroundResource(R.drawable.btn_orange_line_white_bg);
			mTvState.setTextColor(mContext.getResources().getColor(R.color.orange_text));
			mTvMoney.setTextColor(mContext.getResources().getColor(R.color.orange_text));
			mTvState.setPadding(4, 4, 4, 4);
		} else {
			mTvState.setText("已支付");
			mTvState.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
			mTvState.setTextColor(mContext.getResources().getColor(R.color.blue));
			mTvMoney.setTextColor(mContext.getResources().getColor(R.color.blue));
			mTvState.setPadding(4, 4, 4, 4);
		}

		// The header is painted from the passed bill first, and this request then fills in the
		// per-channel rows.
		billDetail();
	}

	@Override
	public void onClick(View v) {
		// These are separate if statements rather than else-if, but each view id matches only one
		// branch.
		if (v.getId() == R.id.bill_detail_iv_back) {
			finish();
		}
		if (v.getId() == R.id.bill_detail_btn_detail_1) {// 职多多渠道查看明细
			Intent intent = new Intent(mContext, BillChannelDetailActivity.class);
			intent.putExtra("isDuimingdanEdit", mIsDuimingdanEdit);
			// The type number 1, 2 or 3 names the channel and goes with that channel's id string.
			// The same number is sent by the matching pay button.
			intent.putExtra("type", 1);
			intent.putExtra("ids", mZhiduoduoChannelIds);
			intent.putExtra("name", "职多多渠道");
			intent.putExtra("bill", mBill);
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.bill_detail_btn_pay_1) {// 职多多渠道我已支付
			// Passes the ids and type of the first channel row; the other two pay buttons differ
			// only in those two arguments.
			billDetailConfirmPay(mZhiduoduoChannelIds, 1);
		}

		if (v.getId() == R.id.bill_detail_btn_detail_2) {// 私有渠道查看明细
			Intent intent = new Intent(mContext, BillChannelDetailActivity.class);
			intent.putExtra("isDuimingdanEdit", mIsDuimingdanEdit);
			intent.putExtra("type", 2);
			intent.putExtra("ids", mPrivateChannelIds);
			intent.putExtra("name", "私有渠道");
			intent.putExtra("bill", mBill);
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.bill_detail_btn_pay_2) {// 私有渠道我已支付
			billDetailConfirmPay(mPrivateChannelIds, 2);
		}

		if (v.getId() == R.id.bill_detail_btn_detail_3) {// 业务员渠道查看明细
			Intent intent = new Intent(mContext, BillChannelDetailActivity.class);
			intent.putExtra("isDuimingdanEdit", mIsDuimingdanEdit);
			intent.putExtra("type", 3);
			intent.putExtra("ids", mWorkerChannelIds);
			intent.putExtra("name", "业务员渠道");
			intent.putExtra("bill", mBill);
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.bill_detail_btn_pay_3) {// 业务员渠道我已支付
			billDetailConfirmPay(mWorkerChannelIds, 3);
		}

		if (v.getId() == R.id.bill_detail_tv_people) {
			if (mBill != null) {
				Intent intent = new Intent(mContext, BillWorkerActivity.class);
				// Type goes out as 0 here and ids as the string "0", whereas the channel detail
				// screens get type 1 to 3 and a string id list.
				intent.putExtra("type", 0);
				intent.putExtra("ids", "0");
				// Only the bill's time and id go along; the channel id strings are not sent to
				// this screen.
				intent.putExtra("time", mBill.getTime());
				intent.putExtra("id", mBill.getId());
				startActivity(intent);
			}
		}
	}

	/**
	 * 处理请求返回的数据供Activity展示UI
	 * 
	 * @param json
	 *            接口返回数据
	 */
	private void init(JSONObject json) {
		// When "items" is absent the method changes nothing, so the rows keep whatever state they
		// already had.
		JSONObject items = json.optJSONObject("items");

		// Button padding is set after setBackgroundResource on each button, because a new
		// background can replace padding with the drawable's own padding.
		int dpValue4 = DisplayUtil.dip2px(mContext, 4);
		int dpValue8 = DisplayUtil.dip2px(mContext, 8);

		if (items != null) {
			mIsDuimingdanEdit = items.optInt("isDuimingdanEdit");
			// One flag controls all three pay buttons; any value other than 1 removes them from
			// the layout with GONE.
			mBtnPay1.setVisibility(mIsDuimingdanEdit == 1 ? View.VISIBLE : View.GONE);
			mBtnPay2.setVisibility(mIsDuimingdanEdit == 1 ? View.VISIBLE : View.GONE);
			mBtnPay3.setVisibility(mIsDuimingdanEdit == 1 ? View.VISIBLE : View.GONE);

			// optInt returns 0 for a missing count, which hides that channel's row.
			int zhiduoduoChannelCount = items.optInt("zhiduoduo_channel_count");
			int privateChannelCount = items.optInt("private_channel_count");
			int workerChannelCount = items.optInt("worker_channel_count");

			mZhiduoduoChannelIds = items.optString("zhiduoduo_channel_ids");
			mPrivateChannelIds = items.optString("private_channel_ids");
			mWorkerChannelIds = items.optString("worker_channel_ids");

			String zhiduoduoChannelMoney = items.optString("zhiduoduo_channel_money");
			String privateChannelMoney = items.optString("private_channel_money");
			String workerChannelMoney = items.optString("worker_channel_money");

			// A count of 3, for example, shows the row with the text "3个职多多渠道" and the channel
			// money string next to it.
			if (zhiduoduoChannelCount == 0) {
				mLayoutContainer1.setVisibility(View.GONE);
			} else {
				mLayoutContainer1.setVisibility(View.VISIBLE);
				mTvName1.setText(zhiduoduoChannelCount + "个职多多渠道");
				mTvMoney1.setText(zhiduoduoChannelMoney);
			}

			if (privateChannelCount == 0) {
				mLayoutContainer2.setVisibility(View.GONE);
			} else {
				mLayoutContainer2.setVisibility(View.VISIBLE);
				mTvName2.setText(privateChannelCount + "个私有渠道");
				mTvMoney2.setText(privateChannelMoney);
			}

			if (workerChannelCount == 0) {
				mLayoutContainer3.setVisibility(View.GONE);
			} else {
				mLayoutContainer3.setVisibility(View.VISIBLE);
				mTvName3.setText(workerChannelCount + "个业务员渠道");
				mTvMoney3.setText(workerChannelMoney);
			}

			// The button state follows the status of the whole bill, not of each channel. While
			// the bill is pending, all three buttons are enabled and blue; once it is paid, all
			// three are disabled, grey and labelled as confirmed.
			if (mBill.getReturnFeeStatus() == 1) {
				mBtnPay1.setBackgroundResource(R.drawable.btn_blue_selector);
				mBtnPay1.setTextColor(getResources().getColor(R.color.white));
				mBtnPay1.setText("我已支付");
				mBtnPay1.setEnabled(true);
				mBtnPay1.setPadding(dpValue8, dpValue4, dpValue8, dpValue4);

				mBtnPay2.setBackgroundResource(R.drawable.btn_blue_selector);
				mBtnPay2.setTextColor(getResources().getColor(R.color.white));
				mBtnPay2.setText("我已支付");
				mBtnPay2.setEnabled(true);
				mBtnPay2.setPadding(dpValue8, dpValue4, dpValue8, dpValue4);

				mBtnPay3.setBackgroundResource(R.drawable.btn_blue_selector);
				mBtnPay3.setTextColor(getResources().getColor(R.color.white));
				mBtnPay3.setText("我已支付");
				mBtnPay3.setEnabled(true);
				mBtnPay3.setPadding(dpValue8, dpValue4, dpValue8, dpValue4);
			} else {
				mBtnPay1.setBackgroundResource(R.drawable.btn_gray_bg);
				mBtnPay1.setTextColor(getResources().getColor(R.color.blue));
				mBtnPay1.setText("已确认支付");
				mBtnPay1.setEnabled(false);
				mBtnPay1.setPadding(dpValue8, dpValue4, dpValue8, dpValue4);

				mBtnPay2.setBackgroundResource(R.drawable.btn_gray_bg);
				mBtnPay2.setTextColor(getResources().getColor(R.color.blue));
				mBtnPay2.setText("已确认支付");
				mBtnPay2.setEnabled(false);
				mBtnPay2.setPadding(dpValue8, dpValue4, dpValue8, dpValue4);

				mBtnPay3.setBackgroundResource(R.drawable.btn_gray_bg);
				mBtnPay3.setTextColor(getResources().getColor(R.color.blue));
				mBtnPay3.setText("已确认支付");
				mBtnPay3.setEnabled(false);
				mBtnPay3.setPadding(dpValue8, dpValue4, dpValue8, dpValue4);
			}
		}
	}

	/**
	 * 请求对账单详情
	 */
	private void billDetail() {
		// The dialog is shown before the request, and each of the three callbacks dismisses it.
		mLoadingDialog.show();
		// The current status goes with the request, which is why the confirm-pay path updates
		// mBill before fetching again.
		RequestManager.getInstance(mContext).billDetail(mBill.getId(), mBill.getReturnFeeStatus(), mBill.getTime(), new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				// 请求成功
				if (result.optInt("state") == 1) {
					init(result);
				} else {
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				// A login-expired reply is handed to ReLogin instead of being shown as an error.
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 确认支付对账单
	 */
	private void billDetailConfirmPay(final String ids, final int channelType) {
		// Only the right-hand button sends the request; either button closes the dialog first.
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.init("提示", "您确认已经支付该款项了吗?", "取消", "确认", new CustomDialog.OnCustomDialogClickListener() {

			@Override
			public void onClick(CustomDialog dialog, CustomDialog.Type type) {
				dialog.dismiss();
				if (type == CustomDialog.Type.RIGHT) {
					mLoadingDialog.show();
					RequestManager.getInstance(mContext).billDetailConfirmPay(ids, channelType, new RequestCallBack<JSONObject>() {

						@Override
						public void onResult(JSONObject result) {
							mLoadingDialog.dismiss();
							// 请求成功
							if (result.optInt("state") == 1) {
								Toast.makeText(mContext, "确认支付成功", Toast.LENGTH_LONG).show();

								// For example, a no_pay_count of 2 keeps the bill pending (status
								// 1), while 0 or a missing key marks it paid (status 2). The
								// header is then repainted by the same rule as initContent.
								mBill.setReturnFeeStatus(result.optInt("no_pay_count") > 0 ? 1 : 2);
								if (mBill.getReturnFeeStatus() == 1) {
									mTvState.setText("待支付");
									mTvState.setBackgroundResource(R.drawable.btn_orange_line_white_bg);
									mTvState.setTextColor(mContext.getResources().getColor(R.color.orange_text));
									mTvMoney.setTextColor(mContext.getResources().getColor(R.color.orange_text));
									mTvState.setPadding(4, 4, 4, 4);
								} else {
									mTvState.setText("已支付");
									mTvState.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
									mTvState.setTextColor(mContext.getResources().getColor(R.color.blue));
									mTvMoney.setTextColor(mContext.getResources().getColor(R.color.blue));
									mTvState.setPadding(4, 4, 4, 4);
								}

								// Fetches again with the updated status so that the rows and the
								// pay buttons are rebuilt from fresh server data.
								billDetail();
							} else {
								// On a failed confirmation the bill status is left unchanged and
								// no new fetch is made.
								Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onReLogin() {
							mLoadingDialog.dismiss();
							ReLogin.reLogin(mContext);
						}

						@Override
						public void onError(String error) {
							// A network failure leaves the bill and the screen unchanged, so the
							// user can press the button again.
							mLoadingDialog.dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).show();
	}

}
