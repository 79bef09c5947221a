/*
 * Posts a single "content" text part through the inherited multipart machinery and reports upload
 * progress. Each chunk size published while writing is forwarded to resultHandler with what =
 * RESULT, while the final reply still reaches mHandler through the inherited onPostExecute.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class UploadContactTask extends FormsPostSimulator {
    private Handler resultHandler;
    public final static int RESULT = 1000;

    public UploadContactTask(Context context, Handler mHandler, String body,
                             String action, Handler resultHandler, int requestId) {
        // Passing "" as the file means no image part is sent, and the inherited onPostExecute
        // skips adding the file path to the reply.
        super(context, mHandler, body, action, "", requestId);
        this.resultHandler = resultHandler;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = "";
        if (!isConnectError) {
            try {
                openHttpConnection();
                // An empty body sends only the closing boundary, so no progress is published.
                if (!TextUtils.isEmpty(body)) {
                    writeTextForm2ServerByProcess("content", body);
                }
                result = endPost();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // obj is the values array, whose one element is the byte count of the chunk just written.
        resultHandler.sendMessage(resultHandler.obtainMessage(RESULT, values));
    }
}
