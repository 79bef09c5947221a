package com.elrara.call.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.call.ui.R;

/**
 * Grid of equal cells, filled row by row: child i goes to column i % columnCount, row
 * i / columnCount. Every cell is width / columnCount wide and height / rowCount high, whatever
 * layout params the child has. columnCount and rowCount come from the MemberGridLayout attributes
 * (4 and 2 when not set).
 */
public class MGridLayout extends ViewGroup {
	private int mColumnCount = 4;
	private int mRowCount = 2;

	public MGridLayout(Context context) {
		this(context, null);
	}

	public MGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MemberGridLayout);
		mColumnCount = Math.max(1, a.getInt(R.styleable.MemberGridLayout_columnCount, mColumnCount));
		mRowCount = Math.max(1, a.getInt(R.styleable.MemberGridLayout_rowCount, mRowCount));
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = width / mColumnCount;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int cellHeight;
		if (heightMode == MeasureSpec.EXACTLY) {
			cellHeight = height / mRowCount;
		} else {
			// wrap_content: rows as high as the tallest child
			cellHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
			}
			int wanted = cellHeight * mRowCount + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
			cellHeight = height / mRowCount;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / mColumnCount;
		int cellHeight = (b - t) / mRowCount;
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int left = (index % mColumnCount) * cellWidth;
			int top = (index / mColumnCount) * cellHeight;
			child.layout(left, top, left + cellWidth, top + cellHeight);
			index++;
		}
	}
}
