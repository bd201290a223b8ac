package com.hoc.entity;

import android.content.Intent;

/**
 * What a menu nav opens: the intent of a module entry, or the page fragment of a tab.
 */
public class MenuNavActionBean {
    private Intent intent;
    private IInitFragment iInitFragment;

    public MenuNavActionBean(Intent intent, IInitFragment iInitFragment) {
        this.intent = intent;
        this.iInitFragment = iInitFragment;
    }

    public Intent getIntent() {
        return intent;
    }

    public IInitFragment getIInitFragment() {
        return iInitFragment;
    }
}
