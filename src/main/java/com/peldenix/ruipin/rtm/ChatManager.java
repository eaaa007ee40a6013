/*
 * Creates one Agora RtmClient with the app id from resources and passes each change of connection
 * state on to the registered onRtmClick. init must run before getRtmClient returns a client. The
 * listener field is read only when a state change arrives, so setOnRtmClick may be called before
 * or after init.
 */
package com.peldenix.ruipin.rtm;

import android.content.Context;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.utils.LogUtils;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

/**
 * RTM 管理者：创建 RtmClient，把连接状态的变化交给注册的 onRtmClick。
 */
public class ChatManager {
    private Context mContext;
    private RtmClient mRtmClient;
    private onRtmClick mOnRtmClick;

    public ChatManager(Context context) {
        mContext = context;
    }

    /**
     * 初始化 rtm 客户端，app id 取自字符串资源 agora_app_id
     */
    public void init() {
        // The app id comes from the agora_app_id string resource, not from the permission
        // response.
        String appID = mContext.getString(R.string.agora_app_id);
        try {
            mRtmClient = RtmClient.createInstance(mContext, appID, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    LogUtils.e("rtm连接状态 state = " + state + " reason = " + reason);
                    // With no listener set, a state change is only logged.
                    if (mOnRtmClick != null) {
                        mOnRtmClick.onRtmClickItem(state, reason);
                    }
                }
            });
        } catch (Exception e) {
            // If creation throws, mRtmClient keeps its previous value, which is null on a first
            // call, and getRtmClient then returns that.
            LogUtils.e("rtm初始化失败 " + e.getMessage());
        }
    }

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public void setOnRtmClick(onRtmClick onRtmClick) {
        mOnRtmClick = onRtmClick;
    }

    /**
     * 连接状态回调：position 为连接状态，reason 为变化原因
     */
    public interface onRtmClick {
        void onRtmClickItem(int position, int reason);
    }
}
