/*
 * Compound view that inflates six single-digit TextViews and shows a count of seconds as hh:mm:ss.
 * setTimeEnd sets and shows the starting value. start fixes an end time on the elapsed-realtime
 * clock and posts a tick that recomputes the time left each second, so delays in the message queue
 * do not add up. Ticks stop at 0 and pause while the view is detached.
 */
package gogo.wps.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import gogo.wps.R;

/**
 * Countdown shown as hh:mm:ss (layout view_countdowntimer), ticking once a second down to 0.
 */
public class TimeCount extends LinearLayout {

    private final TextView mHourDecade, mHourUnit, mMinDecade, mMinUnit, mSecDecade, mSecUnit;
    private long mSeconds;
    private long mEndAt;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Rounds up: with 1500 ms left, (1500 + 999) / 1000 gives 2, so the display reaches 0
            // only once the end time has passed.
            long left = Math.max(0, (mEndAt - SystemClock.elapsedRealtime() + 999) / 1000);
            show(left);
            if (left > 0) postDelayed(this, 1000);
            else mRunning = false;
        }
    };

    public TimeCount(Context context) {
        this(context, null);
    }

    public TimeCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_countdowntimer, this, true);
        mHourDecade = (TextView) findViewById(R.id.tv_hour_decade);
        mHourUnit = (TextView) findViewById(R.id.tv_hour_unit);
        mMinDecade = (TextView) findViewById(R.id.tv_min_decade);
        mMinUnit = (TextView) findViewById(R.id.tv_min_unit);
        mSecDecade = (TextView) findViewById(R.id.tv_sec_decade);
        mSecUnit = (TextView) findViewById(R.id.tv_sec_unit);
    }

    /**
     * The time left, in seconds.
     */
    public void setTimeEnd(long seconds) {
        mSeconds = Math.max(0, seconds);
        show(mSeconds);
    }

    public void start() {
        // Removing any pending tick first keeps a restart from running two tick loops at once.
        removeCallbacks(mTick);
        mEndAt = SystemClock.elapsedRealtime() + mSeconds * 1000;
        mRunning = true;
        post(mTick);
    }

    private void show(long seconds) {
        // Hours do not wrap at 24, so 90061 s shows 25:01:01; above 99 hours the hour tens field
        // holds more than one digit.
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        mHourDecade.setText(String.valueOf(h / 10));
        mHourUnit.setText(String.valueOf(h % 10));
        mMinDecade.setText(String.valueOf(m / 10));
        mMinUnit.setText(String.valueOf(m % 10));
        mSecDecade.setText(String.valueOf(s / 10));
        mSecUnit.setText(String.valueOf(s % 10));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking after reattachment; because the end time is absolute, the display jumps
        // straight to the correct remaining time.
        if (mRunning) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
