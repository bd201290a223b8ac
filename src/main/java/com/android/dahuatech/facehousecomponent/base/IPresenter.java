package com.android.dahuatech.facehousecomponent.base;

/**
 * A presenter of a face screen; the screen attaches itself when created and detaches when gone.
 */
public interface IPresenter<V> {
    void attachView(V view);

    void detachView();
}
