/*
 * Builds an AlertDialog from a title, a message and up to two buttons, all set through chained
 * setters before the dialog is shown. A button is added only when its text id is non-zero. Its
 * click runs the stored View.OnClickListener with a null view, and the AlertDialog then closes
 * itself. The message can also be changed while the dialog is showing.
 */
package com.talberel.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * A message with a positive and a negative button; each button runs its listener, then closes
 * the dialog.
 */
public class CommonDialog extends DialogFragment {
    /**
     * These values live in fields and not in fragment arguments, so they are lost if the fragment
     * is recreated.
     */
    private CharSequence titleText;
    private CharSequence messageText;
    private int positiveTextId;
    private int negativeTextId;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CommonDialog setPositiveButton(int textId, View.OnClickListener listener) {
        positiveTextId = textId;
        positiveListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(int textId, View.OnClickListener listener) {
        negativeTextId = textId;
        negativeListener = listener;
        return this;
    }

    /**
     * Confirm and cancel are other names for the positive and negative buttons.
     */
    public CommonDialog setConfirmButton(int textId, View.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public CommonDialog setCancelButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    public CommonDialog setTitleText(CharSequence text) {
        titleText = text;
        return this;
    }

    public CommonDialog setMessageText(CharSequence text) {
        messageText = text;
        // If the dialog already exists, its message changes in place; otherwise the text is used
        // when onCreateDialog builds it.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(text);
        }
        return this;
    }

    public CommonDialog setMessage(CharSequence text) {
        return setMessageText(text);
    }

    /**
     * Adds the dialog in the given transaction and commits it; allowStateLoss commits even after
     * the host's state was saved.
     */
    public void showDialog(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        // commit throws IllegalStateException once the host has saved its state.
        // commitAllowingStateLoss avoids that, but the added dialog may not be restored. Either
        // way the dialog appears only after the transaction runs.
        transaction.add(this, tag);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null message becomes an empty string, so the dialog is built with a message view that
        // setMessageText can fill later.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(messageText == null ? "" : messageText);
        if (titleText != null) {
            builder.setTitle(titleText);
        }
        // A zero id means no button. The listener receives null rather than the button view, so it
        // must not use its argument.
        if (positiveTextId != 0) {
            builder.setPositiveButton(positiveTextId, (d, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
            });
        }
        if (negativeTextId != 0) {
            builder.setNegativeButton(negativeTextId, (d, which) -> {
                if (negativeListener != null) {
                    negativeListener.onClick(null);
                }
            });
        }
        return builder.create();
    }
}
