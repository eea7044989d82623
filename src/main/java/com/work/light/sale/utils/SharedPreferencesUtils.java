/*
 * Keeps login credentials, tokens, user identity and role flags, location, keyboard height and a
 * few app switches in one private SharedPreferences file, exposed as static getter and setter
 * pairs. Every method shares the static mSettingPreferences handle: init opens it, each
 * Context-taking accessor reopens it lazily when it is null, and relese drops it so the next such
 * accessor reopens it. Each setter writes one key and calls commit, which writes to disk
 * synchronously on the calling thread and whose boolean result is ignored. Each getter returns a
 * fixed default when the key has never been written, so callers cannot tell an absent value from a
 * stored value equal to that default.
 */
package com.work.light.sale.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享映射文件，用于存储用户登录username和password，及设置
 *
 */
public class SharedPreferencesUtils {
    /**
     * Name of the preference file on disk; changing it makes every stored value look absent, so
     * all getters would fall back to their defaults.
     */
    private static final String MY_SETTTING_PREFERENCES = "aj_settting_share_preferences";
    /**
     * Shared handle used by every method; null until init runs or after relese, and reassigned
     * each time a lazy init fires.
     */
    private static SharedPreferences mSettingPreferences;
    private static final String APPFIRSTOPEN_PREFERENCES = "app_first_open_preferences";
    private static final String AUTO_LOGIN_PREFERENCES = "auto_login_preferences";
    /**
     * The only key here whose getter defaults to null rather than an empty string.
     */
    private static final String SHARE_PREFERENCE_CLIENTID = "getui_clientId";

    /**
     * 集团名称
     */
    private static final String ORGANIZENAME = "organizeName_preferences";
    /**
     * 集团id
     */
    private static final String ORGANIZEID = "organizeId_preferences";
    /**
     * 集团登陆的用户名
     */
    private static final String USER_NAME_PREFERENCES = "user_name_preferences";

    /**
     * 用户密码
     */
    private static final String PASSWORD_PREFERENCES = "password_preferences";
    /**
     * 用户id
     */
    private static final String USER_ID = "user_id_preferences";

    private static final String PUSHTOKEN_PREFERENCES = "pushtoken_preferences";
    private static final String TOKEN_PREFERENCES = "token_preferences";
    private static final String CDNTOKEN_PREFERENCES = "cdntoken_preferences";
    /**
     * A separate entry from USER_NAME_PREFERENCES: getUserName and setUserName never see the value
     * kept by getLoginName and setLoginName.
     */
    private static final String USER_NAME = "user_name";
    private static final String LAST_NOTIFY_TIME = "last_notify_time";
    private static final String USER_AVATAR = "user_avatar_preferences";
    private static final String UER_GOLD = "user_gold";
    /**
     * 用户类型
     */
    private static final String SHARE_USER_TYPE = "user_type_preferences";
    /**
     * 当前用户为客服，对应的标志位
     */
    private static final String USER_TYPE_KEFU = "user_type_kefu";
    /**
     * 当前用户为技术或者开发，对应的标志位
     */
    private static final String USER_TYPE_JISHU = "user_type_jishu";
    /**
     * 当前用户为商家，对应的标志位
     */
    private static final String USER_TYPE_SHOP = "user_type_shop";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * Latitude and longitude are kept as strings, not numbers.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String DEVICE_ID = "device_id";
    /**
     * 用户勾选的标签
     */
    private static final String USER_LABEL = "user_label";
    /**
     * 通知语音开关，默认打开
     */
    private static final String NOTICE_VOICE_SWITCH = "notice_voice_switch";

