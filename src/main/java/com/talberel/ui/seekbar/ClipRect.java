package com.talberel.ui.seekbar;

/**
 * A recorded span on a day's time bar, in seconds from the start of the day.
 */
public class ClipRect {
    private final long start;
    private final long end;

    public ClipRect(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
