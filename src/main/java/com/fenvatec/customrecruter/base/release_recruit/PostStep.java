/*
 * Runs one step of the recruitment-posting wizard: the job form with post type, wages, headcount,
 * sex and age rules, sex ratio, entry requirements, highlights, settlement choice and contact.
 * Most values are kept twice, in a public field and in its view. init, input and empty push the
 * fields into the views, while check and saveDrafts read the views back into the fields. Picker
 * screens are started with request codes 4, 5 and 6, and the host must pass their results to
 * onActivityResult. For activity types 0 and 5, every move back or forward first saves a server
 * draft; a draft can also be loaded at start.
 */
package com.fenvatec.customrecruter.base.release_recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitContactActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitPostActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRercuitHighLightsActivity;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Handles every clickable row itself through a single onClick that dispatches on view id.
 */
public class PostStep extends ReleaseRecruitStep implements View.OnClickListener {

	/** 岗位类型 **/
	private LinearLayout mLayoutType;
	/**
	 * Shows the chosen post as "parent-son"; it is set from picker results, drafts or CompanyInfo.
	 */
	private TextView mTvType;
	/**
	 * Zero means no post chosen; check fails only when both ids are 0.
	 */
	public int mPostParentId, mPostSonId;
	public String mPostParentName, mPostSonName;

	/** 综合工资 **/
	private EditText mEtMoney1, mEtMoney2;
	/**
	 * Minimum and maximum wage. Zero counts as missing, so 0 is never accepted as a real value.
	 */
	public int mMoney1, mMoney2;
	private DeleteEditText mEtMoney3;
	/**
	 * Third wage figure; check never validates it, it is only sent and shown.
	 */
	public int mMoney3;

	/** 性别要求 **/
	private LinearLayout mLayoutMan, mLayoutWomen, mLayoutUnlimited;
	/**
	 * Holds "男", "女" or "不限". After empty() it is null, which input treats like the unlimited
	 * case.
	 */
	public String mSex;

	/** 年龄要求 **/
	private TextView mTvAge1, mTvAge2;
	private LinearLayout mLayoutAge2;
	private EditText mEtAge1, mEtAge2, mEtAge3, mEtAge4;
	/**
	 * With sex unlimited, mAge1/mAge2 are the male range and mAge3/mAge4 the female range. With
	 * one sex chosen, check and saveDrafts read that sex's range from the first two boxes into
	 * mAge1/mAge2.
	 */
	public int mAge1, mAge2, mAge3, mAge4;

	/** 性别比例 **/
	private LinearLayout mLayoutRatio;
	private EditText mEtRatio1, mEtRatio2;
	/**
	 * Only filled when sex is unlimited; 0 is shown as an empty box and no check is made on it.
	 */
	public int mRatio1, mRatio2;

	/** 录用人数 **/
	private DeleteEditText mEtRecruitCount;
	public int mRecruitCount;

	/** 入职要求 **/
	private DeleteEditText mEtRequire;
	public String mRequire;

	/** 岗位亮点 **/
	private LinearLayout mLayoutHighLights;
	private TextView mTvHighLights;
	/**
	 * Comma-joined form of mHighLights. check and saveDrafts read it from mTvHighLights, not from
	 * the list, so the label is what gets saved.
	 */
	public String mHighLight;
	public ArrayList<String> mHighLights = new ArrayList<String>();

	/** 返费/无返费 **/
	private LinearLayout mLayoutReturnFee, mLayoutNoReturnFee;

	/** 联系人 **/
	private LinearLayout mLayoutContact;
	private TextView mTvContact;
	/**
	 * mContactId must be non-empty for check to pass; it is set only by the contact picker, a
	 * draft or CompanyInfo.
	 */
	public String mContactId, mContactName;

	public PostStep(ReleaseRecruitActivity activity, Context context, View contentRootView,
			boolean isGetDrafts) {
		super(activity, context, contentRootView, isGetDrafts);
	}

