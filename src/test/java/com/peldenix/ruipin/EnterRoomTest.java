package com.peldenix.ruipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.peldenix.ruipin.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {

    @Test
    public void enteringShowsRoomAndJoinsChannels() throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter("13800000001", "110101199001010011");
        MainActivity activity = controller.get();
        TestSupport.waitUntil(() -> "A001(我)".contentEquals(((TextView) activity.findViewById(R.id.tv_name2)).getText()));
        assertTrue(Backend.logs().stream().anyMatch(l -> l.contains("rtm_login_ok")));
        assertEquals("面试官、助理未在宣讲室", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        controller.pause().stop().destroy();
    }
}
