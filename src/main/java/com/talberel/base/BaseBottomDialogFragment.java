/*
 * Bottom-sheet dialog base that blocks duplicate showing. Both show forms are ignored while the
 * fragment is added, and the FragmentManager form is also ignored between its own commit and
 * onCreate. Both commit with state loss allowed through commitTransaction, which records the
 * commit id.
 */
package com.talberel.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import baseuiproxy.BaseUiProxy;

public class BaseBottomDialogFragment extends BottomSheetDialogFragment {
    int commitId;
    /**
     * Set when show(manager) commits and cleared only in onCreate, covering the gap before isAdded
     * turns true.
     */
    private boolean showPending;
    protected BaseUiProxy baseUiProxy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPending = false;
        baseUiProxy = new BaseUiProxy(getActivity());
        setStyle(STYLE_NORMAL, com.talberel.corelib.R.style.bottom_dialog_style);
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

    /**
     * With allowStateLoss false it uses commit, which throws if state was already saved.
     */
    public int commitTransaction(@NonNull FragmentTransaction transaction, @Nullable String tag,
                                 boolean allowStateLoss) {
        transaction.add(this, tag);
        final int commitId;
        if (allowStateLoss) {
            commitId = transaction.commitAllowingStateLoss();
        } else {
            commitId = transaction.commit();
        }
        this.commitId = commitId;
        return commitId;
    }
}
