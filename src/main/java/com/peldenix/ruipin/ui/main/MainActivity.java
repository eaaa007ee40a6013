/*
 * Runs the candidate's side of a multi-room video interview: it shows the local camera and up to
 * four other participants, and it moves between rooms on commands from a messaging channel.
 * Startup is a chain of presenter callbacks: initData asks for the interview status, the first
 * onStatus asks for tokens, onSWPermission starts the RTM login and asks for the member list, and
 * onMemberList finally creates the RTC engine and joins the current room's channel. After that,
 * JSON commands arriving through MyChannelListener drive initRtmCmd, which switches rooms, mutes,
 * links the mic, starts timers or ends the session. Five view slots share state through the canvas
 * fields and the per-slot MUTE_AUDIO_n flags. Slot 1 is the big screen, slot 2 the local preview
 * and slots 3–5 the extra seats. RTC callbacks post their work to the UI thread before touching
 * that state.
 */
package com.peldenix.ruipin.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldenix.ruipin.AppContent;
import com.peldenix.ruipin.R;
import com.peldenix.ruipin.base.BaseMvpActivity;
import com.peldenix.ruipin.bean.ConfirmBean;
import com.peldenix.ruipin.bean.MemberListBean;
import com.peldenix.ruipin.bean.NetWorkBean;
import com.peldenix.ruipin.bean.RTMBean;
import com.peldenix.ruipin.bean.RTMMessageBean;
import com.peldenix.ruipin.bean.SWPermissionBean;
import com.peldenix.ruipin.bean.StatusBean;
import com.peldenix.ruipin.contract.MainContract;
import com.peldenix.ruipin.logger.LoggerRecyclerView;
import com.peldenix.ruipin.presenter.MainPresenter;
import com.peldenix.ruipin.rtm.ChatManager;
import com.peldenix.ruipin.utils.KeyboardStateObserver;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.PeterTimeCountRefresh;
import com.peldenix.ruipin.utils.RepeatClickUtil;
import com.peldenix.ruipin.utils.SpUtil;
import com.peldenix.ruipin.utils.ToastUtils;
import com.peldenix.ruipin.utils.dialog.MyAlertDialog;
import com.peldenix.ruipin.utils.dialog.StarDialog;
import com.peldenix.ruipin.utils.dialog.ToastDialog;
import com.peldenix.ruipin.utils.function.DialogUtils;
import com.peldenix.ruipin.utils.function.HouseTypeUtils;
import com.peldenix.ruipin.utils.function.NetworkImgUtils;
import com.peldenix.ruipin.utils.function.TopTypeUtils;
import com.peldenix.ruipin.utils.function.VideoUtils;
import com.peldenix.ruipin.utils.network.JsonUtils;
import com.peldenix.ruipin.utils.network.NetworkUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MVP view for the interview screen; MainPresenter does the HTTP calls and answers through the
 * onStatus, onSWPermission, onMemberList, onConfirm and onFail overrides below, which together
 * drive the startup chain.
 */
public class MainActivity extends BaseMvpActivity<MainContract.View, MainPresenter> implements MainContract.View {
    private static final String TAG = "MainActivity";
    /**
     * RTC channel name of the room currently joined; addRtcChannel and joinChannel set it, the
     * onError retry reuses it, and outgoing chat messages carry it as room_id.
     */
    private String ROOM_ID = "";
    private String APP_ID = "";
    private String RTM_TOKEN = "";

    //记录房间号
    private int RECORD_WHERE_ROOM = -2;
    //记录发起连麦人的ID  -2 初始默认状态
    private int RECORD_MUTE = -2;
    /**
     * Last status string given to setMuteAudio, "1" or "0"; onResume re-applies it only when it is
     * "0".
     */
    private String MUTE_AUDIO = "0";//判断是否静音
    /**
     * Each MUTE_AUDIO_n holds the uid of the muted user shown in slot n, or 0 when that slot is
     * not muted; maxVolume resets a slot's volume icon on silence only while its flag is 0, so a
     * mute icon stays until the flag is cleared.
     */
    private int MUTE_AUDIO_1 = 0;//第一个视窗的禁音状态
    private int MUTE_AUDIO_2 = 0;//预览本地  禁音
    private int MUTE_AUDIO_3 = 0;//预览本地两个  禁音
    private int MUTE_AUDIO_4 = 0;//预览本地三个  禁音
    private int MUTE_AUDIO_5 = 0;//预览本地四个  禁音
    /**
     * Counts failed RTM channel joins; initJoinRtm stops retrying and shows the failure dialog
     * once it reaches 5.
     */
    private int isCode = 0;  //rtm加入频道重试次数
    /**
     * Counts RTM login retries; doLogin retries while it is below 5, and rtmReason shows the
     * dialog only once it is above 5.
     */
    private int loginIsCode = 0;  //rtm登录重试次数
    /**
     * Canvas of slot 1, the big screen; null means the slot is empty. Its uid is compared in every
     * callback to route volume, network, mute and first-frame events to frameLayout1 and its
     * icons.
     */
    private VideoCanvas mRemoteVideo;// 显示远端视图
    private VideoCanvas mRemoteVideo3;// 显示远端视图
    private VideoCanvas mRemoteVideo4;// 显示远端视图
    private VideoCanvas mRemoteVideo5;// 显示远端视图
    /**
     * Canvas of slot 2. It normally holds the own userId, but switchView and the sharedesk command
     * can rebuild it with another user's uid when they swap it with slot 1.
     */
    private VideoCanvas localVideoCanvas;// 显示本地视图canvas

