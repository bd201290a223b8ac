package com.android.dahuatech.facehousecomponent.base;

import android.content.Context;

/**
 * A face screen as its presenter sees it: loading state and short messages.
 */
public interface IBaseView {
    Context getContext();

    void showLoading();

    void dismissLoading();

    void toast(int resId);

    void toast(String str);
}
