package com.elrara.call.contact.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar "#", "A".."Z" beside the contact list. Touching or sliding over it reports
 * the letter under the finger, once per change, with the same strings as Contact.letter. While
 * touched the bar gets a dark background and the chosen letter is highlighted.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private static final int COLOR_BKG = Color.parseColor("#40000000");
	private static final int COLOR_TEXT = Color.parseColor("#666666");
	private static final int COLOR_CHOOSE = Color.parseColor("#3399ff");
	/**
	 * Largest letter size in dp; smaller when the bar is too short for 27 rows of it.
	 */
	private static final int MAX_TEXT_SIZE_DP = 12;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * 选中的字母序号，-1为未选中
	 */
	private int choose = -1;
	private boolean showBkg = false;
	private Paint paint = new Paint();

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(COLOR_BKG);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		if (height <= 0 || width <= 0) {
			return;
		}
		float singleHeight = (float) height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(Math.min(singleHeight * 0.8f, MAX_TEXT_SIZE_DP * density));
		for (int i = 0; i < LETTERS.length; i++) {
			if (i == choose) {
				paint.setColor(COLOR_CHOOSE);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(COLOR_TEXT);
				paint.setTypeface(Typeface.DEFAULT);
			}
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// Baseline: the middle of the row, moved down by half the text's visual height.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2
					- (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int oldChoose = choose;
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int c = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		// A finger slid past either end keeps the first or last letter.
		if (c < 0) {
			c = 0;
		} else if (c >= LETTERS.length) {
			c = LETTERS.length - 1;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			notifyLetter(oldChoose, c);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			notifyLetter(oldChoose, c);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	private void notifyLetter(int oldChoose, int c) {
		if (oldChoose == c) {
			return;
		}
		choose = c;
		invalidate();
		if (onTouchingLetterChangedListener != null) {
			onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
		}
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 是否显示按下时的背景
	 */
	public void setShowBkg(boolean showBkg) {
		this.showBkg = showBkg;
		invalidate();
	}

	/**
	 * 设置选中的字母序号，-1为不选中
	 */
	public void setChoose(int choose) {
		this.choose = choose;
		invalidate();
	}
}
