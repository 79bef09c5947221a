/*
 * Loads a contact's head picture as a Bitmap on a ThreadPool worker. If the cached file from
 * IMConst.getHeadFile exists, it is decoded. Otherwise it is fetched with an HTTP GET, decoded,
 * shrunk by ImageUtils.reduceImage, and written back to that file. run wraps runTask: it falls
 * back to a default resource, stores the result in BitmapCache under picName, and passes it to the
 * ServerPicInterface. cancel can be called from another thread. It sets a flag that the download
 * checks, drops the listener and disconnects the live connection.
 */
package com.elrara.call.comm.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.elrara.call.IMConst;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.model.Contact;
import com.elrara.call.imagecache.BitmapCache;
import com.imagecache.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ServerPicHeadTask implements ThreadPool.Job<Bitmap> {


    private String picName;

    /**
     * Checked before starting, after the response code arrives, and again in run after the work
     * ends. Once set, the result is discarded and no callback is made.
     */
    private boolean isCancel = false;
    private String url;
    private Context mContext;
    /**
     * Kept as a field so cancel, running on another thread, can disconnect the request that is in
     * progress.
     */
    private HttpURLConnection httpURLConnection = null;
    private ServerPicInterface mServerPicHeadInterface;
    private int defaultResId;
    private static final String TAG = "ServerPicHeadTask";

    /**
     * A defaultResId of 0 or less means no fallback image, so run can return null.
     */
    public ServerPicHeadTask(Context context, String picName, String url, ServerPicInterface mServerPicHeadInterface,Contact tempUserInfo,int defaultResId) {
        super();
        this.mServerPicHeadInterface = mServerPicHeadInterface;
        this.picName = picName;
        this.mContext = context;
        this.url = url;
        this.defaultResId    = defaultResId;
    }

    /**
     * Returns null on an empty url or picName, on cancel, on a rejected status, or on any decode
     * or I/O failure. Each failure after the request starts deletes the head file, so a later run
     * downloads again instead of decoding a broken file.
     */
    public Bitmap runTask() {
        Bitmap mBitamp_ = null;
        if (TextUtils.isEmpty(url)) {
            mBitamp_ = null;
        } else if (TextUtils.isEmpty(picName)) {
            mBitamp_ = null;
        } else if (isCancel) {
            mBitamp_ = null;
        } else {
            String fileDataPath = "";
            File file_ = new File(fileDataPath);
            if (!file_.exists()) {
                file_.mkdirs();
            }
        	LogUtils.debug(TAG, "[runTask] picName " + picName);
            // Whether this file exists decides between downloading and decoding locally in the
            // else branch below.
            File file = new File(IMConst.getHeadFile(mContext, picName));
            if (!file.exists()) {
                URL url_;
                try {
                    url_ = new URL(url);
                	LogUtils.debug(TAG, "[runTask] url " + url);
                    httpURLConnection = (HttpURLConnection) url_.openConnection();
                    // A connect timeout of 5 s and a read timeout of 3 s. Either timeout raises an
                    // IOException, which is handled by the outer catch.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(3000);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setDoOutput(false);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("Content-Type", "UTF-8");
                    String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 60; Windows.NT)";
                    httpURLConnection.setRequestProperty("User-Agent", USER_AGENT);
                    int reponseCode = httpURLConnection.getResponseCode();

                    // Only 200, 201 and 202 count as success. Any other code, for example 404,
                    // returns null and never creates the file.
                    if (reponseCode == HttpURLConnection.HTTP_OK
                            || reponseCode == HttpURLConnection.HTTP_CREATED || reponseCode == HttpURLConnection.HTTP_ACCEPTED) {
                        // This cancel check comes after the network wait but before anything is
                        // written to disk.
                        if (isCancel) {
                            mBitamp_ = null;
                        } else {
                            InputStream in = null;
                            ByteArrayOutputStream bos = null;
                            FileOutputStream stream = null;
                            try {
                                file.createNewFile();
                                in = httpURLConnection.getInputStream();
                                stream = new FileOutputStream(file);
                                Bitmap mBitmap;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inMutable is only set on API levels above 10.
                                if (android.os.Build.VERSION.SDK_INT > 10) {
                                	options.inMutable = true;
                                }
                                options.inPurgeable = true;
								mBitmap = BitmapFactory
										.decodeStream(in,null, options);
								// decodeStream returns null for a body that is not an image.
								// Throwing sends control to the catch, which deletes the empty
								// file created above.
								if (mBitmap == null) {
									throw new IOException("Image could not be decoded");
								}
								// The full-size image is written first. PNG is lossless and
								// ignores the quality value. The stream is closed next so
								// reduceImage reads a complete file.
								mBitmap.compress(Bitmap.CompressFormat.PNG, 80,
                                        stream);
								
								
								stream.close();
								// reduceImage reads the file just written and scales it to 75 dp,
								// converted to pixels by AndroidUtils.dip2px.
								mBitamp_ = ImageUtils.reduceImage(file.getAbsolutePath(), AndroidUtils.dip2px(mContext, 75));
								
								// The file is overwritten with the reduced bitmap. Later runs then
								// take the local branch and decode the small version without any
								// network use.
								stream = new FileOutputStream(file);
								mBitamp_.compress(Bitmap.CompressFormat.PNG, 100,
                                        stream);
								
				    			if( !file.exists() )
				    			{
				    				file.createNewFile();
				    			}
				    			// Only the reduced copy is returned, so the full-size decode is
				    			// recycled here to free its pixels.
				    			if (mBitmap != null && !mBitmap.isRecycled()) {
				    				mBitmap.recycle();
				    			}
                                stream.close();
                                in.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                mBitamp_ = null;
                            } finally {
                                if (bos != null) {
                                    bos.close();
                                }
                                if (stream != null) {
                                    stream.close();
                                }
                            }
                        }
                    } else {
                        mBitamp_ = null;
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    mBitamp_ = null;
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    mBitamp_ = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    mBitamp_ = null;
                }
            } else {
                // This is the cached path: a head file already exists, so it is decoded with the
                // same options and no request is made.
                if (isCancel) {
                    mBitamp_ = null;
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                    	opts.inMutable = true;
                    }
                    Bitmap mBitmap	= BitmapFactory.decodeFile(IMConst.getHeadFile(mContext, picName),opts);
                    mBitamp_ = mBitmap;
                }
            }
        }
        return mBitamp_;
    }

    @Override
    public Bitmap run(ThreadPool.JobContext jc) {
        Bitmap mBitamp_ = null;
        if (isCancel) {
            mBitamp_ = null;
        } else {
            mBitamp_ = runTask();
            if (mBitamp_ == null) {
                // The default image is used only when the download or decode gave null and a
                // positive resource id was supplied.
                if( defaultResId > 0 )
                {
                    mBitamp_ = BitmapFactory.decodeResource(mContext.getResources(), defaultResId);
                }
            }
        	LogUtils.debug(TAG, "[head download over]");
            // The bitmap is stored under picName before the second cancel check, so a task
            // cancelled mid-download still fills the cache. The stored value can be null when
            // there is no default.
            BitmapCache.getInstance().putBitmap("" +picName, mBitamp_);
            if (isCancel) {
                mBitamp_ = null;
            } else {
                if (mServerPicHeadInterface != null) {
                    mServerPicHeadInterface.handleResult(mBitamp_, picName);
                }
            }
        }
        return mBitamp_;
    }

    /**
     * Clearing the listener makes sure no callback reaches a receiver that has been discarded,
     * even if run passes its own cancel check first.
     */
    public void cancel() {
        isCancel = true;
        mServerPicHeadInterface = null;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }
}
