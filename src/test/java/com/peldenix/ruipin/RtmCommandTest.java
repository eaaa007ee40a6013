/*
 * Checks how MainActivity reacts to RTM commands from simulated examiners. Each test enters as one
 * candidate, creates examiners by uid and has them send a command with a cmd, a status string and
 * a room number. The effects are read from views, toasts, dialogs, the reply the candidate sends
 * back, or the events a Recorder saw in an RTC channel. Mute and timer act only when their room
 * argument is 6, and room 6 reaches the timer only after a changeroom.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.dialogText;
import static com.peldenix.ruipin.RoomSupport.last;
import static com.peldenix.ruipin.RoomSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.peldenix.ruipin.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The examiners' RTM commands as MainActivity handles them. */
@RunWith(RobolectricTestRunner.class)
public class RtmCommandTest {
    /**
     * enter sets this field and leave tears it down, so every test must call enter or leave fails
     * on a null controller.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Each examiner made through examiner() is kept here, and leave has it leave after the
     * activity is destroyed.
     */
    private final List<RoomSupport.Examiner> examiners = new ArrayList<>();

    private MainActivity enter(String phone, String identity) throws Exception {
        controller = RoomSupport.enter(phone, identity);
        return controller.get();
    }

    private RoomSupport.Examiner examiner(int uid) {
        RoomSupport.Examiner examiner = new RoomSupport.Examiner(uid);
        examiners.add(examiner);
        return examiner;
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
        for (RoomSupport.Examiner examiner : examiners) {
            examiner.leave();
        }
    }

    /**
     * changeroom to 6 joins the candidate, uid 101, to channel 9106 and sets the waiting title.
     * changeroom to 1 takes it offline there again, with the debugging-room title.
     */
    @Test
    public void changeroomMovesTheRtcChannelAndHeader() throws Exception {
        MainActivity activity = enter("13800000001", "110101199001010011");
        RoomSupport.Examiner li = examiner(1);
        RoomSupport.Recorder room6 = new RoomSupport.Recorder();
        li.joinRtc("9106", room6);

        li.command("changeroom", "", 6);
        assertEquals(Arrays.asList("joined 101"), room6.of("joined"));
        assertEquals("在面试室等待面试官进场，请勿离开", text(activity, R.id.tv_top_title));

        // the debugging room has no RTC channel
        li.command("changeroom", "", 1);
        assertEquals(Arrays.asList("offline 101"), room6.of("offline"));
        assertEquals("等待进入调试室和面试助理调试", text(activity, R.id.tv_top_title));
    }

    /**
     * inteverviewstatus publish shows the confirm button and the waiting title, and end then
     * finishes the activity with the left-room toast.
     */
    @Test
    public void interviewStatusPublishShowsConfirmAndEndFinishes() throws Exception {
        MainActivity activity = enter("13800000001", "110101199001010011");
        RoomSupport.Examiner li = examiner(1);

        li.command("inteverviewstatus", "publish", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_affirm_result).getVisibility());
        assertEquals("确认面试结果", text(activity, R.id.tv_affirm_result));
        assertEquals("面试已结束，等待考官公布面试结果，请不要离开", text(activity, R.id.tv_top_title));

