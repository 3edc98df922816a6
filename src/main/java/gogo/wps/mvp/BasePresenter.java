/*
 * Stores one binder of type T, which subclasses set and read back through its two accessors.
 */
package gogo.wps.mvp;

/**
 *
 *
 * 业务逻辑模块
 *
 */

public class BasePresenter<T> {
    private T binder;

    public T getBinder() {
        return binder;
    }

    public void setBinder(T binder) {
        this.binder = binder;
    }
}
