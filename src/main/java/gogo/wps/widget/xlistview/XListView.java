/*
 * Adds pull-to-refresh and load-more to a ListView. While the list sits at its top, touch moves
 * grow a header label by a fraction of the finger's travel. Releasing with the label past its full
 * height starts a refresh; otherwise the header collapses. A load starts from a tap on the footer
 * or when the list comes to rest with its last position showing. mLoading lets a load start only
 * once until stopLoadMore or setPullLoadEnable clears it. Both start paths call the
 * IXListViewListener, and the caller ends them with stopRefresh and stopLoadMore.
 */
package gogo.wps.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header (pull down past the top to refresh) and one footer ("查看更多": tap
 * it, or reach the last row, to load more). The header counts as position 0 in item clicks.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderLabel;
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mRefreshing = false;
    /**
     * -1 means no last touch position is known; onTouchEvent then takes the current one, so the
     * first delta is zero.
     */
    private float mLastY = -1;

    private TextView mFooterLabel;
    private boolean mEnablePullLoad = false;
    private boolean mLoading = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        mHeaderView = new LinearLayout(context);
        mHeaderLabel = new TextView(context);
        mHeaderLabel.setGravity(Gravity.CENTER);
        mHeaderLabel.setText("下拉刷新");
        // The label starts at height 0, so the header row is in the list but shows nothing until
        // it is pulled.
        mHeaderView.addView(mHeaderLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Passing false keeps the header row from being selectable.
        addHeaderView(mHeaderView, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterLabel = new TextView(context);
        mFooterLabel.setGravity(Gravity.CENTER);
        mFooterLabel.setText("查看更多");
        mFooterLabel.setVisibility(View.GONE);
        mFooterLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        addFooterView(footer, null, false);

        // Registers on the superclass directly, because setOnScrollListener is overridden to store
        // the caller's listener, which the callbacks below forward to.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any load in progress, so a new load can start at once.
        mLoading = false;
        mFooterLabel.setText("查看更多");
        mFooterLabel.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
        }
        mHeaderLabel.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
        }
        mFooterLabel.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderLabel.getLayoutParams();
        // Clamps the height, so an upward drag can shrink the header to 0 but never give it a
        // negative height.
        lp.height = Math.max(0, height);
        mHeaderLabel.setLayoutParams(lp);
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderLabel.setText("正在刷新...");
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mLoading) {
            return;
        }
        mLoading = true;
        mFooterLabel.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header label's height also serves as the current pull distance.
                int current = mHeaderLabel.getLayoutParams().height;
                // A move counts as a pull only at the top of the list, and only while the header
                // is already open or the finger moves down; an upward move with a closed header
                // falls through to normal scrolling.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (current > 0 || deltaY > 0)) {
                    int height = current + (int) (deltaY / PULL_RATIO);
                    setHeaderHeight(height);
                    mHeaderLabel.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Consuming the move keeps the list itself from scrolling while the header
                    // resizes.
                    return true;
                }
                break;
            default:
                // Every other action, such as ACTION_UP and ACTION_CANCEL, ends the gesture: the
                // next move starts from a fresh position, and a header taller than its full height
                // starts a refresh.
                mLastY = -1;
                if (mEnablePullRefresh && !mRefreshing) {
                    if (mHeaderLabel.getLayoutParams().height > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter returned here counts the header and footer rows, so the last position is the
        // footer's; the count check asks for at least one data row, so an empty list never loads
        // more.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1
                && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
