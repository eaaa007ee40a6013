/*
 * Drives MainActivity's RTC handling from the candidate's side. Each test enters the room, lets
 * simulated examiners join or leave channel 9106 by uid, and then checks the windows, icons,
 * toasts and dialogs. Examiner joins, leaves and mutes arrive through the examiners' own engines.
 * Decoded frames, network quality, volume reports, errors and local video state are fed straight
 * into the activity's IRtcEngineEventHandler. Each test makes every examiner it joined leave
 * before it destroys the controller.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.image;
import static com.peldenix.ruipin.RoomSupport.res;
import static com.peldenix.ruipin.RoomSupport.text;
import static com.peldenix.ruipin.RoomSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.peldenix.ruipin.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;

/** Candidate 102 in interview room 6 (RTC channel 9106) meets the staff over RTC. */
@RunWith(RobolectricTestRunner.class)
public class RtcPeersTest {
    /**
     * Every join helper sends its examiner to this channel, the one the class comment gives for
     * interview room 6, where the entered candidate sits.
     */
    private static final String CHANNEL = "9106";

    /**
     * Logs in with this phone and identity pair, which the events recorded by examiners show as
     * uid 102.
     */
    private ActivityController<MainActivity> enter() throws Exception {
        return RoomSupport.enter("13800000002", "110101199002020022");
    }

    /**
     * For tests that never read this examiner's events, it gets a recorder that nobody inspects.
     */
    private static RoomSupport.Examiner join(int uid) {
        return join(uid, new RoomSupport.Recorder());
    }

    /**
     * The caller keeps the returned examiner so it can mute it or make it leave later. Everything
     * the examiner sees in CHANNEL goes into seen.
     */
    private static RoomSupport.Examiner join(int uid, RoomSupport.Recorder seen) {
        RoomSupport.Examiner examiner = new RoomSupport.Examiner(uid);
        examiner.joinRtc(CHANNEL, seen);
        return examiner;
    }

    /**
     * Uids 1 and 3 take windows 1 and 3 as K01 and K03, while uids 103 and 4 get none. When the
     * window-1 holder leaves, K03 moves into window 1 and brings its name initial, its mute state
     * and its decoded video with it.
     */
    @Test
    public void staffFillWindowsAndMoveUpStudentsAndPatrolStayOut() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        RoomSupport.Examiner chief = join(1);
        assertTrue(visible(activity, R.id.constraint_layout1));
        assertEquals("K01", text(activity, R.id.tv_name1));
        assertEquals("李", text(activity, R.id.tv_mute_text1));
        RoomSupport.Examiner examiner = join(3);
        assertEquals("K03", text(activity, R.id.tv_name3));
        // Marks K03's video as decoded, so that after the move window 1 has no placeholder
        // foreground.
        RoomSupport.handler(activity).onFirstRemoteVideoDecoded(3, 320, 180, 0);
        // a student and the 巡考 get no window and stay muted
        RoomSupport.Examiner student = join(103);
        RoomSupport.Examiner patrol = join(4);
        assertFalse(visible(activity, R.id.constraint_layout4));
        // K03 mutes before the chief leaves, which proves the mute state travels with it into
        // window 1.
        examiner.rtc.muteLocalAudioStream(true);

