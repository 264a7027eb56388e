/*
 * Runs a four-page wizard that either publishes a new recruitment posting or edits one part of an
 * existing one, chosen by the integer "type" intent extra. The pages are ViewFlipper children 0 to
 * 3: company, post, return fee and title. mCurStepPosition is one-based, so position 2 shows child
 * 1. initStep builds or reuses the step object for that position and sets the header and button
 * texts. Each step is registered with onPrevious/onNext, which drive previous() and next(). These
 * move the position, skipping the return-fee page when the post step has no return fee, and at a
 * mode's last page send the matching RequestManager request, patching DataManager's cached post
 * lists on success before finishing.
 */
package com.fenvatec.customrecruter.base.release_recruit.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.manager.VoiceManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.CompanyStep;
import com.fenvatec.customrecruter.base.release_recruit.PostStep;
import com.fenvatec.customrecruter.base.release_recruit.ReleaseRecruitStep;
import com.fenvatec.customrecruter.base.release_recruit.ReturnFeeStep;
import com.fenvatec.customrecruter.base.release_recruit.TitleStep;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布招聘 修改企业 修改岗位要求 修改返费 修改岗位标题 添加岗位
 * 
 * type:0:发布招聘 1:修改企业 2:修改岗位要求 3:修改返费 4:修改岗位标题 5:添加岗位
 *
 */
