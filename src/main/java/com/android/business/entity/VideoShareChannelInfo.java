package com.android.business.entity;

/**
 * A channel offered in a video share.
 */
public class VideoShareChannelInfo {
}
