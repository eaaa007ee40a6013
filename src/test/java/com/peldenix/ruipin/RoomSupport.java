/*
 * Helpers shared by the room tests. login calls the Backend's login endpoint over HTTP and stores
 * the answer with SpUtil. enter then builds MainActivity and waits for the RTM join and the member
 * list. Examiner is a second RTM client in channel 9001 that records every text message it
 * receives, sends raw JSON or commands, and can join an RTC channel. Recorder turns that channel's
 * events into strings. The static helpers read private fields by reflection, view texts, drawable
 * resource ids, dialog texts and chat log lines.
 */
package com.peldenix.ruipin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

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
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        // phone and identity go into the query without URL encoding, so they must be plain digits.
        URL url = new URL(context.getString(R.string.base_url) + "api/interviewee/login?phone=" + phone + "&identity_num=" + identity);
        try (InputStream in = url.openStream()) {
            // The body is read whole as UTF-8 and only its data object is used; an answer without
            // data fails with a NullPointerException on the next line.
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            // Same keys LoginActivity uses, so MainActivity finds the user as after a real login.
            SpUtil.setParam("user_id", data.get("user_id").getAsInt());
            SpUtil.setParam("token", data.get("token").getAsString());
        }
    }

    /** Starts MainActivity and waits until it has joined the RTM channel (logged at the log path) and has the member list. */
    public static ActivityController<MainActivity> enter(String phone, String identity) throws Exception {
        login(phone, identity);
        // Only log lines added after this count, so an rtm_join from an earlier entry cannot end
        // the wait.
        int logs = Backend.logs().size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> Backend.logs().subList(logs, Backend.logs().size()).stream().anyMatch(l -> l.contains("rtm_join")));
        // the member list comes next: own number shown, RTC engine made and joined
        TestSupport.waitUntil(() -> ((TextView) controller.get().findViewById(R.id.tv_name2)).getText().toString().endsWith("(我)"));
        return controller;
    }

    /** A staff member: an RTM client in the session's channel and, once joined, an RTC engine. */
    public static class Examiner implements RtmChannelListener {
        public final int uid;
        /**
         * A CopyOnWriteArrayList lets the RTM listener add messages while a test iterates or reads
         * them.
         */
        public final List<String> received = new CopyOnWriteArrayList<>();
        public final RtmClient client;
        public RtmChannel channel;
        public RtcEngine rtc;

        public Examiner(int uid) {
            this.uid = uid;
            // App id examiner with a no-op connection listener; the login uses token
            // staff-token-<uid> and the uid as the RTM user id.
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "examiner", (state, reason) -> { });
            client.login("staff-token-" + uid, String.valueOf(uid), IGNORE);
            channel = client.createChannel(RTM_CHANNEL, this);
            // Every call here passes IGNORE, so any failure throws an AssertionError from the
            // callback.
            channel.join(IGNORE);
        }

        public void send(String json) {
            RtmMessage message = client.createMessage();
            message.setText(json);
            channel.sendMessage(message, IGNORE);
        }

        /** Sends an RTMMessageBean command to everybody. */
        public void command(String cmd, String status, int whereRoom) {
            // Example: with uid 1, command("start", "1", 0) sends
            // {"message_type":"cmd","from":1,"role":1,"to":0,"playload":{"cmd":"start","status":"1","where_room":0}}.
            // status stays a string and where_room a number; nothing is escaped, so cmd and status
            // must not contain quotes.
            send("{\"message_type\":\"cmd\",\"from\":" + uid + ",\"role\":1,\"to\":0,\"playload\":{\"cmd\":\"" + cmd
                    + "\",\"status\":\"" + status + "\",\"where_room\":" + whereRoom + "}}");
        }

        public void joinRtc(String channelId, IRtcEngineEventHandler handler) {
            // Joins with token staff, empty optional info and the examiner's uid as RTC uid;
            // events go to the given handler.
            rtc = RtcEngine.create(RuntimeEnvironment.getApplication(), "examiner", handler);
            rtc.joinChannel("staff", channelId, "", uid);
        }

        public void leave() {
            // rtc stays null unless joinRtc was called.
            if (rtc != null) {
                rtc.leaveChannel();
            }
            client.logout(IGNORE);
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember member) {
            // Only text messages are recorded; every other callback below is a no-op.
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

    /**
     * Successes are dropped; a failure throws, failing the test on whichever thread runs the
     * callback.
     */
    private static final ResultCallback<Void> IGNORE = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void v) {
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            throw new AssertionError(errorInfo.toString());
        }
    };


    static IRtcEngineEventHandler handler(MainActivity activity) {
        // Reads MainActivity's private mRtcEventHandler so a test can call its events directly.
        return (IRtcEngineEventHandler) field(activity, MainActivity.class, "mRtcEventHandler");
    }

    static RtcEngine engine(MainActivity activity) {
        return (RtcEngine) field(activity, MainActivity.class, "mRtcEngine");
    }

    /**
     * The field is looked up on the given type, not owner.getClass(), so a superclass's private
     * field is reached by passing that class. Any reflection error becomes an AssertionError.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(MainActivity activity, int id) {
        // Searches from the decor view, so views outside the content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static int image(MainActivity activity, int id) {
        return res(((ImageView) activity.findViewById(id)).getDrawable());
    }

    static int res(Drawable drawable) {
        // 0 when no drawable is set; otherwise the resource id Robolectric recorded at load,
        // comparable with R.mipmap ids.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static boolean visible(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(MainActivity activity, int id) {
        TestSupport.click(activity.findViewById(id));
    }

    /** An examiner's engine handler: "joined 101", "offline 101", "video 101 6", "audio 101 5". */
    static class Recorder extends IRtcEngineEventHandler {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onUserJoined(int uid, int elapsed) {
            events.add("joined " + uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            events.add("offline " + uid);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // Records the reason, not the state: reason 6 for uid 101 gives "video 101 6".
            events.add("video " + uid + " " + reason);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            events.add("audio " + uid + " " + reason);
        }

        /** The events of one kind, e.g. "joined". */
        List<String> of(String kind) {
            List<String> list = new ArrayList<>();
            for (String event : events) {
                // Matching kind plus a space means of("video") returns "video 101 6" and not the
                // audio entries.
                if (event.startsWith(kind + " ")) {
                    list.add(event);
                }
            }
            return list;
        }
    }


    /** Text of a view in the dialog shown last. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws if no dialog has been shown or it lacks the id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The lines of the chat log (LoggerRecyclerView), read through its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> logLines(Activity activity) {
        RecyclerView view = activity.findViewById(R.id.log_recycler_view);
        RecyclerView.Adapter adapter = view.getAdapter();
        List<String> lines = new ArrayList<>();
        // A fresh holder is created and bound for every position, so rows not laid out are read
        // too; each item view must be a TextView.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            lines.add(((TextView) holder.itemView).getText().toString());
        }
        return lines;
    }

    /** A command with a duration (timer). */
    static String command(int from, String cmd, String status, int whereRoom, int duration) {
        // Unlike Examiner.command, the sender is passed in and a numeric duration is appended. For
        // example, command(2, "timer", "1", 3, 60) ends with "where_room":3,"duration":60}}.
        return "{\"message_type\":\"cmd\",\"from\":" + from + ",\"role\":1,\"to\":0,\"playload\":{\"cmd\":\"" + cmd
                + "\",\"status\":\"" + status + "\",\"where_room\":" + whereRoom + ",\"duration\":" + duration + "}}";
    }

    /** The last RTM message the examiner got, parsed. */
    static JsonObject last(RoomSupport.Examiner examiner) {
        // The newest message is the last one added; this throws if the examiner has received
        // nothing.
        return JsonParser.parseString(examiner.received.get(examiner.received.size() - 1)).getAsJsonObject();
    }
}
