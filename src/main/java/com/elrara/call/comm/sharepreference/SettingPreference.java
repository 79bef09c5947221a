/*
 * Static getters and setters that keep app settings as key/value pairs in Android
 * SharedPreferences, plus a few timestamp accessors that forward to the SettingDBImpl singleton
 * instead. Most pairs open the preference file named by ConstPreference.getSettingName(context) in
 * private mode, write one key through an Editor and commit it, and read it back with a hard-coded
 * default that is returned when the key was never written. A setter and its getter must agree on
 * file name, key string and value type, because reading a key that was stored under another type
 * makes SharedPreferences throw ClassCastException. A few pairs use the fixed files "setting" or
 * "login_info", or multi-process mode, and both sides of such a pair must keep that difference.
 * The class holds no state of its own; each call looks up the preference file again from the
 * Context it is given.
 */
package com.elrara.call.comm.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.db.SettingDBImpl;
import com.elrara.call.sdk.R;

/**
 * Has only static methods and no fields, so nothing is shared between calls except the preference
 * files and the database behind SettingDBImpl.
 */
public class SettingPreference {

    /**
     * Stores the int under "verycode" in the ConstPreference-named file; until this runs,
     * isVeryCode reports 0.
     */
    public static void setVeryCode(Context mContext, int verycode) {
        // The file name is resolved per Context by ConstPreference, so every key that shares this
        // name lives in one file and each key string in this class must stay distinct within it.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("verycode", verycode);
        // commit() writes to disk synchronously on the calling thread, so the value is persisted
        // by the time the setter returns; each SharedPreferences setter in this class ends this
        // way and ignores the returned success flag.
        mEditor.commit();
    }


    /**
     * Despite the "is" prefix this returns the raw stored int, not a boolean, and gives 0 when the
     * key is absent.
     */
    public static int isVeryCode(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("verycode", 0);
    }


