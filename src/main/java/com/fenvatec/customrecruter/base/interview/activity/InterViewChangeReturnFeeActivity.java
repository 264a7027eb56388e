/*
 * Lets the user edit the return-fee settings of one post and submit them. initContent reads the
 * company and post from the launching intent, picks a starting tab (days-based fee only, manager
 * fee only, or both) and a type (men and women share one fee set, or not) from the post's current
 * values, and hands both to change(), which swaps in a ReturnFeeFragment set up by a numeric type
 * code. The finish button reads the fragment's values, validates them against the current tab and
 * type, and clears pays whose day is zero. changeReturnFee then submits them and, on success,
 * writes them into the cached Post in DataManager and finishes with RESULT_OK. getCityAvgMoney
 * fills the price label on its own, in parallel.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.fragment.ReturnFeeFragment;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.Map;

import org.json.JSONObject;

public class InterViewChangeReturnFeeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvFinish;
	private TextView mTvPost;
	private LinearLayout mLayoutRecruit;
	private View mVRecruit;
	private LinearLayout mLayoutManager;
	private View mVManager;
	private LinearLayout mLayoutAll;
	private View mVAll;
	private LinearLayout mLayoutType;
	private Button mBtnNoSame;
	private Button mBtnSame;
	private TextView mTvPrice;
	
	/**
	 * Current selection that drives both the fragment's layout and the finish-button checks. Both
	 * fields are null until the first change() call, so that call never takes change()'s early
	 * return.
	 */
	private Tab mTab;
	private Type mType;
	
	/**
	 * Rebuilt on every effective change(), so onClick always reads values from the form that is on
	 * screen now.
	 */
	private ReturnFeeFragment mReturnFeeFragment;
	
	private LoadingDialog mLoadingDialog;
	
	private Company mCompany;
	private Post mPost;
	
	/**
	 * Fee scheme being edited; on submission RECRUIT, MANAGER and ALL become moneyType 1, 2 and 3.
	 */
	private enum Tab {
		RECRUIT,
		MANAGER,
		ALL;
	}
	
	/**
	 * Whether men and women use one shared set of days and pays (SAME) or separate sets (NO_SAME).
	 */
	private enum Type {
		NO_SAME,
		SAME;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_interview_change_return_fee;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView)findViewById(R.id.interview_change_return_fee_iv_back);
		mTvFinish=(TextView)findViewById(R.id.interview_change_return_fee_tv_finish);
		mTvPost=(TextView)findViewById(R.id.interview_change_return_fee_tv_post);
		mLayoutRecruit=(LinearLayout)findViewById(R.id.interview_change_return_fee_layout_recruit);
		mVRecruit=findViewById(R.id.interview_change_return_fee_v_recruit);
		mLayoutManager=(LinearLayout)findViewById(R.id.interview_change_return_fee_layout_manager);
		mVManager=findViewById(R.id.interview_change_return_fee_v_manager);
		mLayoutAll=(LinearLayout)findViewById(R.id.interview_change_return_fee_layout_all);
		mVAll=findViewById(R.id.interview_change_return_fee_v_all);
		mLayoutType=(LinearLayout)findViewById(R.id.interview_change_return_fee_layout_type);
		mBtnNoSame=(Button)findViewById(R.id.interview_change_return_fee_btn_no_same);
		mBtnSame=(Button)findViewById(R.id.interview_change_return_fee_btn_same);
		mTvPrice=(TextView)findViewById(R.id.interview_change_return_fee_tv_price);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvFinish.setOnClickListener(this);
		mLayoutRecruit.setOnClickListener(this);
		mLayoutManager.setOnClickListener(this);
		mLayoutAll.setOnClickListener(this);
		mBtnNoSame.setOnClickListener(this);
		mBtnSame.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog=new LoadingDialog(mContext);
		// Both extras are dereferenced on the next line, so the caller must always pass them.
		mCompany=getIntent().getParcelableExtra("company");
		mPost=getIntent().getParcelableExtra("post");
		mTvPost.setText(mCompany.getName()+"-"+mPost.getName());
		// Placeholder until the request answers; every failure path in getCityAvgMoney restores
		// this same text.
		mTvPrice.setText("该城市近期返费平均价格为每人¥500");
		getCityAvgMoney();
		//分析返费
		Tab tab=null;
		// Tab choice: a zero managerMoney means days-based fees only; otherwise all six day fields
		// at zero means manager fee only; anything else means both. Example: managerMoney 300 with
		// day1 7 gives ALL.
		if(mPost.getManagerMoney()==0){
			//只有招工天数返费
			tab=Tab.RECRUIT;
		}else if(mPost.getDay1()==0
				&&mPost.getDay2()==0
				&&mPost.getDay3()==0
				&&mPost.getWomenDay1()==0
				&&mPost.getWomenDay2()==0
				&&mPost.getWomenDay3()==0){
			tab=Tab.MANAGER;
		}else{
			tab=Tab.ALL;
		}
		Type type=null;
		// A post fixed to one sex always starts as NO_SAME. Otherwise it is SAME only when all six
		// men/women day and pay pairs match; day1=womenDay1=7 but pay2 200 against womenPay2 300
		// gives NO_SAME.
		if("男".equals(mPost.getSex())){
			type=Type.NO_SAME;
		}else if("女".equals(mPost.getSex())){
			type=Type.NO_SAME;
		}else{
			if(mPost.getDay1()==mPost.getWomenDay1()
					&&mPost.getDay2()==mPost.getWomenDay2()
					&&mPost.getDay3()==mPost.getWomenDay3()
					&&mPost.getPay1()==mPost.getWomenPay1()
					&&mPost.getPay2()==mPost.getWomenPay2()
					&&mPost.getPay3()==mPost.getWomenPay3()){
				type=Type.SAME;
			}else{
				type=Type.NO_SAME;
			}
		}
		change(tab, type);
	}

	@Override
	public void onClick(View v) {
		// Each id is tested with its own if rather than else-if; no view matches more than one
		// branch.
		if(v.getId()==R.id.interview_change_return_fee_iv_back){
			finish();
		}
		if(v.getId()==R.id.interview_change_return_fee_tv_finish){
			// Every key read below must be in the map, because unboxing a missing Integer into an
			// int throws NullPointerException.
			Map<String, Integer> values=mReturnFeeFragment.getValues();
			int day1=values.get("day1");
			int day2=values.get("day2");
			int day3=values.get("day3");
			int pay1=values.get("pay1");
			int pay2=values.get("pay2");
			int pay3=values.get("pay3");
			int womenDay1=values.get("womenDay1");
			int womenDay2=values.get("womenDay2");
			int womenDay3=values.get("womenDay3");
			int womenPay1=values.get("womenPay1");
			int womenPay2=values.get("womenPay2");
			int womenPay3=values.get("womenPay3");
			int recruitDay=values.get("recruitDay");
			int managerMoney=values.get("managerMoney");
			int managerMonth=values.get("managerMonth");
			int managerDate=values.get("managerDate");
			int managerDay=values.get("managerDay");
			// Every failed check shows a toast and returns before anything is sent. A break means
			// the input passed and execution goes on to the pay clean-up and submission.
			switch (mTab) {
			case RECRUIT:
				switch (mType) {
				case NO_SAME:
					// For NO_SAME, the post's sex decides which set is checked: the men's fields,
					// the women's fields, or both sets when the post has no fixed sex.
					if("男".equals(mPost.getSex())){
						if(day1==0&&day2==0&&day3==0){
							Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
							return ;
						}else if(day1==day2&&day1!=0||day1==day3&&day1!=0||day2==day3&&day2!=0){
							Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if(day1!=0&&pay1==0||day2!=0&&pay2==0||day3!=0&&pay3==0){
							Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}
					}else if("女".equals(mPost.getSex())){
						if(womenDay1==0&&womenDay2==0&&womenDay3==0){
							Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1==womenDay2&&womenDay1!=0||womenDay1==womenDay3&&womenDay1!=0||womenDay2==womenDay3&&womenDay2!=0){
							Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1!=0&&womenPay1==0||womenDay2!=0&&womenPay2==0||womenDay3!=0&&womenPay3==0){
							Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}
					}else{
						if(day1==0&&day2==0&&day3==0&&womenDay1==0&&womenDay2==0&&womenDay3==0){
							Toast.makeText(mContext, "请填写男女返费天数", Toast.LENGTH_SHORT).show();
							return ;
						}else if((day1==day2&&day1!=0||day1==day3&&day1!=0||day2==day3&&day2!=0)){
							Toast.makeText(mContext, "男返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if((day1!=0&&pay1==0||day2!=0&&pay2==0||day3!=0&&pay3==0)){
							Toast.makeText(mContext, "请填写男返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1==womenDay2&&womenDay1!=0||womenDay1==womenDay3&&womenDay1!=0||womenDay2==womenDay3&&womenDay2!=0){
							Toast.makeText(mContext, "女返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1!=0&&womenPay1==0||womenDay2!=0&&womenPay2==0||womenDay3!=0&&womenPay3==0){
							Toast.makeText(mContext, "请填写女返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}
					}
					// recruitDay must be strictly greater than all six day values, including those
					// of the sex that was not checked. Days 7, 15, 0 with women's days 10, 0, 0
					// pass with recruitDay 30, but fail with 15, since 15 is not greater than 15.
					if(recruitDay==0){
						Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
						return ;
					}else if(!(recruitDay>day1&&recruitDay>day2&&recruitDay>day3
							&&recruitDay>womenDay1&&recruitDay>womenDay2&&recruitDay>womenDay3)){
						Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
						return ;
					}
					break;

				// SAME checks only the men's fields, and recruitDay is compared only with them;
				// the women's fields are still submitted as the fragment returns them.
				case SAME:
					if(day1==0&&day2==0&&day3==0){
						Toast.makeText(mContext, "请填写返费", Toast.LENGTH_SHORT).show();
						return ;
					}else if(day1==day2&&day1!=0||day1==day3&&day1!=0||day2==day3&&day2!=0){
						Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
						return ;
					}else if(day1!=0&&pay1==0||day2!=0&&pay2==0||day3!=0&&pay3==0){
						Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
						return ;
					}
					if(recruitDay==0){
						Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
						return ;
					}else if(!(recruitDay>day1&&recruitDay>day2&&recruitDay>day3)){
						Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
						return ;
					}
					break;

				default:
					break;
				}
				break;
			// Only managerMoney, managerDate and managerDay must be non-zero; managerMonth is not
			// checked in any branch.
			case MANAGER:
				if(managerMoney==0){
					Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
					return ;
				}else if(managerDate==0){
					Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT).show();
					return ;
				}else if(managerDay==0){
					Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT).show();
					return ;
				}
				break;
			// ALL runs the same checks as RECRUIT for the chosen type, then the MANAGER checks, in
			// that order.
			case ALL:
				switch (mType) {
				case NO_SAME:
					if("男".equals(mPost.getSex())){
						if(day1==0&&day2==0&&day3==0){
							Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
							return ;
						}else if(day1==day2&&day1!=0||day1==day3&&day1!=0||day2==day3&&day2!=0){
							Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if(day1!=0&&pay1==0||day2!=0&&pay2==0||day3!=0&&pay3==0){
							Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}
					}else if("女".equals(mPost.getSex())){
						if(womenDay1==0&&womenDay2==0&&womenDay3==0){
							Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1==womenDay2&&womenDay1!=0||womenDay1==womenDay3&&womenDay1!=0||womenDay2==womenDay3&&womenDay2!=0){
							Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1!=0&&womenPay1==0||womenDay2!=0&&womenPay2==0||womenDay3!=0&&womenPay3==0){
							Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}
					}else{
						if(day1==0&&day2==0&&day3==0&&womenDay1==0&&womenDay2==0&&womenDay3==0){
							Toast.makeText(mContext, "请填写男女返费天数", Toast.LENGTH_SHORT).show();
							return ;
						}else if((day1==day2&&day1!=0||day1==day3&&day1!=0||day2==day3&&day2!=0)){
							Toast.makeText(mContext, "男返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if((day1!=0&&pay1==0||day2!=0&&pay2==0||day3!=0&&pay3==0)){
							Toast.makeText(mContext, "请填写男返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1==womenDay2&&womenDay1!=0||womenDay1==womenDay3&&womenDay1!=0||womenDay2==womenDay3&&womenDay2!=0){
							Toast.makeText(mContext, "女返费天数不能填写一致", Toast.LENGTH_SHORT).show();
							return ;
						}else if(womenDay1!=0&&womenPay1==0||womenDay2!=0&&womenPay2==0||womenDay3!=0&&womenPay3==0){
							Toast.makeText(mContext, "请填写女返费金额", Toast.LENGTH_SHORT).show();
							return ;
						}
					}
					if(recruitDay==0){
						Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
						return ;
					}else if(!(recruitDay>day1&&recruitDay>day2&&recruitDay>day3
							&&recruitDay>womenDay1&&recruitDay>womenDay2&&recruitDay>womenDay3)){
						Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
						return ;
					}else if(managerMoney==0){
						Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
						return ;
					}else if(managerDate==0){
						Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT).show();
						return ;
					}else if(managerDay==0){
						Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT).show();
						return ;
					}
					break;

				case SAME:
					if(day1==0&&day2==0&&day3==0){
						Toast.makeText(mContext, "请填写返费", Toast.LENGTH_SHORT).show();
						return ;
					}else if(day1==day2&&day1!=0||day1==day3&&day1!=0||day2==day3&&day2!=0){
						Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
						return ;
					}else if(day1!=0&&pay1==0||day2!=0&&pay2==0||day3!=0&&pay3==0){
						Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
						return ;
					}
					if(recruitDay==0){
						Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
						return ;
					}else if(!(recruitDay>day1&&recruitDay>day2&&recruitDay>day3)){
						Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
						return ;
					}else if(managerMoney==0){
						Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
						return ;
					}else if(managerDate==0){
						Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT).show();
						return ;
					}else if(managerDay==0){
						Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT).show();
						return ;
					}
					break;

				default:
					break;
				}
				break;
			}
			// Pays of tiers with no day are zeroed so they are neither sent nor cached. Example:
			// day2 0 with pay2 200 is submitted as pay2 0.
			if(day1==0){
				pay1=0;
			}
			if(day2==0){
				pay2=0;
			}
			if(day3==0){
				pay3=0;
			}
			if(womenDay1==0){
				womenPay1=0;
			}
			if(womenDay2==0){
				womenPay2=0;
			}
			if(womenDay3==0){
				womenPay3=0;
			}
			// All seventeen fields are always sent, whatever the tab; only moneyType tells RECRUIT
			// (1), MANAGER (2) and ALL (3) apart.
			changeReturnFee(day1, day2, day3, pay1, pay2, pay3, 
					womenDay1, womenDay2, womenDay3, womenPay1, womenPay2, womenPay3, 
					recruitDay, managerMoney, managerMonth, managerDate, managerDay, mTab==Tab.RECRUIT?1:(mTab==Tab.MANAGER?2:3));
		}
		// Tab clicks keep the current type and type clicks keep the current tab, so switching from
		// MANAGER back to ALL restores the earlier type.
		if(v.getId()==R.id.interview_change_return_fee_layout_recruit){
			change(Tab.RECRUIT, mType);
		}
		if(v.getId()==R.id.interview_change_return_fee_layout_manager){
			change(Tab.MANAGER, mType);
		}
		if(v.getId()==R.id.interview_change_return_fee_layout_all){
			change(Tab.ALL, mType);
		}
		if(v.getId()==R.id.interview_change_return_fee_btn_no_same){
			change(mTab, Type.NO_SAME);
		}
		if(v.getId()==R.id.interview_change_return_fee_btn_same){
			change(mTab, Type.SAME);
		}
	}
	
	/**
	 * Does nothing when neither tab nor type changes, so clicking the selected button keeps the
	 * fragment and what was typed in it. Any real change builds a new fragment from the post, and
	 * values entered but not submitted are lost.
	 */
	private void change(Tab tab,Type type){
		if(mTab==tab&&mType==type){
			return ;
		}
		mTab=tab;
		mType=type;
		// INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not shift
		// when the selection moves.
		mLayoutRecruit.setSelected(mTab==Tab.RECRUIT);
		mVRecruit.setVisibility(mTab==Tab.RECRUIT?View.VISIBLE:View.INVISIBLE);
		mLayoutManager.setSelected(mTab==Tab.MANAGER);
		mVManager.setVisibility(mTab==Tab.MANAGER?View.VISIBLE:View.INVISIBLE);
		mLayoutAll.setSelected(mTab==Tab.ALL);
		mVAll.setVisibility(mTab==Tab.ALL?View.VISIBLE:View.INVISIBLE);
		mBtnNoSame.setSelected(mType==Type.NO_SAME);
		mBtnSame.setSelected(mType==Type.SAME);
		Bundle bundle=new Bundle();
		bundle.putParcelable("post", mPost);
		bundle.putString("sex", mPost.getSex());
		// Fragment type codes: RECRUIT NO_SAME 0, RECRUIT SAME 1, MANAGER 2, ALL NO_SAME 3, ALL
		// SAME 4. The same/not-same buttons are shown only for posts with no fixed sex.
		switch (mTab) {
		case RECRUIT:
			if("男".equals(mPost.getSex())){
				mLayoutType.setVisibility(View.GONE);
			}else if("女".equals(mPost.getSex())){
				mLayoutType.setVisibility(View.GONE);
			}else{
				mLayoutType.setVisibility(View.VISIBLE);
			}
			switch (mType) {
			case NO_SAME:
				bundle.putInt("type", 0);
				break;
			case SAME:
				bundle.putInt("type", 1);
				break;
			}
			break;

		case MANAGER:
			mLayoutType.setVisibility(View.GONE);
			bundle.putInt("type", 2);
			break;
			
		case ALL:
			if("男".equals(mPost.getSex())){
				mLayoutType.setVisibility(View.GONE);
			}else if("女".equals(mPost.getSex())){
				mLayoutType.setVisibility(View.GONE);
			}else{
				mLayoutType.setVisibility(View.VISIBLE);
			}
			switch (mType) {
			case NO_SAME:
				bundle.putInt("type", 3);
				break;
			case SAME:
				bundle.putInt("type", 4);
				break;
			}
			break;
		}
		mReturnFeeFragment=new ReturnFeeFragment();
		mReturnFeeFragment.setArguments(bundle);
		FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.interview_change_return_fee_layout_container, mReturnFeeFragment);
		// commitAllowingStateLoss lets the replace go through even after the activity's state has
		// been saved, at the cost of the transaction not being restored with that state.
		transaction.commitAllowingStateLoss();
	}
	
	//获取城市近期返费平均价格
	private void getCityAvgMoney(){
		// The label shows the returned amount only when "state" is 1 and "items" is non-empty;
		// every other outcome keeps the placeholder.
		RequestManager.getInstance(mContext).getCityAvgMoney(4226, new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				if(result.optInt("state")==1){
					String money=result.optString("items");
					if(EmptyUtil.isEmpty(money)){
						mTvPrice.setText("该城市近期返费平均价格为每人¥500");
					}else{
						mTvPrice.setText("该城市近期返费平均价格为每人¥"+money);
					}
				}else{
					mTvPrice.setText("该城市近期返费平均价格为每人¥500");
				}
			}

			@Override
			public void onReLogin() {
				// The loading dialog is dismissed before re-login, although this request never
				// shows it.
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				mTvPrice.setText("该城市近期返费平均价格为每人¥500");
			}
			
		});
	}
	
	//提交修改后的返费
	private void changeReturnFee(int day1,int day2,int day3,int pay1,int pay2,int pay3,int womenDay1,int womenDay2,int womenDay3,
			int womenPay1,int womenPay2,int womenPay3,int recruitDay,int managerMoney,int managerMonth,int managerDate,int managerDay,int moneyType){
		// The dialog shown here is dismissed in each of the three callback paths.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).changeReturnFee(mPost.getRecruitId(), mPost.getSex(), day1, day2, day3, 
				pay1, pay2, pay3, womenDay1, womenDay2, womenDay3, womenPay1, womenPay2, womenPay3, recruitDay, managerMoney, managerMonth, managerDate, managerDay, moneyType,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// On success the matching Post, found by id in DataManager's list for this
						// company, is updated in place with the submitted values, so other screens
						// using that cached list see them without reloading.
						if(result.optInt("state")==1){
							Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
							for (Post post : DataManager.getInstance().mPosts.get(mCompany.getId())) {
								if(post.getId().equals(mPost.getId())){
									post.setDay1(day1);
									post.setDay2(day2);
									post.setDay3(day3);
									post.setPay1(pay1);
									post.setPay2(pay2);
									post.setPay3(pay3);
									post.setWomenDay1(womenDay1);
									post.setWomenDay2(womenDay2);
									post.setWomenDay3(womenDay3);
									post.setWomenPay1(womenPay1);
									post.setWomenPay2(womenPay2);
									post.setWomenPay3(womenPay3);
									post.setRecruitDay(recruitDay);
									post.setManagerMoney(managerMoney);
									post.setManagerMonth(managerMonth);
									post.setManagerDate(managerDate);
									post.setManagerDay(managerDay);
									// RESULT_OK tells the caller the post changed; return stops
									// the loop after the first id match.
									setResult(RESULT_OK);
									finish();
									return;
								}
							}
						}else{
							// The server's own "msg" is shown and the screen stays open, so the
							// user can correct the values and submit again.
							Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}
					
				});
	}

}
