package com.android.business.group.ability;

/**
 * The group module offers no methods to other modules through its unit; the tree component
 * reaches the group module directly.
 */
public class GroupModuleAbilityProvider {
}
