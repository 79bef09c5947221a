/*
 * Keeps CallService running from a background activity. When started with the "isCancel" extra set
 * to true, it starts the service once and moves its task to the back. Otherwise it shrinks its
 * window to 1×1 pixel, closes itself when an ACTION_USER_PRESENT broadcast arrives, and starts the
 * service every 30 minutes through a handler message that reposts itself. onDestroy removes
 * pending messages and unregisters the receiver, and the back key is swallowed.
 */
package com.elrara.call.login.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.elrara.call.comm.CallService;
import com.normetix.utils.Log;

/**
 * app后台挂起的1像素activity 定时启动服务
 */
public class RestartServiceActivity extends Activity {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, the interval between service starts.
     */
    private static final long dely = 30 * 60 * 1000;
    // 检测是否解锁广播
    private BroadcastReceiver mBroadCBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("RestartServiceActivity", "[onReceive]");
            String action = intent.getAction();
            // ACTION_USER_PRESENT arrives once the device is unlocked, so the tiny window closes
            // at that point.
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                finish();
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 0:
                Log.i("RestartServiceActivity", "restartService start");
                startService(new Intent(RestartServiceActivity.this, CallService.class));
                // Reposting from inside the handler repeats the start every dely milliseconds
                // until onDestroy removes message 0.
                sendEmptyMessageDelayed(0, dely);
                break;

            default:
                break;
            }

        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean cancel = getIntent().getBooleanExtra("isCancel", false);
        // This branch registers no receiver and posts no message, so unregisterReceiver in
        // onDestroy throws here; the try there catches it.
        if (cancel) {
            startService(new Intent(RestartServiceActivity.this, CallService.class));
            // 退到后台
            moveTaskToBack(true);
        } else {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams p = getWindow().getAttributes();
            // A window 1 pixel wide and 1 pixel high keeps the activity shown while leaving it
            // practically invisible.
            p.width = 1;
            p.height = 1;
            getWindow().setAttributes(p);

            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            registerReceiver(mBroadCBroadcastReceiver, intentFilter); // 注册广播

            // 每30分钟启动一次服务
            handler.sendEmptyMessageDelayed(0, dely);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("RestartServiceActivity", "[onResume]");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        try {
            unregisterReceiver(mBroadCBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("RestartServiceActivity", "[onNewIntent]");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key presses are consumed with no action, so the back key cannot close this
        // activity; all other events dispatch normally.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // 按下键盘回退键
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
