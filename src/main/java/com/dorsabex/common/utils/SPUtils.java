/*
 * Wraps one SharedPreferences file, chosen by init: the default preferences or a named private
 * file. The getters fall back to fixed defaults when a key is missing: "" for strings, false for
 * booleans, 0 for ints and an empty set for string sets. Each write opens its own editor and ends
 * with apply, so the value is readable at once and reaches disk in the background. Each init call
 * makes a new wrapper.
 */
package com.dorsabex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 的封装。init(Context) 使用默认文件，init(Context, name) 使用指定文件
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils init(Context context) {
        return new SPUtils(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static SPUtils init(Context context, String name) {
        return new SPUtils(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        // A missing key gives "", which StringUtils.isNull also treats as empty.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 返回一份可修改的副本，没有时为空集合
     */
    public Set<String> getStringSet(String key) {
        // The copy lets callers change the set freely; the set that SharedPreferences returns must
        // not be modified.
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    public void putStringSet(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    /**
     * 按类型保存，其他对象保存 toString() 的结果
     */
    public void put(String key, Object value) {
        // One editor collects the value whatever its type and is applied once at the end.
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Doubles and any other objects are stored as text, so they must be read back with
            // getString and parsed; a null value throws NullPointerException here.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        // The map comes straight from SharedPreferences and must not be modified.
        return sp.getAll();
    }
}
