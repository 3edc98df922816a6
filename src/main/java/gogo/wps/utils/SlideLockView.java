/*
 * Custom view that draws a rounded grey track with a centred label and a white circular knob as
 * tall as the track. Touch moves the knob horizontally between 0 and maxX. On release the knob
 * always snaps back to the start, and the listener fires only if an ACTION_UP left it at the right
 * end.
 */
package gogo.wps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar: drag the knob to the right end to unlock; released earlier, it goes back.
 */
public class SlideLockView extends View {

    public interface OnLockListener {
        void onOpenLockSuccess();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLockListener mListener;
    /**
     * Left edge of the knob in pixels, kept between 0 and maxX().
     */
    private float mKnobX;
    /**
     * Offset of the touch point from the knob's left edge at ACTION_DOWN, kept so the knob does
     * not jump under the finger.
     */
    private float mDownX;
    private boolean mDragging;

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLockListener(OnLockListener listener) {
        mListener = listener;
    }

    /**
     * The knob is a circle as wide as the view is tall, so its travel is width minus height; a 300
     * x 48 view gives 252. The result is clamped at 0 for views narrower than they are tall.
     */
    private float maxX() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 48 dp unless the parent's spec dictates otherwise; width follows the
        // usual default sizing.
        int h = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, mPaint);
        mPaint.setColor(Color.DKGRAY);
        // The baseline is shifted by half of descent plus ascent so the text is centred vertically
        // on h / 2.
        canvas.drawText("滑动开锁", getWidth() / 2f, h / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mKnobX + h / 2, h / 2, h / 2 - 4, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the touch lands left of the knob's right edge; returning
                // false otherwise leaves the gesture to the parent.
                mDragging = event.getX() <= mKnobX + getHeight();
                mDownX = event.getX() - mKnobX;
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) return false;
                mKnobX = Math.min(maxX(), Math.max(0, event.getX() - mDownX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                mKnobX = Math.min(maxX(), Math.max(0, event.getX() - mDownX));
                // Unlocking needs a real ACTION_UP (a cancel never unlocks), a track with room to
                // slide and the knob at the far end.
                boolean unlocked = event.getAction() == MotionEvent.ACTION_UP && maxX() > 0 && mKnobX >= maxX();
                mKnobX = 0;
                invalidate();
                if (unlocked && mListener != null) mListener.onOpenLockSuccess();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
