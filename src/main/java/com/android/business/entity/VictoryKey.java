package com.android.business.entity;

/**
 * A media key of a device for one time span, as the platform hands it out.
 */
public class VictoryKey {
}
