/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

/** A point of a playback, in milliseconds since 1970. */
public class Time {
    private final long timestamp;

    public Time(long timestamp) { this.timestamp = timestamp; }

    public long getTimestamp() { return timestamp; }
}