        li.command("inteverviewstatus", "end", 0);
        assertTrue(activity.isFinishing());
        assertEquals("面试已经结束，已离开房间", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With a room argument of 0 nothing reaches channel 9106. With room 6, status "1" records
     * "audio 102 5" and status "0" adds "audio 102 6".
     */
    @Test
    public void muteOnlyInTheCandidatesRoom() throws Exception {
        enter("13800000002", "110101199002020022");
        RoomSupport.Examiner li = examiner(1);
        RoomSupport.Recorder room6 = new RoomSupport.Recorder();
        li.joinRtc("9106", room6);

        li.command("mute", "1", 0);
        assertTrue(room6.of("audio").isEmpty());
        li.command("mute", "1", 6);
        assertEquals(Arrays.asList("audio 102 5"), room6.of("audio"));
        li.command("mute", "0", 6);
        assertEquals(Arrays.asList("audio 102 5", "audio 102 6"), room6.of("audio"));
    }

    /**
     * linkmic "1" from uid 1 opens window 1 as K01 and sends lnresponse with status "1". A second
     * invite from uid 3 while the link is up gets status "0". linkmic "0" from uid 1 hides the
     * window again.
     */
    @Test
    public void linkmicOnBusyAndOff() throws Exception {
        MainActivity activity = enter("13800000001", "110101199001010011");
        RoomSupport.Examiner li = examiner(1);
        RoomSupport.Examiner sun = examiner(3);

        li.command("linkmic", "1", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraint_layout1).getVisibility());
        assertEquals("K01", text(activity, R.id.tv_name1));
        assertEquals("李明邀请您上麦", ShadowToast.getTextOfLatestToast());
        // The reply carries its recipient uid in "to" and the answer under "playload".
        JsonObject reply = last(li);
        assertEquals(1, reply.get("to").getAsInt());
        assertEquals("lnresponse", reply.getAsJsonObject("playload").get("cmd").getAsString());
        assertEquals("1", reply.getAsJsonObject("playload").get("status").getAsString());

        // only one at a time
        sun.command("linkmic", "1", 0);
        reply = last(sun);
        assertEquals(3, reply.get("to").getAsInt());
        assertEquals("0", reply.getAsJsonObject("playload").get("status").getAsString());

        li.command("linkmic", "0", 0);
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout1).getVisibility());
        assertEquals("您已断开连麦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each result arrives in the dialog read by dialogText. Debug status "1" sets the debugging
     * title and interview status "1" the resting title.
     */
    @Test
    public void debugAndInterviewResults() throws Exception {
        MainActivity activity = enter("13800000004", "110101199004040044");
        RoomSupport.Examiner zhao = examiner(2);

        zhao.command("debug", "1", 4);
        assertEquals("调试通过,请等待面试", dialogText(R.id.tv_toast_dialog));
        assertEquals("正在调试中，请勿离开", text(activity, R.id.tv_top_title));
        zhao.command("debug", "0", 1);
        assertEquals("调试未通过,请等待重新调试", dialogText(R.id.tv_toast_dialog));
        zhao.command("interview", "1", 7);
        assertEquals("面试完成，即将进入休息室", dialogText(R.id.tv_toast_dialog));
        assertEquals("等侯所有考生面试结束后，公布面试结果，请不要离开", text(activity, R.id.tv_top_title));
    }

    /**
     * gameover takes uid 105 offline in channel 9104, finishes the activity and shows the
     * left-room toast.
     */
    @Test
    public void gameoverLeavesAndFinishes() throws Exception {
        MainActivity activity = enter("13800000005", "110101199005050055");
        RoomSupport.Examiner li = examiner(1);
        RoomSupport.Recorder room4 = new RoomSupport.Recorder();
        li.joinRtc("9104", room4);

        li.command("gameover", "", 4);
        assertEquals(Arrays.asList("offline 105"), room4.of("offline"));
        assertTrue(activity.isFinishing());
        assertEquals("面试已经结束，已离开房间", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A timer sent with room 0 before any room change stays hidden. After changeroom to 6, a timer
     * whose last argument is 1 shows 01:00, and three seconds later it shows 00:57.
     */
    @Test
    public void timerCountsDownOnlyInRoom6() throws Exception {
        MainActivity activity = enter("13800000001", "110101199001010011");
        RoomSupport.Examiner li = examiner(1);
        View timer = activity.findViewById(R.id.tv_timer);

        li.send(RoomSupport.command(1, "timer", "", 0, 1));
        assertEquals(View.GONE, timer.getVisibility());

        li.command("changeroom", "", 6);
        li.send(RoomSupport.command(1, "timer", "", 6, 1));
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The paused looper must run once before the first value shows. idleFor then advances the
        // clock by three seconds, taking 01:00 to 00:57.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00", text(activity, R.id.tv_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:57", text(activity, R.id.tv_timer));
    }

    /**
     * sharedesk from uid 2 swaps it with the holder of window 1 only if someone already holds
     * window 1 and the room argument is 6.
     */
    @Test
    public void sharedeskMovesTheSharerIntoTheBigWindow() throws Exception {
        MainActivity activity = enter("13800000002", "110101199002020022");
        RoomSupport.Examiner li = examiner(1);
        RoomSupport.Examiner zhao = examiner(2);
        // nobody in the big window yet: nothing to swap
        zhao.command("sharedesk", "1", 6);
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout1).getVisibility());
        li.joinRtc("9106", new RoomSupport.Recorder());
        zhao.joinRtc("9106", new RoomSupport.Recorder());
        assertEquals("K01", text(activity, R.id.tv_name1));
        assertEquals("K02", text(activity, R.id.tv_name3));

        // With room 0 nothing moves, and K01 stays in window 1.
        zhao.command("sharedesk", "1", 0);
        assertEquals("K01", text(activity, R.id.tv_name1));
        zhao.command("sharedesk", "1", 6);
        assertEquals("K02", text(activity, R.id.tv_name1));
        assertEquals("K01", text(activity, R.id.tv_name3));
    }
}
