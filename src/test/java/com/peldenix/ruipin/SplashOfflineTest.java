/*
 * Starts SplashActivity with no backend running. When the agreement cannot be fetched, it finishes
 * with a poor-network toast and shows no dialog.
 */
package com.peldenix.ruipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldenix.ruipin.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start without the server: its own class, so that its JVM never starts the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashOfflineTest {

    @Test
    public void agreementThatCannotBeFetchedToastsAndCloses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Both waits run the looper repeatedly, because the failure only arrives after the fetch
        // attempt.
        TestSupport.waitUntil(controller.get()::isFinishing);
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("您当前网络不佳", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }
}
