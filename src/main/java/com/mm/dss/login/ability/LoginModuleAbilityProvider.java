package com.mm.dss.login.ability;

import android.content.Context;
import android.content.Intent;

import com.mm.dss.login.GuideActivity;
import com.velvara.ability.annotation.RegMethod;

/**
 * The provider that LoginModuleAbility names: what other modules ask of the login module.
 */
public class LoginModuleAbilityProvider {

    /**
     * Reopens the guide from the about page; the guide then offers a way back.
     */
    @RegMethod
    public void startGuideActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("Key_Guide_FromAbout", true);
        context.startActivity(intent);
    }
}
