/*
 * Edits up to three rows, each holding a day and a money amount, under a title, and shows the sum
 * of the money fields as a total. Rows fill from the top: the delete handlers shift the values of
 * later rows up and hide the last visible row, while the add control reveals the next hidden row
 * and hides itself once all three are visible. Every money field reports to onTextChanged, which
 * re-sums all three fields, so the total follows both typing and setText calls made by this class.
 * init fills the rows from stored values, and getValues reads back only the visible rows as six
 * integers.
 */
package com.fenvatec.customrecruter.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.utils.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class ReturnFeeItemView extends LinearLayout implements View.OnClickListener, TextWatcher {
	private View mContentView;
	private TextView mTvTitle;
	private TextView mTvMoney;
	private LinearLayout mLayoutColumn1;
	private EditText mEtColumn1Day;
	private EditText mEtColumn1Money;
	private ImageView mIvColumn1Delete;
	private LinearLayout mLayoutColumn2;
	private EditText mEtColumn2Day;
	private EditText mEtColumn2Money;
	private ImageView mIvColumn2Delete;
	private LinearLayout mLayoutColumn3;
	private EditText mEtColumn3Day;
	private EditText mEtColumn3Money;
	private ImageView mIvColumn3Delete;
	private LinearLayout mLayoutAdd;

	public ReturnFeeItemView(Context context) {
		this(context, null);
	}

	public ReturnFeeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is inflated, so every view field stays null.
		if (!this.isInEditMode()) {
			mContentView = LayoutInflater.from(context).inflate(R.layout.include_return_fee_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(mContentView, params);

			mTvTitle = (TextView) mContentView.findViewById(R.id.return_fee_tv_title);
			mTvMoney = (TextView) mContentView.findViewById(R.id.return_fee_tv_money);

			mLayoutColumn1 = (LinearLayout) mContentView.findViewById(R.id.return_fee_layout_column1);
			mEtColumn1Day = (EditText) mContentView.findViewById(R.id.return_fee_et_column1_day);
			mEtColumn1Money = (EditText) mContentView.findViewById(R.id.return_fee_et_column1_money);
			mIvColumn1Delete = (ImageView) mContentView.findViewById(R.id.return_fee_iv_column1_delete);

			mLayoutColumn2 = (LinearLayout) mContentView.findViewById(R.id.return_fee_layout_column2);
			mEtColumn2Day = (EditText) mContentView.findViewById(R.id.return_fee_et_column2_day);
			mEtColumn2Money = (EditText) mContentView.findViewById(R.id.return_fee_et_column2_money);
			mIvColumn2Delete = (ImageView) mContentView.findViewById(R.id.return_fee_iv_column2_delete);

			mLayoutColumn3 = (LinearLayout) mContentView.findViewById(R.id.return_fee_layout_column3);
			mEtColumn3Day = (EditText) mContentView.findViewById(R.id.return_fee_et_column3_day);
			mEtColumn3Money = (EditText) mContentView.findViewById(R.id.return_fee_et_column3_money);
			mIvColumn3Delete = (ImageView) mContentView.findViewById(R.id.return_fee_iv_column3_delete);

			mLayoutAdd = (LinearLayout) mContentView.findViewById(R.id.return_fee_layout_add);

			// Only the money fields are watched; editing a day field leaves the total unchanged.
			mEtColumn1Money.addTextChangedListener(this);
			mEtColumn2Money.addTextChangedListener(this);
			mEtColumn3Money.addTextChangedListener(this);

			mIvColumn1Delete.setOnClickListener(this);
			mIvColumn2Delete.setOnClickListener(this);
			mIvColumn3Delete.setOnClickListener(this);
			mLayoutAdd.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_fee_iv_column1_delete) {
			// With three rows, rows 2 and 3 shift up one place and row 3 is cleared and hidden;
			// row 1 keeps its delete icon since two rows remain.
			if (mLayoutColumn2.getVisibility() == View.VISIBLE && mLayoutColumn3.getVisibility() == View.VISIBLE) {
				mIvColumn1Delete.setVisibility(View.VISIBLE);

				mEtColumn1Day.setText(mEtColumn2Day.getText().toString().trim());
				mEtColumn1Money.setText(mEtColumn2Money.getText().toString().trim());

				mEtColumn2Day.setText(mEtColumn3Day.getText().toString().trim());
				mEtColumn2Money.setText(mEtColumn3Money.getText().toString().trim());

				mEtColumn3Day.setText(null);
				mEtColumn3Money.setText(null);
				mLayoutColumn3.setVisibility(View.GONE);
			} else if (mLayoutColumn2.getVisibility() == View.VISIBLE) {
				mIvColumn1Delete.setVisibility(View.INVISIBLE);

				mEtColumn1Day.setText(mEtColumn2Day.getText().toString().trim());
				mEtColumn1Money.setText(mEtColumn2Money.getText().toString().trim());

				mEtColumn2Day.setText(null);
				mEtColumn2Money.setText(null);
				mLayoutColumn2.setVisibility(View.GONE);
			}
			// After any delete at most two rows remain, so the add control is shown again.
			mLayoutAdd.setVisibility(View.VISIBLE);
		}

		if (v.getId() == R.id.return_fee_iv_column2_delete) {
			// Row 3's values move into row 2 before row 3 is cleared, keeping the rows filled from
			// the top.
			if (mLayoutColumn3.getVisibility() == View.VISIBLE) {
				mEtColumn2Day.setText(mEtColumn3Day.getText().toString().trim());
				mEtColumn2Money.setText(mEtColumn3Money.getText().toString().trim());

				mEtColumn3Day.setText(null);
				mEtColumn3Money.setText(null);
				mLayoutColumn3.setVisibility(View.GONE);
			} else {
				// Only row 1 remains, so its delete icon is hidden.
				mIvColumn1Delete.setVisibility(View.INVISIBLE);
				mEtColumn2Day.setText(null);
				mEtColumn2Money.setText(null);
				mLayoutColumn2.setVisibility(View.GONE);
			}
			mLayoutAdd.setVisibility(View.VISIBLE);
		}

		// Row 3 is the last row whenever it is visible, so it is only cleared and hidden.
		if (v.getId() == R.id.return_fee_iv_column3_delete) {
			mEtColumn3Day.setText(null);
			mEtColumn3Money.setText(null);
			mLayoutColumn3.setVisibility(View.GONE);
			mLayoutAdd.setVisibility(View.VISIBLE);
		}

		if (v.getId() == R.id.return_fee_layout_add) {
			// After adding there are at least two rows, so row 1 gets its delete icon back.
			mIvColumn1Delete.setVisibility(View.VISIBLE);
			// One row becomes two; two rows become three, and the add control is then hidden
			// because no row is left to add.
			if (mLayoutColumn1.getVisibility() == View.VISIBLE && mLayoutColumn2.getVisibility() == View.VISIBLE) {
				mLayoutColumn3.setVisibility(View.VISIBLE);
				mLayoutAdd.setVisibility(View.GONE);
			} else if (mLayoutColumn1.getVisibility() == View.VISIBLE) {
				mLayoutColumn2.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The fields are summed whether or not their row is visible; the delete handlers clear a
		// row's fields before hiding it.
		String money1 = mEtColumn1Money.getText().toString().trim();
		String money2 = mEtColumn2Money.getText().toString().trim();
		String money3 = mEtColumn3Money.getText().toString().trim();

		int money = 0;
		// A field that fails to parse ends the sum at that point: with "5", "x", "3" the total
		// shows 5, because the third field is never reached.
		try {
			money += EmptyUtil.isEmpty(money1) ? 0 : Integer.parseInt(money1);
			money += EmptyUtil.isEmpty(money2) ? 0 : Integer.parseInt(money2);
			money += EmptyUtil.isEmpty(money3) ? 0 : Integer.parseInt(money3);
		} catch (Exception e) {

		}
		mTvMoney.setText(money + "元");
	}

	public void init(CharSequence title, int money, int day1, int day2, int day3, int pay1, int pay2, int pay3) {
		mTvTitle.setText(title);
		// Each money field set below fires onTextChanged, which replaces this text with the sum of
		// the fields.
		mTvMoney.setText(money + "元");
		// A zero day marks an unused slot, so the count of nonzero days (three, exactly two, or at
		// most one) picks how many rows are shown.
		if (day1 != 0 && day2 != 0 && day3 != 0) {
			mLayoutColumn1.setVisibility(View.VISIBLE);
			mLayoutColumn2.setVisibility(View.VISIBLE);
			mLayoutColumn3.setVisibility(View.VISIBLE);
			mIvColumn1Delete.setVisibility(View.VISIBLE);
			mLayoutAdd.setVisibility(View.GONE);

			mEtColumn1Day.setText(day1 + "");
			mEtColumn1Money.setText(pay1 + "");

			mEtColumn2Day.setText(day2 + "");
			mEtColumn2Money.setText(pay2 + "");

			mEtColumn3Day.setText(day3 + "");
			mEtColumn3Money.setText(pay3 + "");
		} else if ((day1 != 0 && day2 != 0 && day3 == 0) || (day1 != 0 && day2 == 0 && day3 != 0) || (day1 == 0 && day2 != 0 && day3 != 0)) {
			mLayoutColumn1.setVisibility(View.VISIBLE);
			mLayoutColumn2.setVisibility(View.VISIBLE);
			mLayoutColumn3.setVisibility(View.GONE);
			mIvColumn1Delete.setVisibility(View.VISIBLE);
			mLayoutAdd.setVisibility(View.VISIBLE);

			// Takes the first nonzero day, or leaves the field empty when all are zero. Each pay
			// is the one that belongs to the day shown in its row.
			// For example, day1=0, day2=7, day3=14 puts 7 in row 1 and 14 in row 2.
			mEtColumn1Day.setText(day1 == 0 ? (day2 == 0 ? (day3 == 0 ? null : day3 + "") : (day2 + "")) : (day1 + ""));
			mEtColumn1Money.setText(day1 != 0 ? (pay1 + "") : (pay2 + ""));

			// With day1=5, day2=0, day3=9, row 1 gets 5 and pay1, and row 2 gets 9 and pay3.
			mEtColumn2Day.setText(day1 == 0 ? (day3 == 0 ? null : day3 + "") : (day2 == 0 ? (day3 == 0 ? null : day3 + "") : (day2 + "")));
			mEtColumn2Money.setText(day1 == 0 || day2 == 0 ? (pay3 + "") : (pay2 + ""));
		} else {
			mLayoutColumn1.setVisibility(View.VISIBLE);
			mLayoutColumn2.setVisibility(View.GONE);
			mLayoutColumn3.setVisibility(View.GONE);
			// At most one day is nonzero here, so only row 1 is shown, and without its delete
			// icon.
			mIvColumn1Delete.setVisibility(View.INVISIBLE);
			mLayoutAdd.setVisibility(View.VISIBLE);

			mEtColumn1Day.setText(day1 == 0 ? (day2 == 0 ? (day3 == 0 ? null : day3 + "") : (day2 + "")) : (day1 + ""));
			// Row 1 takes the first nonzero pay on its own, not from the slot its day came from:
			// day1=0, day2=7, day3=0, pay1=3 shows day 7 with pay 3.
			mEtColumn1Money.setText(pay1 == 0 ? (pay2 == 0 ? (pay3 == 0 ? null : pay3 + "") : (pay2 + "")) : (pay1 + ""));
		}
	}

	/**
	 * Always returns all six keys, day1, pay1, day2, pay2, day3 and pay3; a hidden row reads as 0
	 * for both its values.
	 */
	public Map<String, Integer> getValues() {
		int day1 = 0;
		int pay1 = 0;
		int day2 = 0;
		int pay2 = 0;
		int day3 = 0;
		int pay3 = 0;

		Map<String, Integer> values = new HashMap<String, Integer>();

		if (mLayoutColumn1.getVisibility() == View.VISIBLE) {
			try {
				// If the day parses but the money does not, the day is kept and the money stays 0,
				// so "7" and "" give day1=7 and pay1=0; a day that fails to parse leaves both at
				// 0.
				day1 = Integer.parseInt(mEtColumn1Day.getText().toString().trim());
				pay1 = Integer.parseInt(mEtColumn1Money.getText().toString().trim());
			} catch (Exception e) {
			}
		}

		if (mLayoutColumn2.getVisibility() == View.VISIBLE) {
			try {
				day2 = Integer.parseInt(mEtColumn2Day.getText().toString().trim());
				pay2 = Integer.parseInt(mEtColumn2Money.getText().toString().trim());
			} catch (Exception e) {
			}
		}

		if (mLayoutColumn3.getVisibility() == View.VISIBLE) {
			try {
				day3 = Integer.parseInt(mEtColumn3Day.getText().toString().trim());
				pay3 = Integer.parseInt(mEtColumn3Money.getText().toString().trim());
			} catch (Exception e) {
			}
		}

		values.put("day1", day1);
		values.put("pay1", pay1);
		values.put("day2", day2);
		values.put("pay2", pay2);
		values.put("day3", day3);
		values.put("pay3", pay3);

		return values;
	}
}
