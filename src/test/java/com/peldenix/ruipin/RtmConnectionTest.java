/*
 * Exercises the RTM connection after the candidate has entered the room. A second RtmClient
 * logging in as the same user, 105, brings up a dialog whose negative button finishes the
 * activity. A connection state change raised through the client's listener must show up in the
 * Backend logs as a disconnect, followed by a new login and a join.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.RoomSupport.dialogText;
import static org.junit.Assert.assertTrue;

import com.peldenix.ruipin.ui.main.MainActivity;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;

/** The RTM connection while in the room. */
@RunWith(RobolectricTestRunner.class)
public class RtmConnectionTest {
    /**
     * Ignores both outcomes, for calls whose result the tests do not check.
     */
    private static final ResultCallback<Void> NONE = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void v) {
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
        }
    };

    @Test
    public void loginElsewhereShowsADialogThatFinishes() throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter("13800000005", "110101199005050055");
        MainActivity activity = controller.get();
        // This client logs in as "105", the user entered above, which is what brings up the
        // other-login dialog.
        RtmClient elsewhere = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "other", (state, reason) -> { });
        elsewhere.login("rtm-token-elsewhere", "105", NONE);

        assertTrue(dialogText(R.id.tv_star_msg).contains("您的账号已经在其他地方登陆"));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_star_neg));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        elsewhere.logout(NONE);
    }

    @Test
    public void interruptedIsLoggedAndLoggedInAgain() throws Exception {
        ActivityController<MainActivity> controller = RoomSupport.enter("13800000004", "110101199004040044");
        RtmClient client = AppContent.getInstance().getmChatManager().getRtmClient();
        // The listener is read from the client by reflection, so the test can raise a state change
        // by hand.
        RtmClientListener listener = ReflectionHelpers.getField(client, "listener");
        // Log entries before this index are skipped, so only entries written after the simulated
        // drop count.
        int from = Backend.logs().size();

        // the network drops: the SDK reports reconnecting (4), reason interrupted (5)
        listener.onConnectionStateChanged(4, 5);
        // At least three new entries are needed: the first must be the disconnect, followed by a
        // successful login and a join in any order.
        TestSupport.waitUntil(() -> {
            List<String> logs = Backend.logs().subList(from, Backend.logs().size());
            return logs.size() >= 3 && logs.get(0).contains("rtm_disconnect")
                    && logs.stream().anyMatch(l -> l.contains("rtm_login_ok")) && logs.stream().anyMatch(l -> l.contains("rtm_join"));
        });
        controller.pause().stop().destroy();
    }
}
