package com.peldenix.ruipin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.ruipin.ui.main.MainActivity;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** RTC side of the room tests: the app's engine and event handler, and an examiner's handler that records what it sees. */
final class RtcSupport {
    private RtcSupport() {
    }

    /** Enters the room and waits until the member list is in (the RTC join follows it on the same turn). */
    static ActivityController<MainActivity> enter(String phone, String identity) throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter(phone, identity);
        TestSupport.waitUntil(() -> text(controller.get(), R.id.tv_name2).endsWith("(我)"));
        return controller;
    }

    static IRtcEngineEventHandler handler(MainActivity activity) {
        return (IRtcEngineEventHandler) field(activity, MainActivity.class, "mRtcEventHandler");
    }

    static RtcEngine engine(MainActivity activity) {
        return (RtcEngine) field(activity, MainActivity.class, "mRtcEngine");
    }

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
        return text(activity.getWindow().getDecorView(), id);
    }

    static int image(MainActivity activity, int id) {
        return res(((ImageView) activity.findViewById(id)).getDrawable());
    }

    static int res(Drawable drawable) {
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static boolean visible(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets RepeatClickUtil's 500 ms pass, then clicks. */
    static void click(MainActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An examiner's engine handler: "joined 101", "offline 101", "video 101 6". */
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
            events.add("video " + uid + " " + reason);
        }
    }
}
