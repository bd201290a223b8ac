package com.velvara.visitorcomponent.ability;

/**
 * What the visitor component offers other components through the router: no other component
 * calls it (the home page opens the visitor module by the intent of its menu nav), so it has no
 * @RegMethod yet.
 */
public class VisitorComponentAbilityProvider {
}
