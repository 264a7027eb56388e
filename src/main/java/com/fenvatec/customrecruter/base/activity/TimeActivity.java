/*
 * Lets the user choose one of five time-range options and returns the choice to the calling
 * activity through setResult. Four options are fixed types (1 to 4); the fifth is a custom
 * start/end date range that is reported as type 0. The rows act as mutually exclusive choices
 * through setSelected and their check icons, and at confirm time mLayoutType5.isSelected() decides
 * which result is built. initContent restores the caller's previous choice by simulating a click,
 * so the same onClick logic sets up the screen. The two date rows open a DateDialog that writes
 * the picked date back into the six date fields and the text views.
 */
package com.fenvatec.customrecruter.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.DateDialog;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.Calendar;

public class TimeActivity extends BaseActivity implements View.OnClickListener {
	// 页面
	private ImageView mIvBack;
	private LinearLayout mLayoutType1;
	private ImageView mIvType1;
	private LinearLayout mLayoutType2;
	private ImageView mIvType2;
	private LinearLayout mLayoutType3;
	private ImageView mIvType3;
	private LinearLayout mLayoutType4;
	private ImageView mIvType4;
	private LinearLayout mLayoutType5;
	private ImageView mIvType5;
	private LinearLayout mLayoutTime;
	private LinearLayout mLayoutTime1;
	private TextView mTvTime1;
	private LinearLayout mLayoutTime2;
	private TextView mTvTime2;
	private Button mBtnBack;
	private Button mBtnOk;
	// 数据
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	private DateDialog mDateDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_time;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.time_iv_back);
		mLayoutType1 = (LinearLayout) findViewById(R.id.time_layout_type1);
		mIvType1 = (ImageView) findViewById(R.id.time_iv_type1);
		mLayoutType2 = (LinearLayout) findViewById(R.id.time_layout_type2);
		mIvType2 = (ImageView) findViewById(R.id.time_iv_type2);
		mLayoutType3 = (LinearLayout) findViewById(R.id.time_layout_type3);
		mIvType3 = (ImageView) findViewById(R.id.time_iv_type3);
		mLayoutType4 = (LinearLayout) findViewById(R.id.time_layout_type4);
		mIvType4 = (ImageView) findViewById(R.id.time_iv_type4);
		mLayoutType5 = (LinearLayout) findViewById(R.id.time_layout_type5);
		mIvType5 = (ImageView) findViewById(R.id.time_iv_type5);
		mLayoutTime = (LinearLayout) findViewById(R.id.time_layout_time);
		mLayoutTime1 = (LinearLayout) findViewById(R.id.time_layout_time1);
		mTvTime1 = (TextView) findViewById(R.id.time_tv_time1);
		mLayoutTime2 = (LinearLayout) findViewById(R.id.time_layout_time2);
		mTvTime2 = (TextView) findViewById(R.id.time_tv_time2);
		mBtnBack = (Button) findViewById(R.id.time_btn_back);
		mBtnOk = (Button) findViewById(R.id.time_btn_ok);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLayoutType1.setOnClickListener(this);
		mLayoutType2.setOnClickListener(this);
		mLayoutType3.setOnClickListener(this);
		mLayoutType4.setOnClickListener(this);
		mLayoutType5.setOnClickListener(this);
		mLayoutTime1.setOnClickListener(this);
		mLayoutTime2.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		// Defaults to 2. A value outside 0 to 4 selects no row, and OK then falls into the else
		// branch and returns type 4.
		int type = getIntent().getIntExtra("type", 2);
		switch (type) {
		case 0:
			// The click has to come before the parsing: the type-5 branch of onClick resets all
			// date fields and texts, so running it afterwards would wipe the restored dates.
			mLayoutType5.performClick();
			String time1 = getIntent().getStringExtra("start");
			String time2 = getIntent().getStringExtra("end");
			if (!EmptyUtil.isEmpty(time1)) {
				// Expects three dash-separated integers. Fewer parts throw an
				// ArrayIndexOutOfBoundsException and non-numeric parts throw a
				// NumberFormatException; both are caught and set this side to all zeros, which
				// counts as unset.
				String[] date = time1.split("-");
				try {
					mStartYear = Integer.parseInt(date[0]);
					mStartMonth = Integer.parseInt(date[1]);
					mStartDay = Integer.parseInt(date[2]);
				} catch (Exception e) {
					mStartYear = 0;
					mStartMonth = 0;
					mStartDay = 0;
				}
			}
			if (!EmptyUtil.isEmpty(time2)) {
				String[] date = time2.split("-");
				try {
					mEndYear = Integer.parseInt(date[0]);
					mEndMonth = Integer.parseInt(date[1]);
					mEndDay = Integer.parseInt(date[2]);
				} catch (Exception e) {
					mEndYear = 0;
					mEndMonth = 0;
					mEndDay = 0;
				}
			}
			// Shows the strings exactly as the caller passed them, whether or not they parsed.
			mTvTime1.setText(time1);
			mTvTime2.setText(time2);
			break;
		case 1:
			mLayoutType1.performClick();
			break;
		case 2:
			mLayoutType2.performClick();
			break;
		case 3:
			mLayoutType3.performClick();
			break;
		case 4:
			mLayoutType4.performClick();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-ifs, but a view has only one id, so at most one
		// branch does anything.
		if (v.getId() == R.id.time_iv_back) {
			finish();
		}

		// Each type branch marks its own row as selected, hides the other check icons, hides the
		// custom date panel and clears the date texts. Only the type-5 branch also resets the
		// stored date fields.
		if (v.getId() == R.id.time_layout_type1) {
			mLayoutType1.setSelected(true);
			mIvType1.setVisibility(View.VISIBLE);
			mLayoutType2.setSelected(false);
			mIvType2.setVisibility(View.INVISIBLE);
			mLayoutType3.setSelected(false);
			mIvType3.setVisibility(View.INVISIBLE);
			mLayoutType4.setSelected(false);
			mIvType4.setVisibility(View.INVISIBLE);
			mLayoutType5.setSelected(false);
			mIvType5.setVisibility(View.INVISIBLE);
			mLayoutTime.setVisibility(View.GONE);
			mTvTime1.setText(null);
			mTvTime2.setText(null);
		}

		if (v.getId() == R.id.time_layout_type2) {
			mLayoutType1.setSelected(false);
			mIvType1.setVisibility(View.INVISIBLE);
			mLayoutType2.setSelected(true);
			mIvType2.setVisibility(View.VISIBLE);
			mLayoutType3.setSelected(false);
			mIvType3.setVisibility(View.INVISIBLE);
			mLayoutType4.setSelected(false);
			mIvType4.setVisibility(View.INVISIBLE);
			mLayoutType5.setSelected(false);
			mIvType5.setVisibility(View.INVISIBLE);
			mLayoutTime.setVisibility(View.GONE);
			mTvTime1.setText(null);
			mTvTime2.setText(null);
		}

		if (v.getId() == R.id.time_layout_type3) {
			mLayoutType1.setSelected(false);
			mIvType1.setVisibility(View.INVISIBLE);
			mLayoutType2.setSelected(false);
			mIvType2.setVisibility(View.INVISIBLE);
			mLayoutType3.setSelected(true);
			mIvType3.setVisibility(View.VISIBLE);
			mLayoutType4.setSelected(false);
			mIvType4.setVisibility(View.INVISIBLE);
			mLayoutType5.setSelected(false);
			mIvType5.setVisibility(View.INVISIBLE);
			mLayoutTime.setVisibility(View.GONE);
			mTvTime1.setText(null);
			mTvTime2.setText(null);
		}

		if (v.getId() == R.id.time_layout_type4) {
			mLayoutType1.setSelected(false);
			mIvType1.setVisibility(View.INVISIBLE);
			mLayoutType2.setSelected(false);
			mIvType2.setVisibility(View.INVISIBLE);
			mLayoutType3.setSelected(false);
			mIvType3.setVisibility(View.INVISIBLE);
			mLayoutType4.setSelected(true);
			mIvType4.setVisibility(View.VISIBLE);
			mLayoutType5.setSelected(false);
			mIvType5.setVisibility(View.INVISIBLE);
			mLayoutTime.setVisibility(View.GONE);
			mTvTime1.setText(null);
			mTvTime2.setText(null);
		}

		if (v.getId() == R.id.time_layout_type5) {
			mLayoutType1.setSelected(false);
			mIvType1.setVisibility(View.INVISIBLE);
			mLayoutType2.setSelected(false);
			mIvType2.setVisibility(View.INVISIBLE);
			mLayoutType3.setSelected(false);
			mIvType3.setVisibility(View.INVISIBLE);
			mLayoutType4.setSelected(false);
			mIvType4.setVisibility(View.INVISIBLE);
			mLayoutType5.setSelected(true);
			mIvType5.setVisibility(View.VISIBLE);
			mLayoutTime.setVisibility(View.VISIBLE);
			mTvTime1.setText(null);
			mTvTime2.setText(null);
			// Resetting here means that after re-selecting the custom option, both dates must be
			// picked again before OK passes validation.
			mStartYear = mStartMonth = mStartDay = 0;
			mEndYear = mEndMonth = mEndDay = 0;
		}

		if (v.getId() == R.id.time_layout_time1) {
			// A new dialog is built on every tap. It is seeded only when all three start fields
			// are nonzero; otherwise it keeps its own initial date.
			mDateDialog = new DateDialog(mContext);
			if (mStartYear != 0 && mStartMonth != 0 && mStartDay != 0) {
				mDateDialog.init(mStartYear, mStartMonth, mStartDay);
			}
			mDateDialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {

				@Override
				public void onClick(int year, int month, int day) {
					mStartYear = year;
					mStartMonth = month;
					mStartDay = day;
					// Zero-pads month and day, so month 3 and day 5 give "Y-03-05". This is the
					// same dash format initContent splits when the result comes back later.
					mTvTime1.setText(mStartYear
							+ "-"
							+ (mStartMonth < 10 ? "0" + mStartMonth
									: mStartMonth) + "-"
							+ (mStartDay < 10 ? "0" + mStartDay : mStartDay));
				}
			});
			mDateDialog.show();
		}

		if (v.getId() == R.id.time_layout_time2) {
			// Mirrors the start-date row but reads and writes the end fields.
			mDateDialog = new DateDialog(mContext);
			if (mEndYear != 0 && mEndMonth != 0 && mEndDay != 0) {
				mDateDialog.init(mEndYear, mEndMonth, mEndDay);
			}
			mDateDialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {

				@Override
				public void onClick(int year, int month, int day) {
					mEndYear = year;
					mEndMonth = month;
					mEndDay = day;
					mTvTime2.setText(mEndYear
							+ "-"
							+ (mEndMonth < 10 ? "0" + mEndMonth : mEndMonth)
							+ "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay));
				}
			});
			mDateDialog.show();
		}

		if (v.getId() == R.id.time_btn_back) {
			finish();
		}

		if (v.getId() == R.id.time_btn_ok) {
			if (mLayoutType5.isSelected()) {
				// A date counts as unset only when all three parts are zero. A failed parse zeroes
				// all three, so it is reported here as missing.
				if (mStartYear == 0 && mStartMonth == 0 && mStartDay == 0) {
					Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT)
							.show();
				} else if (mEndYear == 0 && mEndMonth == 0 && mEndDay == 0) {
					Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT)
							.show();
				} else {
					// getInstance carries the current time of day and set changes only the date
					// fields. Because start is created before end, two equal dates give start no
					// later than end, so a single-day range is accepted.
					Calendar start = Calendar.getInstance();
					// The month is reduced by 1 because Calendar months are 0-based; month 3
					// becomes index 2.
					start.set(mStartYear, mStartMonth - 1, mStartDay);
					Calendar end = Calendar.getInstance();
					end.set(mEndYear, mEndMonth - 1, mEndDay);
					if (start.after(end)) {
						Toast.makeText(mContext, "请选择开始时间必须早于结束时间",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.putExtra("type", 0);
						// Sends the displayed, trimmed text rather than the numeric fields.
						intent.putExtra("start", mTvTime1.getText().toString()
								.trim());
						intent.putExtra("end", mTvTime2.getText().toString()
								.trim());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			} else {
				Intent intent = new Intent();
				// Picks the first selected row among 1 to 3; if none of them is selected, the
				// result is 4.
				intent.putExtra("type",
						mLayoutType1.isSelected() ? 1 : (mLayoutType2
								.isSelected() ? 2 : (mLayoutType3.isSelected() ? 3
								: 4)));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		}
	}
}
