/*
 * Maps each string id the local-file module names through this class onto the app's R.string value
 * of the same name, so both give one resource id.
 */
package com.android.dahua.localfilemodule;

import com.mm.dss.vims.R;

/**
 * The module's string ids, as its files name them (top-level R$ classes); the values are the app's.
 */
public final class R$string {
    public static final int common_please_select = R.string.common_please_select;
    public static final int function_storage = R.string.function_storage;
    public static final int local_cancel = R.string.local_cancel;
    public static final int local_delete = R.string.local_delete;
    public static final int local_delete_finish = R.string.local_delete_finish;
    public static final int local_export = R.string.local_export;
    public static final int local_export_finish = R.string.local_export_finish;
    public static final int local_exporting = R.string.local_exporting;
    public static final int local_has_select_counts = R.string.local_has_select_counts;
    public static final int local_my_name = R.string.local_my_name;
    public static final int local_no_storage_permission = R.string.local_no_storage_permission;
    public static final int local_only_photo_share_support = R.string.local_only_photo_share_support;
    public static final int local_select_empty = R.string.local_select_empty;
    public static final int local_title_select = R.string.local_title_select;

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private R$string() {
    }
}
