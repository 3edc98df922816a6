/*
 * Gives a TextView a fixed badge look in code: a red oval background with centred white text, and
 * a minimum size of 8 dp, so an empty badge still shows as a dot.
 */
package gogo.wps.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red dot/count badge.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 8 dp in pixels; on a density of 2.0 the badge is at least 16 px square.
        int min = (int) (8 * context.getResources().getDisplayMetrics().density);
        setMinWidth(min);
        setMinHeight(min);
    }
}
