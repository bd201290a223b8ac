package com.android.dahua.localfilemodule;

import com.mm.dss.vims.R;

/**
 * The module's id ids, as its files name them (top-level R$ classes); the values are the app's.
 */
public final class R$id {
    public static final int btn_all = R.id.btn_all;
    public static final int btn_back = R.id.btn_back;
    public static final int id_scrollview = R.id.id_scrollview;
    public static final int id_sticky_top = R.id.id_sticky_top;
    public static final int img_delete = R.id.img_delete;
    public static final int img_export = R.id.img_export;
    public static final int img_share = R.id.img_share;
    public static final int layout_bottom = R.id.layout_bottom;
    public static final int layout_empty = R.id.layout_empty;
    public static final int stick_layout = R.id.stick_layout;
    public static final int tx_cancel = R.id.tx_cancel;
    public static final int tx_title = R.id.tx_title;

    private R$id() {
    }
}
