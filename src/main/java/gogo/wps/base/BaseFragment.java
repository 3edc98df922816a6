/*
 * Base fragment that fixes a lifecycle order for subclasses and adds navigation, toast, string and
 * lazy-load helpers. onAttach caches the host activity and its Resources, and onCreateView
 * inflates the layout id from contentView. onViewCreated calls initViews, and onActivityCreated
 * calls getDatas with the fragment arguments, then initEvents, then loadDatas. setUserVisibleHint
 * drives onVisible and onInvisible, and onVisible calls lazyLoad.
 */
package gogo.wps.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.MapView;

import gogo.wps.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {

    protected abstract int contentView();

    protected void initViews(View view) {

    }

    protected void initEvents() {

    }

    protected void loadDatas() {

    }


    protected void getDatas(Bundle bundle) {

    }

    public Activity mContext;
    public Resources mResources;
    /**
     * Static, so all BaseFragment instances share one slot. It holds the bundle from the latest
     * onCreateView, onViewCreated or onActivityCreated call in any of them, and it is null when
     * there was no saved state.
     */
    public static Bundle savedInstanceState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first attach sets mContext and mResources; later attaches keep the earlier
        // activity.
        if (mContext == null) {
            mContext = activity;
            mResources = activity.getResources();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves it to the fragment manager to add the view to the container.
        View view = inflater.inflate(contentView(), container, false);
        this.savedInstanceState = savedInstanceState;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        getDatas(getArguments());
        initEvents();
        loadDatas();

    }

    public void startActivityClearTop(Class<?> cls) {
        // CLEAR_TOP means that if the target is already in the task, every activity above it is
        // finished rather than a new copy being stacked on top.
        Intent it = new Intent(mContext, cls);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    public void startActivityNewTask(Class<?> cls) {
        Intent it = new Intent(mContext, cls);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    public void startActivity(Class<?> cls, boolean flag) {
        startActivity(cls, flag, null);
    }

    public void startActivity(Class<?> cls, boolean flag, Bundle bundle) {
        startActivity(cls, flag, bundle, -1);
    }

    public void startActivity(Class<?> cls, boolean flag, int requestCode) {
        startActivity(cls, flag, null, requestCode);
    }

    // requestCode==-1 时 直接执行startActivity
    public void startActivity(Class<?> cls, boolean flag, Bundle bundle, int requestCode) {
        Intent i = new Intent(mContext, cls);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        // Called on the fragment, so any result returns to this fragment's onActivityResult; flag
        // finishes the host activity, not just the fragment.
        startActivityForResult(i, requestCode);
        if (flag) {
            mContext.finish();
        }
    }

    /**
     * Returns a new, empty Bundle on each call.
     */
    public Bundle getBundle() {
        return new Bundle();
    }


    public void showMsg(String msg) {
        if (msg != null) {
            ToastUtils.showShortToast(msg);
        }
    }

    public void showMsg(int resId) {
        ToastUtils.showShortToastSafe(resId);
    }

    /**
     * mResources is set in onAttach, so these lookups need the fragment to be attached first.
     */
    public String getResourceStr(int resId) {
        return mResources.getString(resId);
    }

    public String getResourceStr(int resId, String params) {
        return mResources.getString(resId, params);
    }

    public String getResourceStr(int resId, int params) {
        return mResources.getString(resId, params);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    MapView mapView = null;

    /*
     * 懒加载
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果该fragment可见
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 不可见时执行
     */
    protected void onInvisible() {

    }

    /**
     * 可见时执行
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 懒加载，刷新数据等等
     */
    protected void lazyLoad() {

    }
}
