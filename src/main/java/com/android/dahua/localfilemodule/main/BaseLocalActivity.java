/*
 * Gives local-file screens one helper that runs an action only once storage permission is granted,
 * and shows a toast when it is denied.
 */
package com.android.dahua.localfilemodule.main;

import com.android.dahua.localfilemodule.R$string;
import com.talberel.base.BaseActivity;

import permission.PermissionRequest;
import dialog.PermissionDialog;
import utils.PermissionUtils;

public abstract class BaseLocalActivity
extends BaseActivity {
    /**
     * The runnable runs only from onGranted. On denial it is dropped and a toast is shown instead,
     * and onPermissionResult does nothing.
     */
    protected void runWithStoragePermission(final Runnable runnable) {
        PermissionRequest permissionRequest = new PermissionRequest(new PermissionRequest.PermissionCallback(){

            @Override
            public void onGranted() {
                runnable.run();
            }

            @Override
            public void onDenied() {
                BaseLocalActivity.this.uiProxy.showToast(R$string.local_no_storage_permission);
            }

            @Override
            public void onPermissionResult(boolean bl) {
            }
        });
        // The storage permission list, the storage dialog type and the localized storage function
        // name all go to the same request.
        permissionRequest.request(this, PermissionUtils.getStoragePermissions(), PermissionDialog.TYPE_STORAGE, this.getString(R$string.function_storage));
    }

}
