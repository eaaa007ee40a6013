package com.peldenix.ruipin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.peldenix.ruipin.utils.RepeatClickUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared test helpers: the main looper is paused under Robolectric, so work posted to it is run here. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock time, because the background threads waited on run in real time, not on
        // Robolectric's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted work runs before each check, so a result delivered to the main looper is
            // seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the privacy consent the way SplashActivity does. */
    public static void storeConsent(Context context) {
        // commit rather than apply, so the consent is stored before the activity under test reads
        // it.
        context.getSharedPreferences("privacyPreference", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
    }

    /**
     * Clicks a view after RepeatClickUtil's 500 ms guard has passed, then runs what the click posted. Robolectric
     * keeps the guard's static last-click time between tests while its clock starts again, so it is cleared first.
     */
    public static void click(View view) {
        press(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as click does, but leaves what the click posted waiting on the main looper. */
    public static void press(View view) {
        ReflectionHelpers.setStaticField(RepeatClickUtil.class, "lastClickTime", 0L);
        // 600 ms clears the 500 ms guard even with the last-click time reset to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Clicks the view and returns the text of the toast it leads to (shown at once or after a call). */
    public static String clickForToast(View view) {
        int seen = ShadowToast.shownToastCount();
        click(view);
        waitUntil(() -> ShadowToast.shownToastCount() > seen);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity starts another one and returns the intent. */
    public static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued; get removes it, so a later call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

}
