/*
 * Prints a text outline of SplashActivity's view tree, then either the first dialog shown or the
 * next activity started. launch() waits until one of the two happens. print walks the tree
 * depth-first, indenting each level. It prints TextViews with their text and ImageViews with
 * whether a drawable is set, and drops any view that isn't VISIBLE together with its subtree.
 */
package com.peldenix.ruipin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.ruipin.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Not a test: the README's start command. Starts the backend stand-in, launches the launcher activity
 * (SplashActivity) under Robolectric and prints what the screen shows, then what the app shows after the two
 * seconds (the agreement dialog on a first start).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Backend.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("== " + splash.getClass().getSimpleName() + " ==");
        print(splash.getWindow().getDecorView(), "");
        // The wait ends on whichever comes first; if a dialog exists it is printed even when the
        // splash has finished too.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null || splash.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView(), "");
        } else {
            // getNextStartedActivity takes the intent off the shadow's queue of started
            // activities.
            System.out.println("== next: " + org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName() + " ==");
        }
    }

    private static void print(View view, String indent) {
        // Returning here skips the children as well, so a GONE or INVISIBLE container hides its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print an empty id; getResourceEntryName gives the bare name, such as
        // tv_top_title.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // TextView subclasses such as Button and EditText take this branch and print their own
        // class name.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + "ImageView " + id + (((ImageView) view).getDrawable() != null ? " (image shown)" : ""));
        }
        // A ViewGroup is printed first, if it matched a branch above, and then each child two
        // spaces deeper.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
