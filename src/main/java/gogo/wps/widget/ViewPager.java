package gogo.wps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The home pager: pages change only through the bottom tabs, not by swiping. */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
