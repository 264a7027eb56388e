/*
 * Drives the step of the recruit release flow where the return fee and management fee of a Post
 * are entered. Three tabs (recruit, manager, all) and a same/not-same toggle decide which
 * ReturnFeeFragment form is shown. change() records the pair and replaces the fragment with one
 * built from mPost, its sex and a numeric form type. Leaving the step goes through check(), which
 * reads the fragment's values, validates them for the current pair and writes them into mPost; for
 * activity types 0 and 5, saveDrafts() also sends them to the server before moving on. setInfo()
 * or setReturnInfo() must run before any tab click or draft load, since change(), check() and the
 * draft callback all read mPost and mReturnFeeFragment.
 */
package com.fenvatec.customrecruter.base.release_recruit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.fragment.ReturnFeeFragment;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the step callbacks of ReleaseRecruitStep and handles its own clicks. mTab and mType
 * start null, so the first change() call always passes its early-return test and builds a form.
 */
public class ReturnFeeStep extends ReleaseRecruitStep implements
		View.OnClickListener {

	/**
	 * Which fees the form collects: return fee only, management fee only, or both. check() and
	 * saveDrafts() map these to mMoneyType 1, 2 and 3, and getDrafts() maps them back.
	 */
	private enum Tab {
		RECRUIT, MANAGER, ALL
	}

	/**
	 * Whether male and female return fee rows are entered separately (NO_SAME) or as one shared
	 * set (SAME). The toggle is shown only on the recruit and all tabs, and only when the post's
	 * sex is neither "男" nor "女".
	 */
	private enum Type {
		NO_SAME, SAME
	}

	private TextView mTvPost;
	/**
	 * Tab headers; change() selects the header of the current tab and makes only the matching
	 * indicator view below it visible.
	 */
	private LinearLayout mLayoutRecruit;
	private LinearLayout mLayoutManager;
	private LinearLayout mLayoutAll;
	private View mVRecruit;
	private View mVManager;
	private View mVAll;
	/**
	 * Holds the same/not-same buttons; change() hides it for the manager tab and for single-sex
	 * posts.
	 */
	private LinearLayout mLayoutType;
	private Button mBtnNoSame;
	private Button mBtnSame;
	private TextView mTvPrice;

	/**
	 * Form for the current tab/type pair; it is replaced on every effective change() and read by
	 * check() and saveDrafts() through getValues().
	 */
	private ReturnFeeFragment mReturnFeeFragment;

	private Tab mTab;
	private Type mType;

	/**
	 * City whose average return fee getCityAvgMoney() requests.
	 */
	private int mCityId;
	/**
	 * Average fee text shown in mTvPrice; only the request callbacks set it, and they fall back to
	 * "500" when the server gives nothing usable.
	 */
	private String mAvgMoney;
	/**
	 * Fee mode sent with drafts: 1 recruit, 2 manager, 3 all. It is derived from mTab in check()
	 * and saveDrafts(), or read from a loaded draft's fanfei_type.
	 */
	public int mMoneyType;
	/**
	 * Post being edited; check(), saveDrafts() and getDrafts() write the fee fields into it, and
	 * change() hands it to each new fragment.
	 */
	public Post mPost;

	/**
	 * isGetDrafts goes to the base step; when it is set, initContent() loads the company's saved
	 * draft into this step.
	 */
	public ReturnFeeStep(ReleaseRecruitActivity activity, Context context,
			View contentRootView, boolean isGetDrafts) {
		super(activity, context, contentRootView, isGetDrafts);
	}

	/**
	 * Looks up the views by id. The other methods use these references without null checks, so
	 * this must have run before them.
	 */
	@Override
	public void initViews() {
		mTvPost = (TextView) findViewById(R.id.release_recruit_return_fee_tv_post);
		mLayoutRecruit = (LinearLayout) findViewById(R.id.release_recruit_return_fee_layout_recruit);
		mVRecruit = findViewById(R.id.release_recruit_return_fee_v_recruit);
		mLayoutManager = (LinearLayout) findViewById(R.id.release_recruit_return_fee_layout_manager);
		mVManager = findViewById(R.id.release_recruit_return_fee_v_manager);
		mLayoutAll = (LinearLayout) findViewById(R.id.release_recruit_return_fee_layout_all);
		mVAll = findViewById(R.id.release_recruit_return_fee_v_all);
		mLayoutType = (LinearLayout) findViewById(R.id.release_recruit_return_fee_layout_type);
		mBtnNoSame = (Button) findViewById(R.id.release_recruit_return_fee_btn_no_same);
		mBtnSame = (Button) findViewById(R.id.release_recruit_return_fee_btn_same);
		mTvPrice = (TextView) findViewById(R.id.release_recruit_return_fee_tv_price);
	}

	@Override
	public void initEvents() {
		mLayoutRecruit.setOnClickListener(this);
		mLayoutManager.setOnClickListener(this);
		mLayoutAll.setOnClickListener(this);
		mBtnNoSame.setOnClickListener(this);
		mBtnSame.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		if (mIsGetDrafts) {
			getDrafts();
		}
	}

	@Override
	public void previous() {
		// Activity types 0 and 5 save the entered values as a draft, without validating them,
		// before going back. Other types go back at once and do not copy the form into mPost.
		if (mActivity.getType() == 0 || mActivity.getType() == 5) {
			saveDrafts(false);
		} else {
			mOnPreviousListener.onPrevious();
		}
	}

	@Override
	public void next() {
		// Types 0 and 5 validate, save to the server and advance only once the save succeeds.
		// Other types advance as soon as check() passes, with the values held only in mPost.
		if (mActivity.getType() == 0 || mActivity.getType() == 5) {
			saveDrafts(true);
		} else {
			if (check()) {
				mOnNextListener.onNext();
			}
		}
	}

	/**
	 * Tab headers keep the current type, and type buttons keep the current tab. change() ignores a
	 * click on the pair that is already selected.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.release_recruit_return_fee_layout_recruit) {
			change(Tab.RECRUIT, mType);
		}

		if (v.getId() == R.id.release_recruit_return_fee_layout_manager) {
			change(Tab.MANAGER, mType);
		}

		if (v.getId() == R.id.release_recruit_return_fee_layout_all) {
			change(Tab.ALL, mType);
		}

		if (v.getId() == R.id.release_recruit_return_fee_btn_no_same) {
			change(mTab, Type.NO_SAME);
		}

		if (v.getId() == R.id.release_recruit_return_fee_btn_same) {
			change(mTab, Type.SAME);
		}
	}

	/**
	 * Prepares the step for a fresh post: starts the average-fee request, shows company and post
	 * name, and opens the recruit tab with separate rows.
	 */
	public void setInfo(String company, Post post, int cityId) {
		mCityId = cityId;
		// The request's callback, not this method, supplies the final price text; the text set
		// below shows whatever average is already held.
		getCityAvgMoney();

		mTvPost.setText(company + "-" + post.getName());
		mTvPrice.setText("该城市近期返费平均价格为每人¥" + mAvgMoney);
		mPost = post;
		change(Tab.RECRUIT, Type.NO_SAME);
	}

	/**
	 * Prepares the step from a post that already has fees, and picks the tab and type that
	 * reproduce them.
	 */
	public void setReturnInfo(String company, Post post, int cityId) {
		mCityId = cityId;
		getCityAvgMoney();

		mTvPost.setText(company + "-" + post.getName());
		mTvPrice.setText("该城市近期返费平均价格为每人¥" + mAvgMoney);
		mPost = post;

		Tab tab;
		Type type;

		// No management fee means recruit only. A management fee with all six day fields zero
		// means manager only. Anything else means both. Example: managerMoney 200 and day1 30
		// gives ALL.
		if (mPost.getManagerMoney() == 0) {
			tab = Tab.RECRUIT;
		} else if (mPost.getDay1() == 0 && mPost.getDay2() == 0
				&& mPost.getDay3() == 0 && mPost.getWomenDay1() == 0
				&& mPost.getWomenDay2() == 0 && mPost.getWomenDay3() == 0) {
			tab = Tab.MANAGER;
		} else {
			tab = Tab.ALL;
		}

		// Single-sex posts always use separate rows. For other posts, SAME is chosen only when all
		// three male day/pay pairs equal the female ones; for example, day1 30 and pay1 300 on
		// both sides with the rest zero gives SAME.
		if ("男".equals(mPost.getSex())) {
			type = Type.NO_SAME;
		} else if ("女".equals(mPost.getSex())) {
			type = Type.NO_SAME;
		} else if (mPost.getDay1() == mPost.getWomenDay1()
				&& mPost.getDay2() == mPost.getWomenDay2()
				&& mPost.getDay3() == mPost.getWomenDay3()
				&& mPost.getPay1() == mPost.getWomenPay1()
				&& mPost.getPay2() == mPost.getWomenPay2()
				&& mPost.getPay3() == mPost.getWomenPay3()) {
			type = Type.SAME;
		} else {
			type = Type.NO_SAME;
		}

		change(tab, type);
	}

	/**
	 * Applies a tab/type pair. It updates header selection, indicators and type buttons, then
	 * builds a new ReturnFeeFragment from mPost and swaps it into the container.
	 */
	private void change(Tab tab, Type type) {
		// Skipping an unchanged pair keeps the current fragment and its typed values; getDrafts()
		// nulls both fields to get past this test.
		if (mTab == tab && mType == type) {
			return;
		}

		mTab = tab;
		mType = type;

		// Exactly one header is selected. INVISIBLE hides the other indicators but keeps their
		// layout space.
		mLayoutRecruit.setSelected(mTab == Tab.RECRUIT);
		mVRecruit
				.setVisibility(mTab == Tab.RECRUIT ? View.VISIBLE
						: View.INVISIBLE);
		mLayoutManager.setSelected(mTab == Tab.MANAGER);
		mVManager.setVisibility(mTab == Tab.MANAGER ? View.VISIBLE
				: View.INVISIBLE);
		mLayoutAll.setSelected(mTab == Tab.ALL);
		mVAll.setVisibility(mTab == Tab.ALL ? View.VISIBLE : View.INVISIBLE);

		mBtnNoSame.setSelected(mType == Type.NO_SAME);
		mBtnSame.setSelected(mType == Type.SAME);

		Bundle bundle = new Bundle();
		bundle.putParcelable("post", mPost);
		bundle.putString("sex", mPost.getSex());

		// "type" selects the fragment's form layout: 0..4 for tab/type combinations
		switch (mTab) {
		// Form numbers: recruit with NO_SAME is 0 and with SAME is 1; manager is 2; all with
		// NO_SAME is 3 and with SAME is 4. For single-sex posts the toggle is hidden, but mType
		// still picks the number, so setInfo() gives them form 0.
		case RECRUIT:
			if ("男".equals(mPost.getSex())) {
				mLayoutType.setVisibility(View.GONE);
			} else if ("女".equals(mPost.getSex())) {
				mLayoutType.setVisibility(View.GONE);
			} else {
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
			// The manager form has no sex split, so mType does not change the number here.
			mLayoutType.setVisibility(View.GONE);

			bundle.putInt("type", 2);
			break;
		case ALL:
			if ("男".equals(mPost.getSex())) {
				mLayoutType.setVisibility(View.GONE);
			} else if ("女".equals(mPost.getSex())) {
				mLayoutType.setVisibility(View.GONE);
			} else {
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

		// A new fragment is built on each effective change. commitAllowingStateLoss lets the
		// replace run even after the activity's state has been saved, but the change can then be
		// lost if that state is restored.
		mReturnFeeFragment = new ReturnFeeFragment();
		mReturnFeeFragment.setArguments(bundle);
		FragmentTransaction transaction = mActivity.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.release_recruit_return_fee_layout_container,
				mReturnFeeFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Validates the current form. If every rule passes, it copies the values into mPost and
	 * returns true. On the first failing rule it shows a toast and returns false with mPost
	 * untouched. mMoneyType is set before validation, so it follows the tab even when false is
	 * returned.
	 */
	private boolean check() {
		mMoneyType = mTab == Tab.RECRUIT ? 1
				: (mTab == Tab.MANAGER ? 2 : 3);

		// getValues() must supply all seventeen keys read below, since each one is unboxed to int.
		Map<String, Integer> map = mReturnFeeFragment.getValues();

		int day1 = map.get("day1");
		int day2 = map.get("day2");
		int day3 = map.get("day3");
		int pay1 = map.get("pay1");
		int pay2 = map.get("pay2");
		int pay3 = map.get("pay3");
		int womenDay1 = map.get("womenDay1");
		int womenDay2 = map.get("womenDay2");
		int womenDay3 = map.get("womenDay3");
		int womenPay1 = map.get("womenPay1");
		int womenPay2 = map.get("womenPay2");
		int womenPay3 = map.get("womenPay3");
		int recruitDay = map.get("recruitDay");
		int managerMoney = map.get("managerMoney");
		int managerMonth = map.get("managerMonth");
		int managerDate = map.get("managerDate");
		int managerDay = map.get("managerDay");

		// Rules for each row set: at least one day is filled, no two nonzero days are equal, and
		// each nonzero day has a nonzero pay. Example: days 30, 30, 0 fail the equal-days rule,
		// while days 30, 0, 0 pass, because the equal zeros are exempt.
		switch (mTab) {
		case RECRUIT:
			switch (mType) {
			case NO_SAME:
				// A "男" post checks only the day/pay fields and a "女" post only the women fields.
				// Any other sex needs at least one day across both sets, then applies the
				// equal-day and pay rules to each set; a set that is all zero passes them.
				if ("男".equals(mPost.getSex())) {
					if (day1 == 0 && day2 == 0 && day3 == 0) {
						Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
							|| (day2 == day3 && day2 != 0)) {
						Toast.makeText(mContext, "返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
							|| (day3 != 0 && pay3 == 0)) {
						Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
						return false;
					}
				} else if ("女".equals(mPost.getSex())) {
					if (womenDay1 == 0 && womenDay2 == 0 && womenDay3 == 0) {
						Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if ((womenDay1 == womenDay2 && womenDay1 != 0)
							|| (womenDay1 == womenDay3 && womenDay1 != 0)
							|| (womenDay2 == womenDay3 && womenDay2 != 0)) {
						Toast.makeText(mContext, "返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((womenDay1 != 0 && womenPay1 == 0)
							|| (womenDay2 != 0 && womenPay2 == 0)
							|| (womenDay3 != 0 && womenPay3 == 0)) {
						Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				} else {
					if (day1 == 0 && day2 == 0 && day3 == 0 && womenDay1 == 0
							&& womenDay2 == 0 && womenDay3 == 0) {
						Toast.makeText(mContext, "请填写男女返费天数",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
							|| (day2 == day3 && day2 != 0)) {
						Toast.makeText(mContext, "男返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
							|| (day3 != 0 && pay3 == 0)) {
						Toast.makeText(mContext, "请填写男返费金额", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if ((womenDay1 == womenDay2 && womenDay1 != 0)
							|| (womenDay1 == womenDay3 && womenDay1 != 0)
							|| (womenDay2 == womenDay3 && womenDay2 != 0)) {
						Toast.makeText(mContext, "女返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((womenDay1 != 0 && womenPay1 == 0)
							|| (womenDay2 != 0 && womenPay2 == 0)
							|| (womenDay3 != 0 && womenPay3 == 0)) {
						Toast.makeText(mContext, "请填写女返费金额", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				}
				
				// recruitDay must be nonzero and larger than all six day fields, whatever the
				// post's sex. Example: days 7 and 30 with recruitDay 30 fail, and recruitDay 31
				// passes.
				if (recruitDay == 0) {
					Toast.makeText(mContext, "请填写最晚多少天后对名单",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				if (recruitDay <= day1 || recruitDay <= day2
						|| recruitDay <= day3 || recruitDay <= womenDay1
						|| recruitDay <= womenDay2 || recruitDay <= womenDay3) {
					Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				
				break;
			// SAME treats the male fields as the one shared set, so only day/pay 1-3 are validated
			// and compared with recruitDay.
			case SAME:
				if (day1 == 0 && day2 == 0 && day3 == 0) {
					Toast.makeText(mContext, "请填写返费", Toast.LENGTH_SHORT).show();
					return false;
				}

				if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
						|| (day2 == day3 && day2 != 0)) {
					Toast.makeText(mContext, "返费天数不能填写一致",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
						|| (day3 != 0 && pay3 == 0)) {
					Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
					return false;
				}
				
				if (recruitDay == 0) {
					Toast.makeText(mContext, "请填写最晚多少天后对名单",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				if (recruitDay <= day1 || recruitDay <= day2
						|| recruitDay <= day3) {
					Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				
				break;
			}
			break;
		// Manager only: managerMoney, managerDate and managerDay must be nonzero. managerMonth is
		// not checked, and the return fee fields are stored without validation.
		case MANAGER:
			if (managerMoney == 0) {
				Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
				return false;
			}

			if (managerDate == 0) {
				Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT)
						.show();
				return false;
			}

			if (managerDay == 0) {
				Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
			break;
		// ALL runs the recruit rules for the current type, then the manager rules, so a missing
		// return fee is reported before a missing management fee.
		case ALL:
			switch (mType) {
			case NO_SAME:
				if ("男".equals(mPost.getSex())) {
					if (day1 == 0 && day2 == 0 && day3 == 0) {
						Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
							|| (day2 == day3 && day2 != 0)) {
						Toast.makeText(mContext, "返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
							|| (day3 != 0 && pay3 == 0)) {
						Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
						return false;
					}
				} else if ("女".equals(mPost.getSex())) {
					if (womenDay1 == 0 && womenDay2 == 0 && womenDay3 == 0) {
						Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if ((womenDay1 == womenDay2 && womenDay1 != 0)
							|| (womenDay1 == womenDay3 && womenDay1 != 0)
							|| (womenDay2 == womenDay3 && womenDay2 != 0)) {
						Toast.makeText(mContext, "返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((womenDay1 != 0 && womenPay1 == 0)
							|| (womenDay2 != 0 && womenPay2 == 0)
							|| (womenDay3 != 0 && womenPay3 == 0)) {
						Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				} else {
					if (day1 == 0 && day2 == 0 && day3 == 0 && womenDay1 == 0
							&& womenDay2 == 0 && womenDay3 == 0) {
						Toast.makeText(mContext, "请填写男女返费天数",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
							|| (day2 == day3 && day2 != 0)) {
						Toast.makeText(mContext, "男返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
							|| (day3 != 0 && pay3 == 0)) {
						Toast.makeText(mContext, "请填写男返费金额", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if ((womenDay1 == womenDay2 && womenDay1 != 0)
							|| (womenDay1 == womenDay3 && womenDay1 != 0)
							|| (womenDay2 == womenDay3 && womenDay2 != 0)) {
						Toast.makeText(mContext, "女返费天数不能填写一致",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if ((womenDay1 != 0 && womenPay1 == 0)
							|| (womenDay2 != 0 && womenPay2 == 0)
							|| (womenDay3 != 0 && womenPay3 == 0)) {
						Toast.makeText(mContext, "请填写女返费金额", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				}
				
				if (recruitDay == 0) {
					Toast.makeText(mContext, "请填写最晚多少天后对名单",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				if (recruitDay <= day1 || recruitDay <= day2
						|| recruitDay <= day3 || recruitDay <= womenDay1
						|| recruitDay <= womenDay2 || recruitDay <= womenDay3) {
					Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				
				if (managerMoney == 0) {
					Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
					return false;
				}

				if (managerDate == 0) {
					Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT)
							.show();
					return false;
				}

				if (managerDay == 0) {
					Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				
				break;
			// Recruit SAME rules on the shared male fields, followed by the same three manager
			// checks.
			case SAME:
				if (day1 == 0 && day2 == 0 && day3 == 0) {
					Toast.makeText(mContext, "请填写返费", Toast.LENGTH_SHORT).show();
					return false;
				}

				if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
						|| (day2 == day3 && day2 != 0)) {
					Toast.makeText(mContext, "返费天数不能填写一致",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
						|| (day3 != 0 && pay3 == 0)) {
					Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
					return false;
				}
				
				if (recruitDay == 0) {
					Toast.makeText(mContext, "请填写最晚多少天后对名单",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				if (recruitDay <= day1 || recruitDay <= day2
						|| recruitDay <= day3) {
					Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				
				if (managerMoney == 0) {
					Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
					return false;
				}

				if (managerDate == 0) {
					Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT)
							.show();
					return false;
				}

				if (managerDay == 0) {
					Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				
				break;
			}
			break;
		}
		
		// A pay whose day is zero is cleared before storing. Example: day2 0 with pay2 150 stores
		// pay2 as 0.
		if (day1 == 0) {
			pay1 = 0;
		}
		
		if (day2 == 0) {
			pay2 = 0;
		}
		
		if (day3 == 0) {
			pay3 = 0;
		}
		
		if (womenDay1 == 0) {
			womenPay1 = 0;
		}
		
		if (womenDay2 == 0) {
			womenPay2 = 0;
		}
		
		if (womenDay3 == 0) {
			womenPay3 = 0;
		}

		// Reached only after validation has passed; this is the one place check() writes to mPost.
		mPost.setDay1(day1);
		mPost.setDay2(day2);
		mPost.setDay3(day3);
		mPost.setPay1(pay1);
		mPost.setPay2(pay2);
		mPost.setPay3(pay3);
		mPost.setWomenDay1(womenDay1);
		mPost.setWomenDay2(womenDay2);
		mPost.setWomenDay3(womenDay3);
		mPost.setWomenPay1(womenPay1);
		mPost.setWomenPay2(womenPay2);
		mPost.setWomenPay3(womenPay3);
		mPost.setRecruitDay(recruitDay);
		mPost.setManagerMoney(managerMoney);
		mPost.setManagerMonth(managerMonth);
		mPost.setManagerDate(managerDate);
		mPost.setManagerDay(managerDay);
		return true;
	}

	/**
	 * Requests the average return fee for mCityId and shows it in mTvPrice. A failure state, an
	 * empty result or a network error falls back to "500".
	 */
	private void getCityAvgMoney() {
		RequestManager.getInstance(mContext).getCityAvgMoney(mCityId,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						// State 1 is the success test for every response handled in this class; on
						// success, items carries the average as text.
						if (result.optInt("state") == 1) {
							mAvgMoney = result.optString("items");
							if (EmptyUtil.isEmpty(mAvgMoney)) {
								mAvgMoney = "500";
							}
						} else {
							mAvgMoney = "500";
						}
						mTvPrice.setText("该城市近期返费平均价格为每人¥" + mAvgMoney);
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						mAvgMoney = "500";
						mTvPrice.setText("该城市近期返费平均价格为每人¥" + mAvgMoney);
					}

				});
	}

	/**
	 * Loads the company's saved draft, copies its fee fields into mPost and rebuilds the form from
	 * the stored fee mode. Server keys differ from the fragment keys; for example, day1_woman
	 * fills womenDay1 and ruzhi fills recruitDay.
	 */
	private void getDrafts() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getDrafts(
				mActivity.getCompanyId(), new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							JSONObject object = result.optJSONObject("items");
							// A success response without an items object leaves the step as it
							// was.
							if (object != null) {
								int day1 = object.optInt("day1");
								int day2 = object.optInt("day2");
								int day3 = object.optInt("day3");
								int pay1 = object.optInt("pay1");
								int pay2 = object.optInt("pay2");
								int pay3 = object.optInt("pay3");
								int womenDay1 = object.optInt("day1_woman");
								int womenDay2 = object.optInt("day2_woman");
								int womenDay3 = object.optInt("day3_woman");
								int womenPay1 = object.optInt("pay1_woman");
								int womenPay2 = object.optInt("pay2_woman");
								int womenPay3 = object.optInt("pay3_woman");
								int recruitDay = object.optInt("ruzhi");
								int managerMoney = object.optInt("glmonth");
								int managerMonth = object.optInt("glday");
								int managerDate = object.optInt("gljiesuan");
								int managerDay = object.optInt("jiesuan");

								mMoneyType = object.optInt("fanfei_type");

								mPost.setDay1(day1);
								mPost.setDay2(day2);
								mPost.setDay3(day3);
								mPost.setPay1(pay1);
								mPost.setPay2(pay2);
								mPost.setPay3(pay3);
								mPost.setWomenDay1(womenDay1);
								mPost.setWomenDay2(womenDay2);
								mPost.setWomenDay3(womenDay3);
								mPost.setWomenPay1(womenPay1);
								mPost.setWomenPay2(womenPay2);
								mPost.setWomenPay3(womenPay3);
								mPost.setRecruitDay(recruitDay);
								mPost.setManagerMoney(managerMoney);
								mPost.setManagerMonth(managerMonth);
								mPost.setManagerDate(managerDate);
								mPost.setManagerDay(managerDay);

								Tab tab = Tab.RECRUIT;

								// fanfei_type values 1, 2 and 3 pick the tabs. Any other value
								// keeps the recruit tab, including a missing key, which optInt
								// reads as 0.
								switch (mMoneyType) {
								case 1:
									tab = Tab.RECRUIT;
									break;
								case 2:
									tab = Tab.MANAGER;
									break;
								case 3:
									tab = Tab.ALL;
									break;
								}

								Type type;

								// Same type rule as setReturnInfo(), applied to the draft values
								// just stored in mPost.
								if ("男".equals(mPost.getSex())) {
									type = Type.NO_SAME;
								} else if ("女".equals(mPost.getSex())) {
									type = Type.NO_SAME;
								} else if (mPost.getDay1() == mPost
										.getWomenDay1()
										&& mPost.getDay2() == mPost
												.getWomenDay2()
										&& mPost.getDay3() == mPost
												.getWomenDay3()
										&& mPost.getPay1() == mPost
												.getWomenPay1()
										&& mPost.getPay2() == mPost
												.getWomenPay2()
										&& mPost.getPay3() == mPost
												.getWomenPay3()) {
									type = Type.SAME;
								} else {
									type = Type.NO_SAME;
								}

								// force change() to rebuild the fragment with the loaded values
								mTab = null;
								mType = null;

								change(tab, type);
							}
						} else {
							// A failure state shows the server's msg text and leaves the current
							// form unchanged.
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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

	/**
	 * Saves the current form as a draft, then moves forward (next true) or back. Forward moves run
	 * check() first and stop if it fails; backward moves save whatever has been entered. As in
	 * check(), pays whose day is zero are cleared.
	 */
	private void saveDrafts(final boolean next) {
		if (next && !check()) {
			return;
		}

		// Set here as well because the backward path never runs check().
		mMoneyType = mTab == Tab.RECRUIT ? 1
				: (mTab == Tab.MANAGER ? 2 : 3);

		Map<String, Integer> map = mReturnFeeFragment.getValues();

		int day1 = map.get("day1");
		int day2 = map.get("day2");
		int day3 = map.get("day3");
		int pay1 = map.get("pay1");
		int pay2 = map.get("pay2");
		int pay3 = map.get("pay3");
		int womenDay1 = map.get("womenDay1");
		int womenDay2 = map.get("womenDay2");
		int womenDay3 = map.get("womenDay3");
		int womenPay1 = map.get("womenPay1");
		int womenPay2 = map.get("womenPay2");
		int womenPay3 = map.get("womenPay3");
		int recruitDay = map.get("recruitDay");
		int managerMoney = map.get("managerMoney");
		int managerMonth = map.get("managerMonth");
		int managerDate = map.get("managerDate");
		int managerDay = map.get("managerDay");

		if (day1 == 0) {
			pay1 = 0;
		}
		
		if (day2 == 0) {
			pay2 = 0;
		}
		
		if (day3 == 0) {
			pay3 = 0;
		}
		
		if (womenDay1 == 0) {
			womenPay1 = 0;
		}
		
		if (womenDay2 == 0) {
			womenPay2 = 0;
		}
		
		if (womenDay3 == 0) {
			womenPay3 = 0;
		}

		mPost.setDay1(day1);
		mPost.setDay2(day2);
		mPost.setDay3(day3);
		mPost.setPay1(pay1);
		mPost.setPay2(pay2);
		mPost.setPay3(pay3);
		mPost.setWomenDay1(womenDay1);
		mPost.setWomenDay2(womenDay2);
		mPost.setWomenDay3(womenDay3);
		mPost.setWomenPay1(womenPay1);
		mPost.setWomenPay2(womenPay2);
		mPost.setWomenPay3(womenPay3);
		mPost.setRecruitDay(recruitDay);
		mPost.setManagerMoney(managerMoney);
		mPost.setManagerMonth(managerMonth);
		mPost.setManagerDate(managerDate);
		mPost.setManagerDay(managerDay);

		// Sends the mPost values with mMoneyType and the company id. The listeners are notified
		// only after the server reports state 1, so a failed save leaves the flow on this step.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).saveReturnfeeToDrafts(
				mActivity.getCompanyId(), mPost.getDay1(), mPost.getDay2(),
				mPost.getDay3(), mPost.getPay1(), mPost.getPay2(),
				mPost.getPay3(), mPost.getWomenDay1(), mPost.getWomenDay2(),
				mPost.getWomenDay3(), mPost.getWomenPay1(),
				mPost.getWomenPay2(), mPost.getWomenPay3(),
				mPost.getRecruitDay(), mPost.getManagerMoney(),
				mPost.getManagerMonth(), mPost.getManagerDate(),
				mPost.getManagerDay(),mMoneyType, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							if (next) {
								mOnNextListener.onNext();
							} else {
								mOnPreviousListener.onPrevious();
							}
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						ReLogin.reLogin(mContext);
					}

					// A network failure shows a generic message, and neither listener is called.
					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}

				});
	}

}
