package gogo.wps.mvp;

import android.os.Bundle;

import gogo.wps.base.BaseActivity;

/**
 * Builds the presenter named by @Implement on the binder interface and binds this activity to it
 * before BaseActivity.onCreate runs (contentView() may already use mPresenter).
 */
public abstract class BaseMvpActivity extends BaseActivity {

    protected BasePresenter mPresenter;

    protected abstract Class getBinderClazz();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Implement implement = (Implement) getBinderClazz().getAnnotation(Implement.class);
        try {
            mPresenter = (BasePresenter) implement.value().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create presenter " + implement.value(), e);
        }
        mPresenter.setBinder(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.setBinder(null);
        super.onDestroy();
    }
}
