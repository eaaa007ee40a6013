package com.peldenix.ruipin.utils;

import android.util.Log;

import com.peldenix.ruipin.AppContent;

/**
 * 日志工具：AppContent.isLogType() 为 true 时才打印
 */
public class LogUtils {
    /**
     * Every message goes out at error level under this single tag.
     */
    private static final String TAG = "ruipin";

    public static void e(String msg) {
        if (AppContent.isLogType()) {
            // Log 不接受 null，null 打印成 "null"
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }
}
