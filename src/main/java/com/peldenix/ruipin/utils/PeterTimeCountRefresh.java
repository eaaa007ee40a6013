/*
 * Counts down for a given time and writes the remaining time into a TextView as mm:ss on each tick
 * and "00:00" at the end.
 */
package com.peldenix.ruipin.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：在 TextView 中以 mm:ss 显示剩余时间，结束时显示 00:00
 */
public class PeterTimeCountRefresh extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval 刷新间隔（毫秒）
     */
    public PeterTimeCountRefresh(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setText(formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        mTextView.setText("00:00");
    }

    /**
     * 毫秒转 mm:ss，不足一秒按一秒算（1 分钟的倒计时从 01:00 开始）
     */
    private static String formatTime(long millis) {
        // Adding 999 before dividing rounds up: 59,001 ms shows 01:00 and 1 ms shows 00:01, which
        // is why onFinish sets 00:00 itself.
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
