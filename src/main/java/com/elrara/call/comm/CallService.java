/*
 * Keeps a SIP registration alive from a long-running Android service and exposes call controls to
 * bound clients through an AIDL binder. Network broadcasts, start commands, logout and most
 * registration results become messages on one Handler. The message codes are also the state values
 * kept in SIP_STATE, so the init, start, restart and deinit steps run one after another on the
 * handler's thread. On each connectivity change the service compares the device IPv4 address with
 * the static currentIp and checks how long ago registration last succeeded, then chooses init,
 * start or restart. One optional ICallBack receives state codes, and a partial wake lock is held
 * from onCreate until onDestroy.
 */
package com.elrara.call.comm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.dial.ui.CallActivity_NetWork;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;
import com.normetix.api.IRegisterState;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.cyrifen.comm.utils.AccountUtils;
import com.cyrifen.sip.DialLogic;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Implements IRegisterState so that, once SIP_INIT has called DialLogic.registerState(this), the
 * SIP library reports each registration outcome through onRegisterCall.
 */
public class CallService extends Service implements IRegisterState {
    private static final String TAG = "CallService_";
    /**
     * Notification id passed to startForeground when the ongoing notification is shown.
     */
    public static final int SHOW_CALL_SERVICE_NOTIFY_ID = 11290;

    /**
     * Current lifecycle state. Only updateRegister writes it. It always holds one of the codes
     * declared below, which are also used as Handler message what values. Clients read it through
     * getState and callback_status, where SIP_START_SUCCESS (5) means registered and -1 is sent
     * separately for no network or a changed address.
     */
    private int SIP_STATE = SIP_INIT;
    private static final int SIP_INIT_FAIL = 3;
    private static final int SIP_START_FAIL = 4;
    public static final int SIP_START_SUCCESS = 5;
    private static final int SIP_INIT = 0;
    private static final int SIP_START = 1;
    private static final int SIP_DEINIT = 2;
    private static final int SIP_DEINIT_SUCCESS = 6;
    private static final int SIP_RESTART = 8;
    private static final int SIP_RESTART_FAIL = 9;
    private static final int SIP_DEINIT_START = 7;
    private static final int TEST = 10;
    /**
     * Lower bound for the delay of the re-registration restart that is scheduled after a
     * successful registration. 108 * 1000 ms is 108 seconds, and onRegisterCall uses this or twice
     * the server expiry, whichever is larger.
     */
    private static final int DELAY_RESTART = 108 * 1000;
    /**
     * Static, so it is shared across service instances in the process and outlives onDestroy. It
     * starts empty, so the first connectivity event takes the "no old address" path. It may also
     * hold null when getIPAddress finds no address, which TextUtils.isEmpty treats the same as
     * empty.
     */
    private static String currentIp = "";

    private PowerManager.WakeLock mWakeLock;
    /**
     * heartbeatTime is the wall-clock time of the last 200 registration response, or -1 before any
     * and after a deinit completes. currentTime is refreshed only for the heartbeat check in the
     * receiver.
     */
    private long currentTime = -1, heartbeatTime = -1;

    // Strings to check the reason of closing system dialogs
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    public static final String KEY_BACK_ACTION = AndroidUtils.getPckageName()
            + ".backpressed";

    /**
     * Broadcast action that forces a full unregister. The name is prefixed with the package name,
     * like KEY_BACK_ACTION.
     */
    public static final String CHANGE_IP_ACTION = AndroidUtils.getPckageName()
            + ".changeip";

    /**
     * The single registered client callback. A new registration replaces it, and it is null when
     * no client listens, so every use is null-checked.
     */
    private ICallBack callback = null;

