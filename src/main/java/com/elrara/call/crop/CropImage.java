package com.elrara.call.crop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片: crops the picture of the intent's data Uri to the aspectX:aspectY ratio (centred) and
 * saves it as outputFormat ("JPEG" or "PNG"). Save answers RESULT_OK with the content Uri of a
 * MediaStore images row for the saved file, so a query on it gives _id in column 0 and the file
 * path (_data) in column 1. Discard, or a picture that can't be read or saved, answers
 * RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {
	private static final String TAG = "CropImage";
	/** longest side of the picture that is kept */
	private static final int MAX_SIDE = 1024;

	private Bitmap mBitmap;
	private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);
		try {
			String format = intent.getStringExtra("outputFormat");
			if (format != null) {
				mFormat = Bitmap.CompressFormat.valueOf(format);
			}
		} catch (IllegalArgumentException e) {
			LogUtils.debug(TAG, "[outputFormat] unknown, using JPEG");
		}
		Bitmap source = intent.getData() == null ? null : load(intent.getData());
		if (source == null) {
			Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mBitmap = crop(source, aspectX, aspectY);
		if (mBitmap != source) {
			source.recycle();
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(mBitmap);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			Uri uri = save();
			if (uri != null) {
				setResult(RESULT_OK, new Intent().setData(uri));
			} else {
				Toast.makeText(this, R.string.cant_write_file, Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	/** Decodes the picture, scaled down by a power of two until its longest side fits MAX_SIDE. */
	private Bitmap load(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (Exception e) {
			LogUtils.error(TAG, "[load] " + uri, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The largest centred part with the ratio aspectX:aspectY; the whole picture when no ratio is set. */
	private static Bitmap crop(Bitmap source, int aspectX, int aspectY) {
		if (aspectX <= 0 || aspectY <= 0) {
			return source;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		int cropHeight = (int) ((long) width * aspectY / aspectX);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = (int) ((long) height * aspectX / aspectY);
		}
		if (cropWidth == width && cropHeight == height) {
			return source;
		}
		return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
	}

	/** Writes the picture to a file and adds it to MediaStore; null when either fails. */
	private Uri save() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		boolean png = mFormat == Bitmap.CompressFormat.PNG;
		String name = "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!mBitmap.compress(mFormat, 90, out)) {
				return null;
			}
		} catch (IOException e) {
			LogUtils.error(TAG, "[save] " + file, e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.TITLE, name);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		try {
			return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			LogUtils.error(TAG, "[save] MediaStore", e);
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			((ImageView) findViewById(R.id.image)).setImageBitmap(null);
			mBitmap.recycle();
		}
	}
}
