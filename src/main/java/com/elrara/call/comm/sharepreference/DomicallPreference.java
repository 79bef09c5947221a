/*
 * Stores user and app settings as key-value pairs in Android SharedPreferences, with one static
 * setter and getter per key. The values live in two files. One is a profile file whose name comes
 * from ConstPreference.getProfileName on every call; the other is the fixed "login_info" file,
 * which holds the login number, password, balances, image and square limit. Every setter opens its
 * file, writes one key and calls commit, which writes to disk on the calling thread; the returned
 * success flag is ignored. Getters return a fixed default when a key was never written, so only
 * isSetDialMode can tell an unset key from a stored default.
 */
package com.elrara.call.comm.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.sdk.R;

/**
 * Every member is static, so callers pass a Context to each call instead of holding an instance,
 * and the class keeps no state beyond its two constants.
 */
public class DomicallPreference {

    /**
     * Name of the login file. The password methods use this constant, while the other login
     * methods spell out the same literal, so all of them open one file; changing one spelling
     * without the others would split the data across two files.
     */
    public static final String LOGIN = "login_info";
    /**
     * Log tag, used only by setImage.
     */
    private static final String TAG = "DomicallPreference";

    /**
     * Writes the "init" flag to the profile file; isInit reads it back.
     */
    public static void init(Context mContext, boolean isInit) {
        // The profile file name is resolved anew on each call. If getProfileName later returns a
        // different name, values written under the earlier name are not seen by any getter here
        // until that name comes back.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("init", isInit);
        mEditor.commit();
    }

    /**
     * Defaults to false, so a new install or a changed profile name reads as not initialised.
     */
    public static boolean isInit(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getBoolean("init", false);
    }


