package com.peldenix.ruipin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Shared test helpers: the main looper is paused under Robolectric, so work posted to it is run here. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the privacy consent the way SplashActivity does. */
    public static void storeConsent(Context context) {
        context.getSharedPreferences("privacyPreference", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
    }
}
