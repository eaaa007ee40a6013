/*
 * Lets a tap through only when at least 500 ms have passed since the last tap that was let
 * through.
 */
package com.peldenix.ruipin.utils;

import android.os.SystemClock;

/**
 * 防重复点击
 */
public class RepeatClickUtil {
    // 两次点击间隔不能少于 500ms
    private static final long MIN_DELAY_TIME = 500;
    /**
     * This value is static and shared by every caller, so a tap on any button starts the 500 ms
     * window for all of them.
     */
    private static long lastClickTime = 0;

    /**
     * @return true 可以继续处理这次点击；false 是快速重复点击，应忽略
     */
    public static synchronized boolean isFastClick() {
        long currentClickTime = SystemClock.uptimeMillis();
        long interval = currentClickTime - lastClickTime;
        // 第一次点击、间隔够长、或时钟回退（interval < 0）时放行
        if (lastClickTime == 0 || interval < 0 || interval >= MIN_DELAY_TIME) {
            lastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
