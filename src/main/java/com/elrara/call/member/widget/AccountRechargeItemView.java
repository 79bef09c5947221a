/*
 * A list row that shows one recharge option, built by inflating account_recharge_item into this
 * LinearLayout. At construction it reads the MoreIndicator XML attributes to set the background,
 * the icon, the main and secondary labels and a flag image. setValue later overwrites those same
 * child views from a PayPromotInfoModel and keeps the model so getmPayPromotInfoModel can hand it
 * back. Only the money TextView is cached in a field; the other children are looked up by id each
 * time they are touched.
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

public class AccountRechargeItemView extends LinearLayout {

	private TextView money;
	private PayPromotInfoModel mPayPromotInfoModel;

	public AccountRechargeItemView(Context context) {
		this(context, null);
	}

	public AccountRechargeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * Both shorter constructors end here. The inflate must come before every findViewById call,
	 * because the child views exist only once the layout is attached to this view.
	 */
	public AccountRechargeItemView(Context context, AttributeSet attrs,
			int style) {
		super(context, attrs);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views as children of this view, which is
		// what lets findViewById below find them.
		mLayoutInflater.inflate(R.layout.account_recharge_item, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MoreIndicator);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative);
		relativeLayout.setBackgroundDrawable(typedArray
				.getDrawable(R.styleable.MoreIndicator_morebg));
		money = (TextView) findViewById(R.id.money);
		Drawable mDrawable = typedArray
				.getDrawable(R.styleable.MoreIndicator_moreicon);
		// When no icon attribute is set, the icon view is hidden rather than left empty. When one
		// is set, it is rasterised through drawableToBitmap.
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
		// The secondary label and the flag image are shown one at a time. Empty or missing
		// secondary text hides the label and shows the flag; any text shows the label and hides
		// the flag.
		if (TextUtils.isEmpty(stating)) {
			((TextView) (findViewById(R.id.more_item_label1)))
					.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.flag)).setVisibility(View.VISIBLE);
		} else {
			((TextView) (findViewById(R.id.more_item_label1))).setText(stating);
			((ImageView) findViewById(R.id.flag)).setVisibility(View.GONE);
		}
		// A flag attribute of 0 forces the flag hidden even when the step above showed it, and the
		// default of 1 leaves that choice alone. For example, empty moretext1 with flag=0 leaves
		// both label1 and the flag hidden.
		if (typedArray.getInt(R.styleable.MoreIndicator_flag, 1) == 0) {
			((ImageView) findViewById(R.id.flag)).setVisibility(View.GONE);
		}
		// Recycle only after every attribute has been read, because the TypedArray must not be
		// used afterwards.
		typedArray.recycle();
	}

	/**
	 * Renders the drawable at its intrinsic size into a new bitmap. It uses ARGB_8888 unless the
	 * drawable reports itself OPAQUE, in which case it uses the smaller RGB_565. A drawable with
	 * no intrinsic size reports -1, and Bitmap.createBitmap throws for a width or height of zero
	 * or less.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set because draw paints only inside the drawable's bounds. Without them
		// the drawable could draw nothing, or draw at the wrong size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Switches the row from its XML look to promotion data. The flag is always hidden, the
	 * secondary label is forced visible with a literal prefix followed by the valid date, the icon
	 * is made visible, and both backgrounds are replaced with fixed drawables. A null model throws
	 * at the first getter call.
	 */
	public void setValue(PayPromotInfoModel mPayPromotInfoModel) {
		this.mPayPromotInfoModel = mPayPromotInfoModel;
		money.setText(mPayPromotInfoModel.getPayMoney());
		((ImageView) findViewById(R.id.flag)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.more_item_label)).setText(mPayPromotInfoModel.getName());
		((TextView) (findViewById(R.id.more_item_label1))).setVisibility(View.VISIBLE);
		((TextView) (findViewById(R.id.more_item_label1))).setText("有效期"+mPayPromotInfoModel.getValidDate());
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
