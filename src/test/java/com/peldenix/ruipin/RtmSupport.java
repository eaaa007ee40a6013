package com.peldenix.ruipin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldenix.ruipin.ui.main.MainActivity;

import io.agora.rtc.IRtcEngineEventHandler;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the RTM command, chat, confirm and connection tests (beside RoomSupport). */
final class RtmSupport {
    private RtmSupport() {
    }

    /** RoomSupport.enter, then waits for the member list too (own number shown, RTC engine made). */
    static ActivityController<MainActivity> enter(String phone, String identity) throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter(phone, identity);
        TestSupport.waitUntil(() -> text(controller.get(), R.id.tv_name2).endsWith("(我)"));
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of a view in the dialog shown last. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a view guarded by RepeatClickUtil: lets 600 ms pass first. */
    static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines of the chat log (LoggerRecyclerView), read through its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> logLines(Activity activity) {
        RecyclerView view = activity.findViewById(R.id.log_recycler_view);
        RecyclerView.Adapter adapter = view.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            lines.add(((TextView) holder.itemView).getText().toString());
        }
        return lines;
    }

    /** A command with a duration (timer). */
    static String command(int from, String cmd, String status, int whereRoom, int duration) {
        return "{\"message_type\":\"cmd\",\"from\":" + from + ",\"role\":1,\"to\":0,\"playload\":{\"cmd\":\"" + cmd
                + "\",\"status\":\"" + status + "\",\"where_room\":" + whereRoom + ",\"duration\":" + duration + "}}";
    }

    /** The last RTM message the examiner got, parsed. */
    static JsonObject last(RoomSupport.Examiner examiner) {
        return JsonParser.parseString(examiner.received.get(examiner.received.size() - 1)).getAsJsonObject();
    }

    /** What an examiner's RTC engine is told about the others in its channel. */
    static class Heard extends IRtcEngineEventHandler {
        final List<Integer> joined = new ArrayList<>();
        final List<Integer> offline = new ArrayList<>();
        final List<Integer> audioReasons = new ArrayList<>();

        @Override
        public void onUserJoined(int uid, int elapsed) {
            joined.add(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            offline.add(uid);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            audioReasons.add(reason);
        }
    }
}
