/*
 * Sends a URL-encoded-form POST from an AsyncTask and delivers the reply body to a Handler as a
 * message whose what is the task's id. onPreExecute checks connectivity, choosing the check by id.
 * doInBackground builds the body from the map, accepts status 200, 201 or 202 and decodes the body
 * as UTF-8. Any other status, and any listed exception, triggers a recursive retry limited by the
 * shared count field, so the request is tried at most twice before "" is returned.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.server.HttpConnectionimpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class HttpRequestPostTask extends AsyncTask<String[], Object, String> {

    private static final String TAG = "HttpRequestTask";
    private Handler mHandler;
    private String url;
    private int id;
    /**
     * Attempt counter shared by recursive retries. It starts at 1 and each failure adds one, and a
     * value above 2 stops retrying.
     */
    private int count = 1;
    private Map<String, String> maps;
    private boolean isConnectError = false;// 连不上网
    private Context context;

    public HttpRequestPostTask(Context mContext, String url, Handler mHandler,
                               Map<String, String> maps, int id) {
        super();
        this.mHandler = mHandler;
        this.url = url;
        this.id = id;
        this.maps = maps;
        this.context = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        boolean isNetWorkAvailable;
        // Requests with id 1 or 11 use the two-argument check with false; all other ids use the
        // one-argument check.
        if (id == 1 || id == 11) {
            isNetWorkAvailable = AndroidUtils.isNetworkConnected(context, false);
        } else {
            isNetWorkAvailable = AndroidUtils.isNetworkConnected(context);
        }
        if (!isNetWorkAvailable) {
            isConnectError = true;
        }
    }

    @Override
    protected String doInBackground(String[]... params) {
        System.out.println("isConnectError " + isConnectError);
        String entity = "";
        if (!isConnectError) {
            HttpURLConnection httpURLConnection = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                Log.d(TAG, url);
                System.out.println(url);
                // Exceptions raised while obtaining the connection, including the security ones,
                // are caught below and count as a failed attempt.
                httpURLConnection = HttpConnectionimpl.getConnection(url,
                        context, false);
                // Connecting may take up to 5 s, and each read may wait up to 15 s.
                httpURLConnection
                        .setConnectTimeout(5000);
                httpURLConnection
                        .setReadTimeout(15000);// 读数据超时
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("User-Agent", "Android");
                String locale = Locale.getDefault().getCountry();
                LogUtils.i(TAG, "[locale] =" + locale, false);
                // Maps the country code, not the language: "CN" becomes zh-CN and any other
                // country becomes en-US.
                if (locale.startsWith("CN")) {
                    locale = "zh-CN";
                } else {
                    locale = "en-US";
                }
                httpURLConnection.setRequestProperty("Accept-Language", locale);
                String key;
                String data = "";
                int i = 0;
                // Joins pairs as key=value with "&" between them, in the map's iteration order, so
                // {a=1, b=2} may give "a=1&b=2". Values are written as they are, and an empty map
                // gives an empty body.
                for (Iterator<String> key_iterator = maps.keySet().iterator(); key_iterator
                        .hasNext(); i++) {
                    key = key_iterator.next().toString();
                    if (i == 0) {
                        data = data + key + "=" + maps.get(key);
                    } else {
                        data = data + "&" + key + "=" + maps.get(key);
                    }
                }
                OutputStream out = httpURLConnection.getOutputStream();
                httpURLConnection.getOutputStream().write(data.getBytes());
                out.flush();
                out.close();
                // The request is sent here and the call blocks until the status line arrives.
                int resultCode = httpURLConnection.getResponseCode();
                // Only 200, 201 and 202 have their body read. Any other status counts as a failed
                // attempt.
                if (resultCode == HttpURLConnection.HTTP_OK
                        || resultCode == HttpURLConnection.HTTP_CREATED
                        || resultCode == HttpURLConnection.HTTP_ACCEPTED) {
                    byte[] data_stream;
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    InputStream in = httpURLConnection.getInputStream();
                    data_stream = new byte[1024];
                    int length = -1;
                    while ((length = in.read(data_stream, 0, data_stream.length)) != -1) {
                        byteArrayOutputStream.write(data_stream, 0, length);
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    entity = new String(byteArrayOutputStream.toByteArray(),
                            "UTF-8");
                } else {
                    // Trace: the first call fails and count goes to 2, so doInBackground runs
                    // again. If that fails too, count becomes 3 and "" is returned, so at most two
                    // requests are made.
                    count++;
                    if (count > 2) {
                        return "";
                    }
                    entity = doInBackground(params);
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                count++;
                if (count > 2) {
                    return "";
                }
                entity = doInBackground(params);
            } catch (ProtocolException e) {
                e.printStackTrace();
                count++;
                if (count > 2) {
                    return "";
                }
                entity = doInBackground(params);
            } catch (IOException e) {
                e.printStackTrace();
                count++;
                if (count > 2) {
                    return "";
                }
                entity = doInBackground(params);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                count++;
                if (count > 2) {
                    return "";
                }
                entity = doInBackground(params);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                count++;
                if (count > 2) {
                    return "";
                }
                entity = doInBackground(params);
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        // "" when the network check failed, so the handler always receives a string.
        return entity;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        /* 返回数据的处理 */
        Log.d(TAG, "[onPostExecute] " + result);
        System.out.println(result);
        if (mHandler != null) {
            // The message carries what = id and obj = the body or "". onPostExecute runs on the UI
            // thread, so the handler sees it there.
            mHandler.sendMessage(mHandler.obtainMessage(this.id, result));

        }

    }

}
