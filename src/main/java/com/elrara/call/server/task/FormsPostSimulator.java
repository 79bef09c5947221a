/*
 * Sends a multipart/form-data POST from an AsyncTask and passes the server's reply to a Handler.
 * Callers open the connection first, either with openHttpConnection or with startPostForms2Server.
 * They then write text or file parts and finish with endPost, which writes the closing boundary,
 * reads the body and closes the streams. All write methods share oStream, which only
 * openHttpConnection sets, and they rely on the boundary strings built in the constructor. As a
 * task, onPreExecute checks the network, doInBackground posts an "advice" text part and an
 * optional "image" file part, and onPostExecute sends the result string to mHandler.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FormsPostSimulator extends AsyncTask<Object, Object, String> {
    protected static final String TAG = "FormsPostSimulator";

    private Context mContext;
    private URL url;
    private ByteArrayOutputStream byteArrayOStream;
    private OutputStream oStream;
    private InputStream iStream;
    private String boundary;

    private String formsBoundary;
    private String endPostBoundary;
    private String keyValueBoundary;
    private String confirmBoundary;
    /**
     * Set on the UI thread in onPreExecute when there is no network; doInBackground then skips the
     * request entirely and returns "".
     */
    protected boolean isConnectError = false;// 连不上网
    protected String body;
    protected Handler mHandler;
    protected String mFile;
    protected HttpURLConnection conn;
    protected int requestId;
    private String action;

    public FormsPostSimulator() {

    }

    /**
     * Sent as arg1 of the result message; it stays -1 unless a subclass assigns it.
     */
    protected int sendId = -1;

    public FormsPostSimulator(Context mContext, Handler mHandler,
                              String body, String action, String file, int requestId) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.body = body;
        this.mFile = file;
        this.requestId = requestId;
        this.action = action;
        // Every part begins with formsBoundary, whose leading CRLF also ends the previous part's
        // data. endPostBoundary adds the trailing "--" that closes the body. keyValueBoundary is
        // the blank line between a part's headers and its value.
        boundary = "---------------------------123821742118716";
        formsBoundary = "\r\n--" + boundary + "\r\n";
        endPostBoundary = "\r\n--" + boundary + "--\r\n";
        keyValueBoundary = "\r\n\r\n";
        confirmBoundary = "\r\n";
    }

    private void setUrl(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public void openHttpConnection()
            throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        // A non-empty action field replaces any URL given to setUrl, so startPostForms2Server's
        // argument only takes effect when this task's action is empty.
        if (!TextUtils.isEmpty(action)) {
            this.url = new URL(action);
        }
        LogUtils.debug(TAG, "action" + action);

        this.conn = (HttpURLConnection) this.url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);// 允许输出流
        conn.setDoInput(true);// 允许输入流
        conn.setUseCaches(false);// 不允许使用缓存
        conn.setRequestMethod("POST");// 请求方式
        // This boundary must be the same one the parts are written with, because the server splits
        // the body on this value.
        conn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("User-Agent", "Android");
        conn.setRequestProperty("Connection", "Keep-Alive");// 在一次TCP连接中可以持续发送多份数据而不会断开连接
        // Uses the country code, not the language, so "CN" maps to zh-CN while "US" or "TW" both
        // map to en-US.
        String locale = Locale.getDefault().getCountry();
        LogUtils.i(TAG, "[locale] =" + locale, false);
        if (locale.startsWith("CN")) {
            locale = "zh-CN";
        } else {
            locale = "en-US";
        }
        conn.setRequestProperty("Accept-Language", locale);
        // Getting the output stream opens the request body, and every write method writes to
        // oStream, so this call must come before any of them.
        this.oStream = this.conn.getOutputStream();
    }

    public void writeTextForm2Server(String key, String value)
            throws UnsupportedEncodingException, IOException {
        StringBuffer buffer = new StringBuffer();
        // For key "advice" and value "hi" this writes CRLF, "--" and the boundary, CRLF, then
        // Content-Disposition: form-data; name="advice", a blank line and "hi".
        buffer.append(formsBoundary).append(
                "Content-Disposition: form-data; name=\"").append(key)
                .append("\"").append(keyValueBoundary).append(value);
        this.oStream.write(buffer.toString().getBytes("utf-8"));
    }

    public void writeTextForm2ServerByProcess(String key, String value)
            throws UnsupportedEncodingException, IOException {
        StringBuffer buffer = new StringBuffer();
        buffer.append(formsBoundary).append(
                "Content-Disposition: form-data; name=\"").append(key)
                .append("\"").append(keyValueBoundary).append(value);
        // Writes the same bytes as writeTextForm2Server, but in 4096-byte chunks and reports each
        // chunk's size. A 10000-byte part publishes 4096, 4096 and 1808, which reach
        // onProgressUpdate on the UI thread.
        InputStream strInputStream = new ByteArrayInputStream(buffer.toString()
                .getBytes("utf-8"));
        byte[] bufferOut = new byte[4096];
        int bytes = 0;
        while ((bytes = strInputStream.read(bufferOut)) != -1) {
            this.oStream.write(bufferOut, 0, bytes);
            publishProgress(bytes);
        }
        strInputStream.close();
    }

    public void writeFileForm2Server(String key, String mineType,
                                     String fileName) throws UnsupportedEncodingException, IOException {
        StringBuffer buffer = new StringBuffer();
        buffer.append(formsBoundary).append(
                "Content-Disposition: form-data; name=\"").append(key)
                .append("\"; filename=\"");

        // The filename sent is the text from the last path separator onward; a name with no
        // separator is sent whole.
        int dotIndex = fileName.lastIndexOf(File.separator);
        String name = "";
        if (dotIndex > -1) {
            name = fileName.substring(dotIndex);
        } else {
            name = fileName;
        }

        // The Content-Type header is followed by a blank line, and the raw file bytes come next
        // with no trailer; the next boundary's leading CRLF ends them.
        buffer.append(name).append("\"").append(confirmBoundary)
                .append("Content-Type: ").append(mineType)
                .append(keyValueBoundary);

        this.oStream.write(buffer.toString().getBytes("utf-8"));

        // Reads the file from its full path in 64 KiB chunks. Unlike the text-by-process variant,
        // it publishes no progress.
        File file = new File(fileName);
        DataInputStream dataInputStream = new DataInputStream(
                new FileInputStream(file));
        byte[] bufferOut = new byte[64 * 1024];// 64k
        int bytes = 0;
        while ((bytes = dataInputStream.read(bufferOut)) != -1) {
            this.oStream.write(bufferOut, 0, bytes);
        }
        dataInputStream.close();
    }

    public void writeEndBoundery2Server() throws UnsupportedEncodingException,
            IOException {
        // Flushing pushes out any buffered body before getResponse asks for the reply.
        this.oStream.write(endPostBoundary.getBytes("utf-8"));
        this.oStream.flush();
    }

    public String getResponse() throws IOException {
        // HttpURLConnection throws an IOException here for error status codes, so only successful
        // replies are returned. The body is copied one byte at a time and decoded with the
        // platform default charset.
        this.iStream = this.conn.getInputStream();
        this.byteArrayOStream = new ByteArrayOutputStream();
        int value = -1;
        while ((value = this.iStream.read()) != -1) {
            this.byteArrayOStream.write(value);
        }
        return new String(this.byteArrayOStream.toByteArray());
    }

    public int getResponseCode() throws IOException {
        return this.conn.getResponseCode();
    }

    private void closeOutputStream() throws IOException {
        this.oStream.close();
    }

    private void closeInputStream() throws IOException {
        this.iStream.close();
    }

    /**
     * Closes iStream first, so getResponse must already have run on this connection.
     */
    public void closeHttpConnection() throws IOException {
        closeInputStream();
        closeOutputStream();
        this.conn.disconnect();
    }

    public void startPostForms2Server(String action) throws IOException,
            KeyManagementException, NoSuchAlgorithmException {
        // The no-argument constructor leaves these strings and url unset, so they are rebuilt here
        // before setUrl and openHttpConnection use them.
        boundary = "---------------------------123821742118716";
        formsBoundary = "\r\n--" + boundary + "\r\n";
        endPostBoundary = "\r\n--" + boundary + "--\r\n";
        keyValueBoundary = "\r\n\r\n";
        confirmBoundary = "\r\n";
        setUrl(action);
        openHttpConnection();
    }

    /**
     * Order matters: the closing boundary must be written before the reply is read, and the
     * streams are closed only after the body is in hand.
     */
    public String endPost() throws IOException {
        writeEndBoundery2Server();
        String ret = getResponse();
        closeHttpConnection();
        return ret;
    }

    public static void main(String[] args) {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the flag is already set when the
        // background work checks it.
        if (!AndroidUtils.isNetworkConnected(mContext, false)) {
            isConnectError = true;
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = "";
        if (!isConnectError) {
            try {
                try {
                    // Security exceptions from opening the connection are only printed, and the
                    // writes below still run.
                    openHttpConnection();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // The text part is written on every run; the file part follows only when a file
                // path was given.
                writeTextForm2Server("advice", body);

                if (!TextUtils.isEmpty(mFile)) {
                    LogUtils.debug(TAG, "[doInBackground]" + mFile);
                    writeFileForm2Server("image", "application/octet-stream", mFile);
                }
                // Any IOException from opening, writing or reading leaves result as "".
                result = endPost();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            result = "";
        }
        // The path is only added to the reply when a file was sent and the action contains
        // "sendMsg" but not "holdtime"; for example, ".../sendMsg" qualifies and
        // ".../sendMsg?holdtime=1" does not.
        if (!TextUtils.isEmpty(mFile) && !TextUtils.isEmpty(action) && (action.contains("sendMsg") && !action.contains("holdtime"))) {

            try {
                // A reply that is not a JSON object, such as "" after a failure, throws
                // JSONException, and the unchanged string is sent on.
                JSONObject mJsonObject = new JSONObject(result);
                mJsonObject.put("oldfilename", mFile);
                result = mJsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug(TAG, "[onPostExecute] " + result);

        if (mHandler != null) {
            // The message carries what = requestId, arg1 = sendId, arg2 = -1 and obj = the reply
            // or "".
            mHandler.sendMessage(mHandler.obtainMessage(requestId, sendId, -1,
                    result));
        }

    }

}
