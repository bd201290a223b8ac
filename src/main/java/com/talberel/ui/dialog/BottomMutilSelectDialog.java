/*
 * Shows the caller's SelectItem list as a multi-choice AlertDialog placed at the bottom of the
 * screen. A tick writes its checked flag straight into the same list, so the caller reads the
 * choices from that list or from getData once the dialog closes. The OK button only closes the
 * dialog. The dismiss listener runs on each dismissal of the fragment's dialog, whether it was
 * closed with OK or otherwise.
 */
package com.talberel.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of entries at the bottom of the screen, each checked or not; the entries keep
 * their checks, and the listener is told when the dialog closes.
 */
public class BottomMutilSelectDialog<T extends BottomMutilSelectDialog.SelectItem> extends DialogFragment {

    /** An entry: its text and whether it is checked. */
    public static class SelectItem {
        private String name;
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final String title;
    private List<T> data;
    private final OnDismissListener listener;
    private final int style;

    /**
     * The framework uses this constructor when it recreates the fragment, so a recreated dialog
     * has an empty list, no title and no listener.
     */
    public BottomMutilSelectDialog() {
        this(null, null, new ArrayList<>(), null, 0);
    }

    /**
     * The activity argument is not stored, and the list is held by reference, so checks made in
     * the dialog show up in the caller's list.
     */
    public BottomMutilSelectDialog(Activity activity, String title, List<T> data, OnDismissListener listener, int style) {
        this.title = title;
        this.data = data;
        this.listener = listener;
        this.style = style;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<CharSequence> names = new ArrayList<>();
        // The starting checks are copied into this array; after that, the click callback updates
        // the list and not this array.
        boolean[] checked = new boolean[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names.add(data.get(i).getName());
            checked[i] = data.get(i).isChecked();
        }
        // A style of 0 lets the builder take the alert dialog theme from the activity.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), style).setTitle(title)
                .setMultiChoiceItems(names.toArray(new CharSequence[0]), checked, (d, which, isChecked) -> data.get(which).setChecked(isChecked))
                .setPositiveButton(android.R.string.ok, null).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
