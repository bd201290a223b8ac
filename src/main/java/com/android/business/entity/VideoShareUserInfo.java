package com.android.business.entity;

/**
 * A user a video share goes to.
 */
public class VideoShareUserInfo {
}
