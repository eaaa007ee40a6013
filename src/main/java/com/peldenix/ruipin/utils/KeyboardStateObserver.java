/*
 * Detects when the soft keyboard opens or closes. A global layout listener on the activity's
 * content view runs checkKeyboard after each layout pass. checkKeyboard compares the visible
 * window height with the root view's height and calls the listener only when the shown or hidden
 * state changes.
 */
package com.peldenix.ruipin.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：比较窗口可见区域和根布局的高度，
 * 被遮住的部分超过高度的 1/4 就认为软键盘弹出了。
 */
public class KeyboardStateObserver {
    private final View mContentView;
    private boolean mKeyboardShown = false;
    private OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        // The listener stays registered for as long as the view tree exists, so a check runs after
        // every layout pass, not only when the keyboard moves.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    private void checkKeyboard() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int rootHeight = mContentView.getRootView().getHeight();
        // 还没有测量好时不判断
        if (visibleHeight <= 0 || rootHeight <= 0) {
            return;
        }
        // With a root height of 1920 and a visible height of 1100, 820 px are covered, which is
        // more than 480, so the keyboard counts as shown; a small status bar stays under the
        // limit.
        boolean shown = rootHeight - visibleHeight > rootHeight / 4;
        // 只在状态变化时回调
        if (shown == mKeyboardShown) {
            return;
        }
        // The state is updated even when no listener is set, so a listener added later only hears
        // about the next change.
        mKeyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHide();
            }
        }
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