    /**
     * Replaced as a whole by onMemberList; used to map a uid to its role, stu_num and names. Until
     * it arrives, placeRemoteUser places nobody.
     */
    private List<MemberListBean.DataBean> memberList = new ArrayList<>();//成员列表
    /**
     * One token entry per room; switchRoom and addRtcChannel pick the entry whose type equals the
     * room number as a string.
     */
    private List<SWPermissionBean.DataBean.AvTokensBean> av_tokens;//房间token信息
    /**
     * Network dialog helper; onRtcStats and onRemoteAudioStats refresh it, so it is created in
     * initView before any engine exists.
     */
    private DialogUtils dialogUtils;//网络信息
    /**
     * Own user id read from preferences in initData; it is also the uid passed to joinChannel, so
     * slot canvases holding it are bound as local video.
     */
    private int userId;    //用户 ID
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.iv_toast)
    ImageView iv_toast;
    /**
     * Video containers for slots 1 to 5. Slot n pairs frameLayoutN with constraintLayoutN
     * (visibility), tvNameN (student number), tvMuteTextN (first name), ivVideoN (volume or mute
     * icon) and ivNetworkN (quality icon).
     */
    @BindView(R.id.frameLayout1)
    FrameLayout frameLayout1;
    @BindView(R.id.frameLayout2)
    FrameLayout frameLayout2;
    @BindView(R.id.frameLayout3)
    FrameLayout frameLayout3;
    @BindView(R.id.frameLayout4)
    FrameLayout frameLayout4;
    @BindView(R.id.frameLayout5)
    FrameLayout frameLayout5;

    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_name4)
    TextView tvName4;
    @BindView(R.id.tv_name5)
    TextView tvName5;
    @BindView(R.id.iv_mute_video)
    ImageView iv_mute_video;//静音消息
    @BindView(R.id.iv_video_switch2)
    ImageView ivVideoSwitch2;
    @BindView(R.id.iv_video_switch3)
    ImageView ivVideoSwitch3;
    @BindView(R.id.iv_video_switch4)
    ImageView ivVideoSwitch4;
    @BindView(R.id.iv_video_switch5)
    ImageView ivVideoSwitch5;
    /**
     * Per-slot audio icons; maxVolume draws the volume level into them, and remoteAudio or
     * setMuteAudioDrawable draw the mute state.
     */
    @BindView(R.id.iv_video1)
    ImageView ivVideo1;
    @BindView(R.id.iv_video2)
    ImageView ivVideo2;
    @BindView(R.id.iv_video3)
    ImageView ivVideo3;
    @BindView(R.id.iv_video4)
    ImageView ivVideo4;
    @BindView(R.id.iv_video5)
    ImageView ivVideo5;

    @BindView(R.id.tv_mute_text1)
    TextView tvMuteText1;
    @BindView(R.id.tv_mute_text2)
    TextView tvMuteText2;
    @BindView(R.id.tv_mute_text3)
    TextView tvMuteText3;
    @BindView(R.id.tv_mute_text4)
    TextView tvMuteText4;
    @BindView(R.id.tv_mute_text5)
    TextView tvMuteText5;
    @BindView(R.id.tv_rtm_send)
    TextView tvRtmSend;
    @BindView(R.id.constraint_layout1)
    ConstraintLayout constraintLayout1;
    @BindView(R.id.log_recycler_view)
    LoggerRecyclerView logRecyclerView;
    @BindView(R.id.tv_being)
    TextView tvBeing;
    @BindView(R.id.iv_being)
    ImageView ivBeing;
    /**
     * Rebuilt from empty on every maxVolume call and shown after the "正在讲话：" label.
     */
    private String videoText = "";//正在讲话的人
    @BindView(R.id.constraint_layout2)
    ConstraintLayout constraintLayout2;
    @BindView(R.id.constraint_layout3)
    ConstraintLayout constraintLayout3;
    @BindView(R.id.constraint_layout4)
    ConstraintLayout constraintLayout4;
    @BindView(R.id.constraint_layout5)
    ConstraintLayout constraintLayout5;
    @BindView(R.id.et_text_main)
    EditText etTextMain;
    @BindView(R.id.iv_camera_bottom)
    ImageView ivCameraBottom;
    @BindView(R.id.iv_plug_bottom)
    ImageView ivPlugBottom;
    @BindView(R.id.iv_network_bottom)
    ImageView ivNetworkBottom;
    @BindView(R.id.iv_whole_bottom)
    ImageView ivWholeBottom;
    @BindView(R.id.iv_network1)
    ImageView ivNetwork1;
    @BindView(R.id.iv_network2)
    ImageView ivNetwork2;
    @BindView(R.id.iv_network3)
    ImageView ivNetwork3;
    @BindView(R.id.iv_network4)
    ImageView ivNetwork4;
    @BindView(R.id.iv_network5)
    ImageView ivNetwork5;
    /**
     * Of these labels, only code5 is changed in this class: onStatus shows it when the room status
     * has_rest is "1" and hides it when it is "0".
     */
    @BindView(R.id.code1)
    TextView code1;
    @BindView(R.id.code2)
    TextView code2;
    @BindView(R.id.code3)
    TextView code3;
    @BindView(R.id.code4)
    TextView code4;
    @BindView(R.id.code5)
    TextView code5;
    @BindView(R.id.code6)
    TextView code6;
    @BindView(R.id.cons)
    ConstraintLayout cons;
    /**
     * Filled with the display size in initView; setPoint and initView size containers from its x
     * value.
     */
    private Point point = new Point();//屏幕的宽度
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    /**
     * Last error code from onLocalVideoStateChanged; onResume restarts local video only when it
     * equals 4.
     */
    private int pauseTime = -1;//本地视频状态错误码
    @BindView(R.id.tv_affirm_result)
    TextView tvAffirmResult;//确认面试结果
    @BindView(R.id.linear_layout_bottom)
    LinearLayout linearLayoutBottom;//底部菜单栏
    /**
     * Created with zeroed fields in initData; the stats callbacks overwrite its fields and hand it
     * to the network dialog.
     */
    private NetWorkBean netWorkBean;//网络状态
    /**
     * Latest status response; onJoinChannelSuccess and addRtcChannel read where_room from it, so
     * it must be set before the first channel join.
     */
    private StatusBean.DataBean statusData;//面试状态
    /**
     * Token of the last joinChannel call, kept so the onError retry can rejoin the same channel.
     */
    private String channelToken;//当前频道的token
    private TopTypeUtils topTypeUtils;
    private InputMethodManager inputMethodManager;
    /**
     * True while no link-mic session is active; a "linkmic" start command sets it false and an end
     * command from the same sender, or an "interview" command, sets it back to true.
     */
    private boolean isLinkmic = true;//是否可以上麦
    /**
     * True until the first onStatus finishes its one-time setup; later onStatus calls only apply
     * audio flags.
     */
    private boolean startAudio = true;//是否第一次获取面试状态
    private String stu_num;//学号
    /**
     * Dialogs built on first use and kept, so later clicks reuse the same instance.
     */
    private MyAlertDialog affirmDialog;//确认面试状态
    private MyAlertDialog affirmDestroyDialog;//  离开面试房间
    /**
     * Countdown shown in tv_timer; a new "timer" command, leaveChannel and onDestroy cancel it.
     */
    private PeterTimeCountRefresh timeCountRefresh;//倒计时



    /**
     * rtc 参数
     */
    private boolean isSpeakerphone;//切换扬声器，听筒
    /**
     * Last SurfaceView created for slot 1 by setupRemoteVideo.
     */
    private SurfaceView view;// SurfaceView 封装了用于绘制视频图像的 Surface
    /**
     * Null until initializeEngine runs and again after onDestroy; several handlers check it for
     * null.
     */
    private RtcEngine mRtcEngine;


    /**
     * Engine callbacks; each one posts its work with runOnUiThread because it updates views and
     * the slot fields shared with the UI code.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // uid & 0xFFFFFFFFL prints the uid as an unsigned 32-bit number, so -1 is
                    // logged as 4294967295.
                    LogUtils.e("Join channel success, uid: rtc成功加入频道  " + (uid & 0xFFFFFFFFL) + statusData.getWhere_room() + "  " + channel);
                    ivPlugBottom.setImageResource(R.mipmap.bottom_loudspeaker);
                    tvName2.setText(stu_num);
                    // In rooms 0 and 8 the status is fetched again after joining, so that onStatus
                    // can apply that room's audio flag (propaganda_audio for 0, public_audio for
                    // 8) now that RECORD_WHERE_ROOM is known.
                    if (RECORD_WHERE_ROOM == 0 || RECORD_WHERE_ROOM == 8) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("user_id", userId);
                        mPresenter.getStatus("/api/interviewee/status", map);
                    }
                    if (RECORD_WHERE_ROOM != 8) {
                        tvAffirmResult.setVisibility(View.GONE);
                    } else if (RECORD_WHERE_ROOM == 8) {
                        tvAffirmResult.setVisibility(View.VISIBLE);
                        int affirmResult = (int) SpUtil.getParam("affirmResult", 0);
                        if (affirmResult == 1) {
                            tvAffirmResult.setText("离开面试房间");
                            tvAffirmResult.setBackgroundResource(R.drawable.bg_affirm_red);
                            tvAffirmResult.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }
                }
            });
        }

        // 监听发生错误时的回调函数
        @Override
        public void onError(int err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("run: rtc加入失败 err :" + err + ", roomId : " + ROOM_ID + ", userId : " + userId);
                    // Only these error codes bring up the retry dialog; any other code is only
                    // logged. Retry calls joinChannel with the saved channelToken and ROOM_ID,
                    // which leaves the channel first.
                    if (err == 5 || err == 10 || err == 12
                            || err == 13 || err == 14 || err == 17
                            || err == 103 || err == 111 || err == 112) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                        dialog.setTitle("提示");
                        dialog.setMessage("您当前网络不佳 " + err);
                        dialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                joinChannel(channelToken, ROOM_ID);
                            }
                        });
                        dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("Remote user joined, uid: rtc远端用户成功加入频道   " + (uid & 0xFFFFFFFFL) + " elapsed : " + elapsed);
                    //房间5、7不显示远端用户
                    if (RECORD_WHERE_ROOM != 5 && RECORD_WHERE_ROOM != 7) {
                        // Type 1 marks a channel join, so placeRemoteUser ignores role-4 members
                        // here, unlike the link-mic path.
                        placeRemoteUser(uid, 1);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("User offline, uid: 远端用户离开频道或掉线  " + (uid & 0xFFFFFFFFL) + " reason : " + reason);
                    // If the departing uid sits in slot 2, switchView first swaps it onto the big
                    // screen and moves the former big-screen user into slot 2; the next check then
                    // removes it from slot 1.
                    if (localVideoCanvas != null && uid == localVideoCanvas.uid) {
                        switchView(localVideoCanvas.uid, frameLayout2);
                    }
                    // Clears slot 1 and its mute flag; the block below then moves slot 3 forward
                    // into it.
                    if (mRemoteVideo != null && uid == mRemoteVideo.uid) {
                        MUTE_AUDIO_1 = 0;
                        removeFromParent(mRemoteVideo);
                        mRemoteVideo = null;
                        constraintLayout1.setVisibility(View.GONE);
                    }
                    //后面的视窗依次前移补位
                    if (mRemoteVideo3 != null) {
                        if (mRemoteVideo == null) {
                            MUTE_AUDIO_1 = MUTE_AUDIO_3;
                            setupRemoteVideo(mRemoteVideo3.uid, frameLayout1);
                            removeFromParent(mRemoteVideo3);
                            tvName1.setText(tvName3.getText());
                            tvMuteText1.setText(tvMuteText3.getText());
                            ivVideo1.setImageDrawable(ivVideo3.getDrawable());
                            frameLayout1.setForeground(frameLayout3.getForeground());
                            mRemoteVideo3 = null;
                            MUTE_AUDIO_3 = 0;
                            constraintLayout3.setVisibility(View.GONE);
                        }
                        // When the slot in front stayed occupied, the departing uid may be this
                        // slot's own user, so only this slot is cleared.
                        if (mRemoteVideo3 != null && uid == mRemoteVideo3.uid) {
                            removeFromParent(mRemoteVideo3);
                            mRemoteVideo3 = null;
                            MUTE_AUDIO_3 = 0;
                            constraintLayout3.setVisibility(View.GONE);
                        }
                    }
                    if (mRemoteVideo4 != null) {
                        if (mRemoteVideo3 == null) {
                            MUTE_AUDIO_3 = MUTE_AUDIO_4;
                            setupRemoteVideo3(mRemoteVideo4.uid, frameLayout3);
                            removeFromParent(mRemoteVideo4);
                            tvName3.setText(tvName4.getText());
                            tvMuteText3.setText(tvMuteText4.getText());
                            ivVideo3.setImageDrawable(ivVideo4.getDrawable());
                            frameLayout3.setForeground(frameLayout4.getForeground());
                            mRemoteVideo4 = null;
                            MUTE_AUDIO_4 = 0;
                            constraintLayout4.setVisibility(View.GONE);
                        }
                        if (mRemoteVideo4 != null && uid == mRemoteVideo4.uid) {
                            removeFromParent(mRemoteVideo4);
                            mRemoteVideo4 = null;
                            MUTE_AUDIO_4 = 0;
                            constraintLayout4.setVisibility(View.GONE);
                        }
                    }
                    if (mRemoteVideo5 != null) {
                        if (mRemoteVideo4 == null) {
                            MUTE_AUDIO_4 = MUTE_AUDIO_5;
                            setupRemoteVideo4(mRemoteVideo5.uid, frameLayout4);
                            removeFromParent(mRemoteVideo5);
                            tvName4.setText(tvName5.getText());
                            tvMuteText4.setText(tvMuteText5.getText());
                            ivVideo4.setImageDrawable(ivVideo5.getDrawable());
                            frameLayout4.setForeground(frameLayout5.getForeground());
                            mRemoteVideo5 = null;
                            MUTE_AUDIO_5 = 0;
                            constraintLayout5.setVisibility(View.GONE);
                        }
                        if (mRemoteVideo5 != null && uid == mRemoteVideo5.uid) {
                            removeFromParent(mRemoteVideo5);
                            mRemoteVideo5 = null;
                            MUTE_AUDIO_5 = 0;
                            constraintLayout5.setVisibility(View.GONE);
                        }
                    }
                    // With no other participant left, the local view goes back to full width.
                    if (mRemoteVideo == null && mRemoteVideo3 == null && mRemoteVideo4 == null && mRemoteVideo5 == null) {
                        setPoint(constraintLayout2, true);
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("已完成远端视频首帧解码回调 " + uid);
                    // Removes the role placeholder that placeRemoteUser put on the slot, so that
                    // the decoded video shows through.
                    if (mRemoteVideo != null && uid == mRemoteVideo.uid) {
                        //  设置视频为打开  开始播放视频
                        frameLayout1.setForeground(null);
                    } else if (mRemoteVideo3 != null && uid == mRemoteVideo3.uid) {
                        frameLayout3.setForeground(null);
                    } else if (mRemoteVideo4 != null && uid == mRemoteVideo4.uid) {
                        frameLayout4.setForeground(null);
                    } else if (mRemoteVideo5 != null && uid == mRemoteVideo5.uid) {
                        frameLayout5.setForeground(null);
                    }
                }
            });
        }

        //远端用户网络   本地用户网络status
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // uid 0 is treated as the local user, whose upload quality drives the slot 2
                    // icon, the bottom icon and the dialog; remote users get their download
                    // quality shown in their own slot.
                    if (uid == 0) {
                        // local
                        NetworkImgUtils.network(txQuality, ivNetwork2, ivNetworkBottom);
                        //底部工具
                        dialogUtils.setNetworkType(txQuality);
                    } else {
                        // remote
                        if (mRemoteVideo != null && uid == mRemoteVideo.uid) {
                            NetworkImgUtils.network(rxQuality, ivNetwork1);
                        } else if (mRemoteVideo3 != null && uid == mRemoteVideo3.uid) {
                            NetworkImgUtils.network(rxQuality, ivNetwork3);
                        } else if (mRemoteVideo4 != null && uid == mRemoteVideo4.uid) {
                            NetworkImgUtils.network(rxQuality, ivNetwork4);
                        } else if (mRemoteVideo5 != null && uid == mRemoteVideo5.uid) {
                            NetworkImgUtils.network(rxQuality, ivNetwork5);
                        }
                    }
                }
            });
        }

/**
 * 显示无人讲话  正在讲话的人
 *
 * @param speakers A pointer to the users' volume information.
 * @param totalVolume The sum of the volume of review points.
 */


        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // maxVolume is called on the UI thread because it updates the icons and the
                    // speaker label.
                    maxVolume(speakers, totalVolume);
                }
            });
        }

        /**
         * Statistics of the Real-time engine
         *
         * @param stats
         */
        @Override
        public void onRtcStats(final RtcStats stats) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Copies the packet loss and bitrate figures into netWorkBean and redraws the
                    // network dialog with them.
                    netWorkBean.setTxPacketLossRate(stats.txPacketLossRate);
                    netWorkBean.setRxPacketLossRate(stats.rxPacketLossRate);
                    netWorkBean.setTxKBitRate(stats.txKBitRate);
                    netWorkBean.setRxKBitRate(stats.rxKBitRate);
                    dialogUtils.network(getWindow().getDecorView());
                    dialogUtils.setData(netWorkBean);
                }
            });
        }

        /**
         * Statistics of the recipient's audio stream.
         *
         * @param stats
         */
        @Override
        public void onRemoteAudioStats(final IRtcEngineEventHandler.RemoteAudioStats stats) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adds the remote audio delays to the same bean; the dialog always shows the
                    // latest values from both callbacks.
                    netWorkBean.setNetworkTransportDelay(stats.networkTransportDelay);
                    netWorkBean.setJitterBufferDelay(stats.jitterBufferDelay);
                    dialogUtils.network(getWindow().getDecorView());
                    dialogUtils.setData(netWorkBean);
                }
            });
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Audio output routing (see #AudioOutputRouting for the values).
                    LogUtils.e("run: 检查是否外放  或者  听筒  =  " + routing);
                }
            });
        }

        /**
         * 远端 音频流      的流和禁音 以及视频流 的流和禁音
         *
         * @param uid     用户ID
         * @param state
         * @param reason
         * @param elapsed
         */

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            LogUtils.e(uid + " = " + reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //                    REMOTE_AUDIO_REASON_REMOTE_MUTED (5):远端用户停止发送音频流
//                    REMOTE_AUDIO_REASON_REMOTE_UNMUTED (6):远端用户恢复发送音频流
                    remoteVideoAndAudio(uid, reason, "audio");
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            LogUtils.e(uid + " mute " + reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
//                    REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED (5):远端用户停止发送视频流
// REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED (6):远端用户恢复发送视频流
                    remoteVideoAndAudio(uid, reason, "video");
                }
            });
        }


        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("localVideoState = " + localVideoState + " error = " + error);
                    // Kept so that onResume can detect error 4 and restart the local video.
                    pauseTime = error;
                }
            });
        }
    };


    /**
     * 远端视频 和 音频
     *
     * @param uid
     * @param reason
     * @param kind   区分 音频还是视频
     */
    private void remoteVideoAndAudio(int uid, int reason, String kind) {
        if (mRemoteVideo != null && uid == mRemoteVideo.uid) {
            if ("video".equals(kind)) {
                remoteVideo(uid, frameLayout1, reason);
            } else if ("audio".equals(kind)) {
                remoteAudio(uid, ivVideo1, reason);
            }
        } else {
            if (localVideoCanvas != null && uid == localVideoCanvas.uid) {
                if ("video".equals(kind)) {
                    remoteVideo(uid, frameLayout2, reason);
                } else if ("audio".equals(kind)) {
                    remoteAudio(uid, ivVideo2, reason);
                }
            } else {
                if (mRemoteVideo3 != null && uid == mRemoteVideo3.uid) {
                    if ("video".equals(kind)) {
                        remoteVideo(uid, frameLayout3, reason);
                    } else if ("audio".equals(kind)) {
                        remoteAudio(uid, ivVideo3, reason);
                    }
                } else {
                    if (mRemoteVideo4 != null && uid == mRemoteVideo4.uid) {
                        if ("video".equals(kind)) {
                            remoteVideo(uid, frameLayout4, reason);
                        } else if ("audio".equals(kind)) {
                            remoteAudio(uid, ivVideo4, reason);
                        }
                    } else {
                        if (mRemoteVideo5 != null && uid == mRemoteVideo5.uid) {
                            if ("video".equals(kind)) {
                                remoteVideo(uid, frameLayout5, reason);
                            } else if ("audio".equals(kind)) {
                                remoteAudio(uid, ivVideo5, reason);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 远端禁用音频  打开音频
     *
     * @param uid
     * @param iV_video
     * @param reason
     */
    private void remoteAudio(int uid, ImageView iV_video, int reason) {
        // Reason 5 draws the mute icon and stores the uid in the matching slot's MUTE_AUDIO flag,
        // reason 6 draws the open icon and resets the flag to 0, and any other reason changes
        // nothing.
        if (reason == 5) {
            //停止发送
            iV_video.setImageResource(R.mipmap.video_finish);
            if (mRemoteVideo != null && uid == mRemoteVideo.uid) {
                MUTE_AUDIO_1 = uid;
            } else {
                if (localVideoCanvas != null && uid == localVideoCanvas.uid) {
                    MUTE_AUDIO_2 = uid;
                } else {
                    if (mRemoteVideo3 != null && uid == mRemoteVideo3.uid) {
                        MUTE_AUDIO_3 = uid;
                    } else {
                        if (mRemoteVideo4 != null && uid == mRemoteVideo4.uid) {
                            MUTE_AUDIO_4 = uid;
                        } else {
                            if (mRemoteVideo5 != null && uid == mRemoteVideo5.uid) {
                                MUTE_AUDIO_5 = uid;
                            }
                        }
                    }
                }
            }
        } else if (reason == 6) {
            //恢复发送
            iV_video.setImageResource(R.mipmap.video_open);
            if (mRemoteVideo != null && uid == mRemoteVideo.uid) {
                MUTE_AUDIO_1 = 0;

            } else {
                if (localVideoCanvas != null && uid == localVideoCanvas.uid) {
                    MUTE_AUDIO_2 = 0;
                } else {
                    if (mRemoteVideo3 != null && uid == mRemoteVideo3.uid) {
                        MUTE_AUDIO_3 = 0;
                    } else {
                        if (mRemoteVideo4 != null && uid == mRemoteVideo4.uid) {
                            MUTE_AUDIO_4 = 0;
                        } else {
                            if (mRemoteVideo5 != null && uid == mRemoteVideo5.uid) {
                                MUTE_AUDIO_5 = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 远端禁用视频  打开视频
     *
     * @param uid
     * @param frameLayout
     * @param reason
     */
    private void remoteVideo(int uid, FrameLayout frameLayout, int reason) {
        // Reason 5 covers the slot with a drawable chosen by the member's role, "1" to "4"; role
        // "0" or a uid missing from memberList leaves the foreground as it is. Reasons 6 and 4
        // remove the cover.
        if (reason == 5) {//禁用视频
            for (MemberListBean.DataBean data : memberList) {
                if (uid == data.getId()) {
                    if ("1".equals(data.getRole())) {
                        frameLayout.setForeground(getResources().getDrawable(R.drawable.zhukao));
                    } else if ("2".equals(data.getRole())) {
                        frameLayout.setForeground(getResources().getDrawable(R.drawable.zhuli));
                    } else if ("3".equals(data.getRole())) {
                        frameLayout.setForeground(getResources().getDrawable(R.drawable.kaoguan));
                    } else if ("4".equals(data.getRole())) {
                        frameLayout.setForeground(getResources().getDrawable(R.drawable.xunkao));
                    }
                }
            }
        } else if (reason == 6 || reason == 4) {
            frameLayout.setForeground(null);
        }
    }


    /**
     * 如果没有人连麦， 自己的视图显示在大屏，如果人大于屏幕，视图就显示在小头像和学号
     *
     * @param constraintLayout
     * @param b
     */
    private void setPoint(ConstraintLayout constraintLayout, boolean b) {
        // True makes the container as wide as the display and shows the title; false halves the
        // width and shows the switch button. With point.x = 1920 that gives 1920 or 960 pixels.
        if (b) {
            //全屏
            int widthPx = point.x;
            ViewGroup.LayoutParams layoutParams2 = constraintLayout.getLayoutParams();
            layoutParams2.width = widthPx;
            constraintLayout.setLayoutParams(layoutParams2);
            tv_top_title.setVisibility(View.VISIBLE);
            ivVideoSwitch2.setVisibility(View.GONE);
            LogUtils.e("满屏");
        } else {
            //半屏
            int widthPx = point.x;
            ViewGroup.LayoutParams layoutParams2 = constraintLayout.getLayoutParams();
            layoutParams2.width = widthPx / 2;
            constraintLayout.setLayoutParams(layoutParams2);
            tv_top_title.setVisibility(View.GONE);
            ivVideoSwitch2.setVisibility(View.VISIBLE);

            LogUtils.e("半屏");

        }
    }

    /**
     * 在房间5、7中屏蔽所有成员的音视频，本地视图全屏显示
     *
     * @param where_room
     */
    private void setMuteStream(int where_room) {
        // Only rooms 5 and 7 do anything: slot 1 is hidden and every listed member's audio and
        // video are muted. Other rooms leave earlier mutes in place.
        if (where_room == 5 || where_room == 7) {
            constraintLayout1.setVisibility(View.GONE);
            setPoint(constraintLayout2, true);

            for (MemberListBean.DataBean data : memberList) {
                mRtcEngine.muteRemoteAudioStream(data.getId(), true);
                mRtcEngine.muteRemoteVideoStream(data.getId(), true);
            }
        }

    }

    /**
     * 按房间显示提示文字，并设置本地视图
     */
    private void upLocal(int where_room) {
        // Any room other than 0, 1, 4, 5, 6, 7 or 8 throws IllegalStateException, so every caller
        // must pass one of these rooms.
        switch (where_room) {
            case 0:
                tv_top_title.setText("面试官、助理未在宣讲室");
                break;
            case 1:
                tv_top_title.setText("等待进入调试室和面试助理调试");
                break;
            case 4:
                tv_top_title.setText("正在调试中，请勿离开");
                break;
            case 5:
                tv_top_title.setText("等待进入面试室和面试官面试");
                break;
            case 6:
                tv_top_title.setText("在面试室等待面试官进场，请勿离开");
                break;
            case 7:
                tv_top_title.setText("等侯所有考生面试结束后，公布面试结果，请不要离开");
                break;
            case 8:
                tv_top_title.setText("面试已结束，等待考官公布面试结果，请不要离开");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + where_room);
        }
        //联麦视图在房间中
        if (mRemoteVideo == null) {
            //大屏不显示 显示小头像
            constraintLayout1.setVisibility(View.GONE);
            setPoint(constraintLayout2, true);
            tv_top_title.setVisibility(View.VISIBLE);
            setupLocalVideo(userId, frameLayout2, tvName2);
        } else {
            //显示大屏 隐藏小头像
            constraintLayout1.setVisibility(View.VISIBLE);
            setPoint(constraintLayout2, false);
            tv_top_title.setVisibility(View.GONE);
            setupLocalVideo(userId, frameLayout2, tvName2);
        }

    }


    /**
     * 把远端用户放到第一个空闲的视窗中
     *
     * @param type 1 为远端加入频道，此时不显示巡考
     */
    private void placeRemoteUser(int uid, int type) {
        // Both streams are unmuted before the role check, so a user who is then rejected keeps
        // whichever stream the return path leaves unmuted.
        mRtcEngine.muteRemoteAudioStream(uid, false);
        mRtcEngine.muteRemoteVideoStream(uid, false);

        if (memberList.size() != 0) {
            LogUtils.e("uid = " + uid + " mute = " + RECORD_MUTE);
            // A uid that is in no memberList entry falls through without being placed.
            for (MemberListBean.DataBean data : memberList) {
                if (uid == data.getId()) {
                    // Role "0" entries are other students; their video is muted and they get no
                    // slot.
                    if ("0".equals(data.getRole())) {
                        //学生角色
                        LogUtils.e("学员进场不处理: " + data.getId());
                        mRtcEngine.muteRemoteVideoStream(data.getId(), true);
                        return;
                    } else {
                        // Type 1 is a channel join; role-4 users are then fully muted and skipped,
                        // while a link-mic call (type 0) places them.
                        if (type == 1) {
                            if ("4".equals(data.getRole())) {
                                LogUtils.e("巡考进场不处理: " + data.getId());
                                mRtcEngine.muteRemoteAudioStream(data.getId(), true);
                                mRtcEngine.muteRemoteVideoStream(data.getId(), true);
                                return;
                            }
                        }
                        LogUtils.e("工作人员: " + data);

                        // Fills the first free slot in the order 1, 3, 4, 5 and covers it with the
                        // role placeholder until the first frame is decoded. With all four full,
                        // the user gets no slot.
                        if (mRemoteVideo == null) {
                            tv_top_title.setVisibility(View.GONE);
                            setPoint(constraintLayout2, false);
                            setupRemoteVideo(uid, frameLayout1);
                            tvName1.setText(data.getStu_num());
                            tvMuteText1.setText(data.getFirst_name());
                            ivVideo1.setImageResource(R.mipmap.video_open);
                            remoteVideo(uid, frameLayout1, 5);
                            return;
                        } else if (mRemoteVideo3 == null) {
                            setupRemoteVideo3(uid, frameLayout3);
                            remoteVideo(uid, frameLayout3, 5);
                            ivVideo3.setImageResource(R.mipmap.video_open);
                            tvName3.setText(data.getStu_num());
                            tvMuteText3.setText(data.getFirst_name());
                            return;
                        } else if (mRemoteVideo4 == null) {
                            setupRemoteVideo4(uid, frameLayout4);
                            remoteVideo(uid, frameLayout4, 5);
                            ivVideo4.setImageResource(R.mipmap.video_open);
                            tvName4.setText(data.getStu_num());
                            tvMuteText4.setText(data.getFirst_name());
                            return;
                        } else if (mRemoteVideo5 == null) {
                            setupRemoteVideo5(uid, frameLayout5);
                            remoteVideo(uid, frameLayout5, 5);
                            ivVideo5.setImageResource(R.mipmap.video_open);
                            tvName5.setText(data.getStu_num());
                            tvMuteText5.setText(data.getFirst_name());
                            return;
                        }

                    }
                }
            }
        } else {
            LogUtils.e("用户列表空");
        }


        // Reached only when nobody was placed; with every remote slot empty the local view gets
        // the full width.
        if (mRemoteVideo == null && mRemoteVideo3 == null && mRemoteVideo4 == null && mRemoteVideo5 == null) {
            LogUtils.e("如果远端的载体都是空就大屏显示本地视图");
            setPoint(constraintLayout2, true);
        }

    }

    /**
     * 更新各视窗的音量图标和正在讲话的人
     *
     * @param speakers
     * @param totalVolume
     */
    private void maxVolume(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
        // A total volume below 5 counts as silence. Otherwise each speaker's volume goes to the
        // icon of its slot, and the label lists who is speaking. Example: speakers uid 0 and
        // member 37, own stu_num "S1(我)" and member 37's stu_num "T2", give "正在讲话：S1(我) 、 T2".
        videoText = "";
        if (totalVolume < 5) {
            //无人讲话
            if (tvBeing != null) {
                tvBeing.setText("无人讲话：");
                VideoUtils.video(ivBeing, 0);
            }
            // Muted slots are skipped here so that their mute icon is not replaced by the silent
            // volume icon.
            if (MUTE_AUDIO_1 == 0) {
                VideoUtils.video(ivVideo1, 0);
            }
            if (MUTE_AUDIO_2 == 0) {
                VideoUtils.video(ivVideo2, 0);
            }
            if (MUTE_AUDIO_3 == 0) {
                VideoUtils.video(ivVideo3, 0);
            }
            if (MUTE_AUDIO_4 == 0) {
                VideoUtils.video(ivVideo4, 0);
            }
            if (MUTE_AUDIO_5 == 0) {
                VideoUtils.video(ivVideo5, 0);
            }

        } else {
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers
            ) {
                if (mRemoteVideo != null && speaker.uid == mRemoteVideo.uid) {
                    VideoUtils.video(ivVideo1, speaker.volume);
                } else if (localVideoCanvas != null && speaker.uid == localVideoCanvas.uid) {
                    VideoUtils.video(ivVideo2, speaker.volume);
                } else if (mRemoteVideo3 != null && speaker.uid == mRemoteVideo3.uid) {
                    VideoUtils.video(ivVideo3, speaker.volume);
                } else if (mRemoteVideo4 != null && speaker.uid == mRemoteVideo4.uid) {
                    VideoUtils.video(ivVideo4, speaker.volume);
                } else if (mRemoteVideo5 != null && speaker.uid == mRemoteVideo5.uid) {
                    VideoUtils.video(ivVideo5, speaker.volume);
                }
                //本地用户在讲话
                if (speaker.uid == 0) {
                    // stu_num is only set once onMemberList has found the own entry; before that
                    // "我" is used.
                    if (!TextUtils.isEmpty(stu_num)) {
                        videoText += stu_num;
                    } else {
                        videoText += "我";
                    }
                    if (mRemoteVideo != null && userId == mRemoteVideo.uid) {
                        VideoUtils.video(ivVideo1, speaker.volume);
                    } else {
                        if (localVideoCanvas != null && userId == localVideoCanvas.uid) {
                            VideoUtils.video(ivVideo2, speaker.volume);
                        } else {
                            if (mRemoteVideo3 != null && userId == mRemoteVideo3.uid) {
                                VideoUtils.video(ivVideo3, speaker.volume);
                            }else {
                                if (mRemoteVideo4 != null && userId == mRemoteVideo4.uid) {
                                    VideoUtils.video(ivVideo4, speaker.volume);
                                }else {
                                    if (mRemoteVideo5 != null && userId == mRemoteVideo5.uid) {
                                        VideoUtils.video(ivVideo5, speaker.volume);
                                    }
                                }
                            }
                        }
                    }
                }

                // Member names follow the local name, separated by " 、 "; only the first name
                // added has no separator.
                for (MemberListBean.DataBean data : memberList) {
                    if (speaker.uid == data.getId()) {
                        if (TextUtils.isEmpty(videoText)) {
                            videoText += data.getStu_num();
                        } else {
                            videoText += " 、 " + data.getStu_num();
                        }
                    }
                }
            }
            // tvBeing is dereferenced here without the null check used in the silent branch.
            VideoUtils.video(ivBeing, totalVolume);
            tvBeing.setText("正在讲话：" + videoText);
        }
    }


    /**
     * 加入其他用户频道时的远端视频
     *
     * @param uid 远端用户的ID
     */
    private void setupRemoteVideo(int uid, FrameLayout frameLayout) {
        // Makes slot 1 visible and adds a newly created SurfaceView to the given container.
        // setZOrderMediaOverlay(true) draws it above the other video surfaces. When the uid is the
        // own userId (after a swap) it is bound as local preview, otherwise as a remote stream;
        // the uid is kept as the view's tag.
        constraintLayout1.setVisibility(View.VISIBLE);
        // 显示远端视图
        view = RtcEngine.CreateRendererView(getBaseContext());//创建view
        view.setZOrderMediaOverlay(true);
        frameLayout.addView(view);

        mRemoteVideo = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);//唯一ID
        if (uid == userId) {
            mRtcEngine.setupLocalVideo(mRemoteVideo);
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.setupRemoteVideo(mRemoteVideo);
        }
        view.setTag(uid);
    }

    /**
     * 加入其他用户频道时的远端视频
     *
     * @param uid 远端用户的ID
     */
    private void setupRemoteVideo3(int uid, FrameLayout frameLayout) {
        // Same binding as setupRemoteVideo, but it fills slot 3 and keeps the surface in a local
        // variable, not in the shared view field.
        constraintLayout3.setVisibility(View.VISIBLE);
        // 显示远端视图
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());//创建view
        surface.setZOrderMediaOverlay(true);
        frameLayout.addView(surface);

        mRemoteVideo3 = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);//唯一ID
        if (uid == userId) {
            mRtcEngine.setupLocalVideo(mRemoteVideo3);
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.setupRemoteVideo(mRemoteVideo3);
        }
        surface.setTag(uid);
    }

    /**
     * 加入其他用户频道时的远端视频
     *
     * @param uid 远端用户的ID
     */
    private void setupRemoteVideo4(int uid, FrameLayout frameLayout) {
        // Same binding for slot 4.
        constraintLayout4.setVisibility(View.VISIBLE);
        // 显示远端视图
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());//创建view
        surface.setZOrderMediaOverlay(true);
        frameLayout.addView(surface);

        mRemoteVideo4 = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);//唯一ID
        if (uid == userId) {
            mRtcEngine.setupLocalVideo(mRemoteVideo4);
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.setupRemoteVideo(mRemoteVideo4);
        }
        surface.setTag(uid);
    }


    /**
     * 加入其他用户频道时的远端视频
     *
     * @param uid 远端用户的ID
     */
    private void setupRemoteVideo5(int uid, FrameLayout frameLayout) {
        // 显示远端视图
        constraintLayout5.setVisibility(View.VISIBLE);
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());//创建view
        surface.setZOrderMediaOverlay(true);
        frameLayout.addView(surface);

        mRemoteVideo5 = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);//唯一ID
        if (uid == userId) {
            mRtcEngine.setupLocalVideo(mRemoteVideo5);
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.setupRemoteVideo(mRemoteVideo5);
        }

        surface.setTag(uid);
    }


    /**
     * 加入本地频道 的时候设置本地视频
     *
     * @param uid
     */
    private void setupLocalVideo(int uid, FrameLayout frameLayout, TextView tV_name) {
        // Clears the container and drops the old canvas before the engine check, so with no engine
        // the slot ends up empty. The canvas is bound as local preview only when the uid is the
        // own userId; swaps can pass another user's uid.
        if (localVideoCanvas != null) {
            localVideoCanvas = null;
        }
        frameLayout.removeAllViews();
        RtcEngine rtcEngine = mRtcEngine;
        if (rtcEngine == null) {
            return;
        }

        //开启视频模块
        int enableVideo = rtcEngine.enableVideo();

        LogUtils.e(" 开启视频模块 " + enableVideo);
        // The surface is created with the application context here, while the remote slots use
        // getBaseContext().
        SurfaceView surface = RtcEngine.CreateRendererView(AppContent.getApp());//创建view
        surface.setZOrderMediaOverlay(true);
        frameLayout.addView(surface);
        tV_name.setText(stu_num);
        localVideoCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);//唯一ID
        if (uid == userId) {
            mRtcEngine.setupLocalVideo(localVideoCanvas);
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.setupRemoteVideo(localVideoCanvas);
        }
    }

    /**
     * 创建engine 并加入频道
     *
     * @param token     频道token
     * @param appId
     * @param where_room 房间号，1 为调试室不加入频道
     */
    private void initEngineAndJoinChannel(String token, String appId, int where_room) {
        // The engine must exist before upLocal, which binds the local preview. Room 1 gets the
        // preview without joining any channel. Volume reports are asked for every 1000 ms with
        // smoothing 3 and with local voice reports, which feeds maxVolume. setMuteStream uses
        // RECORD_WHERE_ROOM, not the where_room argument.
        initializeEngine(appId);
        mRtcEngine.enableDeepLearningDenoise(true);
        upLocal(where_room);
        if (where_room != 1) {
            joinChannel(token, ROOM_ID);
        }
        setupVideoConfig();
        mRtcEngine.enableAudioVolumeIndication(1000, 3, true);
        setMuteStream(RECORD_WHERE_ROOM);
    }

    private void initializeEngine(String appId) {
        // A failed engine creation is rethrown as RuntimeException, which ends the activity
        // instead of leaving mRtcEngine null.
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), appId, mRtcEventHandler);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        //网络质量探测
        LastmileProbeConfig config = new LastmileProbeConfig();
        config.probeUplink = true;
        config.probeDownlink = true;
        config.expectedUplinkBitrate = 100000;
        config.expectedDownlinkBitrate = 100000;
        mRtcEngine.startLastmileProbeTest(config);
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
    }

    /**
     * 离开当前频道并加入新的频道
     */
    private void joinChannel(String token, String roomId) {
        // leaveChannel runs first, so each join also unmutes the local microphone, cancels the
        // timer and clears slots 1 and 3–5. The token and room are stored for the onError retry,
        // and the own userId is the join uid.
        leaveChannel();
        LogUtils.e("joinChannel: roomid: " + roomId);
        channelToken = token;
        ROOM_ID = roomId;
        mRtcEngine.joinChannel(token, roomId, "Extra Optional Data", userId);
    }

    private void setupVideoConfig() {
        // Starts at 320x180; the changeroom command raises this to 640x360 in rooms 4 and 6.
        mRtcEngine.enableVideo();
        setDimensions(320, 180);
        mRtcEngine.setClientRole(1);//主播
        mRtcEngine.setChannelProfile(0);//通信模式
        mRtcEngine.setEnableSpeakerphone(true);
        ivPlugBottom.setImageResource(R.mipmap.bottom_loudspeaker);
    }

    /**
     * 设置视频分辨率
     */
    private void setDimensions(int width, int height) {
        // 15 fps with the orientation fixed to landscape; the third argument is the bitrate passed
        // as 0.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(width, height),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE));
    }

    /**
     * 把视图从父布局中移除
     *
     * @return 原来的父布局
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        // Detaches the canvas's SurfaceView and returns its former parent; returns null when the
        // canvas is null or the view has no parent.
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }


    /**
     * 退出频道
     */
    private void leaveChannel() {
        // Runs its steps in this order: unmute the microphone, stop the countdown, and, if an
        // engine exists, leave the channel, detach and forget slots 1 and 3–5 and hide their
        // containers. Slot 2 and its canvas stay, and the local view goes back to full width.
        setMuteAudio("0");
        if (timeCountRefresh != null) {
            timeCountRefresh.cancel();
            timeCountRefresh = null;
            tv_timer.setVisibility(View.GONE);
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            removeFromParent(mRemoteVideo);
            mRemoteVideo = null;
            removeFromParent(mRemoteVideo3);
            mRemoteVideo3 = null;
            removeFromParent(mRemoteVideo4);
            mRemoteVideo4 = null;
            removeFromParent(mRemoteVideo5);
            mRemoteVideo5 = null;
            if (constraintLayout1 != null) {
                constraintLayout1.setVisibility(View.GONE);
                setPoint(constraintLayout2, true);
            }
            if (constraintLayout3 != null) {
                constraintLayout3.setVisibility(View.GONE);
            }
            if (constraintLayout4 != null) {
                constraintLayout4.setVisibility(View.GONE);
            }
            if (constraintLayout5 != null) {
                constraintLayout5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击切换view
     *
     * @param uid 显示的uid
     */
    private void switchView(int uid, FrameLayout frameLayout) {
        //大屏uid和要显示的uid进行比较 如果相等就退出 不相等就执行切换
        if (uid == mRemoteVideo.uid) {
            LogUtils.e("本身在主屏幕上");
            return;
        }
        int oldUid = mRemoteVideo.uid;
        removeFromParent(mRemoteVideo);    //移除
        mRemoteVideo = null;
        setupRemoteVideo(uid, frameLayout1);  //  创建
        // Slot 1's texts, icon and foreground are read after setupRemoteVideo, which leaves them
        // untouched, so they still belong to the former big-screen user.
        String tv = tvName1.getText().toString();//本身学号
        CharSequence muteText = tvMuteText1.getText();
        Drawable drawable = ivVideo1.getDrawable();
        Drawable foreground = frameLayout1.getForeground();
        if (localVideoCanvas != null && localVideoCanvas.uid == uid) {
            tvName1.setText(tvName2.getText());
            removeFromParent(localVideoCanvas);
            localVideoCanvas = null;
            setupLocalVideo(oldUid, frameLayout2, tvName2);  //  创建
            tvName2.setText(tv);
            tvMuteText1.setText(tvMuteText2.getText());
            tvMuteText2.setText(muteText);
            ivVideo1.setImageDrawable(ivVideo2.getDrawable());
            ivVideo2.setImageDrawable(drawable);
            frameLayout1.setForeground(frameLayout2.getForeground());
            frameLayout2.setForeground(foreground);
            int old = MUTE_AUDIO_1;
            MUTE_AUDIO_1 = MUTE_AUDIO_2;
            MUTE_AUDIO_2 = old;
        } else if (mRemoteVideo3 != null && mRemoteVideo3.uid == uid) {
            tvName1.setText(tvName3.getText());
            removeFromParent(mRemoteVideo3);
            mRemoteVideo3 = null;
            setupRemoteVideo3(oldUid, frameLayout3);  //  创建
            tvName3.setText(tv);
            tvMuteText1.setText(tvMuteText3.getText());
            tvMuteText3.setText(muteText);
            ivVideo1.setImageDrawable(ivVideo3.getDrawable());
            ivVideo3.setImageDrawable(drawable);
            frameLayout1.setForeground(frameLayout3.getForeground());
            frameLayout3.setForeground(foreground);
            int old = MUTE_AUDIO_1;
            MUTE_AUDIO_1 = MUTE_AUDIO_3;
            MUTE_AUDIO_3 = old;
        } else if (mRemoteVideo4 != null && mRemoteVideo4.uid == uid) {
            tvName1.setText(tvName4.getText());
            removeFromParent(mRemoteVideo4);
            mRemoteVideo4 = null;
            setupRemoteVideo4(oldUid, frameLayout4);  //  创建
            tvName4.setText(tv);
            tvMuteText1.setText(tvMuteText4.getText());
            tvMuteText4.setText(muteText);
            ivVideo1.setImageDrawable(ivVideo4.getDrawable());
            ivVideo4.setImageDrawable(drawable);
            frameLayout1.setForeground(frameLayout4.getForeground());
            frameLayout4.setForeground(foreground);
            int old = MUTE_AUDIO_1;
            MUTE_AUDIO_1 = MUTE_AUDIO_4;
            MUTE_AUDIO_4 = old;
        } else if (mRemoteVideo5 != null && mRemoteVideo5.uid == uid) {

            tvName1.setText(tvName5.getText());
            removeFromParent(mRemoteVideo5);
            mRemoteVideo5 = null;
            setupRemoteVideo5(oldUid, frameLayout5);  //  创建
            tvName5.setText(tv);
            tvMuteText1.setText(tvMuteText5.getText());
            tvMuteText5.setText(muteText);
            ivVideo1.setImageDrawable(ivVideo5.getDrawable());
            ivVideo5.setImageDrawable(drawable);

            frameLayout1.setForeground(frameLayout5.getForeground());
            frameLayout5.setForeground(foreground);
            int old = MUTE_AUDIO_1;
            MUTE_AUDIO_1 = MUTE_AUDIO_5;
            MUTE_AUDIO_5 = old;
        }
    }

    /**
     * RTM登陆代码
     *
     * @param token
     * @param uid
     */
    //登录
    private void doLogin(String token, String uid) {
        // Login runs on the shared RtmClient. On success it logs through the presenter and joins
        // the RTM channel on the UI thread. On failure a worker thread waits 500 ms, then either
        // logs out and logs in again, counting the attempt in loginIsCode, or shows the failure
        // dialog once the count reaches 5.
        mRtmClient.login(token, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                LogUtils.e("rtm登录成功");
                runOnUiThread(() -> {
                    //记录日志
                    rtmCommonLogUtils("rtm_login_ok", "rtm登录成功");
                    initJoinRtm();
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogUtils.e("login failed: " + errorInfo.getErrorCode());
                //Login failed. Log in again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //开启线程延迟登录
                        if (loginIsCode < 5) {
                            try {
                                Thread.sleep(500);
                                runOnUiThread(() -> {
                                    rtmLogout();
                                    doLogin(swPermissionData.getRtm_token().getToken(), String.valueOf(swPermissionData.getUser_id()));
                                    loginIsCode++;
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNormalDialog("behavior", "rtm登录失败");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Only text messages and member departures are handled; text goes to initRtmMessage on the UI
     * thread, and the other callbacks are empty.
     */
    class MyChannelListener implements RtmChannelListener {

        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initRtmMessage(rtmMessage.getText());//处理消息接收
                }
            });


        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            LogUtils.e("onMemberLeft: rtm = " + rtmChannelMember.getUserId() + "  " + rtmChannelMember.getChannelId());
        }
    }

    /**
     * Shared RTM objects: the manager and client come from AppContent in initData, and the channel
     * is created by initJoinRtm.
     */
    private ChatManager mChatManager;//初始化管理者
    private RtmClient mRtmClient;//客户端
    private RtmChannel mRtmChannel;//创建频道

    /**
     * 初始化在房间内的RTM
     */
    private void initJoinRtm() {
        // Releases any previous channel object before creating the new one, so a retry does not
        // keep two channels. The channel id is the room_id of the RTM token.
        if (mRtmChannel != null) {
            mRtmChannel.release();
        }
        mRtmChannel = mRtmClient.createChannel(String.valueOf(swPermissionData.getRtm_token().getRoom_id()), new MyChannelListener());
        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                LogUtils.e("频道 = " + swPermissionData.getRtm_token().getRoom_id().toString());
                //记录日志
                rtmCommonLogUtils("rtm_join", "加入面试场次成功(rtm)");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogUtils.e("errorInfo: RTM  " + errorInfo.toString());
                // A failed join is retried after 500 ms while isCode is below 5; after that the
                // failure dialog is shown. The counter is increased on the worker thread after the
                // retry has been posted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //开启线程延迟加入
                        try {
                            Thread.sleep(500);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCode < 5) {
                                        initJoinRtm();
                                    } else {
                                        showNormalDialog("rtm_join_failed", "加入面试场次失败(rtm)");
                                    }
                                }
                            });
                            isCode++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

    }


    /**
     * Every call stores the status and, when the room is 0 or 8, applies that room's audio flag.
     * The first call sees RECORD_WHERE_ROOM at -2, so it applies no audio flag; instead it
     * requests the tokens, records the room and sets up the background, top bar and rest label.
     */
    @Override
    public void onStatus(StatusBean statusBean) {
        //面试状态
        //where_room     房间id
        statusData = statusBean.getData();
        LogUtils.e(statusBean.toString());
        if (RECORD_WHERE_ROOM == 0) {
            setMuteAudio(statusData.getRoom_status().getPropaganda_audio());
        }

        if (RECORD_WHERE_ROOM == 8) {
            setMuteAudio(statusData.getRoom_status().getPublic_audio());
        }

        if (startAudio) {
            HashMap<String, Object> map = new HashMap<>();
            mPresenter.getSWPermission("/api/agora/all/token", map);
            RECORD_WHERE_ROOM = statusData.getWhere_room();


            StatusBean.DataBean.RoomStatusBean roomStatus = statusData.getRoom_status();

            if ("0".equals(roomStatus.getHas_rest())) {
                code5.setVisibility(View.GONE);
            } else if ("1".equals(roomStatus.getHas_rest())) {
                code5.setVisibility(View.VISIBLE);
            }

            //设置背景图
            HouseTypeUtils.houseType(MainActivity.this, getWindow().getDecorView(), statusData.getWhere_room());

            topTypeUtils.topType(getWindow().getDecorView(), roomStatus.getSession_status());
            //公布和结束状态保留确认结果
            if (!"publish".equals(roomStatus.getSession_status())) {
                if (!"end".equals(roomStatus.getSession_status())) {
                    SpUtil.setParam("affirmResult", 0);
                }
            }
            logRecyclerView.logI("才到系统：欢迎进入" + roomStatus.getSession_name());
            startAudio = false;
        }
    }

    /**
     * Token bundle from onSWPermission; the RTM login retries and addRtcChannel read it, so it
     * must be set before either runs.
     */
    private SWPermissionBean.DataBean swPermissionData;

    @Override
    public void onSWPermission(SWPermissionBean swPermissionBean) {
        // Stores the room tokens and app id, then starts the RTM login and asks for the RTM token
        // and the member list. All requests use a map whose room_id entry is the user id. The
        // member list answer continues startup into RTC.
        LogUtils.e(swPermissionBean.toString());
        av_tokens = swPermissionBean.getData().getAv_tokens();
        APP_ID = swPermissionBean.getData().getApp_id();
        //初始化rtm
        HashMap<String, Object> map = new HashMap<>();
        map.put("room_id", swPermissionBean.getData().getUser_id());
        swPermissionData = swPermissionBean.getData();
        doLogin(swPermissionData.getRtm_token().getToken(), String.valueOf(swPermissionData.getUser_id()));
        mPresenter.getRTM("/api/agora/rtm/token", map);
        mPresenter.getMemberList("/api/interviewee/stu/list", map);

    }

    /**
     * Room 1 starts the engine with an empty token and does not join. Other rooms use the first
     * token whose type equals the room as text: room 6 matches type "6". With no matching token no
     * engine is created.
     */
    private void addRtcChannel(SWPermissionBean.DataBean swPermissionData) {
        int where = statusData.getWhere_room();
        if (where == 1) {
            initEngineAndJoinChannel("", swPermissionData.getApp_id(), where);
        } else {
            for (SWPermissionBean.DataBean.AvTokensBean data : av_tokens) {
                LogUtils.e("type :" + data.getType() + " room " + where);
                if (data.getType().equals(where + "")) {
                    ROOM_ID = data.getRoom_id() + "";  //频道id
                    initEngineAndJoinChannel(data.getToken(), swPermissionData.getApp_id(), where);
                    LogUtils.e("room_id : " + data.getRoom_id());
                    break;
                }
            }
        }
    }


    @Override
    public void onMemberList(MemberListBean memberListBean) {
        // Finds the own entry to build stu_num with the "(我)" suffix, then starts RTC.
        // swPermissionData must already be set, which holds because onSWPermission stores it
        // before asking for this list.
        memberList = memberListBean.getData();
        LogUtils.e(memberList.toString());


        for (MemberListBean.DataBean data : memberList) {
            if (data.getId() == userId) {
                stu_num = data.getStu_num() + "(我)";
                tvName2.setText(stu_num);
            }
        }
        addRtcChannel(swPermissionData);
    }

    @Override
    public void onConfirm(ConfirmBean confirmBean) {
        // Only code 10000 counts as success: the server-provided rtm text is forwarded to the
        // channel unchanged, the button turns into "离开面试房间", and affirmResult 1 is saved so room 8
        // can restore that state.
        if (confirmBean.getCode() == 10000) {
            //需要发消息
            sendMessageConfirm(confirmBean.getData().getRtm());
            tvAffirmResult.setText("离开面试房间");
            tvAffirmResult.setBackgroundResource(R.drawable.bg_affirm_red);
            tvAffirmResult.setTextColor(getResources().getColor(R.color.colorWhite));
            SpUtil.setParam("affirmResult", 1);
        }
    }

    @Override
    public void onFail(String msg) {
        LogUtils.e(msg);
        // Only a host-resolution failure is shown to the user; other messages are only logged.
        if (msg.indexOf("No address associated with hostname") != -1) {
            ToastUtils.setToast("您当前网络不佳");
        }
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads the display size for setPoint and starts slot 4 at half the screen width. The
        // keyboard listener widens the input to two thirds of the window while the keyboard shows
        // and back to one half when it hides: 1000 px gives 666 and 500.
        getWindowManager().getDefaultDisplay().getSize(point);
        int widthPx = point.x;
        ViewGroup.LayoutParams layoutParams2 = constraintLayout4.getLayoutParams();
        layoutParams2.width = widthPx / 2;
        constraintLayout4.setLayoutParams(layoutParams2);
        dialogUtils = new DialogUtils(this);
        tvRtmSend.setVisibility(View.GONE);
        linearLayoutBottom.setVisibility(View.VISIBLE);
        etTextMain.setFilters(new InputFilter[]{emojiFilter});
        KeyboardStateObserver.getKeyboardStateObserver(MainActivity.this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                //软键盘显示
                int width = getWindow().getDecorView().getWidth();

                ViewGroup.LayoutParams layoutParams = etTextMain.getLayoutParams();
                layoutParams.width = width / 3 * 2;
                etTextMain.setLayoutParams(layoutParams);
                tvRtmSend.setVisibility(View.VISIBLE);
                linearLayoutBottom.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide() {
                //软键盘关闭
                int width = getWindow().getDecorView().getWidth();
                ViewGroup.LayoutParams layoutParams = etTextMain.getLayoutParams();
                layoutParams.width = width / 2;
                etTextMain.setLayoutParams(layoutParams);
                tvRtmSend.setVisibility(View.GONE);
                linearLayoutBottom.setVisibility(View.VISIBLE);
            }
        });

        //无网络时进行提示
        if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            ToastUtils.setToast("您当前网络不佳");
        }
    }

    @Override
    protected void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // A stored user_id of 0 sends no status request, and with no status the whole startup
        // chain never begins.
        userId = (int) SpUtil.getParam("user_id", 0);

        LogUtils.e("userId " + userId);
        if (userId != 0) {
            map.put("user_id", userId);
            mPresenter.getStatus("/api/interviewee/status", map);
        }

        mChatManager = AppContent.getInstance().getmChatManager();
        mRtmClient = mChatManager.getRtmClient();

        //接收错误消息
        mChatManager.setOnRtmClick(new ChatManager.onRtmClick() {
            @Override
            public void onRtmClickItem(int position, int reason) {
                rtmReason(reason);
            }
        });
        topTypeUtils = new TopTypeUtils(MainActivity.this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


        // Created here so the stats callbacks and the network button always have a bean to fill
        // and show.
        netWorkBean = new NetWorkBean();
        netWorkBean.setTxPacketLossRate(0);
        netWorkBean.setRxPacketLossRate(0);
        netWorkBean.setTxKBitRate(0);
        netWorkBean.setRxKBitRate(0);
        netWorkBean.setNetworkTransportDelay(0);
        netWorkBean.setJitterBufferDelay(0);
    }

    /**
     * rtm 处理
     *
     * @param reason
     */
    private void rtmReason(int reason) {
        // Reason 4 shows the dialog only once loginIsCode is above 5. Reason 5 logs in again after
        // 500 ms on a worker thread. Reason 6 only shows a toast. Reason 8 leaves the channel on
        // the UI thread and offers to close the screen.
        if (reason == 4) {
            if (loginIsCode > 5) {
                showNormalDialog("behavior", "rtm登录失败");
            }
        } else if (reason == 5) {
            //断开链接
            LogUtils.e("rtm断开连接");
            //记录日志
            rtmCommonLogUtils("rtm_disconnect", "rtm断开连接");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //开启线程延迟登录
                    try {
                        Thread.sleep(500);
                        doLogin(swPermissionData.getRtm_token().getToken(), String.valueOf(swPermissionData.getUser_id()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (reason == 6) {
            ToastUtils.setToast("退出频道");
        } else if (reason == 8) {
            //账号在其他地方登录
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    leaveChannel();
                    setFinishDialog();
                }
            });
        }
    }

    /**
     * 结束视频
     */
    private void setFinishDialog() {
        // Its only button closes the activity.
        new StarDialog(MainActivity.this, " 您的账号已经在其他地方登陆")
                .builder()
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    /**
     * rtm  rtc 封装记录日志
     *
     * @param behavior
     * @param msg
     */
    public void rtmCommonLogUtils(String behavior, String msg) {
        // Sends a behavior tag and message to the presenter's log interface; login, join,
        // disconnect and failure events all report through here.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("behavior", behavior);
        stringObjectMap.put("msg", msg);
        mPresenter.getLogInterface(stringObjectMap);
    }

    private AlertDialog.Builder rtmLoginDialog;

    private void showNormalDialog(String behavior, String message) {
        // The builder is cached, so logging happens only on the first call; while it is cached,
        // later calls skip logging and call show() on it again. Both buttons clear the cache, and
        // Retry starts a new login with the stored token.
        if (rtmLoginDialog == null) {
            //记录日志
            rtmCommonLogUtils(behavior, message);
            rtmLoginDialog = new AlertDialog.Builder(MainActivity.this);
            rtmLoginDialog.setTitle("提示");
            rtmLoginDialog.setMessage("连接失败！请检查网络");
            rtmLoginDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rtmLoginDialog = null;
                    doLogin(swPermissionData.getRtm_token().getToken(), String.valueOf(swPermissionData.getUser_id()));
                }
            });
            rtmLoginDialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rtmLoginDialog = null;
                    finish();
                }
            });
        }
        rtmLoginDialog.show();
    }

    /**
     * rtm 接受消息
     *
     * @param message
     */
    private void initRtmMessage(String message) {
        LogUtils.e("原始消息内容 : " + message);

        // Handles messages sent to the own userId or to 0, which means everyone. "cmd" messages go
        // to initRtmCmd, and "msg" chat from role 0 senders is dropped. Other chat is printed
        // under the stu_num of the matching member; a sender missing from memberList prints
        // nothing.
        RTMMessageBean rtmMessageBean = JsonUtils.jsonToClass(message, RTMMessageBean.class);
        LogUtils.e(rtmMessageBean.toString());
        if (rtmMessageBean.getTo() == userId || rtmMessageBean.getTo() == 0) {

            if ("cmd".equals(rtmMessageBean.getMessage_type())) {
                //指令
                initRtmCmd(rtmMessageBean);

            } else if ("msg".equals(rtmMessageBean.getMessage_type())) {
                //消息
                if (rtmMessageBean.getRole() == 0) {
                    return;
                }
                for (MemberListBean.DataBean data : memberList) {
                    if (rtmMessageBean.getFrom() == data.getId()) {
                        logRecyclerView.logI(data.getStu_num() + "：" + rtmMessageBean.getPlayload().getText());
                    }
                }
            }
        } else {
            LogUtils.e("不处理");
        }
    }

    /**
     * Dispatches on the payload's cmd string, and each string must match exactly what the sender
     * uses. Several branches act only when the payload's where_room equals RECORD_WHERE_ROOM.
     */
    private void initRtmCmd(RTMMessageBean rtmMessageBean) {
        RTMMessageBean.DataBean playload = rtmMessageBean.getPlayload();
        String cmd = playload.getCmd();
        if ("changeroom".equals(cmd)) {
            //切换房间
            LogUtils.e("initRtmCmd: " + userId + " : " + playload.getDest_room_id() + " where_room 切换房间 ：" + playload.getWhere_room());

            //房间号
            int room = playload.getWhere_room();
            // switchRoom joins the new room's channel; the mute pass and resolution are applied
            // after it.
            switchRoom(room);
            setMuteStream(room);
            if (room == 4 || room == 6) {
                if (mRtcEngine != null) {
                    setDimensions(640, 360);
                }
            } else {
                if (mRtcEngine != null) {
                    setDimensions(320, 180);
                }
            }
            // For room 1, leaveChannel runs after switchRoom and the local preview is rebuilt
            // without a channel.
            if (room == 1) {
                //调试室
                leaveChannel();
                setupLocalVideo(userId, frameLayout2, tvName2);

            }
            //记录当前的房间号
            RECORD_WHERE_ROOM = room;

        } else if ("inteverviewstatus".equals(cmd)) {
            //面试的状态改变
            LogUtils.e("面试状态改变 : " + playload.getStatus());
            topTypeUtils.topType(getWindow().getDecorView(), playload.getStatus());

            // The status strings are compared one by one: "publish" moves to room 8, "interview"
            // to room 1, and "end" leaves the channel, logs out and closes the screen.
            if (playload.getStatus().equals("propaganda")) {
                LogUtils.e("initRtmCmd: 面试开始");
                ToastUtils.setToast("面试开始");

            }
            if (playload.getStatus().equals("publish")) {
                switchRoom(8);
            }
            if (playload.getStatus().equals("interview")) {
                LogUtils.e("initRtmCmd: 退出房间");
                switchRoom(1);
            }
            if (playload.getStatus().equals("end")) {
                //面试结束
                leaveChannel();
                rtmLogout();
                setPoint(constraintLayout2, true);
                ToastUtils.setToast("面试已经结束，已离开房间");
                finish();
            }

        } else if ("mute".equals(cmd)) {
            //静音
            LogUtils.e("静音指令" + playload.getStatus());
            String status = playload.getStatus();//1开始禁音   0 为不禁音
            // A mute command for another room is ignored; status "1" mutes and "0" unmutes the
            // microphone.
            if (playload.getWhere_room() == RECORD_WHERE_ROOM) {
                setMuteAudio(status);
            }
        } else if ("linkmic".equals(cmd)) {
            //连麦指令

            LogUtils.e("邀请上麦 = " + playload.getStatus());
            LogUtils.e(RECORD_WHERE_ROOM + " == RECORD_MUTE = " + RECORD_MUTE + " === " + rtmMessageBean.getFrom() + " === " + playload.getWhere_room());
            if (playload.getWhere_room() == RECORD_WHERE_ROOM) {
                // Only one link-mic session at a time: a start while free records the sender in
                // RECORD_MUTE, unmutes them, places them with type 0 and replies "1". A start
                // while busy replies "0". A stop counts only when it comes from the recorded
                // sender.
                if ("1".equals(playload.getStatus())) {
                    //开始
                    if (isLinkmic) {
                        isLinkmic = false;//只允许一个人上麦
                        RECORD_MUTE = rtmMessageBean.getFrom();
                        //显示联麦视图 大屏
                        constraintLayout1.setVisibility(View.VISIBLE);
                        //取消对该用户的屏蔽
                        mRtcEngine.muteRemoteAudioStream(rtmMessageBean.getFrom(), false);
                        mRtcEngine.muteRemoteVideoStream(rtmMessageBean.getFrom(), false);
                        placeRemoteUser(rtmMessageBean.getFrom(), 0);
                        //回复老师
                        rtmSendMessage(rtmMessageBean.getFrom(), "1", playload.getWhere_room());

                        for (MemberListBean.DataBean data : memberList) {
                            if (data.getId() == rtmMessageBean.getFrom()) {
                                ToastUtils.setToast(data.getName() + "邀请您上麦");
                            }
                        }
                    } else {
                        rtmSendMessage(rtmMessageBean.getFrom(), "0", playload.getWhere_room());
                    }

                } else {
                    //断开
                    if (rtmMessageBean.getFrom() == RECORD_MUTE) {
                        constraintLayout1.setVisibility(View.GONE);
                        removeFromParent(mRemoteVideo);
                        mRemoteVideo = null;
                        setPoint(constraintLayout2, true);
                        //屏蔽该用户的音视频
                        mRtcEngine.muteRemoteAudioStream(rtmMessageBean.getFrom(), true);
                        mRtcEngine.muteRemoteVideoStream(rtmMessageBean.getFrom(), true);
                        RECORD_MUTE = 0;
                        isLinkmic = true;
                        ToastUtils.setToast("您已断开连麦");
                    }
                }
            }
        } else if ("debug".equals(cmd)) {
            //调试是否通过指令
            LogUtils.e("调试是否通过" + playload.getWhere_room());
            //处理离场和进场指令
            switchRoom(playload.getWhere_room());
            setMuteStream(playload.getWhere_room());
            if ("0".equals(playload.getStatus())) {
                ToastDialog.createToastDialog(MainActivity.this, "调试未通过,请等待重新调试", R.mipmap.toast_no);
            } else if ("1".equals(playload.getStatus())) {
                ToastDialog.createToastDialog(MainActivity.this, "调试通过,请等待面试", R.mipmap.toast_ok);
            }
        } else if ("interview".equals(cmd)) {
            //面试指令

            LogUtils.e("面试是否通过");
            // An interview result also ends any link-mic session before moving rooms.
            RECORD_MUTE = 0;
            isLinkmic = true;
            //处理离场和进场指令
            switchRoom(playload.getWhere_room());
            setMuteStream(playload.getWhere_room());
            if ("0".equals(playload.getStatus())) {
                ToastDialog.createToastDialog(MainActivity.this, "出了点状况，需要重新调试", R.mipmap.toast_no);
            } else if ("1".equals(playload.getStatus())) {
                if (playload.getWhere_room() == 7) {
                    ToastDialog.createToastDialog(MainActivity.this, "面试完成，即将进入休息室", R.mipmap.toast_ok);
                } else if (playload.getWhere_room() == 8) {
                    ToastDialog.createToastDialog(MainActivity.this, "面试完成，即将进入公布室", R.mipmap.toast_ok);
                }
            }

        } else if ("gameover".equals(cmd)) {
            //离场指令
            LogUtils.e("离场指令");

            leaveChannel();
            rtmLogout();
            setPoint(constraintLayout2, true);
            ToastUtils.setToast("面试已经结束，已离开房间");
            finish();
        } else if ("timer".equals(cmd)) {
            //倒计时指令
            LogUtils.e("开始面试计时");
            //只在房间6中计时
            if (RECORD_WHERE_ROOM == 6) {
                tv_timer.setVisibility(View.VISIBLE);

                int duration = playload.getDuration();

                long time = duration * 60 * 1000;
                if (timeCountRefresh != null) {
                    timeCountRefresh.cancel();
                    timeCountRefresh = null;
                }
                LogUtils.e("duration " + duration + " timer : " + time);
                timeCountRefresh = new PeterTimeCountRefresh(time, 1000, tv_timer);
                timeCountRefresh.start();

            }


        } else if ("sharedesk".equals(cmd)) {
            //桌面共享指令，把共享者切换到大屏
            LogUtils.e("桌面共享" + playload.getWhere_room() + " = " + playload.getStatus() + " ROOM_ID " + ROOM_ID);
            LogUtils.e(RECORD_WHERE_ROOM + " = " + playload.getWhere_room());
            // Ignored when the room differs, when slot 1 is empty or when the sender is already on
            // the big screen. Unlike switchView, this swap exchanges only the names, not the mute
            // texts, icons, placeholders or MUTE_AUDIO flags.
            if (RECORD_WHERE_ROOM != playload.getWhere_room()) {
                return;
            }
            int from = rtmMessageBean.getFrom();
            if (mRemoteVideo == null) {
                LogUtils.e("大屏上没有人");
                return;
            }
            if (from == mRemoteVideo.uid) {
                LogUtils.e("本身在主屏幕上");
                return;
            }

            int oldUid = mRemoteVideo.uid;
            removeFromParent(mRemoteVideo);    //移除
            mRemoteVideo = null;
            setupRemoteVideo(from, frameLayout1);  //  创建
            String tv = tvName1.getText().toString();//本身学号
            if (localVideoCanvas != null && localVideoCanvas.uid == from) {
                tvName1.setText(tvName2.getText());
                removeFromParent(localVideoCanvas);
                localVideoCanvas = null;
                setupLocalVideo(oldUid, frameLayout2, tvName2);  //  创建
                tvName2.setText(tv);
            } else if (mRemoteVideo3 != null && mRemoteVideo3.uid == from) {
                tvName1.setText(tvName3.getText());
                removeFromParent(mRemoteVideo3);
                mRemoteVideo3 = null;
                setupRemoteVideo3(oldUid, frameLayout3);  //  创建
                tvName3.setText(tv);
            } else if (mRemoteVideo4 != null && mRemoteVideo4.uid == from) {
                tvName1.setText(tvName4.getText());
                removeFromParent(mRemoteVideo4);
                mRemoteVideo4 = null;
                setupRemoteVideo4(oldUid, frameLayout4);  //  创建
                tvName4.setText(tv);
            } else if (mRemoteVideo5 != null && mRemoteVideo5.uid == from) {
                tvName1.setText(tvName5.getText());
                removeFromParent(mRemoteVideo5);
                mRemoteVideo5 = null;
                setupRemoteVideo5(oldUid, frameLayout5);  //  创建
                tvName5.setText(tv);
            }

        }
    }

    /**
     * 指令回复
     *
     * @param status     status 状态1开启
     * @param where_room
     */
    private void rtmSendMessage(int uid, String status, int where_room) {
        // Builds a direct "lnresponse" reply to uid with the given status; a refusal ("0") names
        // the current slot-1 user in its message.
        RTMMessageBean rtmMessageBean = new RTMMessageBean();
        rtmMessageBean.setMessage_type("cmd");
        rtmMessageBean.setFrom(userId);
        rtmMessageBean.setRole(0);
        rtmMessageBean.setTo(uid);  //点对点聊天

        RTMMessageBean.DataBean dataBean = new RTMMessageBean.DataBean();
        dataBean.setCmd("lnresponse");
        dataBean.setStatus(status);
        dataBean.setWhere_room(where_room);
        if ("0".equals(status)) {
            dataBean.setMessage(
                    "考生正在与" + tvName1.getText() + "在连麦,请稍后重试！"
            );
        }

        rtmMessageBean.setPlayload(dataBean);
        sendMessage(rtmMessageBean);
    }

    /**
     * On success it logs the logout through the presenter and drops the cached failure dialog
     * builder.
     */
    private void rtmLogout() {
        if (mRtmClient != null) {
            mRtmClient.logout(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.e("RTM 退出面试房间");
                    rtmCommonLogUtils("logout", "退出登录");
                    if (rtmLoginDialog != null) {
                        rtmLoginDialog = null;
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtils.e("RTM 退出面试失败 " + errorInfo.getErrorCode());
                }
            });
        }
    }

    /**
     * 处理 切换房间的 方法（）
     *
     * @param room
     */
    private void switchRoom(int room) {
        // Records the room and sets up the confirm button before joining, so callbacks see the new
        // room. Room 1 leaves the channel and shows its title. Then the token whose type equals
        // the room is looked up; with a match, upLocal and joinChannel run and the background
        // changes. With no match the previous channel state stays.
        LogUtils.e("切换房间的方法 " + room);
        tvName2.setText(stu_num);//本身学号
        //记录当前的房间号
        RECORD_WHERE_ROOM = room;
        if (room != 8) {
            tvAffirmResult.setVisibility(View.GONE);
        } else if (room == 8) {
            //确认面试结果
            tvAffirmResult.setVisibility(View.VISIBLE);
            int affirmResult = (int) SpUtil.getParam("affirmResult", 0);
            if (affirmResult == 1) {
                tvAffirmResult.setText("离开面试房间");
                tvAffirmResult.setBackgroundResource(R.drawable.bg_affirm_red);
                tvAffirmResult.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }

        //设置进入调试室
        if (room == 1) {
            //离开当前频道
            leaveChannel();
            upLocal(room);
            HouseTypeUtils.houseType(MainActivity.this, getWindow().getDecorView(), room);
        }
        for (SWPermissionBean.DataBean.AvTokensBean data : av_tokens) {
            if ((room + "").equals(data.getType())) {
                upLocal(room);

                joinChannel(data.getToken(), data.getRoom_id() + "");
                LogUtils.e(" roomid :" + data.getRoom_id());

                HouseTypeUtils.houseType(MainActivity.this, getWindow().getDecorView(), room);
                break;
            }
        }
    }

    /**
     * 设备控制层说话状态
     *
     * @param status 如果status为1 麦克风设为禁音
     */
    private void setMuteAudio(String status) {
        // Does nothing before views are bound or the engine exists. Otherwise it records the
        // status; "1" stops publishing the microphone, "0" resumes it, and any other string
        // changes nothing beyond MUTE_AUDIO.
        if (ivVideo2 == null) {
            return;
        }
        if (mRtcEngine != null) {
            MUTE_AUDIO = status;
            int mMuteAudio;
            if ("1".equals(status)) {
                //禁音
                mMuteAudio = mRtcEngine.muteLocalAudioStream(true);
                setMuteAudioDrawable(R.mipmap.video_finish);
                LogUtils.e("    取消发布本地音频流 " + mMuteAudio);
            } else if ("0".equals(status)) {
                //开启音频
                mMuteAudio = mRtcEngine.muteLocalAudioStream(false);
                setMuteAudioDrawable(R.mipmap.video_open);
                LogUtils.e("    恢复发布本地音频流 " + mMuteAudio);

            }

        }
    }

    private void setMuteAudioDrawable(int mipmap) {
        // The slot showing the own userId gets the icon, and its flag becomes userId when muted or
        // 0 when open, which keeps maxVolume from overwriting the mute icon.
        int mute = mipmap == R.mipmap.video_finish ? userId : 0;//恢复发送时视窗不再是禁音状态
        if (mRemoteVideo != null && mRemoteVideo.uid == userId) {
            ivVideo1.setImageResource(mipmap);
            MUTE_AUDIO_1 = mute;
        } else {
            if (localVideoCanvas != null && localVideoCanvas.uid == userId) {
                ivVideo2.setImageResource(mipmap);
                MUTE_AUDIO_2 = mute;
            } else {
                if (mRemoteVideo3 != null && mRemoteVideo3.uid == userId) {
                    ivVideo3.setImageResource(mipmap);
                    MUTE_AUDIO_3 = mute;
                } else {
                    if (mRemoteVideo4 != null && mRemoteVideo4.uid == userId) {
                        ivVideo4.setImageResource(mipmap);
                        MUTE_AUDIO_4 = mute;
                    } else {
                        if (mRemoteVideo5 != null && mRemoteVideo5.uid == userId) {
                            ivVideo5.setImageResource(mipmap);
                            MUTE_AUDIO_5 = mute;
                        }

                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.iv_network_bottom, R.id.iv_plug_bottom, R.id.iv_camera_bottom, R.id.iv_whole_bottom, R.id.tv_rtm_send
            , R.id.iv_video_switch2, R.id.iv_video_switch3, R.id.iv_video_switch4, R.id.iv_video_switch5, R.id.tv_affirm_result})
    public void onViewClicked(View view) {
        // Each case proceeds only when RepeatClickUtil.isFastClick() returns true; the camera case
        // writes this as an early return.
        switch (view.getId()) {
            case R.id.iv_camera_bottom:
                if (!RepeatClickUtil.isFastClick()) {
                    return;
                }
                //翻转摄像头
                mRtcEngine.switchCamera();
                break;
            case R.id.iv_plug_bottom:
                //切换扬声器  听筒
                if (RepeatClickUtil.isFastClick()) {

                    // In room 1 only the flag and icon change and the engine's route stays as it
                    // is. In other rooms the engine's current speakerphone state is read and
                    // inverted.
                    if (RECORD_WHERE_ROOM == 1) {
                        if (isSpeakerphone) {
                            isSpeakerphone = false;
                            ivPlugBottom.setImageResource(R.mipmap.phone_plug);
                            ToastDialog.createToastDialog(MainActivity.this, "切换成听筒", 0);
                        } else {
                            isSpeakerphone = true;
                            ToastDialog.createToastDialog(MainActivity.this, "切换成扬声器", 0);
                            ivPlugBottom.setImageResource(R.mipmap.bottom_loudspeaker);
                        }
                    } else {
                        if (mRtcEngine != null) {
                            if (mRtcEngine.isSpeakerphoneEnabled()) {
                                //音频扬声器是否启用。
                                ToastDialog.createToastDialog(MainActivity.this, "切换成听筒", 0);
                                ivPlugBottom.setImageResource(R.mipmap.phone_plug);
                                mRtcEngine.setEnableSpeakerphone(false);
                            } else {
                                ToastDialog.createToastDialog(MainActivity.this, "切换成扬声器", 0);
                                ivPlugBottom.setImageResource(R.mipmap.bottom_loudspeaker);
                                mRtcEngine.setEnableSpeakerphone(true);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_network_bottom:
                if (RepeatClickUtil.isFastClick()) {
                    //网络数据
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils(MainActivity.this);
                    }
                    dialogUtils.network(getWindow().getDecorView());
                    dialogUtils.setData(netWorkBean);
                    dialogUtils.isShow();
                }
                break;
            case R.id.iv_video_switch2:
                if (RepeatClickUtil.isFastClick()) {
                    // Each switch button brings its slot onto the big screen through switchView.
                    switchView(localVideoCanvas.uid, frameLayout2);
                }
                break;
            case R.id.iv_video_switch3:
                if (RepeatClickUtil.isFastClick()) {
                    switchView(mRemoteVideo3.uid, frameLayout3);
                }
                break;
            case R.id.iv_video_switch4:
                if (RepeatClickUtil.isFastClick()) {
                    switchView(mRemoteVideo4.uid, frameLayout4);
                }
                break;
            case R.id.iv_video_switch5:
                if (RepeatClickUtil.isFastClick()) {
                    switchView(mRemoteVideo5.uid, frameLayout5);
                }
                break;
            case R.id.tv_rtm_send:
                //发送消息
                if (RepeatClickUtil.isFastClick()) {
                    hideSoftKeyboard();
                    // The trimmed text is kept in strMessage because the send callback echoes that
                    // field; empty text sends nothing but still clears the focus.
                    strMessage = etTextMain.getText().toString().trim();
                    if (!TextUtils.isEmpty(strMessage)) {
                        RTMMessageBean rtmMessageBean = new RTMMessageBean();
                        rtmMessageBean.setMessage_type("msg");
                        rtmMessageBean.setFrom(userId);
                        rtmMessageBean.setRole(0);
                        rtmMessageBean.setTo(0);
                        //房间聊天
                        rtmMessageBean.setRoom_id(ROOM_ID);

                        RTMMessageBean.DataBean dataBean = new RTMMessageBean.DataBean();
                        //发送
                        dataBean.setText(strMessage);
                        rtmMessageBean.setPlayload(dataBean);
                        sendMessage(rtmMessageBean);
                        etTextMain.setText("");
                    }

                    etTextMain.clearFocus();
                }
                break;
            case R.id.tv_affirm_result:
                if (RepeatClickUtil.isFastClick()) {
                    //确认面试结果
                    String charSequence = tvAffirmResult.getText().toString();
                    // The button's current text decides the action: confirming the result, or
                    // leaving after onConfirm changed the label.
                    if ("确认面试结果".equals(charSequence)) {
                        setDialog();
                    } else if ("离开面试房间".equals(charSequence)) {
                        setDestroyDialog();
                    }
                }
                break;
        }
    }

    private void setDialog() {
        // Confirm calls the confirm API with an empty map, and the answer arrives in onConfirm.
        if (affirmDialog == null) {
            affirmDialog = new MyAlertDialog(this).builder()
                    .setTitle("请确认")
                    .setMsg("是否要确认面试结果")
                    .setPositiveButton("确定", R.color.FF576B95, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //调用接口
                            HashMap<String, Object> map = new HashMap<>();
                            mPresenter.getConfirm("/api/interviewee/stu/confirm", map);
                            affirmDialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            affirmDialog.dismiss();
                        }
                    }).setCancelable(false);
        }
        affirmDialog.show();
    }

    private void setDestroyDialog() {
        if (affirmDestroyDialog == null) {
            // Confirm closes the activity, and onDestroy then leaves the channels.
            affirmDestroyDialog = new MyAlertDialog(this).builder()
                    .setTitle("请确认")
                    .setMsg("是否要结束视频，离开面试房间")
                    .setPositiveButton("确定", R.color.FFFA5151, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            affirmDestroyDialog.dismiss();
                        }
                    }).setCancelable(false);
        }
        affirmDestroyDialog.show();
    }

    /**
     * Last chat text typed by the user; the send success callback reads it.
     */
    private String strMessage = null;

    /**
     * Serializes the bean to JSON and sends it to the current RTM channel. On success, non-"cmd"
     * messages are echoed to the local log with strMessage as read when the callback runs.
     */
    private void sendMessage(RTMMessageBean rtmMessageBean) {
        RtmMessage message = mRtmClient.createMessage();
        String text = JsonUtils.classToJson(rtmMessageBean);
        message.setText(text);
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //Sent successfully
                LogUtils.e("消息发送成功  =  消息内容" + message.getText());
                if ("cmd".equals(rtmMessageBean.getMessage_type())) {
                    return;
                }

                //发送消息到本地列表显示
                logRecyclerView.logI(stu_num + "：" + strMessage);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                //Sent unsuccessfully
                LogUtils.e("消息发送失败  =  " + errorInfo.toString());
            }
        });
    }

    /**
     * Sends the server-provided text unchanged, without serializing a bean.
     */
    private void sendMessageConfirm(String rtm) {
        RtmMessage message = mRtmClient.createMessage();
        message.setText(rtm);
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //Sent successfully
                LogUtils.e("消息发送成功  =  消息内容" + message.getText());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                //Sent unsuccessfully
                LogUtils.e("消息发送失败  =  " + errorInfo.toString());
            }
        });
    }

    /**
     * Hides the keyboard for the focused view unless the window's soft input mode is already the
     * hidden state.
     */
    protected void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        // Only after local video error 4. Room 1 has no channel, so local video is switched off
        // and on and the preview restarted; other rooms re-enable and unmute the video stream. An
        // unmuted microphone is applied again.
        super.onResume();
        LogUtils.e("onResume " + pauseTime);
        if (pauseTime == 4) {
            if (mRtcEngine != null) {  //状态不为空
                if (RECORD_WHERE_ROOM == 1) {
                    mRtcEngine.enableLocalVideo(false);
                    mRtcEngine.enableLocalVideo(true);
                    mRtcEngine.startPreview();

                } else {
                    mRtcEngine.enableLocalVideo(true);
                    mRtcEngine.muteLocalVideoStream(false);
                }
                if (MUTE_AUDIO.equals("0")) {
                    setMuteAudio(MUTE_AUDIO);
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause " + pauseTime);
    }

    @Override
    protected void onDestroy() {
        LogUtils.e("onDestroy");
        // The channel is left before RtcEngine.destroy while the engine still exists, and
        // mRtcEngine is nulled afterwards so the null checks elsewhere hold.
        leaveChannel();
        //logout
        rtmLogout();
        if (mRtmChannel != null) {
            mRtmChannel.release();
        }
        mChatManager.setOnRtmClick(null);
        RtcEngine.destroy();
        mRtcEngine = null;
        if (dialogUtils != null) {
            dialogUtils.destroy();
        }
        if (timeCountRefresh != null) {
            timeCountRefresh.cancel();
        }
        // 退出登录的回调还要用 presenter 记录日志，父类会释放 presenter，所以最后调用
        super.onDestroy();
    }

    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.setToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    /**
     * Contract callbacks that this screen leaves empty.
     */
    @Override
    public void onRTM(RTMBean sendSuccess) {
    }

    @Override
    public void onCancel() {
    }
}
