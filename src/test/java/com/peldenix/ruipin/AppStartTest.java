package com.peldenix.ruipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.peldenix.ruipin.ui.login.LoginActivity;
import com.peldenix.ruipin.ui.login.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithConsentGoesToLoginAfterTwoSeconds() {
        AppContent app = (AppContent) RuntimeEnvironment.getApplication();
        assertNotNull(app.getmChatManager().getRtmClient());
        // consent stored after the app's onCreate: Umeng was only pre-initialised
        assertFalse(UMConfigure.getInitStatus());
        TestSupport.storeConsent(app);

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView start = splash.findViewById(R.id.start_image);
        assertNotNull(start.getDrawable());
        ShadowActivity shadow = shadowOf(splash);
        assertTrue(shadow.peekNextStartedActivity() == null);
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
