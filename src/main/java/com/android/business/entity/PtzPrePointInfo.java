package com.android.business.entity;

/**
 * A PTZ preset point of a channel.
 */
public class PtzPrePointInfo {

    public enum PtzPrePointOperation {
        add,
        modify,
        delete,
        locate
    }
}