	@Override
	public void initViews() {
		// Must run before initEvents and initContent, which use these references.
		mLayoutType = (LinearLayout) findViewById(R.id.release_recruit_post_layout_type);
		mTvType = (TextView) findViewById(R.id.release_recruit_post_tv_type);

		mEtMoney1 = (EditText) findViewById(R.id.release_recruit_post_et_money1);
		mEtMoney2 = (EditText) findViewById(R.id.release_recruit_post_et_money2);
		mEtMoney3 = (DeleteEditText) findViewById(R.id.release_recruit_post_et_money3);

		mEtRecruitCount = (DeleteEditText) findViewById(R.id.release_recruit_post_et_recruit_count);

		mLayoutMan = (LinearLayout) findViewById(R.id.release_recruit_post_layout_man);
		mLayoutWomen = (LinearLayout) findViewById(R.id.release_recruit_post_layout_women);
		mLayoutUnlimited = (LinearLayout) findViewById(R.id.release_recruit_post_layout_unlimited);

		mTvAge1 = (TextView) findViewById(R.id.release_recruit_post_tv_age1);
		mEtAge1 = (EditText) findViewById(R.id.release_recruit_post_et_age1);
		mEtAge2 = (EditText) findViewById(R.id.release_recruit_post_et_age2);
		mLayoutAge2 = (LinearLayout) findViewById(R.id.release_recruit_post_layout_age2);
		mTvAge2 = (TextView) findViewById(R.id.release_recruit_post_tv_age2);
		mEtAge3 = (EditText) findViewById(R.id.release_recruit_post_et_age3);
		mEtAge4 = (EditText) findViewById(R.id.release_recruit_post_et_age4);

		mLayoutRatio = (LinearLayout) findViewById(R.id.release_recruit_post_layout_ratio);
		mEtRatio1 = (EditText) findViewById(R.id.release_recruit_post_et_ratio1);
		mEtRatio2 = (EditText) findViewById(R.id.release_recruit_post_et_ratio2);

		mEtRequire = (DeleteEditText) findViewById(R.id.release_recruit_post_et_require);

		mLayoutHighLights = (LinearLayout) findViewById(R.id.release_recruit_post_layout_highlights);
		mTvHighLights = (TextView) findViewById(R.id.release_recruit_post_tv_highlights);

		mLayoutReturnFee = (LinearLayout) findViewById(R.id.release_recruit_post_layout_returnfee);
		mLayoutNoReturnFee = (LinearLayout) findViewById(R.id.release_recruit_post_layout_no_returnfee);

		mLayoutContact = (LinearLayout) findViewById(R.id.release_recruit_post_layout_contact);
		mTvContact = (TextView) findViewById(R.id.release_recruit_post_tv_contact);
	}

	@Override
	public void initEvents() {
		// Registering this listener is what lets the performClick calls in initContent, init,
		// getDrafts and empty have any effect.
		mLayoutType.setOnClickListener(this);

		mLayoutMan.setOnClickListener(this);
		mLayoutWomen.setOnClickListener(this);
		mLayoutUnlimited.setOnClickListener(this);

		mLayoutHighLights.setOnClickListener(this);

		mLayoutReturnFee.setOnClickListener(this);
		mLayoutNoReturnFee.setOnClickListener(this);

		mLayoutContact.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		// Sets the defaults (male, return fee) by running the same click handlers a user would.
		// The return-fee click also sets the activity's next-button label. A draft loaded below
		// replaces them when its request returns.
		mLayoutMan.performClick();
		mLayoutReturnFee.performClick();

		if (mIsGetDrafts)
			getDrafts();
	}

	@Override
	public void previous() {
		// For types 0 and 5, going back first saves a draft without validation and only navigates
		// once the server accepts. Other types go back at once.
		if (mActivity.getType() == 0 || mActivity.getType() == 5)
			saveDrafts(false);
		else
			mOnPreviousListener.onPrevious();
	}

