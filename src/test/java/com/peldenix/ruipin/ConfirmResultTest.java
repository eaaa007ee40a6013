/*
 * Walks MainActivity's result button through its two states, confirm and then leave. Each click
 * opens a dialog whose positive button is pressed. The first round is checked against the
 * Backend's confirmed list, the examiner's last RTM message, the button's colour and the stored
 * affirmResult. The second round is checked against the activity finishing.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.dialogText;
import static com.peldenix.ruipin.RoomSupport.last;
import static com.peldenix.ruipin.RoomSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldenix.ruipin.ui.main.MainActivity;
import com.peldenix.ruipin.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Confirming the result in room 8, then leaving. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmResultTest {

    @Test
    public void confirmSendsTheMessageThenTheButtonLeaves() throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter("13800000003", "110101199003030033");
        MainActivity activity = controller.get();
        RoomSupport.Examiner li = new RoomSupport.Examiner(1);
        TextView button = activity.findViewById(R.id.tv_affirm_result);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("确认面试结果", button.getText().toString());

        TestSupport.click(button);
        assertEquals("是否要确认面试结果", dialogText(R.id.tv_alert_msg));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos));
        // The relabel follows the confirm call, so the effects are checked only after the new
        // label appears.
        TestSupport.waitUntil(() -> "离开面试房间".equals(text(activity, R.id.tv_affirm_result)));
        assertTrue(Backend.confirmed().contains(103));
        // The confirm must reach the channel as a message from uid 103 carrying cmd confirm under
        // playload.
        JsonObject message = last(li);
        assertEquals(103, message.get("from").getAsInt());
        assertEquals("confirm", message.getAsJsonObject("playload").get("cmd").getAsString());
        assertEquals(activity.getColor(R.color.colorWhite), button.getCurrentTextColor());
        // 1 is stored under affirmResult; 0 is only the default returned when nothing is stored.
        assertEquals(1, SpUtil.getParam("affirmResult", 0));

        TestSupport.click(button);
        assertEquals("是否要结束视频，离开面试房间", dialogText(R.id.tv_alert_msg));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos));
        // The class has no @After, so this test destroys the activity and logs the examiner out
        // itself.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        li.leave();
    }
}
