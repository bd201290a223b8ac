/*
 * Registers the local-file module with the host container: on init it adds a home-page module
 * entry whose action holds an intent for LocalFileActivity, and uninit does nothing.
 */
package com.android.dahua.localfilemodule.ability;

import android.content.Context;
import android.content.Intent;

import com.android.dahua.localfilemodule.R$string;
import com.android.dahua.localfilemodule.main.LocalFileActivity;
import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.velvara.ability.annotation.AbilityUnit;

/**
 * The annotation names LocalFileComponentAbilityProvider as the class that serves this unit's
 * calls.
 */
@AbilityUnit(provider = "com.android.dahua.localfilemodule.ability.LocalFileComponentAbilityProvider")
public class LocalFileComponentAbility {

    /**
     * Adds "Local files" to the home page's modules; the files are the device's own, so no menu
     * right is asked for.
     */
    public void initUnit(Context context, String param) {
        Intent intent = new Intent(context, LocalFileActivity.class);
        // The entry is keyed "LocalFile" and titled with local_my_name; the intent built above
        // goes into its MenuNavActionBean.
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("LocalFile", R$string.local_my_name,
                MenuNavBean.SHOW_TYPE_MODULE, "Video", 0, null, 20,
                new MenuNavIconBean(com.mm.dss.vims.R.drawable.main_module_default, null, 0), new MenuNavActionBean(intent, null)));
    }

    public void unInitUnit() {
    }
}
