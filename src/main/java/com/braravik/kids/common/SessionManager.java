/*
 * Reads and writes session and app settings in SharedPreferences through SharedPreferencesUtils,
 * fetching the instance for the app context on each call. It clears the login keys, tracks
 * agreement acceptance and the formal-student flag, builds AppEvent objects from the stored user
 * id and flag, and serialises device details as JSON. setMpaVersion and getMpaVersion share the
 * app_mpa_version key, and both fall back to the current time when the value is empty.
 */
package com.braravik.kids.common;

import android.text.TextUtils;

import com.e.lib_base.util.DeviceInfo;
import com.e.lib_base.util.SystemInfo;
import com.google.gson.JsonObject;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.bean.AppEvent;

import logger.Logger;

public class SessionManager {

    /**
     * 清除登录数据
     */
    public static void clearUserData(boolean isLoginOut) {

        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("app_token");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("auto_login");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("app_user");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("app_user_info");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("wx_login");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("user_login");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("userBirthday");
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).remove("app_pwd");

        // Only a full logout also removes user_login, app_pwd and app_user from MmkvStore;
        // otherwise those entries stay there while the SharedPreferences copies are removed.
        if (isLoginOut) {
            MmkvStore.INSTANCE.remove("user_login");
            MmkvStore.INSTANCE.remove("app_pwd");
            MmkvStore.INSTANCE.remove("app_user");
        }
    }

    public static String getUserId() {

        return SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_user");
    }

    /**
     * Primary and secondary events differ only in largeType, 10 versus 20; both read the user id
     * and the student flag at the moment they are created.
     */
    public static AppEvent createPrimaryEvent() {

        AppEvent appEvent = new AppEvent();

        appEvent.setUserId(getUserId());
        appEvent.setLargeType("10");
        appEvent.setFormalStudent(isFormalStudent());

        return appEvent;
    }

    public static AppEvent createSecondaryEvent() {

        AppEvent appEvent = new AppEvent();

        appEvent.setUserId(getUserId());
        appEvent.setLargeType("20");
        appEvent.setFormalStudent(isFormalStudent());

        return appEvent;
    }

    public static boolean isFormalStudent() {

        // Gives false when the flag was never stored.
        return SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getBoolean("isFormalStudent", false);
    }

    /**是否接受了协议*/
    public static boolean isAcceptAgreement(){
        return SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getBoolean("isAcceptAgreement",false);
    }

    /**设置已接受协议*/
    public static void setAcceptAgreement(){
        // Only ever sets true; no method here resets it, and clearUserData does not remove it.
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).putBoolean("isAcceptAgreement",true);
    }

    /**
     * Builds a flat JSON string with width and height stored as strings, so 1920 and 1080 become
     * "width":"1920" and "height":"1080"; clientVersion is fixed in code.
     */
    public static String buildDeviceInfo(int screenX, int screenY)
    {
        JsonObject paramMap = new JsonObject();
        paramMap.addProperty("brand", DeviceInfo.getBrand());
        paramMap.addProperty("model", DeviceInfo.getModel());
        paramMap.addProperty("systemVersion", SystemInfo.getSystemVersion());
        paramMap.addProperty("clientVersion", "1.8.3");
        paramMap.addProperty("device", DeviceUtils.getDeviceType());
        paramMap.addProperty("width", String.valueOf(screenX));
        paramMap.addProperty("height", String.valueOf(screenY));
        return paramMap.toString();
    }

    public static void setMpaVersion(String version)
    {
        // 版本为空时使用当前时间戳
        if (TextUtils.isEmpty(version)) {
            // A null or empty version is replaced by the current epoch milliseconds, so the stored
            // value is never empty.
            version = System.currentTimeMillis() + "";
        }
        Logger.error("mpa version " + version);
        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).putString("app_mpa_version",version);
    }

    public static String getMpaVersion()
    {
        String version = SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_mpa_version");
        if (TextUtils.isEmpty(version)) {
            // The fallback is not saved, so each call on an empty store returns a new timestamp.
            return System.currentTimeMillis() + "";
        }
        return version;
    }
}