public class ReleaseRecruitActivity extends BaseActivity implements
		View.OnClickListener, ReleaseRecruitStep.OnPreviousListener,
		ReleaseRecruitStep.OnNextListener {
	/**
	 * Header back arrow; a click asks the current step to go back, the same as the hardware back
	 * key.
	 */
	private ImageView mIvBack;
	private TextView mTvTitle;
	/**
	 * Header button whose text initStep changes to "下一步", "完成" or "保存" for the current page and
	 * mode.
	 */
	private TextView mTvNext;
	/**
	 * Holds the four step pages in the fixed order company, post, return fee, title; the
	 * getChildAt indices in initStep depend on this order.
	 */
	private ViewFlipper mVfFlipper;

	/**
	 * Posting being edited, from the "post" intent extra; the edit requests send its recruit id
	 * and modes 2 and 3 also read and change its fields.
	 */
	private Post mPost;
	/**
	 * Company from the intent; its id keys the DataManager post lists updated after an add or
	 * edit.
	 */
	private Company mCompany;
	/**
	 * Existing company details from the intent, used to prefill steps in edit modes and to give
	 * the city id to the return-fee step.
	 */
	private CompanyInfo mCompanyInfo;

	// 0:发布招聘 1:修改企业 2:修改岗位要求 3:修改返费 4:修改岗位标题 5:添加岗位
	private int mType;
	// 1:企业 2:岗位 3:返费 4:标题
	private int mCurStepPosition = 1;
	/**
	 * Step behind the visible page; it receives back and next clicks, and each navigation replaces
	 * it and registers this activity on it again.
	 */
	private ReleaseRecruitStep mCurStep;

	/**
	 * Company, post and title steps are created once and reused, so input kept in them survives
	 * moving back and forth; the return-fee step is rebuilt on each visit.
	 */
	private CompanyStep mCompanyStep;
	private PostStep mPostStep;
	private ReturnFeeStep mReturnFeeStep;
	private TitleStep mTitleStep;

	/**
	 * One dialog is shared by all requests; each callback dismisses it on success, failure and
	 * re-login alike.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Holds the most recent voice-input manager, so that onDestroy can stop it.
	 */
	private VoiceManager mVoiceManager;

	/**
	 * Passes picker results to the step that started them, since the steps have no lifecycle of
	 * their own.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 to 3 and 1001 to 1003 go to the company step, and 4 to 6 go to the post
		// step; the null checks cover modes whose start page is past that step, where it is never
		// built.
		if (requestCode == 0 || requestCode == 1 || requestCode == 2
				|| requestCode == 3 || requestCode == 1001 || requestCode == 1002 || requestCode == 1003) {
			if (mCompanyStep != null)
				mCompanyStep.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 4 || requestCode == 5 || requestCode == 6) {
			if (mPostStep != null)
				mPostStep.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Back is handled like the header arrow: the current step decides, and a step at its mode's
	 * start page finishes the activity through previous().
	 */
	@Override
	public void onBackPressed() {
		mCurStep.previous();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when startVoice was never called.
		if (mVoiceManager != null) {
			mVoiceManager.stop();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_release_recruit;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.release_recruit_iv_back);
		mTvTitle = (TextView) findViewById(R.id.release_recruit_tv_title);
		mTvNext = (TextView) findViewById(R.id.release_recruit_tv_next);
		mVfFlipper = (ViewFlipper) findViewById(R.id.release_recruit_vf_flipper);

	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvNext.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Defaults to 0, a new posting, when the extra is missing.
		mType = getIntent().getIntExtra("type", 0);
		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		mCompanyInfo = getIntent().getParcelableExtra("companyInfo");

		// 1:企业 2:岗位 3:返费 4:标题
		switch (mType) {
		case 0:
			mCurStepPosition = 1;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);
			break;
		case 1:
			mCurStepPosition = 1;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);
			break;
		case 2:
			mCurStepPosition = 2;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);

			// 动画
			mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
			mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
			mVfFlipper.setDisplayedChild(1);
			break;
		case 3:
			mCurStepPosition = 3;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);

			// 动画
			mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
			mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
			mVfFlipper.setDisplayedChild(2);
			break;
		case 4:
			mCurStepPosition = 4;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);

			// 动画
			mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
			mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
			mVfFlipper.setDisplayedChild(3);
			break;
		case 5:
			mCurStepPosition = 2;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);

			// 动画
			mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
			mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
			mVfFlipper.setDisplayedChild(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.release_recruit_iv_back) {
			mCurStep.previous();
		}

		if (v.getId() == R.id.release_recruit_tv_next) {
			mCurStep.next();
		}
	}

	@Override
	public void onPrevious() {
		previous();
	}

	@Override
	public void onNext() {
		next();
	}

	/**
	 * Sets header and button texts and returns the step object for mCurStepPosition; callers must
	 * set the position first and then register the listeners on the result.
	 */
	private ReleaseRecruitStep initStep() {
		// Default label: "完成" on the flipper's last child, else "下一步"; the edit modes overwrite it
		// below with "保存".
		mTvNext.setText(mCurStepPosition == mVfFlipper.getChildCount() ? "完成"
				: "下一步");

		ReleaseRecruitStep step = null;
		switch (mCurStepPosition) {
		case 1:
			// Only type 1 edits the company, so only type 1 prefills the step from mCompanyInfo
			// and saves straight from it.
			if (mType == 1) {
				mTvTitle.setText("修改企业");
				mTvNext.setText("保存");
			} else {
				mTvTitle.setText("发布招聘");
			}
			if (mCompanyStep == null) {
				mCompanyStep = new CompanyStep(this, mContext,
						mVfFlipper.getChildAt(0));
			}
			if (mType == 1) {
				mCompanyStep.init(mCompanyInfo);
			}
			step = mCompanyStep;
			break;
		case 2:
			if (mType == 2) {
				mTvTitle.setText("修改岗位要求");
			} else {
				mTvTitle.setText("添加岗位要求");
			}
			if (mPostStep == null) {
				// The last argument is true only for the new-posting modes 0 and 5.
				mPostStep = new PostStep(this, mContext,
						mVfFlipper.getChildAt(1), mType == 0 || mType == 5);
			}
			// Prefill happens on every visit in type 2, so the step is refilled from mCompanyInfo
			// each time the page is shown.
			if (mType == 2) {
				mPostStep.init(mCompanyInfo);
			}

			step = mPostStep;
			break;
		case 3:
			if (mType == 2 || mType == 3) {
				mTvTitle.setText("修改返费");
				mTvNext.setText("保存");
			} else {
				mTvTitle.setText("设定返费");
			}
			// Rebuilt every time so it always gets the post name and sex currently chosen on the
			// post step, which the user may have changed after going back.
			mReturnFeeStep = new ReturnFeeStep(this, mContext,
					mVfFlipper.getChildAt(2), mType == 0 || mType == 5);

			switch (mType) {
			case 0:
				// The name joins the post step's parent and child names with a dash; parent "A"
				// and child "B" give "A-B".
				Post post = new Post();
				post.setName(mPostStep.mPostParentName + "-"
						+ mPostStep.mPostSonName);
				post.setSex(mPostStep.mSex);
				// New postings take name and city from the company step, since no company came
				// with the intent.
				mReturnFeeStep.setInfo(mCompanyStep.mName, post,
						mCompanyStep.mCityId);
				break;
			case 2:
				// Type 2 writes the edited name and sex into the intent's Post itself before the
				// return-fee step reads it.
				mPost.setName(mPostStep.mPostParentName + "-"
						+ mPostStep.mPostSonName);
				mPost.setSex(mPostStep.mSex);
				mReturnFeeStep.setReturnInfo(mCompany.getName(), mPost,
						mCompanyInfo.getCityId());
				break;
			case 3:
				// Type 3 edits only fees, so the received Post is passed unchanged.
				mReturnFeeStep.setReturnInfo(mCompany.getName(), mPost,
						mCompanyInfo.getCityId());
				break;
			case 5:
				Post post2 = new Post();
				post2.setName(mPostStep.mPostParentName + "-"
						+ mPostStep.mPostSonName);
				post2.setSex(mPostStep.mSex);
				// An unfinished company comes with no company info, and so with no city.
				mReturnFeeStep.setInfo(mCompany.getName(), post2,
						mCompanyInfo == null ? 0 : mCompanyInfo.getCityId());
				break;
			}
			step = mReturnFeeStep;
			break;
		case 4:
			if (mType == 4) {
				mTvTitle.setText("修改岗位标题");
				mTvNext.setText("保存");
			} else {
				mTvTitle.setText("岗位标题");
			}
			if (mTitleStep == null) {
				mTitleStep = new TitleStep(this, mContext,
						mVfFlipper.getChildAt(3));
			}
			// In type 4 the title step is prefilled from mCompanyInfo on each visit.
			if (mType == 4) {
				mTitleStep.init(mCompanyInfo);
			}
			step = mTitleStep;
			break;
		}
		return step;
	}

	/**
	 * Goes back one page, or finishes when the current page is the mode's start page, so users can
	 * never go back into pages their mode does not edit.
	 */
	private void previous() {
		// 1:企业 2:岗位 3:返费 4:标题
		switch (mType) {
		case 0:
			if (mCurStepPosition <= 1) {
				finish();
				return;
			}
			break;
		case 1:
			// Type 1 has no break, so when it is past position 1 its checks continue into the type
			// 2 case.
			if (mCurStepPosition <= 1) {
				finish();
				return;
			}
		case 2:
			if (mCurStepPosition == 2) {
				finish();
				return;
			}
			break;
		case 3:
			if (mCurStepPosition == 3) {
				finish();
				return;
			}
			break;
		case 4:
			if (mCurStepPosition == 4) {
				finish();
				return;
			}
			break;
		case 5:
			if (mCurStepPosition == 2) {
				finish();
				return;
			}
			break;
		}

		// Mirrors the forward skip in next(): coming back from the title page with no return fee
		// jumps two positions to the post page, child 1, instead of to the return-fee page that
		// was never shown.
		if (mCurStepPosition == 4 && mPostStep != null
				&& !mPostStep.isReturnFee()) {
			mCurStepPosition -= 2;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);

			mVfFlipper.setInAnimation(mContext, R.anim.push_right_in);
			mVfFlipper.setOutAnimation(mContext, R.anim.push_right_out);
			mVfFlipper.setDisplayedChild(1);
		} else {
			// The plain case moves one position down and one child back, keeping position minus
			// one equal to the shown child.
			mCurStepPosition--;
			mCurStep = initStep();
			mCurStep.setOnPreviousListener(this);
			mCurStep.setOnNextListener(this);

			mVfFlipper.setInAnimation(mContext, R.anim.push_right_in);
			mVfFlipper.setOutAnimation(mContext, R.anim.push_right_out);
			mVfFlipper.showPrevious();
		}
	}

	/**
	 * Moves forward one page, or sends the mode's save or publish request when the current page
	 * ends that mode.
	 */
	private void next() {
		// Closes the soft keyboard first so it does not stay over the next page or the loading
		// dialog.
		hideKeyBoard();

		// 1:企业 2:岗位 3:返费 4:标题
		switch (mType) {
		case 0:
			// A new posting publishes from the last flipper page, the title step.
			if (mCurStepPosition == mVfFlipper.getChildCount()) {
				// 完成
				release(false);
				return;
			}

			// With no return fee on the post step, the wizard goes from position 2 to 4 and shows
			// child 3, skipping the return-fee page.
			if (mCurStepPosition == 2 && mPostStep != null
					&& !mPostStep.isReturnFee()) {
				mCurStepPosition += 2;
				mCurStep = initStep();
				mCurStep.setOnPreviousListener(this);
				mCurStep.setOnNextListener(this);

				mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
				mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
				mVfFlipper.setDisplayedChild(3);
				return;
			}
			break;
		case 1:
			// 保存
			changeCompany();
			return;
		case 2:
			// Type 2 shows the return-fee page only when the post step has a return fee;
			// otherwise, or when already on that page, it saves.
			if (mCurStepPosition == 2 && mPostStep.isReturnFee()) {
				mCurStepPosition++;
				mCurStep = initStep();
				mCurStep.setOnPreviousListener(this);
				mCurStep.setOnNextListener(this);

				mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
				mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
				mVfFlipper.showNext();
				return;
			}

			// 保存
			changePost(
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getDay1(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getDay2(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getDay3(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getPay1(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getPay2(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getPay3(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getWomenDay1(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getWomenDay2(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getWomenDay3(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getWomenPay1(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getWomenPay2(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
							.getWomenPay3(),
							
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getRecruitDay(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerMoney(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerMonth(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerDate(),
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerDay(),
							
					mReturnFeeStep == null ? 0 : mReturnFeeStep.mMoneyType
					);
			return;
		case 3:
			// Type 3 starts and ends on the return-fee page, so Next there saves the fees.
			if (mCurStepPosition == 3) {
				// 保存
				changeReturnFee(
						mReturnFeeStep.mPost.getDay1(),
						mReturnFeeStep.mPost.getDay2(),
						mReturnFeeStep.mPost.getDay3(),
						mReturnFeeStep.mPost.getPay1(),
						mReturnFeeStep.mPost.getPay2(),
						mReturnFeeStep.mPost.getPay3(),
						mReturnFeeStep.mPost.getWomenDay1(),
						mReturnFeeStep.mPost.getWomenDay2(),
						mReturnFeeStep.mPost.getWomenDay3(),
						mReturnFeeStep.mPost.getWomenPay1(),
						mReturnFeeStep.mPost.getWomenPay2(),
						mReturnFeeStep.mPost.getWomenPay3(),
						mReturnFeeStep.mPost.getRecruitDay(),
						mReturnFeeStep.mPost.getManagerMoney(),
						mReturnFeeStep.mPost.getManagerMonth(),
						mReturnFeeStep.mPost.getManagerDate(),
						mReturnFeeStep.mPost.getManagerDay(),
						mReturnFeeStep.mMoneyType
						);
				return;
			}
			break;
		case 4:
			// Type 4 starts and ends on the title page.
			if (mCurStepPosition == 4) {
				// 保存
				changeTitle();
				return;
			}
			break;
		case 5:
			// Adding a post to an existing company publishes from the title page, just like a new
			// posting.
			if (mCurStepPosition == 4) {
				// 完成
				release(false);
				return;
			}

			if (mCurStepPosition == 2 && mPostStep != null
					&& !mPostStep.isReturnFee()) {
				mCurStepPosition += 2;
				mCurStep = initStep();
				mCurStep.setOnPreviousListener(this);
				mCurStep.setOnNextListener(this);

				mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
				mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
				mVfFlipper.setDisplayedChild(3);
				return;
			}
			break;
		}

		// Every case that neither returned nor skipped moves one page forward and keeps position
		// minus one equal to the shown child.
		mCurStepPosition++;
		mCurStep = initStep();
		mCurStep.setOnPreviousListener(this);
		mCurStep.setOnNextListener(this);

		mVfFlipper.setInAnimation(mContext, R.anim.push_left_in);
		mVfFlipper.setOutAnimation(mContext, R.anim.push_left_out);
		mVfFlipper.showNext();
	}

	/**
	 * 隐藏键盘
	 * */
	private void hideKeyBoard() {
		// No focused view means no window token to hide the keyboard from, so it returns early.
		View focus = getCurrentFocus();
		if (focus == null) {
			return;
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(focus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public int getType() {
		return mType;
	}

	/**
	 * 修改岗位要求时更新下一步按钮的文字
	 */
	public void changeNext(String text) {
		if (mType == 2) {
			mTvNext.setText(text);
		}
	}

	/**
	 * The company step's id comes first, as the company chosen or entered there; the intent
	 * company is the fallback, and the result is null when neither exists.
	 */
	public String getCompanyId() {
		return mCompanyStep != null ? mCompanyStep.mId
				: mCompany != null ? mCompany.getId() : null;
	}

	/**
	 * Same fallback order as getCompanyId, applied to the name.
	 */
	public String getCompanyName() {
		return mCompanyStep != null ? mCompanyStep.mName
				: mCompany != null ? mCompany.getName() : null;
	}

	/**
	 * Each call makes a new VoiceManager and replaces the field, so only the latest one is stopped
	 * in onDestroy.
	 */
	public void startVoice(EditText editText) {
		// 语音输入到 editText
		mVoiceManager = new VoiceManager(mContext);
		mVoiceManager.start(editText, true);
	}

	/**
	 * Publishes, and on success stays in the wizard with the post and title steps cleared, ready
	 * for another post under the same company.
	 */
	public void reRelease() {
		release(true);
	}

	/**
	 * Sends every post, fee and title value as one publish request and, on success, either opens
	 * the finish screen or resets for another post.
	 */
	private void release(final boolean isReRelease) {
		// The dialog stays up until one of the three callbacks dismisses it.
		mLoadingDialog.show();
		// Age pairs swap when sex is "女": with ages 18, 40, 20, 45 the request gets 20, 45, 18,
		// 40, and any other sex keeps 18, 40, 20, 45. Ratios of 0 go as an empty string and others
		// as text, so 3 becomes "3". Fee fields fall back to 0 when the return-fee page was
		// skipped.
		RequestManager
				.getInstance(mContext)
				.releaseRecruit(
						getCompanyId(),
						mPostStep.mPostParentId,
						mPostStep.mPostParentName,
						mPostStep.mPostSonId,
						mPostStep.mPostSonName,
						mPostStep.mMoney1,
						mPostStep.mMoney2,
						mPostStep.mMoney3,
						mPostStep.mRecruitCount,
						mPostStep.mSex,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge3
								: mPostStep.mAge1,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge4
								: mPostStep.mAge2,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge1
								: mPostStep.mAge3,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge2
								: mPostStep.mAge4,
						mPostStep.mRatio1 == 0 ? "" : mPostStep.mRatio1 + "",
						mPostStep.mRatio2 == 0 ? "" : mPostStep.mRatio2 + "",
						mPostStep.mRequire,
						mPostStep.mHighLight,
						mPostStep.isReturnFee() ? 1 : 0,
						mPostStep.mContactId,
						mPostStep.mContactName,
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getDay1(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getDay2(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getDay3(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getPay1(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getPay2(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getPay3(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getWomenDay1(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getWomenDay2(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getWomenDay3(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getWomenPay1(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getWomenPay2(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
								.getWomenPay3(),
								
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getRecruitDay(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerMoney(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerMonth(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerDate(),
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost.getManagerDay(),
								
						mReturnFeeStep == null ? 0 : mReturnFeeStep.mMoneyType,
						mTitleStep.mName,
						new RequestCallBack<JSONObject>() {

							@Override
							public void onResult(JSONObject result) {
								mLoadingDialog.dismiss();
								// A "state" of 1 means success; any other value shows the server's
								// "msg" text.
								if (result.optInt("state") == 1) {

									Toast.makeText(mContext, "发布成功",
											Toast.LENGTH_SHORT).show();

									// The new posting id and history id from the response are used
									// by the cached Post and the finish screen.
									String id = result.optString("zhaopinid");
									String historyId = result
											.optString("zhaopinhistoryid");
									// 添加岗位
									if (mType == 5) {
										// In type 5 a local Post built from the step values is
										// added to the company's cached list, creating the list if
										// missing, so screens reading DataManager show the new
										// post without reloading.
										Post post = new Post(
												mPostStep.mPostSonId + "", id,historyId,
												mPostStep.mPostSonName,
												mPostStep.mSex, 0, 1,
												mPostStep.isReturnFee() ? 1
														: 0,
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getRecruitDay(),

												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getDay1(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getDay2(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getDay3(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getPay1(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getPay2(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getPay3(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getWomenDay1(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getWomenDay2(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getWomenDay3(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getWomenPay1(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getWomenPay2(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getWomenPay3(),
														
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getManagerMoney(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getManagerMonth(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getManagerDate(),
												mReturnFeeStep == null ? 0 : mReturnFeeStep.mPost
														.getManagerDay()
												);
										// A new post starts with state 1 and passed 0.
										post.setState(1);
										post.setPassed(0);
										if (DataManager
												.getInstance()
												.mPosts.containsKey(
														mCompany.getId())) {
											DataManager.getInstance()
													.mPosts
													.get(mCompany.getId())
													.add(post);
										} else {
											List<Post> posts = new ArrayList<Post>();
											posts.add(post);
											DataManager
													.getInstance()
													.mPosts
													.put(mCompany.getId(), posts);
										}
									}

									if (isReRelease) {
										mPostStep.empty();
										mTitleStep.empty();

										// After re-release the wizard returns to the post page
										// with the same company, so the company step is not shown
										// again.
										mCurStepPosition = 2;
										mCurStep = initStep();
										mCurStep.setOnPreviousListener(ReleaseRecruitActivity.this);
										mCurStep.setOnNextListener(ReleaseRecruitActivity.this);

										mVfFlipper.setInAnimation(mContext,
												R.anim.push_left_in);
										mVfFlipper.setOutAnimation(mContext,
												R.anim.push_left_out);
										mVfFlipper.setDisplayedChild(1);
									} else {
										// The finish screen gets the new posting id; this activity
										// then closes so Back does not return to the filled
										// wizard.
										Intent intent = new Intent(
												mContext,
												ReleaseRecruitFinishActivity.class);
										intent.putExtra("id", id);
										startActivity(intent);

										finish();
									}
								} else {
									Toast.makeText(mContext,
											result.optString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onReLogin() {
								mLoadingDialog.dismiss();
								// On a session-expired reply the dialog is closed before handing
								// over to the re-login flow.
								ReLogin.reLogin(mContext);
							}

							@Override
							public void onError(String error) {
								// Network failure keeps the wizard and its input, so the user can
								// try again.
								mLoadingDialog.dismiss();
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}

						});
	}

	// 修改公司信息
	private void changeCompany() {
		mLoadingDialog.show();
		// The street id is sent when it is set, else the area id; street 0 with area 12 sends 12.
		RequestManager.getInstance(mContext).changeCompany(
				mPost.getRecruitId(),
				mCompanyStep.mName,
				mCompanyStep.mStreetId == 0 ? mCompanyStep.mAreaId
						: mCompanyStep.mStreetId, mCompanyStep.mAddress,
				mCompanyStep.mContent, mCompanyStep.mImages,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							Toast.makeText(mContext, "修改成功",
									Toast.LENGTH_SHORT).show();

							// RESULT_OK tells the calling screen the edit was saved.
							setResult(RESULT_OK);
							finish();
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

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	// 修改岗位信息
	private void changePost(int day1, int day2, int day3, int pay1, int pay2,
			int pay3, int womenDay1,
			int womenDay2, int womenDay3, int womenPay1, int womenPay2,
			int womenPay3, int recruitDay, int managerMoney, int managerMonth,
			int managerDate, int managerDay, int moneyType
			) {
		mLoadingDialog.show();
		// Uses the same age swap and empty-ratio rules as release(), so the same step input yields
		// the same request fields in both.
		RequestManager
				.getInstance(mContext)
				.changePost(
						mPost.getRecruitId(),
						mPostStep.mPostParentId,
						mPostStep.mPostParentName,
						mPostStep.mPostSonId,
						mPostStep.mPostSonName,
						mPostStep.mMoney1,
						mPostStep.mMoney2,
						mPostStep.mMoney3,
						mPostStep.mRecruitCount,
						mPostStep.mSex,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge3
								: mPostStep.mAge1,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge4
								: mPostStep.mAge2,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge1
								: mPostStep.mAge3,
						"女".equals(mPostStep.mSex) ? mPostStep.mAge2
								: mPostStep.mAge4,
						mPostStep.mRatio1 == 0 ? "" : mPostStep.mRatio1 + "",
						mPostStep.mRatio2 == 0 ? "" : mPostStep.mRatio2 + "",
						mPostStep.mRequire,
						mPostStep.mHighLight,
						mPostStep.isReturnFee() ? 1 : 0, mPostStep.mContactId,
						mPostStep.mContactName,
						day1, 
						day2, 
						day3,
						pay1, 
						pay2, 
						pay3, 
						womenDay1,
						womenDay2, 
						womenDay3, 
						womenPay1,
						womenPay2, 
						womenPay3, 
						recruitDay,
						managerMoney,
						managerMonth,
						managerDate,
						managerDay,
						moneyType,
						new RequestCallBack<JSONObject>() {

							@Override
							public void onResult(JSONObject result) {
								mLoadingDialog.dismiss();
								if (result.optInt("state") == 1) {
									Toast.makeText(mContext, "修改成功",
											Toast.LENGTH_SHORT).show();
									// Looks up the company's cached list by mCompany's id and
									// updates only the first Post whose id matches mPost's; the
									// name and sex are not set here.
									Iterator<Post> iterator = DataManager
											.getInstance().mPosts.get(mCompany
													.getId()).iterator();
									while (iterator.hasNext()) {
										Post post = iterator.next();
										if (post.getId().equals(
												mPost.getId())) {
											// The server returns a new history id with each save,
											// and it is stored on the cached post.
											post.setHistoryRecruitId(result.optString("zhaopinhistoryid"));
											post.setSettleType(mPostStep
													.isReturnFee() ? 1 : 0);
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
											
											break;
										}
									}
									setResult(RESULT_OK);
									finish();
								} else {
									Toast.makeText(mContext,
											result.optString("msg"),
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
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}

						});
	}

	/**
	 * Saves only the fee values of the edited posting, then copies them into the matching cached
	 * Post.
	 */
	private void changeReturnFee(int day1, int day2, int day3, int pay1,
			int pay2, int pay3, int womenDay1, int womenDay2, int womenDay3,
			int womenPay1, int womenPay2, int womenPay3, int recruitDay,
			int managerMoney, int managerMonth, int managerDate, int managerDay, int moneyType) {
		mLoadingDialog.show();
		// The posting's sex goes with both the men's and women's tiers.
		RequestManager.getInstance(mContext).changeReturnFee(
				mPost.getRecruitId(), mPost.getSex(), day1, day2, day3, pay1,
				pay2, pay3, womenDay1, womenDay2, womenDay3, womenPay1,
				womenPay2, womenPay3, recruitDay,managerMoney,managerMonth,managerDate,managerDay,moneyType,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							Toast.makeText(mContext, "修改成功",
									Toast.LENGTH_SHORT).show();
							// Same cache update as in changePost, except the settle type is left
							// unchanged, since this mode does not edit it.
							Iterator<Post> iterator = DataManager.getInstance().mPosts
									.get(mCompany.getId()).iterator();
							while (iterator.hasNext()) {
								Post post = iterator.next();
								if (post.getId().equals(mPost.getId())) {
									post.setHistoryRecruitId(result.optString("zhaopinhistoryid"));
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

									break;
								}
							}
							setResult(RESULT_OK);
							finish();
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

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * Saves the title step's name against the edited posting's recruit id.
	 */
	private void changeTitle() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).changeTitle(mPost.getRecruitId(),
				mTitleStep.mName, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							Toast.makeText(mContext, "修改成功",
									Toast.LENGTH_SHORT).show();

							// RESULT_OK lets the caller reload the changed title.
							setResult(RESULT_OK);
							finish();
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

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}
}
