/*
 * Registers the passenger-flow module with the app. getInstance hands out one lazily created
 * instance. initUnit first adds a channel-tree filter under the key PASSENGER_FLOW, then adds a
 * module menu entry whose action launches DorreVioActivity through an intent. unInitUnit has an
 * empty body, so both registrations stay in place.
 */
package com.talberel.passengerflowcomponent.ability;

import android.content.Context;
import android.content.Intent;

import com.android.business.common.CommonModuleProxy;
import com.android.business.group.GroupModuleProxy;
import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.talberel.passengerflowcomponent.R;
import com.talberel.passengerflowcomponent.activity.DorreVioActivity;
import com.talberel.passengerflowcomponent.common.PassengerFlowCustomMatcherImpl;
import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.talberel.passengerflowcomponent.ability.DorreVioComponentAbilityProvider")
public class DorreVioComponentAbility {

    /**
     * Volatile, so a thread that reads a non-null value also sees the fully built object that was
     * written under the lock.
     */
    private static volatile DorreVioComponentAbility instance = null;

    public static DorreVioComponentAbility getInstance() {
        if (instance == null) {
            synchronized (DorreVioComponentAbility.class) {
                // Second check inside the lock: two threads that both saw null before locking
                // would otherwise each create an instance.
                if (instance == null) {
                    instance = new DorreVioComponentAbility();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the passenger-flow module to the home page; the user module shows it only to users with
     * the passenger-flow menu right. It opens the counts by channel or by rule (DorreVioActivity),
     * whose side panel is the channel tree PASSENGER_FLOW.
     */
    public void initUnit(Context context, String param) {
        // The device-node flag is read from the common module at the moment initUnit runs, and is
        // passed with a new PassengerFlowCustomMatcherImpl under the key PASSENGER_FLOW.
        GroupModuleProxy.getInstance().addGroupTreeFilter("PASSENGER_FLOW", CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode(), new PassengerFlowCustomMatcherImpl());
        // The menu action carries this explicit intent and a null second argument, so the module
        // opens as its own activity instead of through a fragment factory.
        Intent intent = new Intent(context, DorreVioActivity.class);
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("DorreVio", R.string.passenger_flow_module_name,
                MenuNavBean.SHOW_TYPE_MODULE, "Intelligence", 0, "com.talberel.passengerflowcomponent.ability.DorreVioComponentAbility$DorreVio", 70,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(intent, null)));
    }

    public void unInitUnit() {
    }
}
