// Stand-in for MMKV (served, but its native library can't load on the JVM): keeps the values in a
// SharedPreferences file of the app context passed to initialize.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        // Before initialize has run this throws NullPointerException, whereas MMKV throws
        // IllegalStateException asking for initialize first.
        return new MMKV(appContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE));
    }

    public void encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
