/*
 * Runs the main screen: a bottom bar of four tabs, each backed by a fragment that is created once,
 * added hidden to a shared container, and then shown or hidden by changeTab. It also runs a "more"
 * overlay whose two rows of buttons are filled from the user's access flags. initViews binds the
 * views, setListener routes their clicks to onClick, and initContent builds the fragments, fills
 * the overlay through initMore and opens the recruit tab; onNewIntent can rebuild all of that or
 * jump to a tab. Tab and overlay choices are gated by the Access object read from DataManager, and
 * each overlay button carries an AccessState tag that OnMoreClickListener turns into a screen to
 * open.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.channel.activity.MyChannelActivity;
import com.fenvatec.customrecruter.base.fragment.home.FormFragment;
import com.fenvatec.customrecruter.base.fragment.home.MeFragment;
import com.fenvatec.customrecruter.base.fragment.home.MoneyFragment;
import com.fenvatec.customrecruter.base.fragment.home.RecruitFragment;
import com.fenvatec.customrecruter.base.interview.activity.InterViewReturnFeeActivity;
import com.fenvatec.customrecruter.base.interview.dialog.ChooseCompanyDialog;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.model.Access;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.notice.activity.NoticeActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.zhiduoduo_people.activity.ZhiduoduoPeopleActivity;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.exit.Exit;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Window in milliseconds for the second back press that exits the app.
	 */
	private static final int INTERVAL = 2000;
	
	private LinearLayout mLayoutRecruit, mLayoutForm, mLayoutMoney, mLayoutMe;
	private ImageView mIvMore;
	private RelativeLayout mLayoutMoreRoot;
	private LinearLayout mLayoutMoreContainer1, mLayoutMoreContainer2;
	private ImageView mIvMoreClick;
	
	/**
	 * Currently shown tab; null before the first changeTab and after onNewIntent clears it, which
	 * is what lets changeTab run again for any tab.
	 */
	private Tab mTab;
	private RecruitFragment mRecruitFragment;
	private FormFragment mFormFragment;
	private MoneyFragment mMoneyFragment;
	private MeFragment mMeFragment;
	/**
	 * Time of the last back press that only showed the hint; it starts at 0, so the first press
	 * always falls outside INTERVAL.
	 */
	private long mExitTime;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the money fragment receives results, and only while it is the visible tab; results
		// arriving while another tab is shown are not forwarded.
		if (mMoneyFragment.isVisible()) {
			mMoneyFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The "action" extra picks the behaviour: 0 rebuilds every fragment, 1 opens the recruit
		// tab, 2 opens the money tab, and a missing extra (-1) or any other value does nothing.
		int action = intent.getIntExtra("action", -1);
		if (action == 0) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(mRecruitFragment);
			ft.remove(mFormFragment);
			ft.remove(mMoneyFragment);
			ft.remove(mMeFragment);
	        ft.commitAllowingStateLoss();
	        // Clearing mTab is required because initContent ends with changeTab(Tab.RECRUIT),
	        // which would be skipped if the old tab were already RECRUIT.
	        mTab = null;
			initContent();
		}
		if (action == 1) {
			changeTab(Tab.RECRUIT);
		}
		if (action == 2) {
			changeTab(Tab.MONEY);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}
	
	@Override
	public void onBackPressed() {
		// An open overlay takes the back press, so closing it never counts toward exiting.
		if (mLayoutMoreRoot.getVisibility() == View.VISIBLE) {
			dismiss();
		} else {
			// Example: a hint shown at t=10000 followed by a press at t=11500 gives 1500 <= 2000
			// and exits; a press at t=12500 gives 2500 > 2000, so the hint is shown again and the
			// window restarts.
			if (System.currentTimeMillis() - mExitTime > INTERVAL) {
				Toast.makeText(this, "再按一次返回键,可直接退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// The IM connection is dropped before the app-wide exit.
				IMManager.getInstance().disconnect();
				Exit.getInstance().exit();
			}
		}
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_home;
	}
	
	@Override
	protected void initViews() {
		mLayoutRecruit = (LinearLayout) findViewById(R.id.home_layout_recruit);
		mLayoutForm = (LinearLayout) findViewById(R.id.home_layout_form);
		mLayoutMoney = (LinearLayout) findViewById(R.id.home_layout_money);
		mLayoutMe = (LinearLayout) findViewById(R.id.home_layout_me);
		mIvMore = (ImageView) findViewById(R.id.home_iv_more);
		mLayoutMoreRoot = (RelativeLayout) findViewById(R.id.home_layout_more_root);
		mLayoutMoreContainer1 = (LinearLayout) findViewById(R.id.home_layout_more_container1);
		mLayoutMoreContainer2 = (LinearLayout) findViewById(R.id.home_layout_more_container2);
		mIvMoreClick = (ImageView) findViewById(R.id.home_iv_more_click);
	}

	@Override
	protected void setListener() {
		mLayoutRecruit.setOnClickListener(this);
		mLayoutForm.setOnClickListener(this);
		mLayoutMoney.setOnClickListener(this);
		mLayoutMe.setOnClickListener(this);
		mLayoutMoreRoot.setOnClickListener(this);
		mLayoutMoreContainer1.setOnClickListener(this);
		mLayoutMoreContainer2.setOnClickListener(this);
		mIvMore.setOnClickListener(this);
		mIvMoreClick.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mRecruitFragment = new RecruitFragment();
		mFormFragment = new FormFragment();
		mMoneyFragment = new MoneyFragment();
		mMeFragment = new MeFragment();
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace clears whatever the container already holds, then the other three fragments are
        // added on top; all four start hidden so changeTab alone decides which one is visible.
        ft.replace(R.id.home_layout_container, mRecruitFragment);
        ft.add(R.id.home_layout_container, mFormFragment);
        ft.add(R.id.home_layout_container, mMoneyFragment);
        ft.add(R.id.home_layout_container, mMeFragment);
        ft.hide(mRecruitFragment);
        ft.hide(mFormFragment);
        ft.hide(mMoneyFragment);
        ft.hide(mMeFragment);
        ft.commitAllowingStateLoss();
        
        // The overlay is filled before the first tab switch, so its buttons already match the
        // user's access when the screen first appears.
        initMore();
        changeTab(Tab.RECRUIT);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_layout_recruit) {
			changeTab(Tab.RECRUIT);
		}
		if (v.getId() == R.id.home_layout_form) {
			// The form tab opens if the user has any one of the company, interview or finance data
			// flags; otherwise a toast explains the refusal and the current tab stays.
			Access access = DataManager.getInstance().mUser.getAccess();
			if (access.isCompany_data() || access.isInterview_data() || access.isFinance_data()) {
				changeTab(Tab.FORM);
			} else {
				Toast.makeText(mContext, "您没有查看报表权限", Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.home_layout_money) {
			Access access = DataManager.getInstance().mUser.getAccess();
			// The money tab depends on the single isDuimingdan flag.
			if (access.isDuimingdan()) {
				changeTab(Tab.MONEY);
			} else {
				Toast.makeText(mContext, "您没有查看财务权限", Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.home_layout_me) {
			changeTab(Tab.ME);
		}
		if (v.getId() == R.id.home_iv_more) {
			// The more button toggles the overlay, while a tap on the overlay background or on
			// mIvMoreClick only closes it.
			if (mLayoutMoreRoot.getVisibility() == View.VISIBLE) {
				dismiss();
			} else {
				show();
			}
		}
		if (v.getId() == R.id.home_layout_more_root || v.getId() == R.id.home_iv_more_click) {
			dismiss();
		}
	}
	
	/**
	 * Lets other code switch to the money tab; unlike the bottom-bar click, it skips the access
	 * check and goes straight through changeTab.
	 */
	public void intentToMoney() {
		changeTab(Tab.MONEY);
	}
	
	private void changeTab(Tab tab) {
		// Choosing the tab that is already current does nothing, so repeated taps do not start new
		// transactions.
		if (mTab != tab) {
			mTab = tab;
			// Exactly one bar item ends up selected, matching the fragment that is shown below.
			mLayoutRecruit.setSelected(mTab == Tab.RECRUIT);
			mLayoutForm.setSelected(mTab == Tab.FORM);
			mLayoutMoney.setSelected(mTab == Tab.MONEY);
			mLayoutMe.setSelected(mTab == Tab.ME);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (mTab) {
			case RECRUIT:
				ft.show(mRecruitFragment);
				ft.hide(mFormFragment);
				ft.hide(mMoneyFragment);
				ft.hide(mMeFragment);
				break;
			case FORM:
				ft.show(mFormFragment);
				ft.hide(mRecruitFragment);
				ft.hide(mMoneyFragment);
				ft.hide(mMeFragment);
				break;
			case MONEY:
				ft.show(mMoneyFragment);
				ft.hide(mRecruitFragment);
				ft.hide(mFormFragment);
				ft.hide(mMeFragment);
				break;
			case ME:
				ft.show(mMeFragment);
				ft.hide(mRecruitFragment);
				ft.hide(mFormFragment);
				ft.hide(mMoneyFragment);
				break;
			default:
				break;
			}
			ft.commitAllowingStateLoss();
		}
	}
	
	public void initMore() {
		// Three parallel lists, one entry per permitted action, kept index-aligned: an icon, a
		// label and the AccessState used later as the button's tag.
		List<Integer> resList = new ArrayList<>();
		List<String> nameList = new ArrayList<>();
		List<AccessState> stateList = new ArrayList<>();
		
		Access access = DataManager.getInstance().mUser.getAccess();
		if (access.isZhaoren()) {
			resList.add(R.drawable.ic_home_more_recruit);
			nameList.add("去招人");
			stateList.add(AccessState.ZHAO_REN);
		}
		if (access.isInterview()) {
			resList.add(R.drawable.ic_home_more_interview);
			nameList.add("带人面试");
			stateList.add(AccessState.INTERVIEW);
		}
		// Channel management is added unconditionally, so the overlay always has at least one
		// entry.
		resList.add(R.drawable.ic_home_more_channel);
		nameList.add("渠道管理");
		stateList.add(AccessState.CHANNEL);
		if (access.isZdd_gongyou()) {
			resList.add(R.drawable.ic_home_more_people);
			nameList.add("职多多工友");
			stateList.add(AccessState.ZDD_GONGYOU);
		}
		if (access.isZhaopin()) {
			resList.add(R.drawable.ic_home_more_company);
			nameList.add("添加企业");
			stateList.add(AccessState.ZHAO_PIN);
		}
		if (access.isGonggao_set()) {
			resList.add(R.drawable.ic_home_more_notice);
			nameList.add("公告管理");
			stateList.add(AccessState.NOTICE);
		}
		// Entry i fills child i of the first row; surplus children get no image, no text and a
		// null tag, which makes OnMoreClickListener ignore taps on them.
		for (int i = 0; i < mLayoutMoreContainer1.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) mLayoutMoreContainer1.getChildAt(i);
			ImageView iv = (ImageView) layout.getChildAt(0);
			TextView tv = (TextView) layout.getChildAt(1);
			// Example: a user with only the interview flag gets two entries, INTERVIEW and
			// CHANNEL, in children 0 and 1, and the rest of the row stays blank.
			if (i < resList.size()) {
				iv.setImageResource(resList.get(i));
				tv.setText(nameList.get(i));
				layout.setTag(stateList.get(i));
			} else {
				iv.setImageBitmap(null);
				tv.setText(null);
				layout.setTag(null);
			}
			// Each blank child also gets a listener, but its null tag makes the listener do
			// nothing.
			layout.setOnClickListener(new OnMoreClickListener());
		}
		// the second row continues after the first three entries
		for (int i = 0; i < mLayoutMoreContainer2.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) mLayoutMoreContainer2.getChildAt(i);
			ImageView iv = (ImageView) layout.getChildAt(0);
			TextView tv = (TextView) layout.getChildAt(1);
			// Child i of the second row shows entry i+3; with all six flags it shows the entries
			// at positions 3 to 5, and with three or fewer entries the whole row is blank.
			if (i + 3 < resList.size()) {
				iv.setImageResource(resList.get(i + 3));
				tv.setText(nameList.get(i + 3));
				layout.setTag(stateList.get(i + 3));
			} else {
				iv.setImageBitmap(null);
				tv.setText(null);
				layout.setTag(null);
			}
			layout.setOnClickListener(new OnMoreClickListener());
		}
	}
	
	private void show() {
		// The root is made visible first so the entry animations can be seen.
		mLayoutMoreRoot.setVisibility(View.VISIBLE);
		for (int i = 0; i < mLayoutMoreContainer1.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) mLayoutMoreContainer1.getChildAt(i);
			
			// Each button starts one of its own heights below its place and rises into position
			// while fading in.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					 Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);  // 设置的是成逐渐百分比的变化, alpha: 透明度(0-1)
			AnimationSet animationSet = new AnimationSet(true);   // 设置成true: 那么这的interpolator就是公用的
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			// A tension of 0.5 gives a slight overshoot past the final position before settling.
			animationSet.setInterpolator(new OvershootInterpolator(0.5f));
			// fillAfter keeps the buttons at the animation's end state instead of letting them
			// jump back.
			animationSet.setFillAfter(true);
			int duration = 300;
			// Staggered durations: child 0 takes 200 ms, child 1 250 ms, and child 2 or any later
			// child 300 ms, so the buttons land one after another from left to right.
			switch (i) {
			case 0:
				duration = 200;
				break;
			case 1:
				duration = 250;
				break;
			case 2:
				duration = 300;
				break;
			default:
				break;
			}
			animationSet.setDuration(duration);
			layout.startAnimation(animationSet);
		}
		// The second row uses the same movement and timing, so both rows animate in together
		// column by column.
		for (int i = 0; i < mLayoutMoreContainer2.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) mLayoutMoreContainer2.getChildAt(i);
			
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					 Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);  // 设置的是成逐渐百分比的变化, alpha: 透明度(0-1)
			AnimationSet animationSet = new AnimationSet(true);   // 设置成true: 那么这的interpolator就是公用的
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setInterpolator(new OvershootInterpolator(0.5f));
			animationSet.setFillAfter(true);
			int duration = 300;
			switch (i) {
			case 0:
				duration = 200;
				break;
			case 1:
				duration = 250;
				break;
			case 2:
				duration = 300;
				break;
			default:
				break;
			}
			animationSet.setDuration(duration);
			layout.startAnimation(animationSet);
		}
	}
	
	/**
	 * Reverses show: each button drops by its own height and fades out, using the same 200/250/300
	 * ms stagger.
	 */
	private void dismiss() {
		for (int i = 0; i < mLayoutMoreContainer1.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) mLayoutMoreContainer1.getChildAt(i);
			
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					 Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  // 设置的是成逐渐百分比的变化, alpha: 透明度(0-1)
			AnimationSet animationSet = new AnimationSet(true);   // 设置成true: 那么这的interpolator就是公用的
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			// The first row moves at a constant speed, while the second row below decelerates.
			animationSet.setInterpolator(new LinearInterpolator());
			// Keeping the end state leaves the buttons invisible and displaced until show starts
			// new animations.
			animationSet.setFillAfter(true);
			int duration = 300;
			switch (i) {
			case 0:
				duration = 200;
				break;
			case 1:
				duration = 250;
				break;
			case 2:
				duration = 300;
				break;
			default:
				break;
			}
			animationSet.setDuration(duration);
			// The root is hidden only when the animation of the entry at combined position 5 ends;
			// in the first row that is child 5, which only exists if the row has six or more
			// children.
			if (i == 5) {
				animationSet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mLayoutMoreRoot.setVisibility(View.GONE);
					}
				});
			}
			layout.startAnimation(animationSet);
		}
		for (int i = 0; i < mLayoutMoreContainer2.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) mLayoutMoreContainer2.getChildAt(i);
			
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					 Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  // 设置的是成逐渐百分比的变化, alpha: 透明度(0-1)
			AnimationSet animationSet = new AnimationSet(true);   // 设置成true: 那么这的interpolator就是公用的
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setInterpolator(new DecelerateInterpolator(0.5f));
			animationSet.setFillAfter(true);
			int duration = 300;
			switch (i) {
			case 0:
				duration = 200;
				break;
			case 1:
				duration = 250;
				break;
			case 2:
				duration = 300;
				break;
			default:
				break;
			}
			animationSet.setDuration(duration);
			// In the second row, position 5 is child 2 (2 + 3). Since child 2 uses the longest
			// duration, 300 ms, the root is hidden only after its animation finishes.
			if (i + 3 == 5) {
				animationSet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mLayoutMoreRoot.setVisibility(View.GONE);
					}
				});
			}
			layout.startAnimation(animationSet);
		}
	}
	
	private class OnMoreClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Blank overlay buttons carry a null tag and are ignored; any other tap closes the
			// overlay before opening the chosen screen.
			if (v.getTag() != null) {
				dismiss();
				AccessState state = (AccessState) v.getTag();
				switch (state) {
				case ZHAO_REN:
					Intent recruitIntent = new Intent(mContext, RecruitPeopleActivity.class);
					startActivity(recruitIntent);
					break;
				case INTERVIEW:
					// Interview flow: with no companies a toast is shown; with exactly one, its
					// post list from mPosts is checked first; with several, a dialog asks the user
					// to choose.
					if (EmptyUtil.isEmpty(DataManager.getInstance().mInterViewCompanies)) {
						Toast.makeText(mContext, "暂无企业,无法带人面试", Toast.LENGTH_SHORT).show();
					} else {
						if (DataManager.getInstance().mInterViewCompanies.size() == 1) {
							Company company = DataManager.getInstance().mInterViewCompanies.get(0);
							// Posts are looked up by company id; a missing or empty list blocks
							// the interview screen and names the company in the toast.
							if (EmptyUtil.isEmpty(DataManager.getInstance().mPosts.get(company.getId()))) {
								Toast.makeText(mContext, company.getName() + "暂无岗位,无法带人面试", Toast.LENGTH_SHORT).show();
							} else {
								Intent interViewIntent = new Intent(mContext, InterViewReturnFeeActivity.class);
								// The company goes to the interview screen as an extra under the
								// key "company".
								interViewIntent.putExtra("company", company);
								mContext.startActivity(interViewIntent);
							}
						} else {
							ChooseCompanyDialog dialog = new ChooseCompanyDialog(mContext);
							dialog.show();
						}
					}
					break;
				case CHANNEL:
					Intent channelIntent = new Intent(mContext, MyChannelActivity.class);
					startActivity(channelIntent);
					break;
				case ZDD_GONGYOU:
					Intent zhiDuoDuoIntent = new Intent(mContext, ZhiduoduoPeopleActivity.class);
					startActivity(zhiDuoDuoIntent);
					break;
				case ZHAO_PIN:
					Intent releaseRecruitIntent = new Intent(mContext, ReleaseRecruitActivity.class);
					startActivity(releaseRecruitIntent);
					break;
				case NOTICE:
					Intent noticeIntent = new Intent(mContext, NoticeActivity.class);
					startActivity(noticeIntent);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Tag values placed on the overlay buttons by initMore and read back by OnMoreClickListener to
	 * pick a destination.
	 */
	private enum AccessState {
		ZHAO_REN, INTERVIEW, CHANNEL, ZDD_GONGYOU, ZHAO_PIN, NOTICE
	}
	
	/**
	 * The four bottom-bar tabs; changeTab shows the fragment of the same name and hides the other
	 * three.
	 */
	private enum Tab {
		RECRUIT, FORM, MONEY, ME
	}
}