    /**
     * Writes the login number to "login_info" opened with MODE_MULTI_PROCESS. It first hands the
     * same number to ConstPreference.setLoginNum, so that in-memory copy changes even if the
     * commit below fails.
     */
    public static void setNum(Context mContext, String num) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        ConstPreference.setLoginNum(num);
        mEditor.putString("num", num);
        mEditor.commit();
    }

    /**
     * Returns "" when no number was stored. MODE_MULTI_PROCESS asks Android to recheck the file on
     * disk, so a read here can see a value that another process of the app wrote.
     */
    public static String getNum(Context mContext) {
        return mContext.getSharedPreferences("login_info", Context.MODE_MULTI_PROCESS).getString("num", "");
    }

    /**
     * The four share keys ("share", "fenxiangTitle", "fenxiangImage", "shareurl") all live in the
     * profile file and read back as "" when unset.
     */
    public static void setShare(Context mContext, String share) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("share", share);
        mEditor.commit();
    }

    public static String getShare(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("share", "");
    }


    /**
     * The stored key is "fenxiangTitle" rather than the method name; getShareTitle reads that same
     * key.
     */
    public static void setShareTitle(Context mContext, String fenxiangTitle) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("fenxiangTitle", fenxiangTitle);
        mEditor.commit();
    }

    public static String getShareTitle(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("fenxiangTitle", "");
    }



    public static void setFenxiangImage(Context mContext, String fenxiangImage) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("fenxiangImage", fenxiangImage);
        mEditor.commit();
    }

    public static String getFenxiangImage(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("fenxiangImage", "");
    }


    public static void setShareUrl(Context mContext, String shareurl) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("shareurl", shareurl);
        mEditor.commit();
    }

    public static String getShareUrl(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("shareurl", "");
    }

    /**
     * Text under "xinwen" in the profile file; no parsing or checks are done, so whatever string
     * the caller passes is returned unchanged.
     */
    public static void setXinwen(Context mContext, String xinwen) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("xinwen", xinwen);
        mEditor.commit();
    }

    public static String getXinwen(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("xinwen", "");
    }

    public static void setAbout(Context mContext, String about) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("about", about);
        mEditor.commit();
    }

    public static String getAbout(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("about", "");
    }

    /**
     * Stored under "helpercenter", which getHelperCenter reads. The setter and getter names are
     * spelled differently, so search for both when changing this key.
     */
    public static void setHelpCenter(Context mContext, String helpercenter) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("helpercenter", helpercenter);
        mEditor.commit();
    }

    public static String getHelperCenter(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("helpercenter", "");
    }

    public static void setsuiteName(Context mContext, String suiteName) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("suiteName", suiteName);
        mEditor.commit();
    }

    public static String getSuiteName(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("suiteName", "");
    }

    /**
     * The valid time is kept as plain text. Any date or number format is up to the caller, since
     * this class never parses it.
     */
    public static void setValidTime(Context mContext, String validtime) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("validtime", validtime);
        mEditor.commit();
    }

    public static String getValidTime(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("validtime", "");
    }


    /**
     * Written to "login_info" through LOGIN with MODE_MULTI_PROCESS, the same file and mode as the
     * login number. setNum and setPasswd are separate commits, so a reader between the two calls
     * can see a new number with the old password.
     */
    public static void setPasswd(Context mContext, String passwd) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(LOGIN, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("passwd", passwd);
        mEditor.commit();
    }

    public static String getPasswd(Context mContext) {
        return mContext.getSharedPreferences(LOGIN, Context.MODE_MULTI_PROCESS).getString("passwd", "");
    }

    /**
     * Unlike the login number, e164 is kept in the profile file, so it follows whatever profile
     * name is current.
     */
    public static void setE164(Context mContext, String e164) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("e164", e164);
        mEditor.commit();
    }

    public static String getE164(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("e164", "");
    }

    public static void setFeeRateGroup(Context mContext, String feeRateGroup) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("feeRateGroup", feeRateGroup);
        mEditor.commit();
    }

    public static String getFeeRateGroup(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("feeRateGroup", "");
    }



    /**
     * Stored under "mode". getDialMode returns 2 when nothing is stored, so a stored 2 and an
     * unset key look the same to it.
     */
    public static void setDialMode(Context mContext, int mode) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("mode", mode);
        mEditor.commit();
    }

    public static int getDialMode(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE).getInt("mode", 2);
    }


    /**
     * contains ignores the value. After setDialMode(ctx, 2) this returns true, while before any
     * write it returns false, even though getDialMode gives 2 in both cases.
     */
    public static boolean isSetDialMode(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE).contains("mode");
    }

    /**
     * Kept under the separate key "mode_", so writing this mode never changes the one under
     * "mode"; both getters fall back to 2 when their key is unset.
     */
    public static void setDialMode_server(Context mContext, int mode) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("mode_", mode);
        mEditor.commit();
    }

    public static int getDialMode_server(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE).getInt("mode_", 2);
    }

    /**
     * Stored under "show"; getShowNum returns 1 until a value is written.
     */
    public static void setShowNum(Context mContext, int type) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("show", type);
        mEditor.commit();
    }

    public static int getShowNum(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE).getInt("show", 1);
    }


    /**
     * getOpenVoice and getOpenVoice_ read the same "voice" key with the same default of 1, and
     * both setters write that key. The two pairs are therefore interchangeable: after
     * setOpenVoice_(ctx, 0), getOpenVoice returns 0.
     */
    public static int getOpenVoice(Context context) {
        return context.getSharedPreferences(ConstPreference.getProfileName(context), Context.MODE_PRIVATE).getInt("voice", 1);
    }

    public static void setOpenVoice(Context context, int voice) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(ConstPreference.getProfileName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("voice", voice);
        mEditor.commit();
    }

    public static int getOpenVoice_(Context context) {
        return context.getSharedPreferences(ConstPreference.getProfileName(context), Context.MODE_PRIVATE).getInt("voice", 1);
    }

    public static void setOpenVoice_(Context context, int voice) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(ConstPreference.getProfileName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("voice", voice);
        mEditor.commit();
    }


    /**
     * Amounts are stored as strings in "login_info", opened here with MODE_PRIVATE, unlike the
     * number and password in the same file.
     */
    public static void setOtherMoney(Context mContext, String othermoney) {

        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("othermoney", othermoney);
        mEditor.commit();
    }

    public static String getOtherMoney(Context mContext) {
        // The default "0.0" means an unset balance parses to zero with Double.parseDouble instead
        // of failing on "".
        return mContext.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("othermoney", "0.0");
    }


    /**
     * Same file, mode and default as the other balance, under the key "promotMoney".
     */
    public static void setPromotMoney(Context mContext, String promotMoney) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("promotMoney", promotMoney);
        mEditor.commit();
    }

    public static String getPromotMoney(Context mContext) {
        return mContext.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString(
                "promotMoney", "0.0");
    }


    /**
     * Logs the value through LogUtils at debug level before writing it, so each image change shows
     * up in the debug log.
     */
    public static void setImage(Context mContext, String image) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        LogUtils.debug(TAG, "[setImage] image " + image);
        mEditor.putString("image", image);
        mEditor.commit();
    }


    /**
     * The key is "squareLimit", although the method names spell it without the "a". It reads as 1
     * when unset.
     */
    public static int getSqureLimit(Context mContext) {

        return mContext.getSharedPreferences("login_info", Context.MODE_PRIVATE).getInt(
                "squareLimit", 1);
    }

    public static void setSqureLimit(Context mContext, int squareLimit) {

        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("squareLimit", squareLimit);
        mEditor.commit();
    }


    public static String getImage(Context mContext) {
        return mContext.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("image", "");
    }


    /**
     * Writes "agent" into "login_info" with MODE_PRIVATE. The getter below does not read this key
     * back, so code elsewhere that needs the stored value must read the file directly.
     */
    public static void setAgent(Context mContext, String agent) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("agent", agent);
        mEditor.commit();
    }

    // The agent comes from resources, not from the value stored by setAgent.
    public static String getAgent(Context mContext) {
        return mContext.getResources().getString(R.string.agent);
    }



    /**
     * Kept in the profile file under "gundong" and read back as "" when unset, like the other
     * profile text values.
     */
    public static void setGundong(Context mContext, String gundong) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(ConstPreference.getProfileName(mContext),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("gundong", gundong);
        mEditor.commit();
    }

    public static String getGundong(Context mContext) {
        return mContext.getSharedPreferences(ConstPreference.getProfileName(mContext), Context.MODE_PRIVATE).getString("gundong", "");
    }



}
