/*
 * Holds the visitor module's start-up hook. When its unit is initialised, it adds a home-page menu
 * entry that carries an intent for VisitorActivity; tear-down does nothing.
 */
package com.velvara.visitorcomponent.ability;

import android.content.Context;
import android.content.Intent;

import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.velvara.ability.annotation.AbilityUnit;
import com.velvara.visitorcomponent.R;
import com.velvara.visitorcomponent.activities.VisitorActivity;

@AbilityUnit(provider = "com.velvara.visitorcomponent.ability.VisitorComponentAbilityProvider")
public class VisitorComponentAbility {

    /**
     * The field is volatile so that a thread seeing it non-null also sees a fully built object;
     * the double check takes the lock only while it is still null.
     */
    private static volatile VisitorComponentAbility instance = null;

    public static VisitorComponentAbility getInstance() {
        if (instance == null) {
            synchronized (VisitorComponentAbility.class) {
                if (instance == null) {
                    instance = new VisitorComponentAbility();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the visitor module to the home page; the user module shows it only to users with the
     * visitor menu right on a platform that reports its software version.
     */
    public void initUnit(Context context, String param) {
        // The intent is built from the context the router passes, which is the application context
        // set in AbilityRouter.init.
        Intent intent = new Intent(context, VisitorActivity.class);
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Visitor", R.string.visitor_module_name,
                MenuNavBean.SHOW_TYPE_MODULE, "Security", 0, "com.velvara.visitorcomponent.ability.VisitorComponentAbility$Visitor", 60,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(intent, null)));
    }

    /**
     * Empty, so the menu entry added in initUnit is not removed here.
     */
    public void unInitUnit() {
    }
}
