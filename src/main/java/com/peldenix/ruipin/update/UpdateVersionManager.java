/*
 * Stores the latest known app version and per-day prompt flags in the private preferences file
 * rpjy_update_version, through a lazily created single instance. Version fields are written
 * together and read back into a fresh AppVersion. Each day's prompt flag is a boolean keyed by the
 * local date, so a new day starts unset; deleteUpdateVersion wipes the whole file, date flags
 * included.
 */
package com.peldenix.ruipin.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldenix.ruipin.bean.AppVersion;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 最新版本信息管理
 */
public class UpdateVersionManager {

    private String name = "rpjy_update_version";
    private static UpdateVersionManager instance;

    private UpdateVersionManager() {
    }

    public static UpdateVersionManager getInstance() {
        if (instance == null) {
            instance = new UpdateVersionManager();
        }
        return instance;
    }

    /**
     * 查询最新版本
     */
    public AppVersion getUpdateVersionInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp == null) {
            return null;
        } else {
            // Missing keys fall back to empty strings and false, so a store that was never saved
            // still yields a non-null AppVersion.
            AppVersion version = new AppVersion();
            version.setVersionCode(sp.getString("VERSION_CODE", ""));
            version.setVersionName(sp.getString("VERSION_NAME", ""));
            version.setVersionIgnore(sp.getBoolean("VERSION_IGNORE", false));
            return version;
        }
    }

    /**
     * 保存最新版本
     */
    public void saveUpdateVersion(Context context, AppVersion version) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("VERSION_CODE", version.getVersionCode());
        editor.putString("VERSION_NAME", version.getVersionName());
        editor.putBoolean("VERSION_IGNORE", version.getVersionIgnore());
        // commit writes synchronously, so a following getUpdateVersionInfo sees these values.
        editor.commit();
    }

    /**
     * 删除最新版本
     */
    public void deleteUpdateVersion(Context context) {
        // Clears every key in the file, including the per-day flags set by setCurDayPrompt.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 查询当天是否提示
     */
    public boolean getCurDayIsPrompt(Context context) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The key is today's date in yyyy-MM-dd form; any day with no saved key reads as false.
        return sp.getBoolean(getLocalDateStr(), false);
    }

    /**
     * 保存当天是否提示
     */
    public void setCurDayPrompt(Context context) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String dateStr = getLocalDateStr();
        SharedPreferences.Editor editor = sp.edit();
        // Date keys stay in the file until deleteUpdateVersion runs, so one key is added for each
        // day this is called.
        editor.putBoolean(dateStr, true);
        editor.commit();
    }

    /**
     * 获取当前日期(yyyy-MM-dd)
     */
    private String getLocalDateStr() {
        SimpleDateFormat dateFormat;
        long nowDateLong = System.currentTimeMillis();
        // Uses the default time zone, so the key changes at local midnight.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date(nowDateLong);
        return dateFormat.format(nowDate);
    }
}
