/*
 * Login-module ability unit with a lazily created shared instance and empty init and uninit hooks.
 * Its annotation names LoginModuleAbilityProvider as the provider. LoginModuleAbility$$AUImpl
 * builds its own copy with new rather than through getInstance.
 */
package com.mm.dss.login.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.mm.dss.login.ability.LoginModuleAbilityProvider")
public class LoginModuleAbility {

    /**
     * volatile, so a thread that reads a non-null value in the unlocked check sees a fully
     * constructed object.
     */
    private static volatile LoginModuleAbility instance = null;

    /**
     * 获取登录模块服务能力key
     *
     * @return key
     */
    private String getDHServiceKey() {
        // Returns this class's fully qualified name, matching the key that
        // LoginModuleAbility$$AUImpl.getAbilityKey returns as a literal.
        return getClass().getName();
    }

    /**
     * 单例
     *
     * @return 登录模块服务能力实例
     */
    public static LoginModuleAbility getInstance() {
        if (instance == null) {
            synchronized (LoginModuleAbility.class) {
                // The second null test inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (instance == null) {
                    instance = new LoginModuleAbility();
                }
            }
        }
        return instance;
    }

    /**
     * initUnit。初始化接口，对应AbilityUnit的 @IAbilityUnit.initUnit();
     */
    public void initUnit(Context context, String param) {
    }

    /**
     * unInitUnit。
     * 模块反初始化接口，对应AbilityUnit的 @IAbilityUnit.unInitUnit();
     */
    public void unInitUnit() {
    }
}
