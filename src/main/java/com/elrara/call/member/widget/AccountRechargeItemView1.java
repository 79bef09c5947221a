/*
 * A recharge-option row built by inflating account_recharge_item1. At construction it reads the
 * MoreIndicator XML attributes to set the background, the icon, the main and secondary labels and
 * a flag image. setValue then overwrites those children from a PayPromotInfoModel, also fills the
 * money1 text, and keeps the model for getmPayPromotInfoModel. Only the money TextView is cached;
 * the other views are found by id on every use.
 */
package com.elrara.call.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.server.model.PayPromotInfoModel;
import com.elrara.call.ui.R;

public class AccountRechargeItemView1 extends LinearLayout {

	private TextView money;
	private PayPromotInfoModel mPayPromotInfoModel;

	public AccountRechargeItemView1(Context context) {
		this(context, null);
	}

	public AccountRechargeItemView1(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * The two shorter constructors delegate here. Inflation has to run first, since every
	 * findViewById below depends on the children it adds.
	 */
	public AccountRechargeItemView1(Context context, AttributeSet attrs,
			int style) {
		super(context, attrs);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.account_recharge_item1, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MoreIndicator);
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.relative);
		relativelayout.setBackgroundDrawable(typedArray
				.getDrawable(R.styleable.MoreIndicator_morebg));
		money = (TextView) findViewById(R.id.money);
		Drawable mDrawable = typedArray
				.getDrawable(R.styleable.MoreIndicator_moreicon);
		// With no icon attribute the icon view is set to GONE. Otherwise the drawable is converted
		// through drawableToBitmap and shown.
		if (mDrawable != null) {
			((ImageView) (findViewById(R.id.more_item_icon)))
					.setImageBitmap(drawableToBitmap(mDrawable));
		} else {
			((ImageView) (findViewById(R.id.more_item_icon)))
					.setVisibility(View.GONE);
		}
		((TextView) (findViewById(R.id.more_item_label)))
				.setText(typedArray
						.getString(R.styleable.MoreIndicator_moretext));

		String stating = typedArray
				.getString(R.styleable.MoreIndicator_moretext1);
		// Exactly one of the secondary label and the flag ends up visible here. No text means the
		// label is hidden and the flag is shown, and text means the reverse.
		if (TextUtils.isEmpty(stating)) {
			((TextView) (findViewById(R.id.more_item_label1)))
					.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.flag)).setVisibility(View.VISIBLE);
		} else {
			((TextView) (findViewById(R.id.more_item_label1))).setText(stating);
			((ImageView) findViewById(R.id.flag)).setVisibility(View.GONE);
		}
		// flag=0 hides the flag regardless of the secondary-text branch, while the default of 1
		// changes nothing. For example, no moretext1 and flag=0 hides both views.
		if (typedArray.getInt(R.styleable.MoreIndicator_flag, 1) == 0) {
			((ImageView) findViewById(R.id.flag)).setVisibility(View.GONE);
		}
		// Every attribute read must happen before this recycle. The array is invalid once it has
		// been recycled.
		typedArray.recycle();
	}

	/**
	 * Draws the drawable into a bitmap of its intrinsic width and height. It picks ARGB_8888 for
	 * any non-opaque drawable and RGB_565 for an opaque one. Drawables without an intrinsic size
	 * report -1, which Bitmap.createBitmap rejects with an exception.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// draw only paints within the drawable's bounds, so the bounds are set to match the bitmap
		// before drawing.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Replaces the attribute-driven look with promotion data. The flag is hidden, money1 gets the
	 * recharge string, the secondary label is made visible with the pay_dateline string followed
	 * by the valid date, the icon is shown, and both backgrounds are swapped for fixed drawables.
	 * The model must be non-null, or the first getter throws.
	 */
	public void setValue(PayPromotInfoModel mPayPromotInfoModel) {
		this.mPayPromotInfoModel = mPayPromotInfoModel;
		money.setText(mPayPromotInfoModel.getPayMoney());
		((ImageView) findViewById(R.id.flag)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.more_item_label)).setText(mPayPromotInfoModel.getName());
		((TextView) (findViewById(R.id.money1))).setText(getResources().getString(R.string.recharge));
		((TextView) (findViewById(R.id.more_item_label1))).setVisibility(View.VISIBLE);
		((TextView) (findViewById(R.id.more_item_label1))).setText(getResources().getString(R.string.pay_dateline)+mPayPromotInfoModel.getValidDate());
		((ImageView) (findViewById(R.id.more_item_icon))).setVisibility(View.VISIBLE);
		((LinearLayout) (findViewById(R.id.more_item_layout)))
		.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pay_100));
		((RelativeLayout) (findViewById(R.id.relative)))
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_click1));
	}

	public PayPromotInfoModel getmPayPromotInfoModel() {
		return mPayPromotInfoModel;
	}
}
