// Stand-in for net.simonvt.numberpicker.DatePicker: year, month (1 to 12) and day in three android.widget.NumberPicker; the days follow the month and year.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout {
	private NumberPicker mYearPicker;
	private NumberPicker mMonthPicker;
	private NumberPicker mDayPicker;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);

		mYearPicker = addPicker(context, 1900, 2100);
		mMonthPicker = addPicker(context, 1, 12);
		mDayPicker = addPicker(context, 1, 31);

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		mYearPicker.setOnValueChangedListener(listener);
		mMonthPicker.setOnValueChangedListener(listener);
	}

	private NumberPicker addPicker(Context context, int min, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * The last day follows the month and year; a day past it moves back to it.
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
		mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @param month 1 to 12
	 */
	public void init(int year, int month, int day) {
		mYearPicker.setValue(year);
		mMonthPicker.setValue(month);
		updateDays();
		mDayPicker.setValue(day);
	}

	/**
	 * @param field 1 year, 2 month (1 to 12), 3 day
	 */
	public int getValue(int field) {
		switch (field) {
		case 1:
			return mYearPicker.getValue();
		case 2:
			return mMonthPicker.getValue();
		case 3:
			return mDayPicker.getValue();
		default:
			return 0;
		}
	}
}
