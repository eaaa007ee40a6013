/*
 * Robolectric tests of app start: how the Umeng SDK is initialised depending on stored privacy
 * consent, and what SplashActivity does with and without that consent. With consent the splash
 * waits about two seconds on its own thread and then opens LoginActivity. Without consent it shows
 * the served agreement text in a dialog whose buttons either store consent and continue or close
 * the app. Each test starts Backend first, and any test that built the splash destroys it
 * afterwards.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.TestSupport.click;
import static com.peldenix.ruipin.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.ruipin.ui.login.LoginActivity;
import com.peldenix.ruipin.ui.login.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Only tests that build the splash set controller; the Umeng test leaves it null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void umengFullyInitOnlyWithStoredConsent() {
        AppContent app = (AppContent) RuntimeEnvironment.getApplication();
        // The RTM client is created even before any consent.
        assertNotNull(app.getmChatManager().getRtmClient());
        // no consent when the app was created: Umeng was only pre-initialised
        assertFalse(UMConfigure.getInitStatus());
        // the next start of the app finds the stored consent
        TestSupport.storeConsent(app);
        // onCreate is called again by hand to simulate the next launch, which now reads the stored
        // consent.
        app.onCreate();
        assertTrue(UMConfigure.getInitStatus());
        assertNotNull(app.getmChatManager().getRtmClient());
    }

    @Test
    public void startWithConsentGoesToLoginAfterTwoSeconds() {
        TestSupport.storeConsent(RuntimeEnvironment.getApplication());
        // Taken before setup so the two-second check spans everything from creating the splash to
        // its finish.
        long created = System.nanoTime();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView start = splash.findViewById(R.id.start_image);
        assertNotNull(start.getDrawable());
        // the splash's own thread starts LoginActivity and then finishes
        TestSupport.waitUntil(splash::isFinishing);
        // 2_000_000_000 ns is two seconds.
        assertTrue(System.nanoTime() - created >= 2_000_000_000L);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // With consent no agreement dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() throws Exception {
        TestSupport.storeConsent(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Finishing right away simulates the user leaving before the splash's wait ends.
        controller.get().finish();
        // 2500 ms outlasts the two-second wait, and idling the main looper then runs anything the
        // splash thread posted, so a start that was only delayed would show up here.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    /** Without consent the splash shows the served agreement and waits for 同意 / 不同意. */
    private Dialog agreementDialog() throws Exception {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog appears only after the agreement text is served, so the test waits instead of
        // checking at once.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String served;
        // The resource name is used as it stands; the dialog must show exactly its UTF-8 contents.
        try (InputStream in = Backend.class.getResourceAsStream("priviate.txt")) {
            served = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(served, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        return dialog;
    }

    private boolean consentStored() {
        // Reads the preference file and key that the splash writes; false when the key is missing.
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacyPreference", Context.MODE_PRIVATE)
                .getBoolean("isAgree", false);
    }

    @Test
    public void agreeStoresConsentAndGoesToLogin() throws Exception {
        Dialog dialog = agreementDialog();
        click(dialog.findViewById(R.id.btn_agree));
        assertTrue(consentStored());
        assertEquals(LoginActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
        // The splash finishes itself after opening login.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Dialog dialog = agreementDialog();
        click(dialog.findViewById(R.id.btn_disagree));
        assertTrue(controller.get().isFinishing());
        // Declining leaves no consent behind, so a later launch again finds none.
        assertFalse(consentStored());
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }
}
