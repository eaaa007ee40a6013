/*
 * Stores and reads values in the private "ruipin_sp" preferences file of the application context.
 * The stored type is chosen by the Java type of the value being saved. A value must be read back
 * with a default of that same type: saving 5 under "user_id" stores an int, and
 * getParam("user_id", 0) returns Integer 5.
 */
package com.peldenix.ruipin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldenix.ruipin.AppContent;

/**
 * SharedPreferences 工具：按值的类型存取
 */
public class SpUtil {
    private static final String FILE_NAME = "ruipin_sp";

    private static SharedPreferences getSp() {
        return AppContent.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 value 的类型（String、Integer、Boolean、Float、Long）存
     */
    public static void setParam(String key, Object object) {
        // Each call opens its own editor; apply writes to disk in the background, but the
        // in-memory value is updated at once.
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as the text of String.valueOf, so null
            // becomes the string "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 读取数据，返回与默认值同类型的值
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached when the default is null or of another type, so the caller gets null, not the
        // stored value.
        return null;
    }
}
