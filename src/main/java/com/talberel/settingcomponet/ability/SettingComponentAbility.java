/*
 * Registers the settings page with the app through a lazily created singleton whose initUnit adds
 * the settings tab to the container's menu.
 */
package com.talberel.settingcomponet.ability;

import android.content.Context;

import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.talberel.settingcomponet.R;
import com.talberel.settingcomponet.SettingFragment;
import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.talberel.settingcomponet.ability.SettingComponentAbilityProvider")
public class SettingComponentAbility {

    private static volatile SettingComponentAbility instance = null;

    public static SettingComponentAbility getInstance() {
        if (instance == null) {
            synchronized (SettingComponentAbility.class) {
                if (instance == null) {
                    // The second null check under the lock keeps two racing threads from each
                    // creating an instance.
                    instance = new SettingComponentAbility();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the component's page to the frame: the last tab, open to every user.
     */
    public void initUnit(Context context, String param) {
        // The action has a null intent and supplies SettingFragment::new instead, so the entry
        // builds a fragment page rather than launching an activity. The icon pairs a drawable with
        // an animation file name.
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Setting", R.string.setting_title,
                MenuNavBean.SHOW_TYPE_TAB_LAST, null, R.color.main_tab_text_color, null, 100,
                new MenuNavIconBean(R.drawable.setting_tab_me, "lottie_setting_tab.json", 0),
                new MenuNavActionBean(null, SettingFragment::new)));
    }

    public void unInitUnit() {
    }
}
