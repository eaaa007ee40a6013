// Stand-in for the Umeng common SDK (not served here): nothing is sent anywhere; it only keeps
// whether the full init has run since the last preInit (a new app start), which tests read
// through getInitStatus().
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean preInited;
    private static boolean inited;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
        preInited = true;
        inited = false; // 每次启动 App 先预初始化, 正式初始化要等用户同意隐私政策
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        inited = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** true when init (not only preInit) has run since the last preInit */
    public static boolean getInitStatus() {
        return inited;
    }
}
