package com.fenvatec.customrecruter.base.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.view.ReturnFeeItemView;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.utils.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Form for a post's return fee and manager fee. The arguments are "post" (the starting values),
 * "sex" and "type": 0 return fee with men and women apart, 1 return fee the same for both, 2
 * manager fee only, 3 both fees with men and women apart, 4 both fees the same for both. The
 * host reads the form back through getValues.
 */
public class ReturnFeeFragment extends BaseFragment {

	private LinearLayout mLayoutRecruit;
	private ReturnFeeItemView mRecruitMan;
	private ReturnFeeItemView mRecruitWomen;
	private EditText mEtRecruitDay;

	private LinearLayout mLayoutManager;
	private EditText mEtManagerMoney;
	private EditText mEtManagerMonth;
	private EditText mEtManagerDate;
	private EditText mEtManagerDay;

	private Post mPost;
	private String mSex;
	private int mType;

	public ReturnFeeFragment() {
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_return_fee;
	}

	@Override
	protected void initViews() {
		mLayoutRecruit = (LinearLayout) findViewById(R.id.return_fee_layout_recruit);
		mRecruitMan = (ReturnFeeItemView) findViewById(R.id.return_fee_layout_recruit1);
		mRecruitWomen = (ReturnFeeItemView) findViewById(R.id.return_fee_layout_recruit2);
		mEtRecruitDay = (EditText) findViewById(R.id.return_fee_et_recruit_day);

		mLayoutManager = (LinearLayout) findViewById(R.id.return_fee_layout_manager);
		mEtManagerMoney = (EditText) findViewById(R.id.return_fee_et_manager_money);
		mEtManagerMonth = (EditText) findViewById(R.id.return_fee_et_manager_month);
		mEtManagerDate = (EditText) findViewById(R.id.return_fee_et_manager_date);
		mEtManagerDay = (EditText) findViewById(R.id.return_fee_et_manager_day);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initContent() {
		mPost = getArguments().getParcelable("post");
		mSex = getArguments().getString("sex");
		mType = getArguments().getInt("type");

		mLayoutRecruit.setVisibility(mType == 2 ? View.GONE : View.VISIBLE);
		mLayoutManager.setVisibility(mType == 2 || mType == 3 || mType == 4 ? View.VISIBLE : View.GONE);

		if (isSame()) {
			// One set of tiers stands for both sexes, starting from the men's values.
			mRecruitMan.setVisibility(View.VISIBLE);
			mRecruitWomen.setVisibility(View.GONE);
			initMan("男女工返费");
		} else {
			mRecruitMan.setVisibility("女".equals(mSex) ? View.GONE : View.VISIBLE);
			mRecruitWomen.setVisibility("男".equals(mSex) ? View.GONE : View.VISIBLE);
			initMan("男工返费");
			mRecruitWomen.init("女工返费", mPost.getWomenPay1() + mPost.getWomenPay2() + mPost.getWomenPay3(),
					mPost.getWomenDay1(), mPost.getWomenDay2(), mPost.getWomenDay3(),
					mPost.getWomenPay1(), mPost.getWomenPay2(), mPost.getWomenPay3());
		}

		// Values of 0 leave their field empty, as the tier rows do.
		setInt(mEtRecruitDay, mPost.getRecruitDay());
		setInt(mEtManagerMoney, mPost.getManagerMoney());
		setInt(mEtManagerMonth, mPost.getManagerMonth());
		setInt(mEtManagerDate, mPost.getManagerDate());
		setInt(mEtManagerDay, mPost.getManagerDay());
	}

	/**
	 * Always holds all 17 keys. Whatever the form does not show is 0, and in the "same" types the
	 * women's tiers repeat the men's.
	 */
	public Map<String, Integer> getValues() {
		Map<String, Integer> values = new HashMap<String, Integer>();

		Map<String, Integer> man = null;
		Map<String, Integer> women = null;
		int recruitDay = 0;
		if (mLayoutRecruit.getVisibility() == View.VISIBLE) {
			if (mRecruitMan.getVisibility() == View.VISIBLE) {
				man = mRecruitMan.getValues();
			}
			if (isSame()) {
				women = man;
			} else if (mRecruitWomen.getVisibility() == View.VISIBLE) {
				women = mRecruitWomen.getValues();
			}
			recruitDay = getInt(mEtRecruitDay);
		}

		values.put("day1", get(man, "day1"));
		values.put("day2", get(man, "day2"));
		values.put("day3", get(man, "day3"));
		values.put("pay1", get(man, "pay1"));
		values.put("pay2", get(man, "pay2"));
		values.put("pay3", get(man, "pay3"));
		values.put("womenDay1", get(women, "day1"));
		values.put("womenDay2", get(women, "day2"));
		values.put("womenDay3", get(women, "day3"));
		values.put("womenPay1", get(women, "pay1"));
		values.put("womenPay2", get(women, "pay2"));
		values.put("womenPay3", get(women, "pay3"));
		values.put("recruitDay", recruitDay);

		boolean hasManager = mLayoutManager.getVisibility() == View.VISIBLE;
		values.put("managerMoney", hasManager ? getInt(mEtManagerMoney) : 0);
		values.put("managerMonth", hasManager ? getInt(mEtManagerMonth) : 0);
		values.put("managerDate", hasManager ? getInt(mEtManagerDate) : 0);
		values.put("managerDay", hasManager ? getInt(mEtManagerDay) : 0);

		return values;
	}

	private boolean isSame() {
		return mType == 1 || mType == 4;
	}

	private void initMan(String title) {
		mRecruitMan.init(title, mPost.getPay1() + mPost.getPay2() + mPost.getPay3(),
				mPost.getDay1(), mPost.getDay2(), mPost.getDay3(),
				mPost.getPay1(), mPost.getPay2(), mPost.getPay3());
	}

	private int get(Map<String, Integer> values, String key) {
		return values == null ? 0 : values.get(key);
	}

	private void setInt(EditText editText, int value) {
		editText.setText(value == 0 ? null : value + "");
	}

	/**
	 * A blank field counts as 0. The fields take digits only, at most six.
	 */
	private int getInt(EditText editText) {
		String text = editText.getText().toString().trim();
		return EmptyUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
	}
}
