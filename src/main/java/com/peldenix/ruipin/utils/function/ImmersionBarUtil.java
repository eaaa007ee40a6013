/*
 * Sets an activity's status bar to white, with dark icons where the platform supports them.
 */
package com.peldenix.ruipin.utils.function;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式
 */
public class ImmersionBarUtil {

    /**
     * 白色状态栏、深色图标（深色图标要 API 23 起才有）
     */
    public static void setImmersionBarWhite(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar ignores the colour set below, and the window draws the bar
        // background only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // ORed in so that other system UI flags already set on the decor view stay in place.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
