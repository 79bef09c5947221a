/*
 * Stand-in for com.viewpagerindicator.IconPagerAdapter of the app's modified ViewPagerIndicator
 * library, which can't be had. This is the app's own small replacement, holding the members that
 * MainPageAdapter implements.
 */
package com.viewpagerindicator;

/**
 * What a tab indicator asks of a pager adapter for each tab. Colours and sizes are resource ids.
 */
public interface IconPagerAdapter {

	/** Drawable id of the tab icon at index. */
	int getIconResId(int index);

	/** Drawable id of the tab background at index. */
	int getBackGroundId(int index);

	/** Colour id of the text of an unchosen tab. */
	int getTextColor(int index);

	/** Colour id of the text of the chosen tab. */
	int getChooseTextColor();

	/** Dimension id of the tab text size. */
	int getTextSize();

	/** Tab width in pixels; 0 lets the indicator decide. */
	int getWidth();

	/** Number of tabs. */
	int getCount();
}
