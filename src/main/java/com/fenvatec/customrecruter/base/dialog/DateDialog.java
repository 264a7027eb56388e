/*
 * A dialog that lets the user pick a date and hands year, month and day to a listener when OK is
 * pressed. The constructor inflates the layout, wires both buttons to onClick and seeds the picker
 * with today's date. init can reset the date afterwards, and the choice reaches a caller only if
 * setOnDateClickListener was called before OK.
 */
package com.fenvatec.customrecruter.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;

import java.util.Calendar;

import net.simonvt.numberpicker.DatePicker;

public class DateDialog extends Dialog implements View.OnClickListener {
	private TextView mTvTitle;
	private DatePicker mDatePicker;
	private Button mBtnCancel;
	private Button mBtnOk;
	private OnDateClickListener mOnDateClickListener;

	public DateDialog(Context context) {
		super(context, R.style.dialog);

		setContentView(R.layout.dialog_date);

		mTvTitle = (TextView) findViewById(R.id.dialog_date_tv_title);
		mDatePicker = (DatePicker) findViewById(R.id.dialog_date_dp_picker);
		mBtnCancel = (Button) findViewById(R.id.dialog_date_btn_cancel);
		mBtnOk = (Button) findViewById(R.id.dialog_date_btn_ok);

		mBtnCancel.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added: in March it yields 2 and 3 is passed,
		// meaning init takes a 1-based month.
		init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	public void onClick(View view) {
		if (view.getId() == R.id.dialog_date_btn_cancel) {
			dismiss();
		}

		if (view.getId() == R.id.dialog_date_btn_ok) {
			// With no listener, OK just closes the dialog and the picked date is lost.
			if (mOnDateClickListener != null) {
				// getValue(1), (2) and (3) are read as year, month and day, in the order the
				// listener expects.
				mOnDateClickListener.onClick(mDatePicker.getValue(1),
						mDatePicker.getValue(2), mDatePicker.getValue(3));
			}

			dismiss();
		}
	}
	/**
	 * 设置日期
	 * @param startYear
	 * @param startMonthOfYear
	 * @param startDayOfMonth
	 */

	public void init(int startYear, int startMonthOfYear, int startDayOfMonth) {
		mDatePicker.init(startYear, startMonthOfYear, startDayOfMonth);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
	}

	public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
		mOnDateClickListener = onDateClickListener;
	}

	public static interface OnDateClickListener {
		void onClick(int year, int month, int day);
	}
}
