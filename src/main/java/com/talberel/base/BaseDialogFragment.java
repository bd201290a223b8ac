/*
 * Dialog base with the same duplicate-show guard as the bottom-sheet variant, cleared here in
 * onAttach. showLoading and hideLoading go through a BaseUiProxy built in onCreate. Both show
 * forms commit with state loss allowed.
 */
package com.talberel.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import baseuiproxy.BaseUiProxy;

public class BaseDialogFragment extends DialogFragment {
    int commitId;
    protected BaseUiProxy baseUiProxy;
    /**
     * True from show(manager) until onAttach, so a second show before attachment is dropped.
     */
    private boolean showPending;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        showPending = false;
    }

    /**
     * Needs onCreate to have run, since baseUiProxy is null before then.
     */
    protected void hideLoading() {
        baseUiProxy.dismissProgress();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUiProxy = new BaseUiProxy(getActivity());
        setStyle(STYLE_NORMAL, com.talberel.corelib.R.style.common_dialog_style);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Returns 0 instead of a commit id when already added.
        if (isAdded()) {
            return 0;
        }
        return commitTransaction(transaction, tag, true);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded() || showPending) {
            return;
        }
        showPending = true;
        FragmentTransaction transaction = manager.beginTransaction();
        commitTransaction(transaction, tag, true);
    }

    public int commitTransaction(@NonNull FragmentTransaction transaction, @Nullable String tag,
                                 boolean allowStateLoss) {
        transaction.add(this, tag);
        final int commitId;
        // commitAllowingStateLoss lets the dialog show even after the host has saved its state,
        // but then the dialog is not restored.
        if (allowStateLoss) {
            commitId = transaction.commitAllowingStateLoss();
        } else {
            commitId = transaction.commit();
        }
        this.commitId = commitId;
        return commitId;
    }

    protected void showLoading() {
        baseUiProxy.showProgress();
    }
}
