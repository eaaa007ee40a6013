package com.peldenix.ruipin;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldenix.ruipin.ui.main.MainActivity;
import com.peldenix.ruipin.utils.SpUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/** Puts a candidate into the interview room the way the app does, and plays an examiner over RTM and RTC. */
public final class RoomSupport {
    /** The interview session's RTM channel in the backend stand-in's data. */
    public static final String RTM_CHANNEL = "9001";

    private RoomSupport() {
    }

    /** Logs in at the backend stand-in and stores user_id and token as LoginActivity does. */
    public static void login(String phone, String identity) throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        URL url = new URL(context.getString(R.string.base_url) + "api/interviewee/login?phone=" + phone + "&identity_num=" + identity);
        try (InputStream in = url.openStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            SpUtil.setParam("user_id", data.get("user_id").getAsInt());
            SpUtil.setParam("token", data.get("token").getAsString());
        }
    }

    /** Starts MainActivity and waits until it has joined the RTM channel (logged at the log path). */
    public static ActivityController<MainActivity> enter(String phone, String identity) throws Exception {
        login(phone, identity);
        int logs = Backend.logs().size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> Backend.logs().subList(logs, Backend.logs().size()).stream().anyMatch(l -> l.contains("rtm_join")));
        return controller;
    }

    /** A staff member: an RTM client in the session's channel and, once joined, an RTC engine. */
    public static class Examiner implements RtmChannelListener {
        public final int uid;
        public final List<String> received = new CopyOnWriteArrayList<>();
        public final RtmClient client;
        public RtmChannel channel;
        public RtcEngine rtc;

        public Examiner(int uid) {
            this.uid = uid;
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "examiner", (state, reason) -> { });
            client.login("staff-token-" + uid, String.valueOf(uid), IGNORE);
            channel = client.createChannel(RTM_CHANNEL, this);
            channel.join(IGNORE);
        }

        public void send(String json) {
            RtmMessage message = client.createMessage();
            message.setText(json);
            channel.sendMessage(message, IGNORE);
        }

        /** Sends an RTMMessageBean command to everybody. */
        public void command(String cmd, String status, int whereRoom) {
            send("{\"message_type\":\"cmd\",\"from\":" + uid + ",\"role\":1,\"to\":0,\"playload\":{\"cmd\":\"" + cmd
                    + "\",\"status\":\"" + status + "\",\"where_room\":" + whereRoom + "}}");
        }

        public void joinRtc(String channelId, IRtcEngineEventHandler handler) {
            rtc = RtcEngine.create(RuntimeEnvironment.getApplication(), "examiner", handler);
            rtc.joinChannel("staff", channelId, "", uid);
        }

        public void leave() {
            if (rtc != null) {
                rtc.leaveChannel();
            }
            client.logout(IGNORE);
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember member) {
            received.add(rtmMessage.getText());
        }

        @Override
        public void onMemberCountUpdated(int i) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember member) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember member) {
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }
    }

    private static final ResultCallback<Void> IGNORE = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void v) {
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            throw new AssertionError(errorInfo.toString());
        }
    };
}
