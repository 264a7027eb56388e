/*
 * Shows a job post's rebate prices for one recruiting channel. Each shown amount is the post's
 * base pay plus the channel's add-on, and it is highlighted when the channel has raised it.
 * initContent reads the company, post and channel from the intent, fills the header and calls
 * init, which redraws up to three columns of entries. Tapping the add layout opens
 * ChangeChannelPriceDialog, whose callback replaces mChannel and calls init again. The OK button
 * forwards all three objects to AddChannelPeopleActivity. The views found in initViews must exist
 * before initContent runs, because initContent writes to them.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.dialog.ChangeChannelPriceDialog;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.activity.BaseActivity;

public class ChangeChannelPriceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from the intent in initContent. mChannel is also replaced whenever the dialog reports a
	 * change, so it holds the latest price edit that init and the OK button use.
	 */
	private Company mCompany;
	private Post mPost;
	private Channel mChannel;
	
	private ImageView mIvBack;
	private TextView mTvPost;
	private TextView mTvName;
	
	/**
	 * Content1 of each column is its label and Content2 to Content4 hold up to three day/amount
	 * entries. Column 2 holds the management fee for a male or female post, and the female entries
	 * otherwise, in which case the fee moves to column 3.
	 */
	private LinearLayout mLayoutColumn1;
	private TextView mTvColumn1Content1;
	private TextView mTvColumn1Content2;
	private TextView mTvColumn1Content3;
	private TextView mTvColumn1Content4;
	private LinearLayout mLayoutColumn2;
	private TextView mTvColumn2Content1;
	private TextView mTvColumn2Content2;
	private TextView mTvColumn2Content3;
	private TextView mTvColumn2Content4;
	private LinearLayout mLayoutColumn3;
	private TextView mTvColumn3Content1;
	private TextView mTvColumn3Content2;
	private TextView mTvColumn3Content3;
	private TextView mTvColumn3Content4;
	
	/**
	 * Opens the price dialog; its selected state marks a channel that carries any add-on at all.
	 */
	private LinearLayout mLayoutAdd;
	private Button mBtnOk;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_change_channel_price;
	}
	
	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.change_channel_price_iv_back);
		mTvPost = (TextView) findViewById(R.id.change_channel_price_tv_post);
		mTvName = (TextView) findViewById(R.id.change_channel_price_tv_name);
		mLayoutColumn1 = (LinearLayout) findViewById(R.id.change_channel_price_layout_column1);
		mTvColumn1Content1 = (TextView) findViewById(R.id.change_channel_price_tv_column1_content1);
		mTvColumn1Content2 = (TextView) findViewById(R.id.change_channel_price_tv_column1_content2);
		mTvColumn1Content3 = (TextView) findViewById(R.id.change_channel_price_tv_column1_content3);
		mTvColumn1Content4 = (TextView) findViewById(R.id.change_channel_price_tv_column1_content4);
		mLayoutColumn2 = (LinearLayout) findViewById(R.id.change_channel_price_layout_column2);
		mTvColumn2Content1 = (TextView) findViewById(R.id.change_channel_price_tv_column2_content1);
		mTvColumn2Content2 = (TextView) findViewById(R.id.change_channel_price_tv_column2_content2);
		mTvColumn2Content3 = (TextView) findViewById(R.id.change_channel_price_tv_column2_content3);
		mTvColumn2Content4 = (TextView) findViewById(R.id.change_channel_price_tv_column2_content4);
		mLayoutColumn3 = (LinearLayout) findViewById(R.id.change_channel_price_layout_column3);
		mTvColumn3Content1 = (TextView) findViewById(R.id.change_channel_price_tv_column3_content1);
		mTvColumn3Content2 = (TextView) findViewById(R.id.change_channel_price_tv_column3_content2);
		mTvColumn3Content3 = (TextView) findViewById(R.id.change_channel_price_tv_column3_content3);
		mTvColumn3Content4 = (TextView) findViewById(R.id.change_channel_price_tv_column3_content4);
		mLayoutAdd = (LinearLayout) findViewById(R.id.change_channel_price_layout_add);
		mBtnOk = (Button)findViewById(R.id.change_channel_price_btn_ok);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLayoutAdd.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	/**
	 * The intent must carry all three extras; if one is absent the getter returns null and the
	 * first dereference here or in init throws.
	 */
	@Override
	protected void initContent() {
		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		mChannel = getIntent().getParcelableExtra("channel");
		
		mTvPost.setText(mCompany.getName()+"-"+mPost.getName());
		
		// Only companies whose isManageJob is true get the add layout; when it is GONE its click
		// handler can never run, so the dialog is unreachable.
		mLayoutAdd.setVisibility(mCompany.isManageJob() ? View.VISIBLE : View.GONE);
		
		init();
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-ifs, but the three ids differ, so exactly one
		// branch matches a click; finish() does not stop the method, it just returns after the
		// later checks fail.
		if(v.getId() == R.id.change_channel_price_iv_back)
			finish();
		if(v.getId() == R.id.change_channel_price_layout_add) {
			// The listener must be attached before show() so the dialog's change reaches this
			// activity; the new channel replaces the field and init redraws every column from it.
			ChangeChannelPriceDialog dialog = new ChangeChannelPriceDialog(mContext, mPost, mChannel);
			dialog.setOnChannelPriceChangeListener(new ChangeChannelPriceDialog.OnChannelPriceChangeListener() {
				
				@Override
				public void change(Channel channel) {
					ChangeChannelPriceActivity.this.mChannel = channel;
					init();
				}
			});
			dialog.show();
		}
		if(v.getId() == R.id.change_channel_price_btn_ok) {
			// Passes the current mChannel, including any dialog edit, to the next screen; this
			// activity is not finished, so back returns here.
			Intent intent = new Intent(mContext, AddChannelPeopleActivity.class);
			intent.putExtra("company", mCompany);
			intent.putExtra("post", mPost);
			intent.putExtra("channel", mChannel);
			startActivity(intent);
		}
	}

	/**
	 * Redraws the price display from mPost and mChannel. Since it runs again after each dialog
	 * change, all twelve content views are cleared first; otherwise an entry from the previous
	 * draw would stay visible in a slot the new data leaves unused.
	 */
	private void init() {
		mTvName.setText(mChannel.getName());
		mTvColumn1Content1.setText(null);
		mTvColumn1Content2.setText(null);
		mTvColumn1Content3.setText(null);
		mTvColumn1Content4.setText(null);
		mTvColumn2Content1.setText(null);
		mTvColumn2Content2.setText(null);
		mTvColumn2Content3.setText(null);
		mTvColumn2Content4.setText(null);
		mTvColumn3Content1.setText(null);
		mTvColumn3Content2.setText(null);
		mTvColumn3Content3.setText(null);
		mTvColumn3Content4.setText(null);

		// Selected when any of the seven add-on amounts is non-zero, whatever the post's sex.
		mLayoutAdd.setSelected(
				mChannel.getAddPay1()!=0 ||
				mChannel.getAddPay2()!=0 ||
				mChannel.getAddPay3()!=0 ||
				mChannel.getAddWomenPay1()!=0 ||
				mChannel.getAddWomenPay2()!=0 ||
				mChannel.getAddWomenPay3()!=0 ||
				mChannel.getAddManagerMoney()!=0 );

		// Three cases: a male post, a female post, and any other sex value, including null because
		// equals on a literal returns false for null, which shows both male and female columns.
		if("男".equals(mPost.getSex())) {
			// Column 1 is hidden only when every day and every base pay is zero; a post with a day
			// set but zero pay still shows that entry.
			if( mPost.getDay1()==0 && mPost.getDay2()==0 && mPost.getDay3()==0 &&
					mPost.getPay1()==0 && mPost.getPay2()==0 && mPost.getPay3()==0) {
				mLayoutColumn1.setVisibility(View.GONE);
			} else {
				String color ;
				int money;
				
				mLayoutColumn1.setVisibility(View.VISIBLE);
				mTvColumn1Content1.setText("    男工:");
				
				// Amount is base plus channel add-on, blue when the add-on is zero and orange when
				// raised. Example: day1 30, pay1 500, addPay1 100 gives "30天返600元" with 600 in
				// orange.
				if(mPost.getDay1()!=0) {
					money = mPost.getPay1() + mChannel.getAddPay1();
					color = (mChannel.getAddPay1()==0 ? "#00ADEB" : "#FF6100");
					mTvColumn1Content2.setText(Html.fromHtml(mPost.getDay1()+"天返"+"<font color="+color+">"+money+"</font>"+"元"));
				}
				
				// Days equal to zero are skipped and later entries shift left. Example: day1 0 and
				// day2 15 puts the day2 entry in Content2 instead of Content3.
				if(mPost.getDay2()!=0) {
					money = mPost.getPay2() + mChannel.getAddPay2();
					color = (mChannel.getAddPay2()==0 ? "#00ADEB" : "#FF6100");
					(mPost.getDay1()==0?mTvColumn1Content2:mTvColumn1Content3)
						.setText(Html.fromHtml(mPost.getDay2()+"天返"+"<font color="+color+">"+money+"</font>"+"元"));
				}
				
				// Slot for day3 counts the non-zero earlier days: none gives Content2, one gives
				// Content3, both give Content4.
				if(mPost.getDay3()!=0) {
					money = mPost.getPay3() + mChannel.getAddPay3();
					color = (mChannel.getAddPay3()==0 ? "#00ADEB" : "#FF6100");
					((mPost.getDay1()==0?(mPost.getDay2()==0?mTvColumn1Content2:mTvColumn1Content3):
						(mPost.getDay2()==0?mTvColumn1Content3:mTvColumn1Content4)))
						.setText(Html.fromHtml(mPost.getDay3()+"天返"+"<font color="+color+">"+money+"</font>"+"元"));
				}
			}

			// Management fee is base plus add-on per person per month; the row is hidden when the
			// post's base fee is zero, even if the channel adds to it.
			if(mPost.getManagerMoney()!=0) {
				mLayoutColumn2.setVisibility(View.VISIBLE);
				String color;
				mTvColumn2Content1.setText("管理费:");
				int money = mPost.getManagerMoney() + mChannel.getAddManagerMoney();
				color = (mChannel.getAddManagerMoney()==0 ? "#00ADEB" : "#FF6100");
				mTvColumn2Content2.setText(Html.fromHtml("<font color="+color+">"+money+"</font>"+"元/人/月"));
			} else {
				mLayoutColumn2.setVisibility(View.GONE);
			}

		} else if("女".equals(mPost.getSex())) {
			// Same layout as the male branch, but driven by the women day, pay and add-on fields,
			// with column 1 labelled for female workers.
			if( mPost.getWomenDay1()==0 && mPost.getWomenDay2()==0 && mPost.getWomenDay3()==0 &&
					mPost.getWomenPay1()==0 && mPost.getWomenPay2()==0 && mPost.getWomenPay3()==0) {
				mLayoutColumn1.setVisibility(View.GONE);
			} else {
				String color;
				int money;
				
				mLayoutColumn1.setVisibility(View.VISIBLE);
				mTvColumn1Content1.setText("    女工:");
				
				if(mPost.getWomenDay1()!=0) {
					money = mPost.getWomenPay1() + mChannel.getAddWomenPay1();
					color = (mChannel.getAddWomenPay1()==0 ? "#00ADEB" : "#FF6100");
					mTvColumn1Content2.setText(Html.fromHtml(mPost.getWomenDay1()+"天返"+"<font color="+color+">"+money+"</font>"+"元"));
				}
				
				// Shifting works as in the male branch: a zero womenDay1 moves this entry to
				// Content2.
				if(mPost.getWomenDay2()!=0) {
					money = mPost.getWomenPay2() + mChannel.getAddWomenPay2();
					color = (mChannel.getAddWomenPay2()==0 ? "#00ADEB" : "#FF6100");
					(mPost.getWomenDay1()==0?mTvColumn1Content2:mTvColumn1Content3)
						.setText(Html.fromHtml(mPost.getWomenDay2()+"天返"+"<font color="+color+">"+money+"</font>"+"元"));
				}
				
				if(mPost.getWomenDay3()!=0) {
					money = mPost.getWomenPay3() + mChannel.getAddWomenPay3();
					color = (mChannel.getAddWomenPay3()==0 ? "#00ADEB" : "#FF6100");
					((mPost.getWomenDay1()==0?(mPost.getWomenDay2()==0?mTvColumn1Content2:mTvColumn1Content3):
						(mPost.getWomenDay2()==0?mTvColumn1Content3:mTvColumn1Content4)))
						.setText(Html.fromHtml(mPost.getWomenDay3()+"天返"+"<font color="+color+">"+money+"</font>"+"元"));
				}
			}

			// Identical fee row to the male case, shown in column 2.
			if(mPost.getManagerMoney()!=0) {
				mLayoutColumn2.setVisibility(View.VISIBLE);
				String color;
				mTvColumn2Content1.setText("管理费:");
				int money = mPost.getManagerMoney() + mChannel.getAddManagerMoney();
				color = (mChannel.getAddManagerMoney()==0 ? "#00ADEB" : "#FF6100");
				mTvColumn2Content2.setText(Html.fromHtml("<font color="+color+">"+money+"</font>"+"元/人/月"));
			} else {
				mLayoutColumn2.setVisibility(View.GONE);
			}

		} else {
			// Here the amounts already include the add-on, so column 1 hides only when all days
			// and all summed amounts are zero. Unlike the single-sex branches, each entry needs
			// both a non-zero day and a non-zero amount.
			int money1 = mPost.getPay1() + mChannel.getAddPay1();
			int money2 = mPost.getPay2() + mChannel.getAddPay2();
			int money3 = mPost.getPay3() + mChannel.getAddPay3();
			if( mPost.getDay1()==0 && mPost.getDay2()==0 && mPost.getDay3()==0 &&
					money1==0&&money2==0&&money3==0	) {
				mLayoutColumn1.setVisibility(View.GONE);
			} else {
				String color;
				
				mLayoutColumn1.setVisibility(View.VISIBLE);
				mTvColumn1Content1.setText("    男工:");
				
				// A zero male day falls back to the matching women day. Example: day1 0, womenDay1
				// 20, money1 300 shows "20天返300元" in Content2.
				int day1 = mPost.getDay1()==0 ? mPost.getWomenDay1() : mPost.getDay1();
				int day2 = mPost.getDay2()==0 ? mPost.getWomenDay2() : mPost.getDay2();
				int day3 = mPost.getDay3()==0 ? mPost.getWomenDay3() : mPost.getDay3();
				
				if(day1!=0&&money1!=0) {
					color = (mChannel.getAddPay1()==0 ? "#00ADEB" : "#FF6100");
					mTvColumn1Content2.setText(Html.fromHtml(day1+"天返"+"<font color="+color+">"+money1+"</font>"+"元"));
				}
				
				// Entries move into the first free slot when earlier ones are empty
				if(day2!=0&&money2!=0) {
					color = (mChannel.getAddPay2()==0 ? "#00ADEB" : "#FF6100");
					((day1!=0&&money1!=0) ? mTvColumn1Content3 : mTvColumn1Content2)
						.setText(Html.fromHtml(day2+"天返"+"<font color="+color+">"+money2+"</font>"+"元"));
				}
				
				// An earlier entry counts as present only when both its day and amount are
				// non-zero, so the shift decision uses the same test as the entry's own condition.
				if(day3!=0&&money3!=0) {
					color = (mChannel.getAddPay3()==0 ? "#00ADEB" : "#FF6100");
					((day1!=0&&money1!=0) ? ((day2!=0&&money2!=0)?mTvColumn1Content4:mTvColumn1Content3) :
						((day2!=0&&money2!=0)?mTvColumn1Content3:mTvColumn1Content2))
						.setText(Html.fromHtml(day3+"天返"+"<font color="+color+">"+money3+"</font>"+"元"));
				}
			}
			
			// The same locals are reused for the female sums; column 2 now carries female entries,
			// so the fee cannot use it.
			money1 = mPost.getWomenPay1() + mChannel.getAddWomenPay1();
			money2 = mPost.getWomenPay2() + mChannel.getAddWomenPay2();
			money3 = mPost.getWomenPay3() + mChannel.getAddWomenPay3();
			if( mPost.getWomenDay1()==0 && mPost.getWomenDay2()==0 && mPost.getWomenDay3()==0 &&
					money1==0&&money2==0&&money3==0	) {
				mLayoutColumn2.setVisibility(View.GONE);
			} else {
				String color;
				
				mLayoutColumn2.setVisibility(View.VISIBLE);
				mTvColumn2Content1.setText("    女工:");
				
				// Mirror of the male fallback: a zero women day takes the matching male day, so
				// both columns can share one set of days.
				int day1 = mPost.getWomenDay1()==0 ? mPost.getDay1() : mPost.getWomenDay1();
				int day2 = mPost.getWomenDay2()==0 ? mPost.getDay2() : mPost.getWomenDay2();
				int day3 = mPost.getWomenDay3()==0 ? mPost.getDay3() : mPost.getWomenDay3();
				
				if(day1!=0&&money1!=0) {
					color = (mChannel.getAddWomenPay1()==0 ? "#00ADEB" : "#FF6100");
					mTvColumn2Content2.setText(Html.fromHtml(day1+"天返"+"<font color="+color+">"+money1+"</font>"+"元"));
				}
				
				if(day2!=0&&money2!=0) {
					color = (mChannel.getAddWomenPay2()==0 ? "#00ADEB" : "#FF6100");
					((day1!=0&&money1!=0) ? mTvColumn2Content3 : mTvColumn2Content2)
						.setText(Html.fromHtml(day2+"天返"+"<font color="+color+">"+money2+"</font>"+"元"));
				}
				
				if(day3!=0&&money3!=0) {
					color = (mChannel.getAddWomenPay3()==0 ? "#00ADEB" : "#FF6100");
					((day1!=0&&money1!=0) ? ((day2!=0&&money2!=0)?mTvColumn2Content4:mTvColumn2Content3) :
						((day2!=0&&money2!=0)?mTvColumn2Content3:mTvColumn2Content2))
						.setText(Html.fromHtml(day3+"天返"+"<font color="+color+">"+money3+"</font>"+"元"));
				}
			}
			
			// The fee goes to column 3 in this case because columns 1 and 2 hold the male and
			// female entries.
			if(mPost.getManagerMoney()!=0) {
				mLayoutColumn3.setVisibility(View.VISIBLE);
				String color;
				mTvColumn3Content1.setText("管理费:");
				int money = mPost.getManagerMoney() + mChannel.getAddManagerMoney();
				color = (mChannel.getAddManagerMoney()==0 ? "#00ADEB" : "#FF6100");
				mTvColumn3Content2.setText(Html.fromHtml("<font color="+color+">"+money+"</font>"+"元/人/月"));
			} else {
				mLayoutColumn3.setVisibility(View.GONE);
			}
		}
	}
	
}
