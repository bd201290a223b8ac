package com.android.business.entity;

/**
 * A user a channel may be shared with, as the platform lists them.
 */
public class ShareInfo {
}
