/*
 * Application subclass created once per process: onCreate publishes the instance through static
 * accessors, builds and initializes the shared ChatManager, and starts UMConfigure. preInit always
 * runs, but full init runs only when the privacyPreference store holds isAgree as true. getApp and
 * getInstance return null until onCreate has run.
 */
package com.peldenix.ruipin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.peldenix.ruipin.rtm.ChatManager;
import com.umeng.commonsdk.UMConfigure;

public class AppContent extends Application {
    /**
     * 是否应该打log日志
     * true：打印
     * false:不打印
     */
    private static boolean logType = true;
    private static Context app = null;
    private static AppContent mInstance;
    private ChatManager mChatManager;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mInstance = this;
        //初始化rtm
        mChatManager = new ChatManager(this);
        mChatManager.init();

        //友盟预初始化
        UMConfigure.preInit(this,"YOUR_UMENG_APPKEY", null);

        //获取隐私政策弹窗是否同意的sp值，如果同意了就直接初始化，不需要弹窗再点击同意了
        SharedPreferences sp = getSharedPreferences("privacyPreference", MODE_PRIVATE);
        boolean isAgree = sp.getBoolean("isAgree",false);
        if (isAgree) {
            UMConfigure.setLogEnabled(true);
            //初始化组件化基础库
            UMConfigure.init(this,"YOUR_UMENG_APPKEY"
                    ,"rpjy", UMConfigure.DEVICE_TYPE_PHONE,null);
        }
    }

    public static AppContent getInstance() {
        return mInstance;
    }

    public static Context getApp() {
        return app;
    }

    /**
     * logType is private, has no setter, and is never reassigned in this class, so this always
     * returns true.
     */
    public static boolean isLogType() {
        return logType;
    }

    public ChatManager getmChatManager(){
        return mChatManager;
    }
}
