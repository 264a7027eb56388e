package com.fenvatec.customrecruter.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar drawing the letters A to Z and # from top to bottom, each in an equal share of the
 * height. Touching or sliding over a letter reports it to the listener.
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter under the finger, -1 when not touched. */
	private int mChoose = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float singleHeight = (float) height / LETTERS.length;

		mPaint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#00ADEB") : Color.parseColor("#7F7F7F"));
			mPaint.setFakeBoldText(i == mChoose);
			// Centres each letter vertically in its share of the height.
			float baseline = singleHeight * i + (singleHeight - metrics.bottom - metrics.top) / 2;
			canvas.drawText(LETTERS[i], width / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// A letter is reported once on reaching it, not on every move within it.
				if (index != mChoose && index >= 0 && index < LETTERS.length) {
					mChoose = index;
					if (mOnTouchingLetterChangedListener != null) {
						mOnTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mChoose = -1;
				invalidate();
				break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}
}