        chief.leave();
        assertEquals("K03", text(activity, R.id.tv_name1));
        assertEquals("孙", text(activity, R.id.tv_mute_text1));
        // K03's video moves up with it, without the 主考 placeholder
        assertNull(((FrameLayout) activity.findViewById(R.id.frameLayout1)).getForeground());
        assertFalse(visible(activity, R.id.constraint_layout3));
        // K03 stays muted in window 1; the 主考 comes back into the emptied window 3, unmuted
        chief = join(1);
        assertEquals("K01", text(activity, R.id.tv_name3));
        // After uid 1 speaks and falls silent, the icons are back at rest: muted K03 in window 1
        // keeps video_finish, and the rejoined chief in window 3 shows video_open.
        speakThenFallSilent(activity, 1);
        assertEquals(R.mipmap.video_finish, image(activity, R.id.iv_video1));
        assertEquals(R.mipmap.video_open, image(activity, R.id.iv_video3));
        // Once both window holders are gone, window 1 hides and the top title shows again.
        chief.leave();
        examiner.leave();
        assertFalse(visible(activity, R.id.constraint_layout1));
        assertTrue(visible(activity, R.id.tv_top_title));
        student.leave();
        patrol.leave();
        controller.pause().stop().destroy();
    }

    /**
     * Covers the states of window 1. The zhuli placeholder shows until a frame is decoded or while
     * video is muted. Rx quality 6 brings the no-network icon and a toast. Volume reports name the
     * speaker, and mute icons survive silence.
     */
    @Test
    public void windowShowsMuteQualityAndSpeakers() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        IRtcEngineEventHandler handler = RoomSupport.handler(activity);
        FrameLayout window = activity.findViewById(R.id.frameLayout1);
        RoomSupport.Examiner assistant = join(2);
        // Until uid 2's first frame is decoded, its window shows the zhuli drawable as foreground.
        assertEquals(R.drawable.zhuli, res(window.getForeground()));
        handler.onFirstRemoteVideoDecoded(2, 320, 180, 0);
        assertNull(window.getForeground());
        assistant.rtc.muteLocalVideoStream(true);
        assertEquals(R.drawable.zhuli, res(window.getForeground()));
        assistant.rtc.muteLocalVideoStream(false);
        assertNull(window.getForeground());

        // The arguments are uid 2, tx quality 1 and rx quality 6. With them window 1 switches to
        // network_colours_no and the disconnect toast appears.
        handler.onNetworkQuality(2, 1, 6);
        assertEquals(R.mipmap.network_colours_no, image(activity, R.id.iv_network1));
        assertEquals("您的网络以断开，请检查网络", ShadowToast.getTextOfLatestToast());

        // Volume 120 from uid 2 names K02 and gives window 1 video_yes_bg5. In the next report,
        // uid 0 is shown as the local candidate A002(我), and volume 60 gives window 2
        // video_yes_bg3.
        handler.onAudioVolumeIndication(new AudioVolumeInfo[]{volume(2, 120)}, 120);
        assertEquals("正在讲话：K02", text(activity, R.id.tv_being));
        assertEquals(R.mipmap.video_yes_bg5, image(activity, R.id.iv_video1));
        handler.onAudioVolumeIndication(new AudioVolumeInfo[]{volume(0, 60)}, 60);
        assertEquals("正在讲话：A002(我)", text(activity, R.id.tv_being));
        assertEquals(R.mipmap.video_yes_bg3, image(activity, R.id.iv_video2));
        // a muted window keeps its mute icon when nobody speaks
        assistant.rtc.muteLocalAudioStream(true);
        assertEquals(R.mipmap.video_finish, image(activity, R.id.iv_video1));
        // An empty report sets the no-speaker title. Muted window 1 keeps video_finish while
        // window 2 falls back to video_open.
        handler.onAudioVolumeIndication(new AudioVolumeInfo[0], 0);
        assertEquals("无人讲话：", text(activity, R.id.tv_being));
        assertEquals(R.mipmap.video_finish, image(activity, R.id.iv_video1));
        assertEquals(R.mipmap.video_open, image(activity, R.id.iv_video2));
        assistant.rtc.muteLocalAudioStream(false);
        assertEquals(R.mipmap.video_open, image(activity, R.id.iv_video1));
        // a muted examiner leaves window 3; whoever joins it next is not muted
        RoomSupport.Examiner examiner = join(3);
        examiner.rtc.muteLocalAudioStream(true);
        examiner.leave();
        RoomSupport.Examiner chief = join(1);
        assertEquals("K01", text(activity, R.id.tv_name3));
        speakThenFallSilent(activity, 1);
        assertEquals(R.mipmap.video_open, image(activity, R.id.iv_video3));
        chief.leave();
        assistant.leave();
        controller.pause().stop().destroy();
    }

    /**
     * Error 18 shows no dialog. Error 17 shows a retry dialog whose positive button makes the
     * candidate drop off and rejoin. Error 5's dialog finishes the activity through its negative
     * button.
     */
    @Test
    public void errorCodeOffersRetryOrExit() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        IRtcEngineEventHandler handler = RoomSupport.handler(activity);
        RoomSupport.Recorder seen = new RoomSupport.Recorder();
        RoomSupport.Examiner chief = join(1, seen);
        handler.onError(18);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        handler.onError(17);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前网络不佳 17", shadowOf(dialog).getMessage().toString());
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted on the paused main looper before the recorded events are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Examiner 1 saw the candidate join at first, then go offline and join again because of
        // the retry.
        assertEquals(Arrays.asList("joined 102", "offline 102", "joined 102"), seen.events);

        handler.onError(5);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        chief.leave();
        controller.pause().stop().destroy();
    }

    /**
     * The candidate's own engine mutes its video, and a pause/resume then reports "video 102 5" to
     * the examiner. After onLocalVideoStateChanged(3, 4), the next resume reports "video 102 6"
     * instead.
     */
    @Test
    public void localVideoResumedAfterError4() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        RoomSupport.Recorder seen = new RoomSupport.Recorder();
        RoomSupport.Examiner chief = join(1, seen);
        // the candidate's video stopped while the app was in the background
        RoomSupport.engine(activity).muteLocalVideoStream(true);
        controller.pause().resume();
        // Only the last event is compared, because the recorder also holds the earlier join.
        assertEquals("video 102 5", seen.events.get(seen.events.size() - 1));

        RoomSupport.handler(activity).onLocalVideoStateChanged(3, 4);
        controller.pause().resume();
        assertEquals("video 102 6", seen.events.get(seen.events.size() - 1));
        chief.leave();
        controller.pause().stop().destroy();
    }

    /**
     * Sends one report in which uid speaks at volume 120, then an empty report, so nobody is left
     * speaking.
     */
    private static void speakThenFallSilent(MainActivity activity, int uid) {
        IRtcEngineEventHandler handler = RoomSupport.handler(activity);
        handler.onAudioVolumeIndication(new AudioVolumeInfo[]{volume(uid, 120)}, 120);
        handler.onAudioVolumeIndication(new AudioVolumeInfo[0], 0);
    }

    /**
     * Builds one SDK volume record, setting only its uid and volume.
     */
    private static AudioVolumeInfo volume(int uid, int volume) {
        AudioVolumeInfo info = new AudioVolumeInfo();
        info.uid = uid;
        info.volume = volume;
        return info;
    }
}
