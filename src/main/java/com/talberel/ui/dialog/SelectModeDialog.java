/*
 * Asks for confirmation of one action. The text given to newInstance is shown as the AlertDialog's
 * message. The confirm button runs the listener and closes the dialog, and the cancel button only
 * closes it.
 */
package com.talberel.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mm.dss.vims.R;

/**
 * Asks the user to confirm one action (the title names it): confirm runs the listener, cancel
 * only closes.
 */
public class SelectModeDialog extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * The listener is a field and not an argument, so on a recreated dialog confirm only closes
     * until the listener is set again.
     */
    private OnConfirmListener confirmListener;

    /**
     * The text goes into the arguments bundle, so it survives recreation of the fragment.
     */
    public static SelectModeDialog newInstance(String title) {
        SelectModeDialog dialog = new SelectModeDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was not created through newInstance.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("title"))
                .setPositiveButton(R.string.common_sure, (d, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
    }
}
