package com.android.dahua.localfilemodule;

import com.mm.dss.vims.R;

/**
 * The module's layout ids, as its files name them (top-level R$ classes); the values are the app's.
 */
public final class R$layout {
    public static final int activity_local_file = R.layout.activity_local_file;

    private R$layout() {
    }
}
