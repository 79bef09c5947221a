/*
 * Draws bitmap drawables itself: onDraw fits a target rectangle inside the padding (a centred
 * square for the circle type), builds a scale-and-translate matrix so the bitmap covers that
 * rectangle, and fills an oval or rounded rectangle with a BitmapShader carrying that matrix. The
 * paint, matrix and rectangle are per-view fields reused on every draw; only the shader is
 * replaced each time.
 */
package com.elrara.call.more.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.elrara.call.ui.R;

/**
 * ImageView that draws its bitmap as a circle (type circle, the default) or with rounded corners
 * of borderRadius (type round). The picture is scaled to cover the view, centred. Drawables that
 * are not bitmaps are drawn as a plain ImageView would.
 */
public class RoundImageView extends ImageView {
	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;
	private static final int DEFAULT_RADIUS_DP = 10;

	private int type = TYPE_CIRCLE;
	private float borderRadius;

	/**
	 * Reused across draws so onDraw allocates only the shader; anti-aliasing keeps the curved edge
	 * smooth.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();
	private RectF mRect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 10 dp default is turned into pixels first so it is the fallback when XML gives no
		// borderRadius; any type value other than 1 draws the circle.
		borderRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
				getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
			borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius, borderRadius);
			type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when the bitmap is gone or any size is zero, which also keeps the scale
		// below from dividing by zero.
		if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0
				|| bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		if (type == TYPE_CIRCLE) {
			// A square centred in the content area.
			int side = Math.min(width, height);
			left += (width - side) / 2f;
			top += (height - side) / 2f;
			width = side;
			height = side;
		}
		mRect.set(left, top, left + width, top + height);

		// Scale to cover the area, centred.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		float dx = left + (width - bitmap.getWidth() * scale) / 2f;
		float dy = top + (height - bitmap.getHeight() * scale) / 2f;
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(dx, dy);
		// A new shader each draw picks up the current bitmap; CLAMP repeats the edge pixels if the
		// scaled image falls a fraction short of the rectangle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);

		if (type == TYPE_ROUND) {
			canvas.drawRoundRect(mRect, borderRadius, borderRadius, mPaint);
		} else {
			canvas.drawOval(mRect, mPaint);
		}
	}
}
