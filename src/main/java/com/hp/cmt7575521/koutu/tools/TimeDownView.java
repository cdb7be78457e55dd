/*
 * Holds the remaining time as a single count of seconds. setTimes loads and shows it, and run
 * posts tick on the view's handler. tick lowers the count once a second until it reaches zero,
 * then clears run so a later run can start again.
 */
package com.hp.cmt7575521.koutu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件，显示 "HH:MM:SS"，每秒减一，到 00:00:00 停止
 */
public class TimeDownView extends TextView {
    private int seconds;// 剩余总秒数
    private boolean run = false;

    // 每秒执行一次
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checked before decrementing, so a count set to zero while ticking never goes
            // negative.
            if (seconds > 0) {
                seconds--;
                showTime();
            }
            if (seconds > 0) {
                postDelayed(this, 1000);
            } else {
                run = false;
            }
        }
    };

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * times = {时, 分, 秒}；秒或分为 60 时进位（如 0:59:60 显示 01:00:00）。
     * 正在倒计时时，从新的时间继续走。
     */
    public void setTimes(int[] times) {
        seconds = times[0] * 3600 + times[1] * 60 + times[2];
        showTime();
    }

    public boolean isRun() {
        return run;
    }

    // 开始倒计时
    public void run() {
        // A second call while ticking would post a duplicate tick and count twice per second; a
        // zero count never starts.
        if (run || seconds <= 0) {
            return;
        }
        run = true;
        postDelayed(tick, 1000);
    }

    private void showTime() {
        // Hours are not capped, so 90061 s shows 25:01:01.
        setText(String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
