package gogo.wps.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home pager: pages change only through the bottom tabs (setCurrentItem), not by swiping, so
 * the checked tab always matches the page. It also accepts pages added to the adapter after
 * setAdapter without notifyDataSetChanged (MainActivity fills its fragment list afterwards).
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private int knownCount;
    private final DataSetObserver countWatcher = new DataSetObserver() {
        @Override
        public void onChanged() {
            knownCount = getAdapter() == null ? 0 : getAdapter().getCount();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(countWatcher);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            knownCount = adapter.getCount();
            adapter.registerDataSetObserver(countWatcher);
        }
    }

    private void syncCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() != knownCount) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncCount();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        syncCount();
        super.setCurrentItem(item, smoothScroll);
    }
}
