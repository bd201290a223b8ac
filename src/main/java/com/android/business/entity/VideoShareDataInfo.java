package com.android.business.entity;

/**
 * A video share as the platform lists them.
 */
public class VideoShareDataInfo {
}
