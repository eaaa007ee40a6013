/*
 * Drives the chat panel of MainActivity under Robolectric, with a RoomSupport examiner on the same
 * RTM channel. The first test halves the shadow display's height to act as a soft keyboard. It
 * sends a line, checks it in the examiner's received messages and in the activity's log list, then
 * restores the height. The second test has the examiner post one staff and one candidate message,
 * then types an emoji into the input. Each test assigns controller and li, and leave() destroys
 * the activity before logging the examiner out.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.last;
import static com.peldenix.ruipin.RoomSupport.logLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peldenix.ruipin.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/** Chat in the interview room. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ActivityController<MainActivity> controller;
    /**
     * Examiner with uid 1; its received list is what last(li) reads after a send.
     */
    private RoomSupport.Examiner li;

    @After
    public void leave() {
        controller.pause().stop().destroy();
        li.leave();
    }

    @Test
    public void messageGoesToTheChannelAndTheOwnLog() throws Exception {
        controller = RoomSupport.enter("13800000001", "110101199001010011");
        MainActivity activity = controller.get();
        li = new RoomSupport.Examiner(1);
        View send = activity.findViewById(R.id.tv_rtm_send);
        View bottom = activity.findViewById(R.id.linear_layout_bottom);
        // At full display height the send button starts hidden.
        assertEquals(View.GONE, send.getVisibility());

        // the keyboard covers the lower part of the window: the visible frame shrinks
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The height is kept so it can be restored; with a display of H pixels the frame becomes
        // H/2, using integer division.
        int height = display.getHeight();
        ShadowDisplay shadowDisplay = shadowOf(display);
        shadowDisplay.setHeight(height / 2);
        activity.getWindow().getDecorView().requestLayout();
        // Idling the main looper runs the requested layout and whatever it posts before the
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        EditText input = activity.findViewById(R.id.et_text_main);
        input.setText("老师好");
        TestSupport.click(send);
        // The newest message the examiner received must be a msg from uid 101, with the text
        // nested under playload.
        JsonObject message = last(li);
        assertEquals("msg", message.get("message_type").getAsString());
        assertEquals(101, message.get("from").getAsInt());
        assertEquals("老师好", message.getAsJsonObject("playload").get("text").getAsString());
        // The candidate's own line is prefixed with its code and (我).
        assertTrue(logLines(activity).contains("A001(我)：老师好"));
        // A successful send clears the input field.
        assertEquals("", input.getText().toString());

        // Back at full height the effect reverses: send hides again and the bottom bar returns.
        shadowDisplay.setHeight(height);
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void staffMessagesShownStudentsIgnoredEmojiRefused() throws Exception {
        controller = RoomSupport.enter("13800000002", "110101199002020022");
        MainActivity activity = controller.get();
        li = new RoomSupport.Examiner(1);

        // In these JSON strings role 1 marks staff and role 0 a candidate; only the staff line may
        // reach the log, shown under K01.
        li.send("{\"message_type\":\"msg\",\"from\":1,\"role\":1,\"to\":0,\"playload\":{\"text\":\"请准备\"}}");
        li.send("{\"message_type\":\"msg\",\"from\":101,\"role\":0,\"to\":0,\"playload\":{\"text\":\"同学消息\"}}");
        assertTrue(logLines(activity).contains("K01：请准备"));
        assertFalse(logLines(activity).stream().anyMatch(l -> l.contains("同学消息")));

        EditText input = activity.findViewById(R.id.et_text_main);
        // The second character is written as a surrogate pair; the field ends empty, so the whole
        // text is refused and not just the emoji stripped.
        input.setText("好\ud83d\ude00");
        assertEquals("", input.getText().toString());
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
    }
}