	@Override
	public void next() {
		// For types 0 and 5 the draft save validates first and navigates only on server success.
		// Other types navigate as soon as check passes.
		if (mActivity.getType() == 0 || mActivity.getType() == 5)
			saveDrafts(true);
		else {
			if (check())
				mOnNextListener.onNext();
		}
	}

	@Override
	public void onClick(View v) {
		// 岗位类型
		if (v.getId() == R.id.release_recruit_post_layout_type) {
			Intent intent = new Intent(mContext, ReleaseRecruitPostActivity.class);
			intent.putExtra("companyName", mActivity.getCompanyName());
			// Request code 4 is handled by case 4 of onActivityResult.
			mActivity.startActivityForResult(intent, 4);
		}
		// 性别要求：男
		if (v.getId() == R.id.release_recruit_post_layout_man) {
			// Each sex choice clears every age and ratio box so values typed for another layout
			// don't carry over.
			mLayoutMan.setSelected(true);
			mLayoutWomen.setSelected(false);
			mLayoutUnlimited.setSelected(false);

			mTvAge1.setText("男");
			mTvAge2.setText("女");
			// A single sex needs only one age range, so the second row and the ratio row are
			// hidden.
			mLayoutAge2.setVisibility(View.GONE);

			mEtAge1.setText(null);
			mEtAge2.setText(null);
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.GONE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		}
		// 性别要求：女
		if (v.getId() == R.id.release_recruit_post_layout_women) {
			mLayoutMan.setSelected(false);
			mLayoutWomen.setSelected(true);
			mLayoutUnlimited.setSelected(false);

			// For female, the first age row is relabelled for women. The female range is therefore
			// typed into mEtAge1/mEtAge2, not mEtAge3/mEtAge4.
			mTvAge1.setText("女");
			mTvAge2.setText("男");
			mLayoutAge2.setVisibility(View.GONE);

			mEtAge1.setText(null);
			mEtAge2.setText(null);
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.GONE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		}
		// 性别要求：不限
		if (v.getId() == R.id.release_recruit_post_layout_unlimited) {
			mLayoutMan.setSelected(false);
			mLayoutWomen.setSelected(false);
			mLayoutUnlimited.setSelected(true);

			mTvAge1.setText("男");
			mTvAge2.setText("女");
			mLayoutAge2.setVisibility(View.VISIBLE);

			mEtAge1.setText(null);
			mEtAge2.setText(null);
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.VISIBLE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		}
		// 岗位亮点
		if (v.getId() == R.id.release_recruit_post_layout_highlights) {
			Intent intent = new Intent(mContext, ReleaseRercuitHighLightsActivity.class);
			// Passes the current tag list so the picker can start from the present selection; the
			// result comes back as request code 5.
			intent.putExtra("data", mHighLights);
			mActivity.startActivityForResult(intent, 5);
		}
		// 返费
		if (v.getId() == R.id.release_recruit_post_layout_returnfee) {
			// The label changes between "下一步" and "完成" with the settlement choice. isReturnFee
			// later reads the selected state set here.
			mActivity.changeNext("下一步");
			mLayoutReturnFee.setSelected(true);
			mLayoutNoReturnFee.setSelected(false);
		}
		// 无返费
		if (v.getId() == R.id.release_recruit_post_layout_no_returnfee) {
			mActivity.changeNext("完成");
			mLayoutNoReturnFee.setSelected(true);
			mLayoutReturnFee.setSelected(false);
		}
		// 联系人
		if (v.getId() == R.id.release_recruit_post_layout_contact) {
			Intent intent = new Intent(mContext, ReleaseRecruitContactActivity.class);
			mActivity.startActivityForResult(intent, 6);
		}
	}

	/**
	 * The selected state of the return-fee row is the only record of this choice; it is sent as 1
	 * or 0 in saveDrafts.
	 */
	public boolean isReturnFee() {
		return mLayoutReturnFee.isSelected();
	}

