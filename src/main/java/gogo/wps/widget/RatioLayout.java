/*
 * FrameLayout that sizes itself to a width-to-height ratio: it derives the missing side from the
 * given one, then measures its children with both sides exact.
 */
package gogo.wps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Keeps width / height = picRatio. relative 0: the width is given and height = width / ratio;
 * relative 1: the height is given and width = height * ratio.
 */
public class RatioLayout extends FrameLayout {
    public static final int RELATIVE_WIDTH = 0;
    public static final int RELATIVE_HEIGHT = 1;

    private int relative = RELATIVE_WIDTH;
    private float picRatio;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRelative(int relative) {
        this.relative = relative;
        requestLayout();
    }

    public void setPicRatio(float picRatio) {
        this.picRatio = picRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The ratio applies only when it is positive and the driving side's spec is not
        // UNSPECIFIED; otherwise, including the default ratio of 0, normal FrameLayout measuring
        // is used.
        if (picRatio > 0 && relative == RELATIVE_WIDTH && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Rounded to the nearest pixel: width 300 with ratio 1.6 gives (int)(187.5 + 0.5) =
            // 188.
            height = (int) (width / picRatio + 0.5f);
        } else if (picRatio > 0 && relative == RELATIVE_HEIGHT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = (int) (height * picRatio + 0.5f);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Forcing EXACTLY on both sides makes FrameLayout take these sizes and fit its children
        // inside them.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