    /**
     * Dispatches on the intent action. With the filter set in onCreate, screen-off hits the empty
     * branch, CHANGE_IP_ACTION tears the registration down, and connectivity changes reach the
     * final branch, which decides how to recover registration.
     */
    private BroadcastReceiver connectBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "[onReceive] " + intent.getAction(), true);
            // For a close-system-dialogs broadcast, a home-key reason is only logged; nothing else
            // changes.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                LogUtils.i(TAG,
                        "[onReceive]   ACTION_CLOSE_SYSTEM_DIALOGS ",
                        true);
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    LogUtils.i(
                            TAG,
                            "[onReceive]   ACTION_CLOSE_SYSTEM_DIALOGS restartServiceActivity",
                            true);
                }
            } else if (CHANGE_IP_ACTION.equals(intent.getAction())) {
                // Posts SIP_DEINIT, which cancels any pending init, start and restart work and
                // then stops and deinitialises the SIP library.
                handler.removeMessages(SIP_DEINIT);
                handler.sendEmptyMessage(SIP_DEINIT);
                handler.removeMessages(SIP_DEINIT);
                handler.sendEmptyMessage(SIP_DEINIT);

            } else if (intent.getAction().equals(KEY_BACK_ACTION)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // nothing to do for back press or screen off
            } else {
                // Only a connected and available active network counts. Otherwise the callback is
                // told -1 and no SIP work is queued.
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()
                        && networkInfo.isAvailable()) {
                    String oldIp = currentIp;
                    currentIp = getIPAddress(getApplicationContext());
                    LogUtils.i(TAG, "[onReceive]  oldIp:" + oldIp
                            + "  currentIp :" + currentIp, true);
                    // There is no previous address, such as on the first event after process
                    // start. The service initialises only when both account and password are
                    // stored, because SIP_START would refuse to register without them.
                    if (TextUtils.isEmpty(oldIp)) {
                        LogUtils.i(TAG, "[onReceive] oldIp is null", true);
                        if (!TextUtils.isEmpty(AccountUtils
                                .getAccount(getApplicationContext()))
                                && !TextUtils.isEmpty(AccountUtils
                                        .getPaswd(getApplicationContext()))) {
                            handler.removeMessages(SIP_INIT);
                            handler.sendEmptyMessage(SIP_INIT);
                        } else {
                            LogUtils.i(TAG, "[onReceive]　oldIp null 1", true);
                        }
                        // Pushes the current state, which may still be the value from before the
                        // SIP_INIT just queued, since that message runs later.
                        if (callback != null) {
                            try {
                                callback.callback_status(SIP_STATE);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (TextUtils.equals(oldIp, currentIp)) {
                        LogUtils.i(TAG, "[onReceive] ip is not change", true);
                        currentTime = System.currentTimeMillis();
                        // Same address, so registration is judged by heartbeat age. For example,
                        // with the last 200 at 10 000 ms and now 140 000 ms, the difference is 130
                        // 000 > 120 000, so the heartbeat is treated as lost. When heartbeatTime
                        // is -1 the difference is always larger than the limit.
                        if (currentTime - heartbeatTime > 120 * 1000) {
                            LogUtils.i(TAG, "[onReceive] heartbeat is loss",
                                    true);
                            // If the library is already registered, it restarts after a 100 ms
                            // delay. Otherwise it initialises from scratch, but only with stored
                            // credentials.
                            if (DialLogic.newInstance().isRegister()) {
                                LogUtils.i(TAG, "[onReceive] start restart",
                                        true);
                                handler.removeMessages(SIP_RESTART);
                                handler.sendEmptyMessageDelayed(SIP_RESTART, 100);
                            } else {
                                LogUtils.i(TAG,
                                        "[onReceive] libary is not register and start init",
                                        true);
                                if (!TextUtils.isEmpty(AccountUtils
                                        .getAccount(getApplicationContext()))
                                        && !TextUtils.isEmpty(AccountUtils
                                                .getPaswd(getApplicationContext()))) {
                                    handler.removeMessages(SIP_INIT);
                                    handler.sendEmptyMessageDelayed(SIP_INIT,
                                            100);
                                } else {
                                    LogUtils.i(TAG,
                                            "[onReceive]　user info is null 1",
                                            true);
                                }
                            }

                        } else {
                            // A recent heartbeat on an unchanged address means the registration is
                            // still valid, so the state is set to success directly.
                            updateRegister(SIP_START_SUCCESS);
                        }
                        if (callback != null) {
                            try {
                                callback.callback_status(SIP_STATE);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        LogUtils.i(TAG, "[onReceive] ip is changed", true);
                        // The address changed. A registered library only needs SIP_START to
                        // register again on the new address, while an unregistered one needs a
                        // full init after 100 ms.
                        if (DialLogic.newInstance().isRegister()) {
                            LogUtils.i(TAG, "[onReceive] start restart", true);
                            handler.removeMessages(SIP_START);
                            handler.sendEmptyMessage(SIP_START);
                        } else {
                            if (!TextUtils.isEmpty(AccountUtils
                                    .getAccount(getApplicationContext()))
                                    && !TextUtils.isEmpty(AccountUtils
                                            .getPaswd(getApplicationContext()))) {
                                handler.removeMessages(SIP_INIT);
                                handler.sendEmptyMessageDelayed(SIP_INIT, 100);
                            } else {
                                LogUtils.i(TAG,
                                        "[onReceive]　user info is null 2", true);
                            }
                        }
                        // -1 tells the client the registration is in flux because of the address
                        // change, whatever SIP_STATE currently says.
                        if (callback != null) {
                            try {
                                callback.callback_status(-1);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        try {
                            callback.callback_status(-1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * The only writer of SIP_STATE. It stores the code, then logs a label. Codes with no case,
     * such as TEST or -1, are still stored.
     */
    private void updateRegister(int status) {
        SIP_STATE = status;
        switch (status) {
        case SIP_INIT:
            LogUtils.i(TAG, "register...", true);
            break;
        case SIP_START:
            LogUtils.i(TAG, "start...", true);
            break;
        case SIP_DEINIT:
            LogUtils.i(TAG, "unregister...", true);
            break;
        case SIP_INIT_FAIL:
            LogUtils.i(TAG, "sip init fail", true);
            break;
        case SIP_START_FAIL:
            LogUtils.i(TAG, "sip start fail", true);
            break;
        case SIP_START_SUCCESS:
            LogUtils.i(TAG, "sip start success", true);
            break;
        case SIP_DEINIT_SUCCESS:
            LogUtils.i(TAG, "unregister", true);
            break;
        case SIP_DEINIT_START:
            break;
        case SIP_RESTART:
            LogUtils.i(TAG, "restart...", true);
            break;
        case SIP_RESTART_FAIL:
            LogUtils.i(TAG, "sip restart fail", true);
            break;
        default:
            break;
        }
    }

    /**
     * Returns the first non-loopback IPv4 address of any network interface when the active network
     * is mobile, or the Wi-Fi IPv4 address when it is Wi-Fi. It returns null for no connection,
     * another network type, no matching address, or a SocketException.
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netINfo = manager.getActiveNetworkInfo();
        if (netINfo != null && netINfo.isConnected()) {
            // Mobile data: interfaces are walked in enumeration order and the first IPv4
            // non-loopback address wins, even if it belongs to an interface other than the mobile
            // one.
            if (netINfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr
                                .hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (netINfo.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ipAddress = intIP2StringIP(wifiInfo.getIpAddress());// 得到IPV4地址
                return ipAddress;
            }
        }

        return null;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "[onCreate]", true);
        // The receiver is registered at runtime for connectivity, screen-off and CHANGE_IP_ACTION,
        // and is unregistered in onDestroy.
        IntentFilter kmfilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        kmfilter.addAction(Intent.ACTION_SCREEN_OFF);
        kmfilter.addAction(CHANGE_IP_ACTION);
        registerReceiver(connectBroadCast, kmfilter);
        // Takes the wake lock for the whole service lifetime. It is released only in onDestroy.
        aquireWakeLock();
    }

    /**
     * Creates the lock only once, then acquires it only if not already held, so repeated calls
     * never stack acquisitions. acquire has no timeout, so the lock stays held until
     * releaseWakeLock.
     */
    private void aquireWakeLock() {
        LogUtils.i(TAG, "[aquireWakeLock] start", true);
        if (mWakeLock == null) {
            LogUtils.i(TAG, "[aquireWakeLock] start wakelock", true);

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off so SIP work can
            // continue. The lock is tagged with this class's canonical name.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getClass()
                    .getCanonicalName());
        }
        if (mWakeLock != null) {
            if (!mWakeLock.isHeld()) {
                LogUtils.i(TAG, "[aquireWakeLock] start wakelock acquire", true);
                mWakeLock.acquire();
            }
        }
        LogUtils.i(TAG, "[aquireWakeLock] end", true);
    }

    @SuppressWarnings("deprecation")
    private void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        Notification notification = null;
        if (Build.VERSION.SDK_INT < 16) {
            notification = new Notification();
            notification.icon = R.drawable.login_logo_new1;
            notification.tickerText = getString(R.string.app_name);
            notification.contentIntent = mPendingIntent;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.when = System.currentTimeMillis();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle(getString(R.string.app_name));
            mBuilder.setSmallIcon(R.drawable.login_logo_new1);
            mBuilder.setContentText(getString(R.string.app_name_notify));
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setContentIntent(mPendingIntent);
            notification = mBuilder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(SHOW_CALL_SERVICE_NOTIFY_ID, notification); // 放上通知
    }

    private void dismissNotification() {
        stopForeground(true);
    }

    /**
     * Mirrors aquireWakeLock. It releases only a lock that exists and is held, so calling it twice
     * or before acquiring does nothing.
     */
    private void releaseWakeLock() {
        LogUtils.i(TAG, "[releaseWakeLock] start", true);
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                LogUtils.i(TAG, "[releaseWakeLock] start wakelock release",
                        true);
                mWakeLock.release();
            }
        }
        LogUtils.i(TAG, "[releaseWakeLock] end", true);
    }

    /**
     * Created with the no-argument constructor on the thread that builds the service, so every SIP
     * lifecycle step here runs serially on that looper. The removeMessages calls before each send
     * keep at most one pending message of that kind.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Starts the TEST heartbeat log, drops any other queued init and refreshes currentIp.
            // This keeps the receiver's address comparison in step with the address used to
            // register.
            case SIP_INIT:// 初始化服务
                removeMessages(TEST);
                sendEmptyMessage(TEST);
                removeMessages(SIP_INIT);
                currentIp = getIPAddress(getApplicationContext());
                updateRegister(SIP_INIT);
                // The SIP library is handed the activity to open for outgoing calls through the
                // "outgoing_activity" extra.
                Intent intent = new Intent(SipManager.INTENT_SIP_SERVICE);
                intent.putExtra("outgoing_activity",
                        new ComponentName(CallService.this,
                                CallActivity_NetWork.class));
                // Already initialised: if the stack is running, the state is simply marked
                // successful; otherwise only the start step is queued.
                if (DialLogic.newInstance().isRegister()) {
                    removeMessages(SIP_START);
                    if (DialLogic.newInstance().isSipStart()) {
                        LogUtils.i(TAG, "sip is Started", true);
                        updateRegister(SIP_START_SUCCESS);
                    } else {
                        sendEmptyMessage(SIP_START);
                    }
                } else {
                    // First initialisation. On success this service subscribes for registration
                    // callbacks before SIP_START, so the result of that start reaches
                    // onRegisterCall.
                    if (DialLogic.newInstance().init(getApplicationContext(),
                            intent)) {
                        LogUtils.i(TAG, "sip init start", true);
                        DialLogic.newInstance().registerState(CallService.this);
                        removeMessages(SIP_START);
                        sendEmptyMessage(SIP_START);
                    } else {
                        updateRegister(SIP_INIT_FAIL);
                    }
                }
                break;
            // The state becomes SIP_START even when nothing can happen yet. With no network the
            // step just logs, and it waits for a later connectivity broadcast or start command to
            // queue work again.
            case SIP_START:
                updateRegister(SIP_START);
                LogUtils.i(TAG, "[SIP_START] start", true);
                if (!AndroidUtils.isNetworkConnected(getApplicationContext(),
                        false)) {
                    LogUtils.i(TAG, "sip  start no netwrok", true);
                } else {
                    removeMessages(SIP_START);
                    if (!TextUtils.isEmpty(AccountUtils
                            .getAccount(getApplicationContext()))
                            && !TextUtils.isEmpty(AccountUtils
                                    .getPaswd(getApplicationContext()))) {
                        LogUtils.i(TAG, "[SIP_START] start 1", true);
                        // sipStart returns 0 when the start was accepted; the actual registration
                        // result arrives later in onRegisterCall. 1 means the library is not
                        // initialised, so it goes back to SIP_INIT. Any other value triggers a
                        // restart.
                        int starStatus = DialLogic.newInstance().sipStart();
                        LogUtils.i(TAG, "[SIP_START] start 2", true);
                        if (starStatus == 0) {
                            LogUtils.i(TAG, "[SIP_START] has success", true);
                        } else {
                            updateRegister(SIP_START_FAIL);
                            if (starStatus == 1) {
                                LogUtils.i(TAG, "[SIP_START] sip not init",
                                        true);
                                handler.removeMessages(SIP_INIT);
                                handler.sendEmptyMessage(SIP_INIT);
                            } else {
                                handler.removeMessages(SIP_RESTART);
                                handler.sendEmptyMessage(SIP_RESTART);
                            }
                        }
                        LogUtils.i(TAG, "[SIP_START] end", true);
                    } else {
                        LogUtils.i(TAG, "[SIP_START]　user info is null", true);
                    }
                }
                break;
            // Sets the state first, so an onRegisterCall failure arriving during teardown
            // deinitialises instead of restarting. It cancels pending bring-up work before queuing
            // the actual teardown.
            case SIP_DEINIT:// 注销服务&服务退出执行
                updateRegister(SIP_DEINIT);
                removeMessages(SIP_INIT);
                removeMessages(SIP_START);
                removeMessages(SIP_RESTART);
                removeMessages(SIP_DEINIT_START);
                sendEmptyMessage(SIP_DEINIT_START);
                break;
            case SIP_DEINIT_START:
                // Clears again, because init or start messages may have been queued between
                // SIP_DEINIT and this step. It also stops the TEST loop.
                removeMessages(SIP_START);
                removeMessages(SIP_INIT);
                removeMessages(TEST);
                removeMessages(SIP_DEINIT_START);
                // The SIP stack is stopped before the library is deinitialised, and each step runs
                // only if its state says it is needed.
                if (DialLogic.newInstance().isSipStart()) {
                    DialLogic.newInstance().sipStop();
                }
                if (DialLogic.newInstance().isRegister()) {
                    DialLogic.newInstance().deInit(CallService.this);
                }
                removeMessages(SIP_DEINIT_SUCCESS);
                sendEmptyMessage(SIP_DEINIT_SUCCESS);
                break;
            case SIP_DEINIT_SUCCESS:
                // Resetting the heartbeat means the next same-address connectivity event counts as
                // a lost heartbeat and brings registration back up.
                heartbeatTime = -1;
                updateRegister(SIP_DEINIT_SUCCESS);
                break;
            // Runs on a schedule set by onRegisterCall, on heartbeat loss, or after a failure.
            // Without network it only logs and waits for the next trigger.
            case SIP_RESTART:
                LogUtils.i(TAG, "SIP_STATE " + SIP_STATE, true);
                updateRegister(SIP_RESTART);
                removeMessages(SIP_RESTART);
                if (!AndroidUtils.isNetworkConnected(getApplicationContext(),
                        false)) {
                    LogUtils.i(TAG, "sip  restart no netwrok", true);
                } else {
                    // A restart is a stop followed by a start. The return codes have the same
                    // meaning as in SIP_START.
                    DialLogic.newInstance().sipStop();
                    int reStartStatus = DialLogic.newInstance().sipStart();
                    if (reStartStatus == 0) {
                        LogUtils.i(TAG, "[SIP_RESTART] has success", true);
                    } else {
                        updateRegister(SIP_RESTART_FAIL);
                        if (reStartStatus == 1) {
                            LogUtils.i(TAG, "[SIP_RESTART] sip not init", true);
                            handler.removeMessages(SIP_INIT);
                            handler.sendEmptyMessage(SIP_INIT);
                        } else {
                            // Any other failure retries every 100 ms until sipStart succeeds,
                            // returns 1, or a deinit removes the pending message.
                            handler.removeMessages(SIP_RESTART);
                            handler.sendEmptyMessageDelayed(SIP_RESTART, 100);
                        }
                    }
                }
                break;
            case SIP_START_SUCCESS:
                updateRegister(SIP_START_SUCCESS);
                break;
            // Re-posts itself every 60 000 ms, so after SIP_INIT the log line repeats once a
            // minute until SIP_DEINIT_START removes it.
            case TEST:
                LogUtils.i(TAG, "TEST", true);
                sendEmptyMessageDelayed(TEST, 1 * 60 * 1000);
                break;
            default:
                break;
            }
        };
    };

    /**
     * Binder returned from onBind. Its methods run on binder threads and mostly forward straight
     * to DialLogic; logout goes through the handler instead.
     */
    ICallInterface.Stub binder = new ICallInterface.Stub() {

        @Override
        public void directCall(String to) throws RemoteException {
            // A call is placed only when the network is connected. Otherwise the request is
            // dropped without an error to the caller.
            if (AndroidUtils.isNetworkConnected(getApplicationContext(), false)) {
                LogUtils.i(TAG, "[directCall]" + to, false);
                DialLogic.newInstance().directCall(getApplicationContext(), to);
            }
        }

        @Override
        public int answer(int callId, int callStatus) throws RemoteException {
            // Always returns 0, whatever DialLogic.answer did.
            DialLogic.newInstance().answer(callId, callStatus);
            return 0;
        }

        @Override
        public int hangup(int callId, int callStatus) throws RemoteException {
            // Only the call id is passed on; callStatus is not used. It always returns 0.
            DialLogic.newInstance().hangUp(callId);
            return 0;
        }

        @Override
        public int sendDtmf(int callId, int keyCode) throws RemoteException {
            DialLogic.newInstance().sendDtmf(callId, keyCode);
            return 0;
        }

        @Override
        public SipCallSession getCallInfo(int callID) throws RemoteException {
            return DialLogic.newInstance().getCallInfo(callID);
        }

        @Override
        public void setMicrophoneMute(boolean on) throws RemoteException {
            DialLogic.newInstance().setMicrophoneMute(on);
        }

        @Override
        public void setSpeakerphoneOn(boolean on) throws RemoteException {
            DialLogic.newInstance().setSpeakerphoneOn(on);
        }

        @Override
        public void setBluetoothOn(boolean on) throws RemoteException {
        }

        @Override
        public void logout() throws RemoteException {
            // Goes through the same SIP_DEINIT path as CHANGE_IP_ACTION and the stop-call start
            // command.
            handler.removeMessages(SIP_DEINIT);
            handler.sendEmptyMessage(SIP_DEINIT);
        }

        @Override
        public int getState() throws RemoteException {
            return SIP_STATE;
        }

        @Override
        public void reigsterCallBack(ICallBack mCallback)
                throws RemoteException {
            // Replaces any earlier callback and immediately pushes the current state, so a newly
            // bound client does not wait for the next change.
            CallService.this.callback = mCallback;
            if (callback != null) {
                callback.callback_status(SIP_STATE);
            }
        }

        @Override
        public void unReigsterCallBack() throws RemoteException {
            // After this, state changes are no longer reported until another callback is
            // registered.
            callback = null;
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "[onDestroy]", true);
        // Queues the SIP teardown before unregistering the receiver. The teardown runs on the
        // handler after this method returns.
        handler.removeMessages(SIP_DEINIT);
        handler.sendEmptyMessage(SIP_DEINIT);
        unregisterReceiver(connectBroadCast);
        releaseWakeLock();
        MainLogic.startService(this, null);
    }

    /**
     * A stop-call action tears SIP down and returns START_NOT_STICKY. Otherwise, with stored
     * credentials, a connected network and no successful registration yet, it queues SIP_INIT.
     * Other paths return START_REDELIVER_INTENT, so a killed service is restarted with this
     * intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "[onStartCommand]　", true);
        if (intent != null
                && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equals(
                        AndroidUtils.getPckageName() + ".stopcall")) {
            handler.removeMessages(SIP_DEINIT);
            handler.sendEmptyMessage(SIP_DEINIT);
            return START_NOT_STICKY;
        }
        if (!TextUtils.isEmpty(AccountUtils.getAccount(getApplicationContext()))
                && !TextUtils.isEmpty(AccountUtils
                        .getPaswd(getApplicationContext()))) {
            // With no network nothing is queued. The connectivity receiver starts the registration
            // once the network comes back.
            if (!AndroidUtils.isNetworkConnected(CallService.this, false)) {
                LogUtils.i(TAG, "[onStartCommand]　network is not connected",
                        true);
                return START_REDELIVER_INTENT;
            }
            // A start command while already registered does nothing, which avoids re-initialising
            // a working registration.
            if (SIP_STATE != SIP_START_SUCCESS) {
                handler.removeMessages(SIP_INIT);
                handler.sendEmptyMessage(SIP_INIT);
            }
        } else {
            LogUtils.i(TAG, "[onStartCommand]　user info is null", true);
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * Called by the SIP library with the response code and expiry in seconds. It reports a status
     * to the client, then either schedules the next refresh restart after a 200 or recovers from a
     * failure.
     */
    @Override
    public void onRegisterCall(String statusText, int status, int expires) {
        // Twice the expiry, in milliseconds. A zero or negative expiry is clamped to 0. For
        // example, expires 60 gives 120 000 ms.
        long reRegister_int = expires * 2 * 1000;
        if (reRegister_int <= 0) {
            reRegister_int = 0;
        }
        if (callback != null) {
            try {
                int status_real;
                // A positive expiry with 200 reports SIP_START_SUCCESS, and a positive expiry with
                // another code reports the unchanged SIP_STATE. An expiry of 0 or less reports -1.
                if (expires > 0) {
                    status_real = status == 200 ? SIP_START_SUCCESS : SIP_STATE;
                } else {// -1 回调
                    status_real = -1;
                }
                LogUtils.i(TAG, "[onRegisterCall] status_real " + status_real,
                        false);
                callback.callback_status(status_real);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Success: the state update goes through the handler, the heartbeat time is recorded, and
        // any pending restart is replaced by one timed to the expiry.
        if (status == 200) {
            handler.removeMessages(SIP_START_SUCCESS);
            handler.sendEmptyMessage(SIP_START_SUCCESS);
            heartbeatTime = System.currentTimeMillis();
            handler.removeMessages(SIP_RESTART);
            if (expires > 0) {
                // Uses the larger delay. For example, expires 60 gives 120 000 ms, which beats 108
                // 000, while expires 30 gives 60 000, so 108 000 is used. No restart is scheduled
                // when the expiry is 0 or less.
                handler.sendEmptyMessageDelayed(
                        SIP_RESTART,
                        DELAY_RESTART > reRegister_int ? DELAY_RESTART
                                : reRegister_int);
            }
        } else {
            // A non-200 result during teardown is treated as a finished unregister, so the library
            // is deinitialised if still registered rather than restarted.
            if (SIP_STATE == SIP_DEINIT || SIP_DEINIT_SUCCESS == SIP_STATE) {
                LogUtils.i(TAG, "[onRegisterCall] unregister failed", true);
                if (DialLogic.newInstance().isRegister()) {
                    DialLogic.newInstance().deInit(CallService.this);
                }
            } else {
                // Any other failure marks the start as failed and restarts at once. The restart
                // path keeps retrying until it succeeds.
                updateRegister(SIP_START_FAIL);
                LogUtils.i(TAG,
                        "[onRegisterCall] user sip start fail and restart again",
                        true);
                handler.removeMessages(SIP_RESTART);
                handler.sendEmptyMessage(SIP_RESTART);
            }
        }
        LogUtils.i(TAG, "[onRegisterCall] " + statusText + ":" + status + ":"
                + expires, true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtils.i(TAG, "[onTaskRemoved] " + rootIntent.toString(), true);
        restartService();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.i(TAG, "[onTrimMemory] " + level, true);
        // Each listed trim level triggers the same broadcast as task removal and low memory. Other
        // levels are only logged.
        switch (level) {
        case TRIM_MEMORY_RUNNING_MODERATE:
        case TRIM_MEMORY_RUNNING_LOW:
        case TRIM_MEMORY_RUNNING_CRITICAL:
        case TRIM_MEMORY_UI_HIDDEN:
        case TRIM_MEMORY_BACKGROUND:
        case TRIM_MEMORY_MODERATE:
        case TRIM_MEMORY_COMPLETE:
            restartService();
            break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.i(TAG, "[onLowMemory] ", true);
        restartService();
    }

    /**
     * Sends a package-prefixed ".taskremove" broadcast. Whatever handles it lives outside this
     * class.
     */
    private void restartService() {
        sendBroadcast(new Intent(getPackageName() + ".taskremove"));
    }
}
