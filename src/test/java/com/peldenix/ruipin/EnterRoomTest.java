/*
 * Checks what MainActivity shows and joins right after RoomSupport.enter, for two candidates. The
 * first has the name, title, progress images, colours and first log line read. The Backend's log
 * is searched for the RTM login and join. An examiner then joins RTC channel 9100 and must see uid
 * 101 join. The other candidate is in the debug room: a local SurfaceView preview must be attached
 * while the engine's channel field stays null.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.image;
import static com.peldenix.ruipin.RoomSupport.text;
import static com.peldenix.ruipin.RoomSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.SurfaceView;
import android.widget.TextView;

import com.peldenix.ruipin.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {

    @Test
    public void enteringShowsRoomAndJoinsChannels() throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter("13800000001", "110101199001010011");
        MainActivity activity = controller.get();
        assertEquals("A001(我)", text(activity, R.id.tv_name2));
        // Any log line containing the tag as a substring satisfies these checks.
        assertTrue(Backend.logs().stream().anyMatch(l -> l.contains("rtm_login_ok")));
        assertTrue(Backend.logs().stream().anyMatch(l -> l.contains("rtm_join")));
        assertEquals("面试官、助理未在宣讲室", text(activity, R.id.tv_top_title));
        // session propaganda: step 1 current; room 0 marks 宣讲室; has_rest "1" shows 休息室
        assertEquals(R.mipmap.top_img_yes, image(activity, R.id.iv_top_img1));
        assertEquals(R.mipmap.top_img_state, image(activity, R.id.iv_top_img2));
        // The current step's name takes the blue colour, the marked room's code is white and
        // another room's code is dark.
        assertEquals(activity.getColor(R.color.FF2985E6), ((TextView) activity.findViewById(R.id.tv_top_name1)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorWhite), ((TextView) activity.findViewById(R.id.code1)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.sD000000), ((TextView) activity.findViewById(R.id.code3)).getCurrentTextColor());
        assertTrue(visible(activity, R.id.code5));
        ViewGroup log = activity.findViewById(R.id.log_recycler_view);
        // The log list fills after entering, so its first child is read only once at least one
        // child exists.
        TestSupport.waitUntil(() -> log.getChildCount() > 0);
        assertEquals("才到系统：欢迎进入2024年教师招聘结构化面试（第一场）", ((TextView) log.getChildAt(0)).getText().toString());
        // an examiner joining the room's channel meets the candidate there
        RoomSupport.Examiner examiner = new RoomSupport.Examiner(1);
        RoomSupport.Recorder seen = new RoomSupport.Recorder();
        // The Recorder gets onUserJoined for the candidate, uid 101, because the candidate is
        // already in that channel.
        examiner.joinRtc("9100", seen);
        assertTrue(seen.events.contains("joined 101"));
        // The examiner leaves before the activity is destroyed.
        examiner.leave();
        controller.pause().stop().destroy();
    }

    @Test
    public void debugRoomShowsLocalVideoWithoutRtcChannel() throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter("13800000004", "110101199004040044");
        MainActivity activity = controller.get();
        assertEquals("等待进入调试室和面试助理调试", text(activity, R.id.tv_top_title));
        // A SurfaceView as the first child of frameLayout2 shows the local preview was attached.
        assertTrue(((ViewGroup) activity.findViewById(R.id.frameLayout2)).getChildAt(0) instanceof SurfaceView);
        // Reads RtcEngine's private channel field by reflection; null means no RTC channel was
        // joined.
        assertNull(RoomSupport.field(RoomSupport.engine(activity), RtcEngine.class, "channel"));
        // session interview: step 2 current; room 1 marks 调试室; has_rest "0" hides 休息室
        assertEquals(R.mipmap.top_img_end, image(activity, R.id.iv_top_img1));
        assertEquals(R.mipmap.top_img_yes, image(activity, R.id.iv_top_img2));
        assertEquals(activity.getColor(R.color.colorWhite), ((TextView) activity.findViewById(R.id.code2)).getCurrentTextColor());
        assertFalse(visible(activity, R.id.code5));
        controller.pause().stop().destroy();
    }
}
