/*
 * Shows the service-fee details of one payment channel within a bill, and lets the user confirm
 * that the channel's fee has been paid. initContent reads the bill, channel type, name and ids
 * from the launching Intent, and then loads the detail list. The pay button opens a confirmation
 * dialog; a confirmed server call updates the bill's return-fee status and hands the bill back to
 * the caller through setResult before closing.
 */
package com.fenvatec.customrecruter.base.money.activity;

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
import com.fenvatec.customrecruter.base.model.BillChannelDetail;
import com.fenvatec.customrecruter.base.money.adapter.BillChannelDetailAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.RefreshListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账单中通道的明细
 */
public class BillChannelDetailActivity extends BaseActivity implements View.OnClickListener {

	private LoadingDialog mLoadingDialog;
	private ImageView mIvBack;
	private TextView mTvName;
	private LinearLayout mLayoutMoney;
	private TextView mTvMoney;
	private Button mBtnPay;
	private RefreshListView mLvDisplay;
	
	private BillChannelDetailAdapter mAdapter;
	
	private List<BillChannelDetail> mBillChannelDetails = new ArrayList<BillChannelDetail>();
	
	private String mName;
	/**
	 * Identifiers passed through to the adapter and to the confirm-pay request unchanged.
	 */
	private String mIds;
	private int mChannelType;
	private Bill mBill;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_bill_channel_detail;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.bill_channel_detail_iv_back);
		mTvName = (TextView) findViewById(R.id.bill_channel_detail_tv_name);
		mLayoutMoney = (LinearLayout) findViewById(R.id.bill_channel_detail_layout_money);
		mTvMoney = (TextView) findViewById(R.id.bill_channel_detail_tv_money);
		mBtnPay = (Button) findViewById(R.id.bill_channel_detail_btn_pay);
		mLvDisplay = (RefreshListView) findViewById(R.id.bill_channel_detail_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		
		int isDuimingdanEdit = getIntent().getIntExtra("isDuimingdanEdit", 0);
		mChannelType = getIntent().getIntExtra("type", 0);
		mName = getIntent().getStringExtra("name");
		mIds = getIntent().getStringExtra("ids");
		// The caller must supply this extra: mBill is read right away on the next lines and in
		// every request, so a missing bill fails at once.
		mBill = getIntent().getParcelableExtra("bill");
		
		mTvName.setText(mName);
		// 已支付时不显示付款栏
		mLayoutMoney.setVisibility(mBill.getReturnFeeStatus() == 2 ? View.GONE : isDuimingdanEdit == 1 ? View.VISIBLE : View.GONE);
		mTvMoney.setText(mBill.getMoney());

		billChannelDetail();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bill_channel_detail_iv_back) {
			finish();
		}

		if (v.getId() == R.id.bill_channel_detail_btn_pay) {
			// 确认支付
			billDetailConfirmPay(mIds, mChannelType);
		}
	}

	/**
	 * 查询账单通道服务费明细
	 */
	private void billChannelDetail() {
		mLoadingDialog.show();
		
		// The query is keyed by the bill's return-fee status, id and time, plus the channel type
		// from the Intent.
		RequestManager.getInstance(mContext).billChannelDetail(mBill.getReturnFeeStatus(), mBill.getId(), mChannelType, mBill.getTime(),
		new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				

				if (result.optInt("state") == 1) {
					JSONArray items = result.optJSONArray("items");
					// A successful response without "items" leaves the previous list and adapter
					// as they were.
					if (items != null) {
						mBillChannelDetails.clear();
						for (int i = 0; i < items.length(); i++) {
							BillChannelDetail commonBill = new BillChannelDetail();
							JSONObject obj = items.optJSONObject(i);
							commonBill.parse(obj);
							mBillChannelDetails.add(commonBill);
						}
						// A new adapter is built on each load; it also receives the channel type,
						// ids and bill that it needs for its rows.
						mAdapter = new BillChannelDetailAdapter(mContext, mChannelType, mIds, mBill, mBillChannelDetails);
						mLvDisplay.setAdapter(mAdapter);
					}
				}
				else {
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
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 确认已支付账单通道的费用
	 */
	private void billDetailConfirmPay(final String ids,final int channelType) {
		
		// Nothing is sent until the user confirms in this dialog.
		CustomDialog customDialog = new CustomDialog(mContext);
		customDialog.init("提示", "您确认已经支付该款项了吗?", "取消", "确认", new CustomDialog.OnCustomDialogClickListener() {
			
			@Override
			public void onClick(CustomDialog customDialog, CustomDialog.Type type) {
				customDialog.dismiss();
				// Only the right-hand ("确认") button sends the request; any other choice just
				// closes the dialog.
				if(type ==CustomDialog.Type.RIGHT){
					mLoadingDialog.show();
					RequestManager.getInstance(mContext).billDetailConfirmPay(ids,channelType,new RequestCallBack<JSONObject>() {
						@Override
						public void onResult(JSONObject result) {
							mLoadingDialog.dismiss();
							if (result.optInt("state") == 1) {
								Toast.makeText(mContext, "确认支付成功", Toast.LENGTH_LONG).show();
								// If no unpaid entries remain, the status becomes 2 (paid);
								// otherwise it becomes 1. Example: no_pay_count 0, or missing and
								// so read as 0, gives 2, while 3 gives 1.
								mBill.setReturnFeeStatus(result.optInt("no_pay_count") <= 0 ? 2 : 1);
								
								Intent intent = new Intent();
								intent.putExtra("bill", mBill);
								// The caller gets the updated bill back under the same "bill" key
								// that it used to launch this screen.
								setResult(RESULT_OK, intent);
								finish();
							}
							else {
								// Server-side refusal: the screen stays open so the user can
								// retry.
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
							mLoadingDialog.dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).show();
	}
}