    /**
     * MODE_PRIVATE keeps the file readable only by this app; repeated calls with the same file
     * name return the same cached SharedPreferences instance within the process.
     */
    public static void init(Context context) {
        mSettingPreferences = context.getSharedPreferences(
                MY_SETTTING_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * After this, any accessor that takes a Context reopens the file on its next call, but clear
     * does not and needs init first.
     */
    public static void relese() {
        mSettingPreferences = null;
    }

    /**
     * Removes the first-open and auto-login entries, because putString with a null value acts as
     * remove; afterwards getIsFirstOpen returns true and getAutoLoginStatus returns false. Every
     * other key, including credentials and tokens, stays. Unlike the accessors it does not reinit
     * a null handle, so init must have run and relese must not have been called since.
     */
    public static void clear() {
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(APPFIRSTOPEN_PREFERENCES, null);
        ed.putString(AUTO_LOGIN_PREFERENCES, null);
        ed.commit();
    }

    /**
     * 首次打开app
     */
    @SuppressLint("NewApi")
    public static boolean getIsFirstOpen(Context context) {
        // Lazy reopen repeated in every accessor below: it lets callers skip init, provided the
        // call that finds the handle null passes a non-null Context.
        if (mSettingPreferences == null) {
            init(context);
        }
        // Defaults to true, so a fresh install, or one after clear, counts as a first open until
        // setIsFirstOpen(context, false) is committed.
        return mSettingPreferences.getBoolean(APPFIRSTOPEN_PREFERENCES, true);
    }

    /**
     * 首次打开app
     */
    @SuppressLint("NewApi")
    public static void setIsFirstOpen(Context context, boolean isFirstOpen) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putBoolean(APPFIRSTOPEN_PREFERENCES, isFirstOpen);
        ed.commit();
    }

    /**
     * 获取上次通知的时间
     */
    public static long getLastNotifyTime(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // 0 means no notification time has been saved yet.
        return mSettingPreferences.getLong(LAST_NOTIFY_TIME, 0l);
    }

    /**
     * 保存上次通知的时间
     */
    public static void setLastNotifyTime(Context context, long lastTime) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putLong(LAST_NOTIFY_TIME, lastTime);
        ed.commit();
    }


