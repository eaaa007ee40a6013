/*
 * Robolectric tests of MainActivity's in-room bottom bar: the speaker toggle, the network popup,
 * and the buttons that swap small video windows into the big one. Each test enters the room
 * through RoomSupport with the same candidate and drives the Agora engine or its event handler
 * directly. It then reads the resulting views and destroys the activity at the end.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.click;
import static com.peldenix.ruipin.RoomSupport.image;
import static com.peldenix.ruipin.RoomSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.peldenix.ruipin.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** Candidate 102 in interview room 6 (RTC channel 9106) uses the bottom bar and the window switches. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    private ActivityController<MainActivity> enter() throws Exception {
        // Both strings are the candidate's login values in the form RoomSupport.enter expects.
        return RoomSupport.enter("13800000002", "110101199002020022");
    }

    @Test
    public void speakerToggleSwitchesAudioRoute() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        RtcEngine engine = RoomSupport.engine(activity);
        // The engine starts on the speakerphone, so the first click switches to the earpiece.
        assertTrue(engine.isSpeakerphoneEnabled());
        click(activity, R.id.iv_plug_bottom);
        assertFalse(engine.isSpeakerphoneEnabled());
        // The notice is a ToastDialog, read as the latest dialog through its window's decor view.
        assertEquals("切换成听筒", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_toast_dialog));
        assertEquals(R.mipmap.phone_plug, image(activity, R.id.iv_plug_bottom));
        click(activity, R.id.iv_plug_bottom);
        assertTrue(engine.isSpeakerphoneEnabled());
        assertEquals("切换成扬声器", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_toast_dialog));
        controller.pause().stop().destroy();
    }

    @Test
    public void networkButtonShowsQualityAndStats() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        IRtcEngineEventHandler handler = RoomSupport.handler(activity);
        // The arguments are uid 0, tx quality 1 and rx quality 2; the expected 优 in the popup is
        // DialogUtils.setNetworkType's label for 1.
        handler.onNetworkQuality(0, 1, 2);
        // Both network icons follow the same quality update.
        assertEquals(R.mipmap.network_white5, image(activity, R.id.iv_network2));
        assertEquals(R.mipmap.network_white5, image(activity, R.id.iv_network_bottom));
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // Expected below: rx 300 shows in tv_dialog_daikuan_xiaxing and tx 200 in
        // tv_dialog_daikuan_shangxing, rx loss 5 and tx loss 3 likewise, each with its unit
        // appended.
        stats.txKBitRate = 200;
        stats.rxKBitRate = 300;
        stats.txPacketLossRate = 3;
        stats.rxPacketLossRate = 5;
        handler.onRtcStats(stats);
        IRtcEngineEventHandler.RemoteAudioStats audio = new IRtcEngineEventHandler.RemoteAudioStats();
        // The remote audio transport delay of 40 shows as 40ms in tv_dialog_doudong_xiaxing.
        audio.networkTransportDelay = 40;
        handler.onRemoteAudioStats(audio);

        click(activity, R.id.iv_network_bottom);
        // The popup is read back from the application shadow because DialogUtils keeps it private.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("网络状态：优", text(content, R.id.tv_popup_network_type));
        // The stat rows are RecyclerView items that exist only after layout, so the test waits
        // before reading them.
        TestSupport.waitUntil(() -> content.findViewById(R.id.tv_dialog_daikuan_xiaxing) != null);
        assertEquals("300Kbps", text(content, R.id.tv_dialog_daikuan_xiaxing));
        assertEquals("200Kbps", text(content, R.id.tv_dialog_daikuan_shangxing));
        assertEquals("40ms", text(content, R.id.tv_dialog_doudong_xiaxing));
        assertEquals("5%", text(content, R.id.tv_dialog_diubaolv_xiaxing));
        assertEquals("3%", text(content, R.id.tv_dialog_diubaolv_shangxing));
        // A second click on the same button hides the popup, since DialogUtils.isShow toggles it.
        click(activity, R.id.iv_network_bottom);
        assertFalse(popup.isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void switchButtonsSwapWindowsIntoTheBigOne() throws Exception {
        ActivityController<MainActivity> controller = enter();
        MainActivity activity = controller.get();
        // Examiners 1 and 3 join the room's RTC channel 9106 and show as K01 and K03.
        RoomSupport.Examiner chief = new RoomSupport.Examiner(1);
        chief.joinRtc("9106", new RoomSupport.Recorder());
        RoomSupport.Examiner examiner = new RoomSupport.Examiner(3);
        examiner.joinRtc("9106", new RoomSupport.Recorder());
        // Switch 3 swaps window 3 with the big window: K03 moves into window 1 and K01 into window
        // 3, and the mute placeholders move with them.
        click(activity, R.id.iv_video_switch3);
        assertEquals("K03", text(activity, R.id.tv_name1));
        assertEquals("K01", text(activity, R.id.tv_name3));
        assertEquals("孙", text(activity, R.id.tv_mute_text1));
        assertEquals("李", text(activity, R.id.tv_mute_text3));
        // Switch 2 then swaps the own video in window 2 with K03 in the big window.
        click(activity, R.id.iv_video_switch2);
        assertEquals("A002(我)", text(activity, R.id.tv_name1));
        assertEquals("K03", text(activity, R.id.tv_name2));
        // the staff member in the own small window leaves: the own video goes back there
        examiner.leave();
        assertEquals("A002(我)", text(activity, R.id.tv_name2));
        assertEquals("K01", text(activity, R.id.tv_name1));
        assertEquals("李", text(activity, R.id.tv_mute_text1));
        chief.leave();
        controller.pause().stop().destroy();
    }
}
