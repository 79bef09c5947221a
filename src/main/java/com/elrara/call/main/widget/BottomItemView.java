/*
 * Builds a bottom-bar item as a LinearLayout that inflates its own icon, title and count badge,
 * and takes its initial icon from the BottomIndicator_bg attribute. Both setImageResource
 * overloads clear the item background and reset the title to the normal colour. setChooseItemBg
 * switches only the title to the checked colour. So a caller marks the selected item by setting
 * its image first and calling setChooseItemBg afterwards.
 */
package com.elrara.call.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.ui.R;

public class BottomItemView extends LinearLayout {
	private TextView bottomItemTitle, recommed_count;
	private ImageView bottomItemImage;
	private RelativeLayout bottombg;

	public BottomItemView(Context context) {
		this(context, null);
	}

	/**
	 * The layout is inflated and the views looked up before the attribute is applied, because
	 * setImageResource touches those views.
	 */
	public BottomItemView(Context context, AttributeSet attrs) {

		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.bottom_item_view, this);
		initView();
		TypedArray mypidTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BottomIndicator);
		// When the attribute is absent the drawable is null, and the icon ends up with no
		// background.
		Drawable d = mypidTypedArray.getDrawable(R.styleable.BottomIndicator_bg);
		setImageResource(d);
	}

	private void initView() {
		bottombg = (RelativeLayout) findViewById(R.id.bottom_bg);
		bottomItemImage = (ImageView) findViewById(R.id.bottom_item_image);
		bottomItemTitle = (TextView) findViewById(R.id.bottom_item_Text);
		recommed_count = (TextView) findViewById(R.id.recommed_count);
	}

	public void setImageResource(Drawable mDrawable) {
		bottombg.setBackgroundResource(0);
		bottomItemTitle.setTextColor(getResources().getColor(
				R.color.main_buttom_item));
		bottomItemImage.setBackgroundDrawable(mDrawable);
	}

	/**
	 * A count of zero or below hides the badge. For example, 3 shows "3" and 0 hides it.
	 */
	public void setCount(int count) {
		if (count > 0) {
			recommed_count.setVisibility(View.VISIBLE);
			recommed_count.setText("" + count);

		} else {
			recommed_count.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the setImageResource overloads, this leaves the background and the title colour
	 * untouched.
	 */
	public void setImageDrawale(Drawable mDrawable) {
		bottomItemImage.setBackgroundDrawable(mDrawable);
	}

	/**
	 * Decodes the resource into a new ARGB_8888 bitmap and shows it as the icon's image. Then it
	 * recycles the bitmap captured from the icon's drawing cache beforehand, if that bitmap exists
	 * and is still live.
	 */
	public void setImageResource(int resid) {
		bottombg.setBackgroundResource(0);
		bottomItemTitle.setTextColor(getResources().getColor(
				R.color.main_buttom_item));

		// The cache is read while caching is briefly enabled, and the captured bitmap is recycled
		// only after the new image is set.
		bottomItemImage.setDrawingCacheEnabled(true);
		Bitmap mBitmap = bottomItemImage.getDrawingCache();
		bottomItemImage.setDrawingCacheEnabled(false);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPurgeable = true;
		mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap src = BitmapFactory.decodeResource(getResources(), resid,
				mOptions);
		bottomItemImage.setImageBitmap(src);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}

	}

	public void setChooseItemBg() {

		bottomItemTitle.setTextColor(getResources().getColor(
				R.color.main_buttom_item_check));
	}

	public void setTitle(String mString) {
		bottomItemTitle.setText(mString);
	}

}
