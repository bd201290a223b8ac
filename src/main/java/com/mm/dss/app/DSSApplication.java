/*
 * Sets up layout utilities and the app-wide night mode, injects the push module, and then, only in
 * the main process, starts the ability router and resets resource configuration. Push injection
 * comes before the process check, so every process of the app runs it.
 */
package com.mm.dss.app;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import com.velvara.ability.AbilityRouter;
import com.talberel.base.BaseApplication;
import com.talberel.dhpush.DHPushModuleProxy;

import layoututils.LayoutUtils;

import java.lang.reflect.InvocationTargetException;

public class DSSApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LayoutUtils.init(this);
        // Following the system setting takes precedence; otherwise the stored on/off choice
        // selects MODE_NIGHT_YES or MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(LayoutUtils.isNightModeFollowSystem(this) ?
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM :
                (LayoutUtils.isNightModeOn(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO));
        initPushModule();
        // Secondary processes return here, so router setup and the resource reset happen only in
        // the main process.
        if (!isMainProcess(this)){
            return;
        }
        // Ability
        AbilityRouter.init(this);

        resetResourceConfiguration();
    }

    // 通过反射注入推送模块
    private void initPushModule() {
        try {
            Class<?> moduleClass = DHPushModuleProxy.class;
            // getInstance is static, so invoke gets a null target; any reflection failure is
            // printed and startup continues.
            Object moduleInstance = moduleClass.getMethod("getInstance").invoke(null);
            moduleClass.getMethod("inject", Application.class).invoke(moduleInstance, this);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void resetResourceConfiguration() {
        Resources resources = super.getResources();
        // A fresh Configuration set to defaults replaces values such as font scale, which goes
        // back to 1.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