    public static void setAutoLoginStatus(Context context, boolean autoLoing) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putBoolean(AUTO_LOGIN_PREFERENCES, autoLoing);
        ed.commit();
    }

    public static boolean getAutoLoginStatus(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // Defaults to false: auto-login stays off until setAutoLoginStatus(context, true) is
        // committed.
        return mSettingPreferences.getBoolean(AUTO_LOGIN_PREFERENCES, false);
    }

    public static void setOrganizeName(Context context, String organizeName) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(ORGANIZENAME, organizeName);
        ed.commit();
    }

    public static String getOrganizeName(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // Returns an empty string, not null, when nothing was saved; the other string getters do
        // the same except getClientId, getLatitude, getLongitude and the three role flags.
        return mSettingPreferences.getString(ORGANIZENAME, "");
    }

    public static void setOrganizeId(Context context, int organizeId) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putInt(ORGANIZEID, organizeId);
        ed.commit();
    }

    public static int getOrganizeId(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // 0 comes back both when no id was saved and when 0 itself was saved.
        return mSettingPreferences.getInt(ORGANIZEID, 0);
    }

    public static void setLoginName(Context context, String loginName) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_NAME_PREFERENCES, loginName);
        ed.commit();
    }

    /**
     * Reads USER_NAME_PREFERENCES, the login-name entry, not the USER_NAME entry used by
     * getUserName.
     */
    public static String getLoginName(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(USER_NAME_PREFERENCES, "");
    }

    public static void setPassword(Context context, String password) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(PASSWORD_PREFERENCES, password);
        ed.commit();
    }

    public static String getPassword(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(PASSWORD_PREFERENCES, "");
    }

    public static void setUserID(Context context, long id) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        // Stored with putLong; reading this key with getInt anywhere would throw
        // ClassCastException, since SharedPreferences does not convert between types.
        ed.putLong(USER_ID, id);
        ed.commit();
    }

    public static long getUserID(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // 0 when no user id has been saved.
        return mSettingPreferences.getLong(USER_ID, 0);
    }

    public static void setUserAvatar(Context context, String userAvatar) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_AVATAR, userAvatar);
        ed.commit();
    }

    public static String getUserAvatar(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(USER_AVATAR, "");
    }

    public static void setUserType(Context context, int userType) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        // userType is an int code kept apart from the kefu, jishu and shop string flags further
        // down; writing one never changes the others.
        ed.putInt(SHARE_USER_TYPE, userType);
        ed.commit();
    }

    public static int getUserType(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // 0 when no user type has been saved.
        return mSettingPreferences.getInt(SHARE_USER_TYPE, 0);
    }

    public static void setToken(Context context, String token) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(TOKEN_PREFERENCES, token);
        ed.commit();
    }

    public static String getToken(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(TOKEN_PREFERENCES, "");
    }

    public static void setCdnToken(Context context, String cdnToken) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(CDNTOKEN_PREFERENCES, cdnToken);
        ed.commit();
    }

    public static String getCdnToken(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(CDNTOKEN_PREFERENCES, "");
    }

    public static void setPushToken(Context context, String pushToken) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(PUSHTOKEN_PREFERENCES, pushToken);
        ed.commit();
    }

    public static String getPushToken(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(PUSHTOKEN_PREFERENCES, "");
    }

    public static String getClientId(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // Defaults to null rather than an empty string, so callers must null-check before using
        // the client id.
        return mSettingPreferences.getString(SHARE_PREFERENCE_CLIENTID, null);
    }

    public static void setClientId(Context context, String clientId) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(SHARE_PREFERENCE_CLIENTID, clientId);
        ed.commit();
    }

    public static int getKeyboardHeight(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // 0 means no keyboard height has been recorded yet.
        return mSettingPreferences.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 0);
    }

    public static void setKeyboardHeight(Context context, int allHeight) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, allHeight);
        ed.commit();
    }

    public static String getLatitude(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // Returns "0" when unset, so a caller that runs Double.parseDouble on it gets 0.0 instead
        // of a NumberFormatException.
        return mSettingPreferences.getString(LATITUDE, "0");
    }

    public static void setLatitude(Context context, String latitude) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(LATITUDE, latitude);
        ed.commit();
    }

    public static String getLongitude(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // Same "0" default as getLatitude.
        return mSettingPreferences.getString(LONGITUDE, "0");
    }

    public static void setLongitude(Context context, String longitude) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(LONGITUDE, longitude);
        ed.commit();
    }

    public static int getGold(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        // 0 when no gold value has been saved.
        return mSettingPreferences.getInt(UER_GOLD, 0);
    }

    public static void setGold(Context context, int gold) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putInt(UER_GOLD, gold);
        ed.commit();
    }

    public static String getDeviceId(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(DEVICE_ID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(DEVICE_ID, deviceId);
        ed.commit();
    }

    public static String getUserName(Context context) {
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_NAME, userName);
        ed.commit();
    }

    public static String getJiShuFlag(Context context){
        if (mSettingPreferences == null) {
            init(context);
        }
        // Role flags are strings that default to "0" when unset; the setters store whatever string
        // they are given, so any value other than "0" is left for callers to interpret.
        return mSettingPreferences.getString(USER_TYPE_JISHU,"0");
    }

    public static void setJiShuFlag(Context context , String flag){
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_TYPE_JISHU, flag);
        ed.commit();
    }
    public static String getKeFuFlag(Context context){
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(USER_TYPE_KEFU,"0");
    }

    public static void setKeFuFlag(Context context , String flag){
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_TYPE_KEFU, flag);
        ed.commit();
    }
    public static String getShopFlag(Context context){
        if (mSettingPreferences == null) {
            init(context);
        }
        return mSettingPreferences.getString(USER_TYPE_SHOP,"0");
    }

    public static void setShopFlag(Context context , String flag){
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_TYPE_SHOP, flag);
        ed.commit();
    }

    public static String getUserLabel(Context context){
        if (mSettingPreferences == null) {
            init(context);
        }
        // Empty string when no label has been saved.
        return mSettingPreferences.getString(USER_LABEL,"");
    }

    public static void setUserLabel(Context context ,String label){
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putString(USER_LABEL, label);
        ed.commit();
    }

    public static void setNoticeVoiceSwitch(Context context, boolean flag){
        if (mSettingPreferences == null) {
            init(context);
        }
        SharedPreferences.Editor ed = mSettingPreferences.edit();
        ed.putBoolean(NOTICE_VOICE_SWITCH,flag);
        ed.commit();
    }

    public static boolean getNoticeVoiceSwitch(Context context){
        if (mSettingPreferences == null) {
            init(context);
        }
        // Defaults to true, so voice notices count as switched on until
        // setNoticeVoiceSwitch(context, false) is committed.
        return mSettingPreferences.getBoolean(NOTICE_VOICE_SWITCH,true);
    }
}
