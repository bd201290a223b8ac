package com.hoc.entity;

/**
 * Actions sent to the modules that listen for them (see sendAction of the ability indexes).
 * ACTION_LOADED_BASELINE_MENU: the user's menu list has been loaded or refreshed.
 */
public enum NotifyAction {
    ACTION_LOADED_BASELINE_MENU
}
