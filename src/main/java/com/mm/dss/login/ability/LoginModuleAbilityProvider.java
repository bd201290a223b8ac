package com.mm.dss.login.ability;

/**
 * The provider that LoginModuleAbility names. No other module calls into the login module by its
 * ability key, so it registers no @RegMethod method.
 */
public class LoginModuleAbilityProvider {
}
