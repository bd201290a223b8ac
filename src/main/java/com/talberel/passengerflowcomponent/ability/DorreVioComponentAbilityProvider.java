package com.talberel.passengerflowcomponent.ability;

/**
 * What the passenger-flow component offers other components through the router: no Index routes
 * to it (the home page opens the module by the intent of its menu nav), so it has no @RegMethod yet.
 */
public class DorreVioComponentAbilityProvider {
}
