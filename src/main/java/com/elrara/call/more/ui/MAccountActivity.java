/*
 * Shows the account's number, phone, suite name, validity date and two balances read from
 * DomicallPreference, then refreshes them with a queryUserInfo request started shortly after
 * creation, and lets the user replace the head picture. The picture flow runs from camera or
 * gallery through onActivityResult to CropImage, back to onActivityResult, then to headHanler what
 * 0, which shrinks and uploads the cropped file. An UploadPicInfoModel reaching handleMessage goes
 * to headHanler what 1, which caches the uploaded bytes and posts what 2 to redraw mHead.
 * photoFile and arrayOutputStream carry state between these steps, so they must run in that order.
 * Button handlers open the invoice page, the extra-money screen and two detail logs.
 */
package com.elrara.call.more.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.DateUtils;
import com.elrara.call.comm.utils.DisplayMetricsUtils;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.comm.utils.MD5;
import com.elrara.call.crop.CropImage;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.member.ui.OtherMoneyActivity;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.UploadPicInfoModel;
import com.elrara.call.server.model.UserInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.cyrifen.comm.utils.AccountUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class MAccountActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares them to tell which
	 * step of the picture flow has returned.
	 */
	private static final int TAKE_PIC_RESULT	= 0;
	private static final int GET_PIC_RESULT		= 1;
	private static final int CROP_PIC_RESULT 	= 2;
	
	/**
	 * Directory for both the camera's output file and the cached copy of an uploaded head picture.
	 */
	private static String PHOTO_DOMICALL_PATH 	= Consts_File.getDomicallLocation();
	
	private static final String TAG = "MAccountActivity";
	
	private TextView account;
	private MImageView mHead;
	private TextView phone;
	private TextView taocan;
	private TextView dateline;
	private TextView allMoney;
	private TextView promotMoney;
	/**
	 * Set only when the camera option is chosen; onActivityResult uses it to find the photo, and
	 * headHanler what 1 deletes it after the upload result arrives.
	 */
	private File photoFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_account_item);
		mHead = (MImageView) findViewById(R.id.head);
		mHead.setOnClickListener(this);
		account = (TextView)findViewById(R.id.account);
		phone = (TextView)findViewById(R.id.phone);
		taocan = (TextView)findViewById(R.id.more_taocan);
		dateline = (TextView)findViewById(R.id.dateline);
		account = (TextView)findViewById(R.id.account);
		allMoney = (TextView)findViewById(R.id.allmoney);
		promotMoney = (TextView)findViewById(R.id.othermoney);
		// Draws the head picture through the same path used after a successful upload.
		headHanler.sendEmptyMessage(2);
		// The 10 ms delay lets onCreate finish before mhandler starts the user-info request and
		// shows the loading indicator.
		mhandler.sendEmptyMessageDelayed(0, 10);
		account.setText(DomicallPreference.getNum(this));
		taocan.setText(DomicallPreference.getSuiteName(this));
		// A failed parse of any stored value jumps to the empty catch and skips every later line,
		// including the invoice row and the phone text.
		try{
			if(!TextUtils.isEmpty(DomicallPreference.getValidTime(this))){
				dateline.setText(DateUtils.longToDate(Long.parseLong(DomicallPreference.getValidTime(this))));
			}
			// Amounts above 10000 drop the decimal with df1, e.g. 12345.6 shows as 12346; smaller
			// ones keep one decimal with df, e.g. 12.34 shows as 12.3.
			if(Double.parseDouble(DomicallPreference.getOtherMoney(this)) > 10000){
				allMoney.setText(df1.format(Double.parseDouble(DomicallPreference.getOtherMoney(this))));
			}else{
				allMoney.setText(df.format(Double.parseDouble(DomicallPreference.getOtherMoney(this))));
			}
			if(Double.parseDouble(DomicallPreference.getPromotMoney(this)) > 10000){
				promotMoney.setText(df1.format(Double.parseDouble(DomicallPreference.getPromotMoney(this))));
			} else {
				promotMoney.setText(df.format(Double.parseDouble(DomicallPreference.getPromotMoney(this))));
			}
			// The invoice row and its divider are shown only when a URL is stored and it is not
			// the literal text "null".
			if(!TextUtils.isEmpty(SettingPreference.getInvoiceUrl(getApplicationContext()))
					&& !"null".equals(SettingPreference.getInvoiceUrl(getApplicationContext()))){
				findViewById(R.id.fapiao).setVisibility(View.VISIBLE);
				findViewById(R.id.fiapiao_line).setVisibility(View.VISIBLE);
			}
			phone.setText(AccountUtils.getAccount(getApplicationContext()));
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Receives the delayed message posted in onCreate; the message content is ignored, and each
	 * message starts one user-info request.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			RequestImpl.queryUserInfo(MAccountActivity.this, mHandler, DomicallPreference.getNum(MAccountActivity.this), DomicallPreference.getPasswd(MAccountActivity.this));
			LoadingProgress.showLoading(MAccountActivity.this, null);
		}
	};
	
	/**
	 * Fills the stored invoice URL's placeholders before opening it in WebReadActivity: {password}
	 * becomes the MD5 of the stored password and {account} the stored number, so "a={account}"
	 * becomes "a=123" for number 123.
	 */
	public void fapiao(View view) {
		Intent intent = new Intent(this, WebReadActivity.class);
		intent.putExtra("title", "我的发票");
		String baseUrl = SettingPreference.getInvoiceUrl(getApplicationContext());
		if (baseUrl.contains("{password}")) {
			baseUrl = baseUrl.replace("{password}", MD5.GetMD5Code(DomicallPreference.getPasswd(getApplicationContext())));
		}
		if (baseUrl.contains("{account}")) {
			baseUrl = baseUrl.replace("{account}", DomicallPreference.getNum(getApplicationContext()));
		}
		LogUtils.debug(TAG, "[fapiao]");
		intent.putExtra("content", baseUrl);
		startActivity(intent);
	}
	
	public void accountinfo(View v){
		startActivity(new Intent(this, OtherMoneyActivity.class));
	}
	
	public void paylog(View v){
		// The "type" extra picks which log MemberDialDetailActivity shows: 1 here, 2 in prizelog.
		Intent intent = new Intent(this, MemberDialDetailActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	public void prizelog(View v){
		Intent intent = new Intent(this, MemberDialDetailActivity.class);
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	public void back(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes the view's drawing-cache bitmap, detaches the image from mHead, then recycles the
		// bitmap if it is not already recycled.
		if (mHead!=null) {
			mHead.setDrawingCacheEnabled(true);
			Bitmap mBitmap=mHead.getDrawingCache();
			mHead.setDrawingCacheEnabled(false);
			mHead.setImageBitmap(null);
			if (mBitmap!=null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mHead = null;
		}
	}

	/**
	 * Offers two choices from R.array.head_choose: index 0 takes a photo and index 1 picks one
	 * from the gallery; both continue in onActivityResult.
	 */
	private void showHeadImageChoose()
	{
		MDialog.Builder mDialog=new MDialog.Builder(this);
		mDialog.setTitle("头像选择");
		String[] str=this.getResources().getStringArray(R.array.head_choose);
		mDialog.setItem(str, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0://拍照
					// A timestamped name gives each capture its own file, which onActivityResult
					// later looks up in MediaStore by absolute path.
					photoFile = new File(PHOTO_DOMICALL_PATH+"/"+System.currentTimeMillis()+".jpg");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri mOutPutFileUri = Uri.fromFile(photoFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,mOutPutFileUri);
					startActivityForResult(intent, TAKE_PIC_RESULT);
					break;
				case 1:
					Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, GET_PIC_RESULT);
					break;
				default:
					break;
				}// switch (which)
			}
		});
		// The cancel button's listener has an empty body.
		mDialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				
			}
		});
		(mDialog.create()).show();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		// Upload results go to headHanler what 1; user-info results refresh the balances, suite
		// name and validity date with the same formatting as onCreate.
		if (baseInfoModel instanceof UploadPicInfoModel) {
			headHanler.sendMessage(headHanler.obtainMessage(1, baseInfoModel));
		} else if(baseInfoModel instanceof UserInfoModel){
			// On failure only a toast is shown and the fields keep their values.
			if(!baseInfoModel.isSuccess()){
				Toast.makeText(this, "获取余额失败!", Toast.LENGTH_LONG).show();
			}else{
				if(Double.parseDouble(DomicallPreference.getOtherMoney(this)) > 10000){
					allMoney.setText(df1.format(Double.parseDouble(DomicallPreference.getOtherMoney(this))));
				}else{
					allMoney.setText(df.format(Double.parseDouble(DomicallPreference.getOtherMoney(this))));
				}
				if(Double.parseDouble(DomicallPreference.getPromotMoney(this)) > 10000){
					promotMoney.setText(df1.format(Double.parseDouble(DomicallPreference.getPromotMoney(this))));
				} else {
					promotMoney.setText(df.format(Double.parseDouble(DomicallPreference.getPromotMoney(this))));
				}
				taocan.setText(DomicallPreference.getSuiteName(this));
				if(!TextUtils.isEmpty(DomicallPreference.getValidTime(this))){
					dateline.setText(DateUtils.longToDate(Long.parseLong(DomicallPreference.getValidTime(this))));
				}
			}
		}
	}
	
	/**
	 * Holds the compressed upload bytes from headHanler what 0 until what 1 writes them to the
	 * cache file, then closes it and sets it to null.
	 */
	private ByteArrayOutputStream arrayOutputStream=null;
	
	/**
	 * what 0 compresses and uploads a cropped file, what 1 handles the upload result, and what 2
	 * redraws mHead.
	 */
	private Handler headHanler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0://压缩裁剪后的图片并上传
				String filePath = (String)msg.obj;
				
				// An empty path or a missing file ends this case without starting an upload.
				if(!TextUtils.isEmpty(filePath)){
					
					arrayOutputStream=new ByteArrayOutputStream();
					
					File file=new File(filePath);
					
					if(file.exists()){
						try {
							FileInputStream mInputStream=new FileInputStream(file);
							// Copies the file into arrayOutputStream in 4096-byte chunks so
							// reduceImage gets the whole image as one byte array.
							byte[] buffer=new byte[4096];
							int count=0;
							
							while((count=mInputStream.read(buffer))!=-1){
								arrayOutputStream.write(buffer, 0, count);
							}
							
							// The target size is 75 dp in pixels, e.g. 150 at density 2.0.
							Bitmap mBitmap=ImageUtils.reduceImage(arrayOutputStream.toByteArray(), (int)(75*DisplayMetricsUtils.getDisplayMetrics().density));
							mInputStream.close();
							
							int quality=80;
							// The stream is reset so it holds only the compressed bitmap rather
							// than the raw file bytes.
							arrayOutputStream.reset();
							mBitmap.compress(Bitmap.CompressFormat.PNG, quality,arrayOutputStream);
							// While the output is over 1 MiB (1048576 bytes), quality drops by 10
							// and the bitmap is compressed again, e.g. 80, 70, 60.
							while (arrayOutputStream.toByteArray().length>1024*1024) {
								quality-=10;
								arrayOutputStream.reset();
								mBitmap.compress(Bitmap.CompressFormat.PNG, quality,arrayOutputStream);
							}
							LoadingProgress.showLoading(MAccountActivity.this,null);
							RequestImpl.uploadHeadPic(MAccountActivity.this, mHandler, DomicallPreference.getNum(MAccountActivity.this), arrayOutputStream);
							mBitmap.recycle();
							
						} 
						catch (FileNotFoundException e) 
						{
							e.printStackTrace();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
						
					}
					
				}
				
				break;
				
			case 1:
				UploadPicInfoModel mUploadPicInfoModel=(UploadPicInfoModel)msg.obj;
				
				// On success the server's image path is saved, and the uploaded bytes are cached
				// under that path's hashCode in PHOTO_DOMICALL_PATH.
				if(mUploadPicInfoModel.isSuccess()){
					Toast.makeText(MAccountActivity.this, "头像上传成功！", Toast.LENGTH_SHORT).show();
					String picPath=mUploadPicInfoModel.getImage();
					DomicallPreference.setImage(MAccountActivity.this, picPath);
					
					try {
						FileOutputStream fileOutputStream=new FileOutputStream(new File(PHOTO_DOMICALL_PATH+"/"+picPath.hashCode()));
						fileOutputStream.write(arrayOutputStream.toByteArray());
						fileOutputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Redraws the head only after the cache file has been written.
					headHanler.sendEmptyMessage(2);
					
				}else{
					Toast.makeText(MAccountActivity.this, "头像上传失败！", Toast.LENGTH_SHORT).show();
				}
				
				// Runs on success and on failure: releases the upload buffer and deletes the
				// camera photo if one was taken.
				try {
					arrayOutputStream.close();
					arrayOutputStream=null;
					if(photoFile!=null){
						if (photoFile.exists()) {
							photoFile.delete();
						}
					}
					
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				break;
				
			case 2:
				
				mHead.setHead();
				
				break;
				
			}
		}
		
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is not checked; each branch relies instead on the file existing or on data
		// and its Uri being non-null.
		if(requestCode==TAKE_PIC_RESULT){
			if(photoFile!=null){
				if(photoFile.exists()){
					
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(photoFile)); 
					sendBroadcast(intent);
					
					// give the media scanner time to index the new photo
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Uri mUri =MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					
					System.out.println(photoFile.getAbsolutePath());
					
					// Looks up the new photo's MediaStore row by its absolute path, newest _ID
					// first, to build a content Uri for cropping; if no row matches, nothing more
					// happens.
					Cursor cursor = this.getContentResolver().query(mUri, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[] { photoFile.getAbsolutePath() },MediaStore.Images.Media._ID +" desc");
					
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(0);
						Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
						showCropView(contentUri);
					}
					cursor.close();
				}
			}
		}else if(GET_PIC_RESULT==requestCode){
			if(data!=null){
				Uri uri = data.getData();
				if(uri!=null){
					showCropView(uri);
				}
			}
		}else if(CROP_PIC_RESULT==requestCode){
			if (data!=null) {
				
				Uri uri = data.getData();
				if(uri!=null)
				{
					// Reads column index 1 of the first row of the crop result as the file path
					// and passes it to headHanler what 0.
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					String imgPath = cursor.getString(1);
					cursor.close();
					
					headHanler.sendMessage(headHanler.obtainMessage(0, imgPath));
					
					System.out.println(imgPath);
						
				}
				
				
				
			}
			
		}
	}

	
	
	/**
	 * Opens CropImage on the given Uri with a 1:1 aspect ratio, JPEG output and return-data false,
	 * so the result arrives as a Uri rather than a bitmap.
	 */
	private void showCropView(Uri uri)
	{
		Intent intent = new Intent(this, CropImage.class);

		intent.setType("image/*");

		intent.setData(uri);
		intent.putExtra("crop", "true");

		// crop to a square
		intent.putExtra("aspectX",1); 
		intent.putExtra("aspectY",1);

		intent.putExtra("return-data",false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		
		startActivityForResult(intent, CROP_PIC_RESULT);
	}

	
	/**
	 * df keeps one decimal, e.g. 3 becomes "3.0"; df1 rounds to a whole number; the choice between
	 * them is made at the 10000 threshold.
	 */
	DecimalFormat df = new DecimalFormat("###0.0");
	DecimalFormat df1 = new DecimalFormat("###");
	
}
