/*
 * Wraps one SharedPreferences file through static state. The private constructor stores the
 * application context, the preferences, a single shared editor and the file name. getInstance
 * lazily creates the single instance for the "SharedData" file. Every put method writes through
 * the shared editor, applies it through EditorCompat and returns the instance for chaining. The
 * getters read straight from the preferences with a default value.
 */
package com.daltavio.easysp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.content.SharedPreferencesCompat;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;
    /**
     * Static, so all callers share these fields; each constructor call replaces them.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static Context appContext;

    private static SharedPreferencesCompat.EditorCompat editorCompat = SharedPreferencesCompat.EditorCompat.getInstance();

    private static final Set<String> keySet = new HashSet<>(0);

    //文件名
    private static String fileName = "SharedData";

    private SharedPreferencesUtils(Context context) {
        this(context, "SharedData");
    }

    private SharedPreferencesUtils(Context context, String file) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold a caller's Activity.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = prefs.edit();
        fileName = file;

        Log.i("SharedPreferencesUtils", "SharedPreferencesUtils: "+fileName);
    }


    public static SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        } else if (!fileName.equals("SharedData")) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    /**
     * Picks a typed setter by runtime class; anything else is stored as its toString, so put("n",
     * 3.5) stores the string "3.5", and a null value throws NullPointerException.
     */
    public SharedPreferencesUtils put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editorCompat.apply(editor);
        return instance;
    }


    /**
     * long 类型的存取
     */
    public SharedPreferencesUtils putLong(String key, long value) {
        editor.putLong(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    public long getLong(String key) {
        // A missing key yields 0.
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }



    /**
     * String 类型的存取
     */
    public SharedPreferencesUtils putString(String key, String value) {
        editor.putString(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }


    /**
     * boolean 类型的存取
     */
    public SharedPreferencesUtils putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    public boolean getBoolean(String key) {
        // A missing key yields false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


    /**
     * 移除对应配置信息
     */
    public SharedPreferencesUtils remove(String key) {
        // The removal is applied immediately, like every put.
        editor.remove(key);
        editorCompat.apply(editor);
        return instance;
    }
}
