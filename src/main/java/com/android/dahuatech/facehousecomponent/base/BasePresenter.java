package com.android.dahuatech.facehousecomponent.base;

/**
 * Holds the attached view. A presenter method asks checkViewAttached() first; results that arrive
 * after detachView() find mRootView null and are dropped. A presenter names its own IPresenter
 * (with the view type its contract gives), so this class does not.
 */
public class BasePresenter<V extends IBaseView> {
    protected V mRootView;

    public void attachView(V view) {
        mRootView = view;
    }

    public void detachView() {
        mRootView = null;
    }

    public V getMRootView() {
        return mRootView;
    }

    public boolean isViewAttached() {
        return mRootView != null;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new IllegalStateException("call attachView(view) before asking the presenter");
        }
    }
}