    /**
     * Writes to the literal file "setting" rather than the ConstPreference name, so isFirst must
     * keep using the same literal to see this value.
     */
    public static void setFirst(Context mContext, boolean ifFirst) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isFirst", ifFirst);
        mEditor.commit();
    }


    /**
     * Reads "isFirst" from the literal "setting" file; when nothing is stored, the answer comes
     * from the boolean resource R.bool.isfirst, so a fresh install's result depends on the build's
     * resources.
     */
    public static boolean isFirst(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The resource lookup for the default runs on every call, even when the key exists,
        // because Java evaluates the argument before getBoolean decides whether it is needed.
        return mSharedPreferences.getBoolean("isFirst", mContext.getResources().getBoolean(R.bool.isfirst));
    }


    /**
     * Stores the string under "companyUrl"; passing null to putString removes the key, so the
     * getter then falls back to "".
     */
    public static void setCompanyUrl(Context mContext, String companyUrl) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("companyUrl", companyUrl);
        mEditor.commit();
    }


    /**
     * Returns "" rather than null when the key is missing, so callers get a non-null String even
     * after a null was set.
     */
    public static String getCompanyUrl(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("companyUrl", "");
    }

    /**
     * Stores the string under "youxi" in the ConstPreference-named file.
     */
    public static void setYouxi(Context mContext, String youxi) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("youxi", youxi);
        mEditor.commit();
    }


    /**
     * Returns the "youxi" value, or "" when it was never stored or was cleared with null.
     */
    public static String getYouxi(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("youxi", "");
    }


    /**
     * Stores the string under "shangcheng" in the ConstPreference-named file.
     */
    public static void setShangcheng(Context mContext, String shangcheng) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("shangcheng", shangcheng);
        mEditor.commit();
    }


    /**
     * Returns the "shangcheng" value, or "" when absent.
     */
    public static String getShangcheng(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("shangcheng", "");
    }

    /**
     * 支付宝
     */
    public static void setAlipayUse(Context mContext, String alipayuse) {
        // Stores the flag as a String under "alipayuse"; the getter reads it with getString, so
        // writing an int to this key elsewhere would make getAlipay throw ClassCastException.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("alipayuse", alipayuse);
        mEditor.commit();
    }


    /**
     * Reads "alipayuse" with default "0", so an unset flag comes back as the text "0" and must be
     * compared as a string, not as a number.
     */
    public static String getAlipay(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("alipayuse", "0");
    }

    /**
     * 易宝
     */
    public static void setYeepayUse(Context mContext, String yeepayuse) {
        // Stores the flag as a String under "yeepayuse", following the same string convention as
        // the other payment flags set in this way.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("yeepayuse", yeepayuse);
        mEditor.commit();
    }


    /**
     * Returns "yeepayuse", or the string "0" when the key was never written.
     */
    public static String getYeepay(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("yeepayuse", "0");
    }

    /**
     * 支付宝Sdk
     */
    public static void setAlipaySdkUse(Context mContext, String alipaysdkuse) {
        // Stores the flag as a String under "alipaysdkuse", a key separate from "alipayuse", so
        // the two flags are set independently.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("alipaysdkuse", alipaysdkuse);
        mEditor.commit();
    }


    /**
     * Returns "alipaysdkuse", or "0" when absent.
     */
    public static String getAlipaySdk(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("alipaysdkuse", "0");
    }

    /**
     * 银联
     *
     * @param mContext
     */
    public static void setYinlianUse(Context mContext, String yinlianuse) {
        // Stores the flag as a String under "yinlianuse" in the ConstPreference-named file.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("yinlianuse", yinlianuse);
        mEditor.commit();
    }


    /**
     * Returns "yinlianuse", or "0" when absent.
     */
    public static String getYinlian(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("yinlianuse", "0");
    }

    /**
     * Stores the string under "invoiceUrl".
     */
    public static void setInvoiceUrl(Context mContext, String invoiceUrl) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("invoiceUrl", invoiceUrl);
        mEditor.commit();
    }


    /**
     * Returns "invoiceUrl", or "" when absent.
     */
    public static String getInvoiceUrl(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("invoiceUrl", "");
    }

    /**
     * 自动挂机
     *
     * @param mContext
     * @param newautohook
     */
    public static void setAutoHook(Context mContext, int newautohook) {
        // Accepts any int for "autohook"; only the exact value 1 later reads as enabled.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("autohook", newautohook);
        mEditor.commit();
    }


    /**
     * Turns the stored int into a boolean by testing for exactly 1; the default is 1, so an unset
     * key counts as enabled.
     */
    public static boolean isAutoHook(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        int autohook = mSharedPreferences.getInt("autohook", 1);
        // Any value other than 1 gives false: stored 0 returns false, and so does stored 2 or -1.
        if (autohook == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes to the fixed file "login_info", not the ConstPreference file, so the nickname is kept
     * apart from the other settings; getNickName must read the same file.
     */
    public static void setNickName(Context mContext, String nickName) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("nickName", nickName);
        mEditor.commit();
    }


    /**
     * Returns "nickName" from "login_info", or "" when absent.
     */
    public static String getNickName(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("nickName", "");
    }


    /**
     * Stores "sign" in the "login_info" file, next to the nickname.
     */
    public static void setSign(Context mContext, String sign) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("sign", sign);
        mEditor.commit();
    }


    /**
     * Returns "sign" from "login_info", or "" when absent.
     */
    public static String getSign(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("sign", "");
    }


    /**
     * Stores the string under "invite" in the ConstPreference-named file.
     */
    public static void setInvite(Context mContext, String invite) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("invite", invite);
        mEditor.commit();
    }

    /**
     * Returns "invite", or "" when absent.
     */
    public static String getInvite(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("invite", "");
    }

    /**
     * Stores the boolean under "iswait".
     */
    public static void setWait(Context mContext, boolean iswait) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("iswait", iswait);
        mEditor.commit();
    }


    /**
     * Defaults to true, so the setting reads as on until setWait(false) has been committed.
     */
    public static boolean isWait(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("iswait", true);
    }

    /**
     * 是否通话设置密码
     */
    public static void setInCallPaswd(Context mContext, boolean iscallpasd) {
        // Opens the file with MODE_MULTI_PROCESS, which asks the framework to re-check the file
        // for changes another process made; the getter uses the same mode so both sides see the
        // latest value across processes.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isCallPaswd", iscallpasd);
        mEditor.commit();
    }


    /**
     * Reads "isCallPaswd" in multi-process mode with default true, so an unset value reads as on.
     */
    public static boolean IsCallPaswd(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_MULTI_PROCESS);
        return mSharedPreferences.getBoolean("isCallPaswd", true);
    }

    /**
     * Stores the boolean under "isDistance" in private mode.
     */
    public static void setDistance(Context mContext, boolean isdistance) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isDistance", isdistance);
        mEditor.commit();
    }


    /**
     * Returns "isDistance", true when unset.
     */
    public static boolean IsDistance(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isDistance", true);
    }

    /**
     * Does not touch SharedPreferences: it fetches the SettingDBImpl singleton with the
     * application context, passes the caller's context to the call, and stores the "getfriend"
     * timestamp there; any failure surfaces as the declared checked Exception.
     */
    public static void setTimeStamp(Context ip, long timestamp) throws Exception {

        SettingDBImpl.getInstance(ip.getApplicationContext()).setTimeStamp_getfriend(ip, timestamp);
    }

    /**
     * Reads the "getfriend" timestamp back from SettingDBImpl, so what it returns when nothing is
     * stored depends on that class, not on a default given here.
     */
    public static long getTimeStamp(Context ip) throws Exception {
        return SettingDBImpl.getInstance(ip.getApplicationContext()).getTimeStamp_getfriend(ip);
    }


    /**
     * Stores the "addfriend" timestamp through SettingDBImpl, kept separately from the "getfriend"
     * one.
     */
    public static void setTimeStamp_addfriend(Context ip, long timestamp) throws Exception {

        SettingDBImpl.getInstance(ip.getApplicationContext()).setTimeStamp_addfriend(ip, timestamp);
    }

    /**
     * Reads the "addfriend" timestamp from SettingDBImpl; callers must handle the declared
     * Exception.
     */
    public static long getTimeStamp_addfriend(Context ip) throws Exception {
        return SettingDBImpl.getInstance(ip.getApplicationContext()).getTimeStamp_addfriend(ip);
    }

    /**
     * Unlike the friend timestamps, this stamp is kept in SharedPreferences under "timestamp_new",
     * not in SettingDBImpl.
     */
    public static void setTimeStamp_New(Context ip, long timestamp) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putLong("timestamp_new", timestamp);
        mEditor.commit();
    }


    public static long getTimeStamp_new(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        // When the key is absent this returns the fixed constant 852048000000L, not 0, so callers
        // always get that value before the first setTimeStamp_New.
        return mSharedPreferences.getLong("timestamp_new", 852048000000L);
    }

    /**
     * Despite the "_New" in its name this writes the SettingDBImpl "getnews" stamp, not the
     * "timestamp_new" preference; the two values are stored and read independently. It declares no
     * checked exception, unlike the friend and msg variants.
     */
    public static void setTimeStamp_New_IM(Context ip, long timestamp) {
        SettingDBImpl.getInstance(ip.getApplicationContext()).setTimeStamp_getnews(ip, timestamp);
    }


    /**
     * Reads the "getnews" stamp from SettingDBImpl; it must stay paired with setTimeStamp_New_IM,
     * not with getTimeStamp_new.
     */
    public static long getTimeStamp_new_IM(Context ip) {
        return SettingDBImpl.getInstance(ip.getApplicationContext()).getTimeStamp_getnews(ip);
    }

    /**
     * Stores the message timestamp through SettingDBImpl; it declares Exception like the
     * friend-timestamp methods.
     */
    public static void setTimeStamp_msg(Context ip, long timestamp) throws Exception {
        SettingDBImpl.getInstance(ip.getApplicationContext()).setTimeStamp_msg(ip, timestamp);
    }

    /**
     * Reads the message timestamp from SettingDBImpl.
     */
    public static long getTimeStamp_msg(Context ip) throws Exception {
        return SettingDBImpl.getInstance(ip.getApplicationContext()).getTimeStamp_msg(ip);
    }

    /**
     * Stores the session id as a long under "sessionId"; it must be read with getLong, because
     * getInt on this key would throw ClassCastException.
     */
    public static void setSessionId(Context ip, long sessionid) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putLong("sessionId", sessionid);
        mEditor.commit();
    }


    /**
     * Returns -1 when no session id was stored, so -1 marks the absence of an id.
     */
    public static long getSessionId(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getLong("sessionId", -1);
    }

    /**
     * Stores the string under "Kefu"; key matching is case-sensitive, so "kefu" would be a
     * different entry.
     */
    public static void setKefu(Context ip, String Kefu) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("Kefu", Kefu);
        mEditor.commit();
    }


    /**
     * Returns "Kefu", or "" when absent.
     */
    public static String getKefu(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("Kefu", "");
    }


    /**
     * The parameter is named Kefu, but the value goes to the separate key "KefuName", not to
     * "Kefu".
     */
    public static void setKefuName(Context ip, String Kefu) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("KefuName", Kefu);
        mEditor.commit();
    }


    /**
     * Returns "KefuName", or "" when absent.
     */
    public static String getKefuName(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("KefuName", "");
    }


    /**
     * Stores the int under "sendPasswd"; any int is accepted.
     */
    public static void setSendPasswd(Context ip, int isSendPasswd) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("sendPasswd", isSendPasswd);
        mEditor.commit();
    }


    /**
     * Defaults to 1 when unset, so the setting reads as 1 until another value is committed.
     */
    public static int getSendPasswd(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("sendPasswd", 1);
    }

    /**
     * The parameter is named imhao, but the value is written to "quhao"; it is read back by
     * getQuhao, not by getYuyuehao.
     */
    public static void setQuhao(Context ip, String imhao) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("quhao", imhao);
        mEditor.commit();
    }


    /**
     * Returns "yuyuehao", or "" when absent; its matching setter is setYuyuehao below.
     */
    public static String getYuyuehao(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("yuyuehao", "");
    }

    /**
     * Writes to "yuyuehao"; like setQuhao it names its parameter imhao, but the two keys are
     * separate.
     */
    public static void setYuyuehao(Context ip, String imhao) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("yuyuehao", imhao);
        mEditor.commit();
    }


    /**
     * Returns "quhao", the value written by setQuhao, or "" when absent.
     */
    public static String getQuhao(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("quhao", "");
    }


    /**
     * Stores the boolean under "isauto".
     */
    public static void setAuto(Context ip, boolean is) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isauto", is);
        mEditor.commit();
    }

    /**
     * Returns "isauto", true when unset.
     */
    public static boolean isAuto(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isauto", true);
    }

    /**
     * Stores the boolean under "isAnswerShock".
     */
    public static void setAnswerShock(Context ip, boolean is) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isAnswerShock", is);
        mEditor.commit();
    }

    /**
     * Returns "isAnswerShock", true when unset.
     */
    public static boolean isAnswerShock(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isAnswerShock", true);
    }

    /**
     * Stores the int under "dialsetting"; any int is accepted, and the getter passes it through
     * unchanged.
     */
    public static void setDialSetting(Context ip, int type) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("dialsetting", type);
        mEditor.commit();
    }


    /**
     * Returns "dialsetting", or 1 when unset.
     */
    public static int getDialSetting(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("dialsetting", 1);
    }

    /**
     * Writes "IsFirstUse" to the ConstPreference file, a different key and file from the "isFirst"
     * flag in "setting"; the two flags never affect each other.
     */
    public static void setIsFirstUse(Context ip, boolean IsFirstUse) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("IsFirstUse", IsFirstUse);
        mEditor.commit();
    }


    /**
     * Defaults to true with no resource lookup, unlike isFirst, whose default comes from
     * R.bool.isfirst.
     */
    public static boolean IsFirstUse(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("IsFirstUse", true);
    }


    /**
     * Stores the string under "weidian".
     */
    public static void setWeidian(Context ip, String weidian) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("weidian", weidian);
        mEditor.commit();
    }


    /**
     * Returns "weidian", or "" when absent.
     */
    public static String getWeidian(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("weidian", "");
    }


    /**
     * The method name is spelled seZhajinhua; it stores the int under "zhajinhua", which
     * getZhajinhua reads.
     */
    public static void seZhajinhua(Context ip, int zhajinhua) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("zhajinhua", zhajinhua);
        mEditor.commit();
    }


    /**
     * Returns "zhajinhua", or 0 when unset.
     */
    public static int getZhajinhua(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("zhajinhua", 0);
    }

    /**
     * Although the methods are named XianQiang, the key is "xiangqing"; any other code that reads
     * this file directly must use that key string.
     */
    public static void setXianQiang(Context ip, String xiangqing) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("xiangqing", xiangqing);
        mEditor.commit();
    }


    /**
     * Returns "xiangqing", or "" when absent.
     */
    public static String getXianQiang(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("xiangqing", "");
    }


    /**
     * Stores the string under "xinwen".
     */
    public static void setXinwen(Context ip, String str) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("xinwen", str);
        mEditor.commit();
    }


    /**
     * Returns "xinwen", or "" when absent.
     */
    public static String getXinwen(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("xinwen", "");
    }


    /**
     * Stores the given path string under "waitMusic" without checking it, so a path that no longer
     * exists is kept as it is.
     */
    public static void setWaitMusic(Context ip, String waitpath) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("waitMusic", waitpath);
        mEditor.commit();
    }


    /**
     * Returns the stored "waitMusic" path, or "" when none was saved.
     */
    public static String getWaitMusic(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("waitMusic", "");
    }


    /**
     * The key is spelled "isSownload"; renaming it would lose values already stored under the old
     * key.
     */
    public static void setIsDownloadMusic(Context ip, boolean isSownload) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isSownload", isSownload);
        mEditor.commit();
    }


    /**
     * Defaults to false, unlike most booleans in this class, which default to true.
     */
    public static boolean isDownloadMusic(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isSownload", false);
    }


    /**
     * Stores the string under "huiboName".
     */
    public static void setHuiboName(Context ip, String huiboName) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("huiboName", huiboName);
        mEditor.commit();
    }


    /**
     * Returns "huiboName", or "" when absent.
     */
    public static String getHuiboName(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("huiboName", "");
    }


    /**
     * Stores huiboNumbers as a single string; this class does not split or validate it.
     */
    public static void setHuiboNumbers(Context ip, String huiboNumbers) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("huiboNumbers", huiboNumbers);
        mEditor.commit();
    }


    /**
     * Returns "huiboNumbers", or "" when absent.
     */
    public static String getHuiboNumbers(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getString("huiboNumbers", "");
    }

    /**
     * Stores the int under "needCard".
     */
    public static void setNeedCard(Context ip, int needcard) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("needCard", needcard);
        mEditor.commit();
    }


    /**
     * Returns "needCard", or 0 when unset.
     */
    public static int getNeedCard(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("needCard", 0);
    }

    /**
     * 开屏获取
     *
     * @param ip
     * @param ad_open
     */
    public static void setAdOpen(Context ip, String ad_open) {
        // Stores the value as a String under "ad_open".
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("ad_open", ad_open);
        mEditor.commit();
    }


    public static String getAdOpen(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        // Returns "ad_open", or the string "0" when absent, so callers compare text rather than a
        // number.
        return mSharedPreferences.getString("ad_open", "0");
    }

    /**
     * 拨号获取广告
     *
     * @param ip
     * @param ad_open
     */
    public static void setAdDail(Context ip, String ad_open) {
        // The parameter is named ad_open, but the value goes to the key "ad_dail"; getAdDail reads
        // that same key.
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("ad_dail", ad_open);
        mEditor.commit();
    }


    public static String getAdDail(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        // Returns "ad_dail", or "0" when absent.
        return mSharedPreferences.getString("ad_dail", "0");
    }

    /**
     * 通话广告
     *
     * @param ip
     * @param ad_open
     */
    public static void setAdTalk(Context ip, String ad_open) {
        // The parameter is again named ad_open, but the value goes to "ad_talk".
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("ad_talk", ad_open);
        mEditor.commit();
    }


    public static String getAdTalk(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        // Returns "ad_talk", or "0" when absent.
        return mSharedPreferences.getString("ad_talk", "0");
    }

    /**
     * 微信二维码
     */
    public static void setWxQr(Context ip, String qr) {
        // Stores the string under "wx_qr".
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("wx_qr", qr);
        mEditor.commit();
    }


    public static String getWxQr(Context ip) {
        SharedPreferences mSharedPreferences = ip.getSharedPreferences(ConstPreference.getSettingName(ip),
                Context.MODE_PRIVATE);
        // Returns "wx_qr", or "" when absent.
        return mSharedPreferences.getString("wx_qr", "");
    }

    /**
     * 微信
     */
    public static void setWeixinPayUse(Context mContext, int weixinPayUse) {
        // Unlike the Alipay, Yeepay and Yinlian flags, which are strings, this flag is stored as
        // an int under "weixinPayUse"; it must be read with getInt.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("weixinPayUse", weixinPayUse);
        mEditor.commit();
    }


    public static int getWeixinPayUse(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Returns "weixinPayUse", or 0 when unset.
        return mSharedPreferences.getInt("weixinPayUse", 0);
    }

    /**
     * paypal
     */
    public static void setPayPalUse(Context mContext, int paypaluse) {
        // Stores the PayPal flag as an int under "paypaluse", following the WeChat flag rather
        // than the string-based payment flags.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("paypaluse", paypaluse);
        mEditor.commit();
    }


    public static int getPayPalUse(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Returns "paypaluse", or 0 when unset.
        return mSharedPreferences.getInt("paypaluse", 0);
    }


    /**
     * 推广的类型（默认0）
     */
    public static void setSharePromotType(Context mContext, int sharepromottype) {
        // Stores the int under "share_promot_type".
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("share_promot_type", sharepromottype);
        mEditor.commit();
    }


    public static int getSharePromotType(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Returns "share_promot_type", or 0 when unset.
        return mSharedPreferences.getInt("share_promot_type", 0);
    }

    /**
     * 推广赚的钱
     */
    public static void setSharePromotMoney(Context mContext, String sharepromotmoney) {
        // Keeps the amount as a String, so no numeric parsing or rounding happens here.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("share_promot_money", sharepromotmoney);
        mEditor.commit();
    }


    public static String getSharePromotMoney(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Defaults to the text "0.0"; a caller that needs a number must parse the string itself.
        return mSharedPreferences.getString("share_promot_money", "0.0");
    }

    /**
     * 推广用户下载时的url
     */
    public static void setShareDownloadUrl(Context mContext, String sharedownloadurl) {
        // Stores the string under "share_download_url".
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("share_download_url", sharedownloadurl);
        mEditor.commit();
    }


    public static String getShareDownloadUrl(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Returns "share_download_url", or "" when absent.
        return mSharedPreferences.getString("share_download_url", "");
    }

    /**
     * 签到链接
     */
    public static void setQianDaoUrl(Context mContext, String qddurl) {
        // Stores the string under "qiandao_url".
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("qiandao_url", qddurl);
        mEditor.commit();
    }


    public static String getQianDaoUrl(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Returns "qiandao_url", or "" when absent.
        return mSharedPreferences.getString("qiandao_url", "");
    }

    /**
     * 领取红包
     */
    public static void setQiangUrl(Context mContext, String redurl) {
        // Stores the string under "qiang_url".
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("qiang_url", redurl);
        mEditor.commit();
    }


    public static String getQiangUrl(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // Returns "qiang_url", or "" when absent.
        return mSharedPreferences.getString("qiang_url", "");
    }

    /**
     * 来电显示页面点击不显示的个数
     */
    public static void setLaiDianDisplayNum(Context mContext, int laidiandisplaynum) {
        // Uses MODE_MULTI_PROCESS like the call-password flag, so a count written in one process
        // is looked up again from the file when read in another.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("laidian_display_num", laidiandisplaynum);
        mEditor.commit();
    }


    public static int getLaiDianDisplayNum(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_MULTI_PROCESS);
        // Returns -1 when unset, which keeps "never stored" distinct from a stored count of 0.
        return mSharedPreferences.getInt("laidian_display_num", -1);
    }

    /**
     * 是否接来电
     * @param mContext
     */
    public static void setReceiveCall(Context mContext,int isReceive) {
        // Stores the raw int under "receiveCall"; only the value 1 later counts as true.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("receiveCall", isReceive);
        mEditor.commit();
    }


    /**
     * Turns the stored int into a boolean by testing for exactly 1.
     */
    public static boolean isReceiveCall(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getSettingName(mContext),
                Context.MODE_PRIVATE);
        // The default 0 makes an unset key read as false; a stored 2 also reads as false, since
        // only 1 matches.
        return mSharedPreferences.getInt("receiveCall", 0)==1;
    }


}
