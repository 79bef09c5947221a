/*
 * Loads a head picture on a background thread, either from the network or from a file cache, and
 * shows a rounded-corner copy in an ImageView on the UI thread. The unrounded bitmap is also
 * handed to MainLogic for the notification icon. doInBackground chooses its path by external
 * storage state. When storage is not mounted, it decodes the HTTP stream straight into a Bitmap
 * and writes nothing. When storage is mounted, it decodes IMAGE_PIC_PATH/picName if that file
 * exists, and otherwise downloads, decodes and saves the image there as a PNG. onPostExecute uses
 * the result only if the view's tag still equals picName, and a null tag makes it throw a
 * NullPointerException.
 */
package com.elrara.call.comm.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.main.logic.MainLogic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HeadPicAsyTask extends AsyncTask<Object, Object, Bitmap> {
    /**
     * Resolved once when the class loads; each picture is cached at this path plus "/" plus
     * picName.
     */
    private static final String IMAGE_PIC_PATH = Consts_File.getDomicallLocation();
    private static final String TAG = "HeadPicAsyTask";

    private ImageView mImageView;
    private String url;
    /**
     * Serves both as the cache file name and as the tag value the ImageView must still carry when
     * the result arrives.
     */
    private String picName = "";

    public HeadPicAsyTask(ImageView mImageView, String picName, String url) {
        this.picName = picName;
        this.url = url;
        this.mImageView = mImageView;
        LogUtils.debug(TAG,"url "+url);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // If the view has since been given another picName as its tag, its tag no longer matches,
        // so this result is dropped instead of overwriting the newer picture.
        if (mImageView.getTag().toString().equals(picName)) {//判断当前显示的图片是不是应该显示的图片
            mImageView.setDrawingCacheEnabled(true);
            // Captures what the view currently draws before it is replaced, so that bitmap can be
            // recycled afterwards; this only happens when result is non-null.
            Bitmap tempBitmap = mImageView.getDrawingCache();
            mImageView.setDrawingCacheEnabled(false);
            if (result != null) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The view gets a copy with corner radius 90, while MainLogic receives the
                // original result.
                mImageView.setImageBitmap(ImageUtils.toRoundCorner(result, 90));
                MainLogic.getInstance().setNotificitionHeadPic(result);
                if (tempBitmap != null && !tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
            }
        } else {
            // The result is never displayed, so its pixels are freed here; the view's current
            // image is left untouched.
            if (result != null && !result.isRecycled()) {
                result.recycle();
            }
        }
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        BitmapFactory.Options opts = null;
        Bitmap mBitmap = null;
        URL myFileUrl;
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        // With external storage unmounted there is no cache: every call goes to the network and
        // nothing is written to disk.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // 监测是否有"mounted"
            try {
                myFileUrl = new URL(url);
                conn = (HttpURLConnection) myFileUrl.openConnection();
                // Allows 5000 ms to connect and 3000 ms between reads; a timeout surfaces as an
                // IOException that is caught below.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(3000);
                conn.setUseCaches(false);
                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");

                conn.setRequestProperty("Content-Type", "UTF-8");
                conn.setRequestProperty("User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 60; Windows.NT)");

                int code = conn.getResponseCode();
                // Only 200, 201 and 202 count as success; any other status skips decoding and
                // returns null.
                if (code == 200 || code == 201 || code == 202) {
                    try {
                        is = conn.getInputStream();
                        opts = new BitmapFactory.Options();
                        opts.inPurgeable = true;
                        // inMutable is only set above API level 10.
                        if (Build.VERSION.SDK_INT > 10) {
                            opts.inMutable = true;// 让Bitmap可被编辑
                        }
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        // decodeStream yields null when the body is not a decodable image, and
                        // that null is returned unchanged.
                        mBitmap = BitmapFactory
                                .decodeStream(is, null, opts);
                        is.close();
                        return mBitmap;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } finally {
                        if (bos != null) {
                            bos.close();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached on a non-success status or after any caught exception.
            return null;
        } else {
            File file = null;
            // The folder must exist before a file can be created inside it.
            File folderFile = new File(IMAGE_PIC_PATH);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            // The cache key is picName alone, so two URLs with the same picName share one cached
            // file.
            file = new File(IMAGE_PIC_PATH + "/" + picName);
            if (!file.exists()) {//缓存不存在则从网络下载
                try {
                    myFileUrl = new URL(url);
                    conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setConnectTimeout(5000);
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
                            // Creates an empty file first. Every failure path below deletes it,
                            // because a leftover file would later pass the exists() check and be
                            // treated as a cached image.
                            file.createNewFile();
                            is = conn.getInputStream();
                            fos = new FileOutputStream(file);
                            opts = new BitmapFactory.Options();
                            opts.inPurgeable = true;
                            if (Build.VERSION.SDK_INT > 10) {
                                opts.inMutable = true;//让Bitmap可被编辑
                            }
                            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // The image is decoded and then re-encoded as PNG, so the cache holds
                            // the decoded image rather than the raw response bytes; the quality
                            // value 80 has no effect for PNG.
                            mBitmap = BitmapFactory.decodeStream(is, null, opts);
                            if (mBitmap != null) {
                                mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                            } else {
                                // The body was not decodable, so the empty file is removed and
                                // null is returned.
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                is.close();
                                return null;
                            }
                            is.close();
                            return mBitmap;
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        } finally {
                            if (bos != null) {
                                bos.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // On entry the file did not exist, so these deletes only remove a file created
                    // during this call.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                return null;
            } else {//从缓存中读取
                opts = new BitmapFactory.Options();
                opts.inPurgeable = true;// 允许内存不够时回收
                if (Build.VERSION.SDK_INT > 10) {
                    opts.inMutable = true;
                }
                // No inPreferredConfig is set here, so the decoder picks its default. An
                // unreadable file yields null, and the file is left in place.
                mBitmap = BitmapFactory
                        .decodeFile(IMAGE_PIC_PATH + "/" + picName, opts);
                return mBitmap;
            }
        }
    }

}
