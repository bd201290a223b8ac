package com.android.business.entity;

/**
 * Temperature the platform measured at a point of a thermal channel.
 */
public class TemperatureInfo {
}
