package com.android.business.entity;

/**
 * Result of one added video share.
 */
public class VideoShareAddInfo {
}
