/*
 * Shows a short toast with the application context and moves the call to the main thread when it
 * comes from any other thread.
 */
package com.peldenix.ruipin.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.peldenix.ruipin.AppContent;

/**
 * 短时间的 Toast 提示
 */
public class ToastUtils {

    public static void setToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContent.getApp(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // 非主线程（如 rtm 回调）里调用时转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main looper with the msg passed to setToast.
                    Toast.makeText(AppContent.getApp(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
