package com.android.business.record.ability;

/**
 * What the record module offers other modules through the router: nothing is called yet (the
 * play module queries records through RecordModuleProxy).
 */
public class RecordModuleAbilityProvider {
}
