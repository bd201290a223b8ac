package com.android.dahua.localfilemodule;

import com.mm.dss.vims.R;

/**
 * The module's anim ids, as its files name them (top-level R$ classes); the values are the app's.
 */
public final class R$anim {
    public static final int anim_bottom_down_translate = R.anim.anim_bottom_down_translate;
    public static final int anim_bottom_up_translate = R.anim.anim_bottom_up_translate;

    private R$anim() {
    }
}
