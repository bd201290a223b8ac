package com.talberel.agreement;

import android.content.res.Resources;

/**
 * Size of the device's screen.
 */
class ScreenUtils {

    static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