	/**
	 * Fills fields and views from a CompanyInfo. Unlike input, zero numbers are shown as "0"
	 * rather than left empty, except the ratios.
	 */
	public void init(CompanyInfo companyInfo) {
		mPostParentId = companyInfo.getPostParentId();
		mPostParentName = companyInfo.getPostParentName();
		mPostSonId = companyInfo.getPostSonId();
		mPostSonName = companyInfo.getPostSonName();
		mMoney1 = companyInfo.getMoney1();
		mMoney2 = companyInfo.getMoney2();
		mMoney3 = companyInfo.getMoney3();
		mRecruitCount = companyInfo.getRecruitCount();
		mSex = companyInfo.getSex();
		mAge1 = companyInfo.getAge1();
		mAge2 = companyInfo.getAge2();
		mAge3 = companyInfo.getAge3();
		mAge4 = companyInfo.getAge4();
		mRatio1 = companyInfo.getRatio1();
		mRatio2 = companyInfo.getRatio2();
		mRequire = companyInfo.getRequire();
		mHighLight = companyInfo.getHighLight();
		mHighLights.clear();
		// Splits the comma-joined tags back into the list, e.g. "a,b" gives [a, b]; empty or null
		// text leaves the list empty.
		if (!EmptyUtil.isEmpty(mHighLight)) {
			String[] tags = mHighLight.split(",");
			mHighLights.addAll(Arrays.asList(tags));
		}
		mContactId = companyInfo.getContactId();
		mContactName = companyInfo.getContactName();

		mTvType.setText(mPostParentName + "-" + mPostSonName);

		mEtMoney1.setText(mMoney1 + "");
		mEtMoney2.setText(mMoney2 + "");
		mEtMoney3.setText(mMoney3 + "");

		mEtRecruitCount.setText(mRecruitCount + "");

		if ("男".equals(mSex)) {
			mLayoutMan.setSelected(true);
			mLayoutWomen.setSelected(false);
			mLayoutUnlimited.setSelected(false);

			mTvAge1.setText("男");
			mTvAge2.setText("女");
			mLayoutAge2.setVisibility(View.GONE);

			mEtAge1.setText(mAge1 + "");
			mEtAge2.setText(mAge2 + "");
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.GONE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		} else if ("女".equals(mSex)) {
			mLayoutMan.setSelected(false);
			mLayoutWomen.setSelected(true);
			mLayoutUnlimited.setSelected(false);

			mTvAge1.setText("女");
			mTvAge2.setText("男");
			mLayoutAge2.setVisibility(View.GONE);

			// A female record keeps its range in mAge3/mAge4, so those fill the first age row,
			// which is labelled for women.
			mEtAge1.setText(mAge3 + "");
			mEtAge2.setText(mAge4 + "");
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.GONE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		} else {
			mLayoutMan.setSelected(false);
			mLayoutWomen.setSelected(false);
			mLayoutUnlimited.setSelected(true);

			mTvAge1.setText("男");
			mTvAge2.setText("女");
			mLayoutAge2.setVisibility(View.VISIBLE);

			mEtAge1.setText(mAge1 + "");
			mEtAge2.setText(mAge2 + "");
			mEtAge3.setText(mAge3 + "");
			mEtAge4.setText(mAge4 + "");

			mLayoutRatio.setVisibility(View.VISIBLE);
			mEtRatio1.setText(mRatio1 == 0 ? null : mRatio1 + "");
			mEtRatio2.setText(mRatio2 == 0 ? null : mRatio2 + "");
		}

		mEtRequire.setText(mRequire);

		mTvHighLights.setText(mHighLight);

		// A settle type of 1 selects return fee; any other value selects no return fee. Clicking
		// also updates the next-button label.
		if (companyInfo.getSettleType() == 1)
			mLayoutReturnFee.performClick();
		else
			mLayoutNoReturnFee.performClick();

		mTvContact.setText(mContactName);
	}

