/*
 * Exposes gesture lock operations as registered ability methods. Each one passes its arguments
 * unchanged to the shared GestureLockManager instance and returns the manager's result. The
 * operations are closing the lock, reading and setting the gesture password, checking whether the
 * lock is open, and starting the setting or verify screens for a result. Those screens can be
 * started from an Activity or a Fragment, in plain and Land variants. No method holds state of its
 * own, so behavior depends entirely on the manager.
 */
package com.android.dahua.verifycomponent.ability;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.velvara.ability.annotation.RegMethod;

import exception.BusinessException;
import gesturelock.GestureLockManager;

public class VerifyComponentAbilityProvider {
    @RegMethod
    public void closeGestureLock() {
        GestureLockManager.getInstance().close();
    }

    @RegMethod
    public String getGesturePswd() {
        return GestureLockManager.getInstance().getPassword();
    }

    @RegMethod
    public boolean isGestureLockOpen() {
        return GestureLockManager.getInstance().isOpen();
    }

    @RegMethod
    public void setGesturePswd(String pswd) throws BusinessException {
        // A BusinessException from the manager propagates directly to the caller.
        GestureLockManager.getInstance().setPassword(pswd);
    }

    @RegMethod
    public void startGestureSettingActivityForResult(Activity context, boolean isResetPassword, int requestCode) {
        // isResetPassword and requestCode go to the manager as given. The Activity is the one the
        // screen is started from.
        GestureLockManager.getInstance().startGestureSettingActivityForResult(context, isResetPassword, requestCode);
    }

    @RegMethod
    public void startGestureSettingActivityForResultLand(Activity context, boolean isResetPassword, int requestCode) {
        GestureLockManager.getInstance().startGestureSettingActivityForResultLand(context, isResetPassword, requestCode);
    }

    @RegMethod
    public void startGestureSettingActivityForResultLandByFragment(Fragment fragment, boolean isResetPassword, int requestCode) {
        // Same as the Activity Land variant, but the screen is started from a Fragment.
        GestureLockManager.getInstance().startGestureSettingActivityForResultLandByFragment(fragment, isResetPassword, requestCode);
    }

    @RegMethod
    public void startVerifyActivityForResult(Activity context, int requestCode, int count) {
        // requestCode and count are passed through unchanged; how count is used is up to the
        // manager.
        GestureLockManager.getInstance().startVerifyActivityForResult(context, requestCode, count);
    }

    @RegMethod
    public void startVerifyActivityForResultLand(Activity context, int requestCode, int count) {
        GestureLockManager.getInstance().startVerifyActivityForResultLand(context, requestCode, count);
    }

    @RegMethod
    public void startVerifyActivityForResultLandByFragment(Fragment fragment, int requestCodes, int count) {
        // Despite its name, requestCodes is a single request code, the same as in the other verify
        // methods.
        GestureLockManager.getInstance().startVerifyActivityForResultLandByFragment(fragment, requestCodes, count);
    }

    @RegMethod
    public void startGestureSettingActivityForResultByFragment(Fragment fragment, boolean isResetPassword, int requestCode) {
        // The Fragment form of startGestureSettingActivityForResult, with the same arguments
        // passed through.
        GestureLockManager.getInstance().startGestureSettingActivityForResultByFragment(fragment, isResetPassword, requestCode);
    }

    @RegMethod
    public void startVerifyActivityForResultByFragment(Fragment fragment, int requestCode, int count) {
        // The Fragment form of startVerifyActivityForResult. requestCode and count go to the
        // manager unchanged.
        GestureLockManager.getInstance().startVerifyActivityForResultByFragment(fragment, requestCode, count);
    }
}
