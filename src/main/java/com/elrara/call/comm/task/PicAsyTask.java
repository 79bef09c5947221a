/*
 * Downloads a picture into a file cache and decodes it in the background, then shows it in an
 * ImageView if the view's tag still equals picName. The body is streamed raw into picName_tmp,
 * renamed to picName, and decoded from the final file. If either file already exists, the task
 * skips the network and only decodes. An optional DownLoadStatus listener receives 1 from the
 * background thread when the rename succeeds and 0 from onPostExecute on every completion.
 * isRecycle controls whether replaced and discarded bitmaps are recycled.
 */
package com.elrara.call.comm.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PicAsyTask extends AsyncTask<Object, Object, Bitmap> {

	/**
	 * Non-final and shared: doInBackground switches it to the app's internal cache directory when
	 * external storage is unmounted. That switch persists for all later tasks and for isPicExist,
	 * even after storage is mounted again.
	 */
	private static String IMAGE_PIC_PATH = Consts_File.getDomicallLocation();

	private static final String TAG = "PicAsyTask";
	private ImageView mImageView;
	private String url;
	private String picName = "";
	private DownLoadStatus mDownLoadStatus;
	/**
	 * When false, neither the view's previous drawing nor a discarded result is recycled.
	 */
	private boolean isRecycle = true;

	public PicAsyTask(ImageView mImageView,
			String picName, String url) {
		this.picName = picName;
		this.url = url;
		this.mImageView = mImageView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null view or an untagged view also makes the result be discarded.
		if (mImageView != null && mImageView.getTag() != null
				&& mImageView.getTag().toString().equals(picName)) {// 判断当前显示的图片是不是应该显示的图片
			System.out.println(picName+":"+mImageView.getTag() +":"+(mImageView.getTag().equals(picName))+":"+(result == null));
			Bitmap tempBitmap = null;
			if(isRecycle){
				mImageView.setDrawingCacheEnabled(true);
				tempBitmap = mImageView.getDrawingCache();
				mImageView.setDrawingCacheEnabled(false);
			}
			// A null result clears the view's image.
			mImageView.setImageBitmap(result);
			System.out.println("onPostExecute:"+mImageView.getWidth()+":"+mImageView.getHeight());
			if (tempBitmap != null && !tempBitmap.isRecycled()) {
				tempBitmap.recycle();
			}

		} else {
			System.out.println("cannot show image");
			if(isRecycle){
				if (result != null && !result.isRecycled()) {// 不显示,回收
					result.recycle();
				}
			}
		}
		// Reports 0 after the display decision, whether the download succeeded, failed or was
		// skipped.
		if(mDownLoadStatus != null){
			mDownLoadStatus.downloadStatus(picName, 0);
		}

	}

	@Override
	protected Bitmap doInBackground(Object... params) throws NullPointerException{
		BitmapFactory.Options opts = null;
		Bitmap mBitmap = null;
		
		File file = null;
		File file_tmp = null;
		URL myFileUrl;
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		FileOutputStream fos = null;
		int n = 0;

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 监测是否有"mounted"

			 // This dereferences mImageView, so it must be non-null whenever storage is unmounted.
			 IMAGE_PIC_PATH = mImageView.getContext().getCacheDir()
			 .getAbsolutePath();
		}

		File folderFile = new File(IMAGE_PIC_PATH);
		if (!folderFile.exists()) {
			folderFile.mkdirs();
		}

		file = new File(IMAGE_PIC_PATH + "/" + picName);
		// Writing under a temporary name means the final name only appears once the whole body has
		// been written.
		file_tmp = new File(IMAGE_PIC_PATH + "/" + picName + "_tmp");

		// Finding either file counts as cached. A leftover _tmp with no final file leads to the
		// else branch, where decoding the missing final file yields null.
		if (!file.exists() && !file_tmp.exists()) {// 缓存不存在则从网络下载
			try {
				myFileUrl = new URL(url);
				LogUtils.debug(TAG, "pic download url "+myFileUrl);
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setConnectTimeout(4000);
				conn.setReadTimeout(3000);
				conn.setUseCaches(false);
				conn.setDoOutput(false);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");

				conn.setRequestProperty("Content-Type", "UTF-8");
				conn.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 60; Windows.NT)");

				int code = conn.getResponseCode();
				if (code == 200 || code == 201 || code == 202) {
					try {
						// Copies the body in chunks of up to 262144 bytes (1024 * 256).
						byte[] buff = new byte[1024 * 256];
						file_tmp.createNewFile();
						is = conn.getInputStream();
						fos = new FileOutputStream(file_tmp);
						while ((n = is.read(buff)) != -1) {
							fos.write(buff, 0, n);
						}
						opts = new BitmapFactory.Options();
						opts.inPurgeable = true;// 允许内存不够时回收
						
						// If the rename fails, the final file never appears, decodeFile below
						// returns null and the listener is not sent 1.
						if (file_tmp.renameTo(file)) {
							file_tmp.delete();
							if(mDownLoadStatus != null){
								mDownLoadStatus.downloadStatus(picName, 1);
							}
						} 
						is.close();
						mBitmap = BitmapFactory.decodeFile(
								file.getAbsolutePath(), opts);// 从缓存中读取

					} catch (IOException e) {
						if (file != null && file.exists()) {
							file.delete();
						}
						if (file_tmp != null && file_tmp.exists()) {
							file_tmp.delete();
						}
						e.printStackTrace();
						return null;
					} catch (NullPointerException e) {
						if (file != null && file.exists()) {
							file.delete();
						}
						if (file_tmp != null && file_tmp.exists()) {
							file_tmp.delete();
						}
						e.printStackTrace();
					} finally {
						if (bos != null) {
							bos.close();
						}
						if (fos != null) {
							fos.close();
						}
					}
					return mBitmap;
				}
			} catch (MalformedURLException e) {
				// Neither file existed on entry, so these deletes only remove files created during
				// this call.
				if (file != null && file.exists()) {
					file.delete();
				}
				if (file_tmp != null && file_tmp.exists()) {
					file_tmp.delete();
				}
				e.printStackTrace();
			} catch (ProtocolException e) {
				if (file != null && file.exists()) {
					file.delete();
				}
				if (file_tmp != null && file_tmp.exists()) {
					file_tmp.delete();
				}
				e.printStackTrace();
			} catch (IOException e) {
				if (file != null && file.exists()) {
					file.delete();
				}
				if (file_tmp != null && file_tmp.exists()) {
					file_tmp.delete();
				}
				e.printStackTrace();
			}
			return null;
		} else {// 已经缓存
			System.out.println("[file exists]");
			opts = new BitmapFactory.Options();
			opts.inPurgeable = true;// 允许内存不够时回收
			try {
				mBitmap = BitmapFactory.decodeFile(
						IMAGE_PIC_PATH + "/" + picName, opts);// 从缓存中读取

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		}

		return mBitmap;
	}

	/**
	 * Checks only the final name, never the _tmp file, and uses whatever IMAGE_PIC_PATH currently
	 * holds.
	 */
	public static boolean isPicExist(String picName) {
		boolean isExist = false;
		File file = new File(IMAGE_PIC_PATH + "/" + picName);
		if (file.exists()) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * Implementations are called on the background thread for 1 and on the UI thread for 0.
	 */
	public interface DownLoadStatus {
		/**
		 * 
		 * @param i {0,下载结束;1,下载成功}
		 */
		public void downloadStatus(String fileName, int i);
	}
	
	public void setDownLoadStatus(DownLoadStatus downloadStatus){
		this.mDownLoadStatus = downloadStatus;
	}
	
	public void setImageView(ImageView imageView){
		this.mImageView = imageView;
	}
	
	/**
	 * Has effect only if called before onPostExecute runs.
	 */
	public void setRecycle(boolean flag){
		this.isRecycle = flag;
	}


}