	/** 检查是否合规 **/
	private boolean check() {
		// Every box is re-read here, with empty text mapped to 0; Integer.parseInt throws
		// NumberFormatException on non-integer text.
		mMoney1 = EmptyUtil.isEmpty(mEtMoney1.getText().toString().trim()) ? 0 : Integer
				.parseInt(mEtMoney1.getText().toString().trim());
		mMoney2 = EmptyUtil.isEmpty(mEtMoney2.getText().toString().trim()) ? 0 : Integer
				.parseInt(mEtMoney2.getText().toString().trim());
		mMoney3 = EmptyUtil.isEmpty(mEtMoney3.getText().toString().trim()) ? 0 : Integer
				.parseInt(mEtMoney3.getText().toString().trim());

		mRecruitCount = EmptyUtil.isEmpty(mEtRecruitCount.getText().toString().trim()) ? 0
				: Integer.parseInt(mEtRecruitCount.getText().toString().trim());

		mAge1 = EmptyUtil.isEmpty(mEtAge1.getText().toString().trim()) ? 0 : Integer.parseInt(mEtAge1
				.getText().toString().trim());
		mAge2 = EmptyUtil.isEmpty(mEtAge2.getText().toString().trim()) ? 0 : Integer.parseInt(mEtAge2
				.getText().toString().trim());
		mAge3 = EmptyUtil.isEmpty(mEtAge3.getText().toString().trim()) ? 0 : Integer.parseInt(mEtAge3
				.getText().toString().trim());
		mAge4 = EmptyUtil.isEmpty(mEtAge4.getText().toString().trim()) ? 0 : Integer.parseInt(mEtAge4
				.getText().toString().trim());

		mRatio1 = EmptyUtil.isEmpty(mEtRatio1.getText().toString().trim()) ? 0 : Integer
				.parseInt(mEtRatio1.getText().toString().trim());
		mRatio2 = EmptyUtil.isEmpty(mEtRatio2.getText().toString().trim()) ? 0 : Integer
				.parseInt(mEtRatio2.getText().toString().trim());

		mRequire = mEtRequire.getText().toString().trim();
		mHighLight = mTvHighLights.getText().toString().trim();

		// Rules are checked in order, and only the first failure is toasted and returned.
		if (mPostParentId == 0 && mPostSonId == 0) {
			Toast.makeText(mContext, "请选择岗位类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mMoney1 == 0 || mMoney2 == 0) {
			Toast.makeText(mContext, "请填写综合工资", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Example: 3000 and 5000 pass, while 5000 and 3000 fail here.
		if (mMoney1 > mMoney2) {
			Toast.makeText(mContext, "综合工资最低值不能高于最高值", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mRecruitCount == 0) {
			Toast.makeText(mContext, "请填写招聘人数", Toast.LENGTH_SHORT).show();
			return false;
		}
		// mSex is derived from the selected row before the age rules so that it always matches
		// what was checked.
		mSex = mLayoutMan.isSelected() ? "男" : mLayoutWomen.isSelected() ? "女" : "不限";
		if (mLayoutMan.isSelected()) {
			if (mAge1 == 0 || mAge2 == 0) {
				Toast.makeText(mContext, "请填写年龄要求", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mAge1 > mAge2) {
				Toast.makeText(mContext, "年龄最低值不能高于最高值", Toast.LENGTH_SHORT).show();
				return false;
			}
			// The hidden female boxes are zeroed so a single-sex post never carries a second
			// range.
			mAge3 = 0;
			mAge4 = 0;
		}
		if (mLayoutWomen.isSelected()) {
			if (mAge1 == 0 || mAge2 == 0) {
				Toast.makeText(mContext, "请填写年龄要求", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mAge1 > mAge2) {
				Toast.makeText(mContext, "年龄最低值不能高于最高值", Toast.LENGTH_SHORT).show();
				return false;
			}
			mAge3 = 0;
			mAge4 = 0;
		}
		// In the unlimited case both ranges are required and each must have min ≤ max, e.g. 18-40
		// for men and 18-35 for women.
		if (mLayoutUnlimited.isSelected()) {
			if (mAge1 == 0 || mAge2 == 0) {
				Toast.makeText(mContext, "请填写男年龄要求", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mAge1 > mAge2) {
				Toast.makeText(mContext, "男年龄最低值不能高于最高值", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mAge3 == 0 || mAge4 == 0) {
				Toast.makeText(mContext, "请填写女年龄要求", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mAge3 > mAge4) {
				Toast.makeText(mContext, "女年龄最低值不能高于最高值", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Highlights and ratios have no rule; only the requirement text and the contact are
		// required past this point.
		if (EmptyUtil.isEmpty(mRequire)) {
			Toast.makeText(mContext, "请填写入职要求", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (EmptyUtil.isEmpty(mContactId)) {
			Toast.makeText(mContext, "请选择联系人", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 填入数据 **/
	public void input() {
		// Repaints all views from the fields, used after a draft loads. It rebuilds the tag list
		// from mHighLight first.
		mHighLights.clear();
		if (!EmptyUtil.isEmpty(mHighLight)) {
			String[] tags = mHighLight.split(",");
			mHighLights.addAll(Arrays.asList(tags));
		}

		// Leaves the type label blank only when both names are empty; if only one is empty the
		// label still shows the dash.
		if (EmptyUtil.isEmpty(mPostParentName) && EmptyUtil.isEmpty(mPostSonName))
			mTvType.setText(null);
		else
			mTvType.setText(mPostParentName + "-" + mPostSonName);

		// Zero is written as an empty box here, so missing values from a draft appear blank
		// instead of "0".
		mEtMoney1.setText(mMoney1 == 0 ? null : mMoney1 + "");
		mEtMoney2.setText(mMoney2 == 0 ? null : mMoney2 + "");
		mEtMoney3.setText(mMoney3 == 0 ? null : mMoney3 + "");

		mEtRecruitCount.setText(mRecruitCount == 0 ? null : mRecruitCount + "");

		if ("男".equals(mSex)) {
			mLayoutMan.setSelected(true);
			mLayoutWomen.setSelected(false);
			mLayoutUnlimited.setSelected(false);

			mTvAge1.setText("男");
			mTvAge2.setText("女");
			mLayoutAge2.setVisibility(View.GONE);

			mEtAge1.setText(mAge1 == 0 ? null : mAge1 + "");
			mEtAge2.setText(mAge2 == 0 ? null : mAge2 + "");
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.GONE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		} else if ("女".equals(mSex)) {
			mLayoutMan.setSelected(false);
			mLayoutWomen.setSelected(true);
			mLayoutUnlimited.setSelected(false);

			mTvAge1.setText("女");
			mTvAge2.setText("男");
			mLayoutAge2.setVisibility(View.GONE);

			// A female draft stores its range in the female slots, which are shown in the first
			// row because that row is labelled for women.
			mEtAge1.setText(mAge3 == 0 ? null : mAge3 + "");
			mEtAge2.setText(mAge4 == 0 ? null : mAge4 + "");
			mEtAge3.setText(null);
			mEtAge4.setText(null);

			mLayoutRatio.setVisibility(View.GONE);
			mEtRatio1.setText(null);
			mEtRatio2.setText(null);
		} else {
			mLayoutMan.setSelected(false);
			mLayoutWomen.setSelected(false);
			mLayoutUnlimited.setSelected(true);

			mTvAge1.setText("男");
			mTvAge2.setText("女");
			mLayoutAge2.setVisibility(View.VISIBLE);

			mEtAge1.setText(mAge1 == 0 ? null : mAge1 + "");
			mEtAge2.setText(mAge2 == 0 ? null : mAge2 + "");
			mEtAge3.setText(mAge3 == 0 ? null : mAge3 + "");
			mEtAge4.setText(mAge4 == 0 ? null : mAge4 + "");

			mLayoutRatio.setVisibility(View.VISIBLE);
			mEtRatio1.setText(mRatio1 == 0 ? null : mRatio1 + "");
			mEtRatio2.setText(mRatio2 == 0 ? null : mRatio2 + "");
		}

		mEtRequire.setText(mRequire);

		mTvHighLights.setText(mHighLight);

		// Settlement is not touched here; callers such as getDrafts select it by clicking before
		// calling input.
		mTvContact.setText(mContactName);
	}

	/** 数据置空 **/
	public void empty() {
		// Resets every field and view to the defaults (male, return fee, empty boxes).
		mPostParentId = 0;
		mPostParentName = null;
		mPostSonId = 0;
		mPostSonName = null;
		mMoney1 = 0;
		mMoney2 = 0;
		mMoney3 = 0;
		mRecruitCount = 0;
		mSex = null;
		mAge1 = 0;
		mAge2 = 0;
		mAge3 = 0;
		mAge4 = 0;
		mRatio1 = 0;
		mRatio2 = 0;
		mRequire = null;
		mHighLight = null;
		// Replaces the list instead of clearing it, so any earlier reference to the old list keeps
		// its contents.
		mHighLights = new ArrayList<String>();
		mContactId = null;
		mContactName = null;

		mTvType.setText(null);

		mEtMoney1.setText(null);
		mEtMoney2.setText(null);
		mEtMoney3.setText(null);

		mEtRecruitCount.setText(null);

		// Selection states are set directly rather than by clicking the male row; the boxes
		// cleared below give the same result.
		mLayoutMan.setSelected(true);
		mLayoutWomen.setSelected(false);
		mLayoutUnlimited.setSelected(false);

		mTvAge1.setText("男");
		mTvAge2.setText("女");
		mLayoutAge2.setVisibility(View.GONE);

		mEtAge1.setText(null);
		mEtAge2.setText(null);
		mEtAge3.setText(null);
		mEtAge4.setText(null);

		mLayoutRatio.setVisibility(View.GONE);
		mEtRatio1.setText(null);
		mEtRatio2.setText(null);

		mEtRequire.setText(null);

		mTvHighLights.setText(null);

		// Clicking also resets the next-button label to the return-fee wording.
		mLayoutReturnFee.performClick();

		mTvContact.setText(null);
	}

	/**
	 * Not an override: the host activity must forward its results here. Codes 4, 5 and 6 match the
	 * pickers started in onClick.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				mPostParentId = data.getIntExtra("parentId", 0);
				mPostParentName = data.getStringExtra("parentName");
				mPostSonId = data.getIntExtra("sonId", 0);
				mPostSonName = data.getStringExtra("sonName");

				mTvType.setText(mPostParentName + "-" + mPostSonName);
			}
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				mHighLights.clear();
				// The tags are joined with commas and the trailing comma is cut, e.g. [a, b]
				// becomes "a,b". An empty list gives "". mHighLight itself is refreshed later from
				// this label.
				mHighLights.addAll(data.getStringArrayListExtra("data"));
				StringBuffer sb = new StringBuffer();
				for (String tag : mHighLights) {
					sb.append(tag).append(",");
				}
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				mTvHighLights.setText(sb.toString());
			}
			break;
		case 6:
			if (resultCode == Activity.RESULT_OK) {
				mContactId = data.getStringExtra("id");
				mContactName = data.getStringExtra("name");

				mTvContact.setText(mContactName);
			}
			break;
		}
	}

	/** 获取草稿箱数据 **/
	private void getDrafts() {
		// The dialog is dismissed on each callback path: result, re-login and error.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getDrafts(mActivity.getCompanyId(),
				new RequestCallBack<JSONObject>() {
					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// A state of 1 means success; otherwise the server's msg is shown. Null
						// items leave the form with its defaults.
						if (result.optInt("state") == 1) {
							JSONObject json = result.optJSONObject("items");
							if (json != null) {
								// optInt and optString return 0 and "" for missing keys, and input
								// shows those as empty.
								mPostParentId = json.optInt("job_first_id");
								mPostParentName = json.optString("job_first_name");
								mPostSonId = json.optInt("jobid");
								mPostSonName = json.optString("jobname");
								mMoney1 = json.optInt("gongzi1");
								mMoney2 = json.optInt("gongzi2");
								mMoney3 = json.optInt("gongzi");
								mRecruitCount = json.optInt("renshu");
								mSex = json.optString("sex");
								mAge1 = json.optInt("age1");
								mAge2 = json.optInt("age2");
								mAge3 = json.optInt("age1_woman");
								mAge4 = json.optInt("age2_woman");
								mRatio1 = json.optInt("man_ratio");
								mRatio2 = json.optInt("woman_ratio");
								mRequire = json.optString("content2");
								mHighLight = json.optString("tags");
								// The settlement choice is applied here by click, because input
								// does not set it.
								if (json.optInt("settle_type") == 1)
									mLayoutReturnFee.performClick();
								else
									mLayoutNoReturnFee.performClick();
								mContactId = json.optString("contact_userid");
								mContactName = json.optString("contacter");

								input();
							}

						} else
							Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT)
									.show();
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

	/** 保存到草稿箱 **/
	private void saveDrafts(final boolean next) {
		// When going back (next false), validation is skipped so partial input is still saved.
		// When going forward, check must pass first.
		if (!next || check()) {
			// Re-reads every box because the back path skips check, so the server always gets what
			// is currently on screen.
			mMoney1 = EmptyUtil.isEmpty(mEtMoney1.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtMoney1.getText().toString().trim());
			mMoney2 = EmptyUtil.isEmpty(mEtMoney2.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtMoney2.getText().toString().trim());
			mMoney3 = EmptyUtil.isEmpty(mEtMoney3.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtMoney3.getText().toString().trim());

			mRecruitCount = EmptyUtil.isEmpty(mEtRecruitCount.getText().toString().trim()) ? 0
					: Integer.parseInt(mEtRecruitCount.getText().toString().trim());

			mSex = mLayoutMan.isSelected() ? "男" : mLayoutWomen.isSelected() ? "女" : "不限";

			mAge1 = EmptyUtil.isEmpty(mEtAge1.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtAge1.getText().toString().trim());
			mAge2 = EmptyUtil.isEmpty(mEtAge2.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtAge2.getText().toString().trim());
			mAge3 = EmptyUtil.isEmpty(mEtAge3.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtAge3.getText().toString().trim());
			mAge4 = EmptyUtil.isEmpty(mEtAge4.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtAge4.getText().toString().trim());

			mRatio1 = EmptyUtil.isEmpty(mEtRatio1.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtRatio1.getText().toString().trim());
			mRatio2 = EmptyUtil.isEmpty(mEtRatio2.getText().toString().trim()) ? 0 : Integer
					.parseInt(mEtRatio2.getText().toString().trim());

			mRequire = mEtRequire.getText().toString().trim();
			mHighLight = mTvHighLights.getText().toString().trim();

			mLoadingDialog.show();
			// For a female post, the range in mAge1/mAge2 is also sent in the female slots, which
			// is where input and init look for it. Ratios go as strings and settlement as 1 or 0,
			// matching settle_type read in getDrafts.
			RequestManager.getInstance(mContext).savePostToDrafts(mActivity.getCompanyId(),
					mPostParentId, mPostParentName, mPostSonId, mPostSonName, mMoney1, mMoney2,
					mMoney3, mRecruitCount, mSex, mAge1, mAge2, "女".equals(mSex) ? mAge1 : mAge3,
					"女".equals(mSex) ? mAge2 : mAge4, mRatio1 + "", mRatio2 + "", mRequire,
					mHighLight, isReturnFee() ? 1 : 0, mContactId, mContactName,
					new RequestCallBack<JSONObject>() {
						@Override
						public void onResult(JSONObject result) {
							mLoadingDialog.dismiss();
							// Navigation happens only after the server accepts the draft; on
							// failure the step stays and shows msg.
							if (result.optInt("state") == 1) {
								if (next)
									mOnNextListener.onNext();
								else
									mOnPreviousListener.onPrevious();
							} else
								Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT)
										.show();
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
}
