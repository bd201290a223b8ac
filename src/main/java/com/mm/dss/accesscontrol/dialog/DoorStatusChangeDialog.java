/*
 * Offers a bottom sheet for setting doors to always-open, always-close or reset, hiding the option
 * that matches the status currently held in DoorStatusStore. The message counts how many doors the
 * change covers: in batch mode it uses the static selectedCount, otherwise the size of the store's
 * selected-door list. Picking an option does not change any door here. It hands a status code to
 * the hosting DoorTreeActivity's password dialog and closes this one.
 */
package com.mm.dss.accesscontrol.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talberel.base.BaseDialogFragment;
import com.mm.dss.accesscontrol.R;
import com.mm.dss.accesscontrol.activities.DoorTreeActivity;

import store.DoorStatusStore;

/**
 * <p>Description:门对话框</p>
 */

public class DoorStatusChangeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView messageView;
    private TextView cancelView;
    private LinearLayout alwaysOpenLayout;
    private LinearLayout alwaysCloseLayout;
    private LinearLayout resetLayout;
    private Dialog dialog;
    /**
     * Static, so it is shared by every instance and keeps its value between dialogs; it is read
     * only in batch mode, and its value must be set by the caller before the view is created.
     */
    public static int selectedCount = 0;

    /**
     * Reads DoorStatusStore once, when the view is created, so later changes to the store are not
     * reflected while the dialog is open.
     */
    private void updateStatusViews() {
        String status = DoorStatusStore.getStatus();
        if (!TextUtils.isEmpty(status)) {
            // The case codes match the ones onClick sends: 2 for always-open, 1 for always-close,
            // 0 for reset. The option for the current status is hidden, and with status 0 reset is
            // hidden. An empty or unknown status leaves all three layouts as the layout file
            // defines them.
            switch (status) {
                case "2":
                    resetLayout.setVisibility(View.VISIBLE);
                    alwaysOpenLayout.setVisibility(View.GONE);
                    alwaysCloseLayout.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    resetLayout.setVisibility(View.VISIBLE);
                    alwaysOpenLayout.setVisibility(View.VISIBLE);
                    alwaysCloseLayout.setVisibility(View.GONE);
                    break;
                case "0":
                    resetLayout.setVisibility(View.GONE);
                    alwaysOpenLayout.setVisibility(View.VISIBLE);
                    alwaysCloseLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        if (DoorStatusStore.isBatchMode()) {
            try {
                // Fills the count placeholder in the message string. In batch mode a formatting
                // failure is printed and the message keeps its layout text.
                messageView.setText(String.format(getString(R.string.access_dialog_message), selectedCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            messageView.setText(String.format(getString(R.string.access_dialog_message), DoorStatusStore.getSelectedDoors().size()));
        }
    }

    /**
     * Returns false before onCreateDialog has run, because the field is still null then.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Casts the host to DoorTreeActivity, so this dialog can only be shown from that activity;
        // any other host throws ClassCastException on click.
        if (view.getId() == R.id.lly_access_alwaysopen) {
            ((DoorTreeActivity) getActivity()).showPasswordDialog("2");
            dismiss();
        } else if (view.getId() == R.id.lly_access_alwaysclose) {
            ((DoorTreeActivity) getActivity()).showPasswordDialog("1");
            dismiss();
        } else if (view.getId() == R.id.lly_access_reset) {
            ((DoorTreeActivity) getActivity()).showPasswordDialog("0");
            dismiss();
        } else if (view.getId() == R.id.txt_cancel) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Combined with setCanceledOnTouchOutside(false), back presses and outside taps do not
        // close the sheet; only the option and cancel buttons do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_door_statuschange, container, false);
        messageView = (TextView) v.findViewById(R.id.txt_message);
        cancelView = (TextView) v.findViewById(R.id.txt_cancel);
        alwaysOpenLayout = (LinearLayout) v.findViewById(R.id.lly_access_alwaysopen);
        alwaysCloseLayout = (LinearLayout) v.findViewById(R.id.lly_access_alwaysclose);
        resetLayout = (LinearLayout) v.findViewById(R.id.lly_access_reset);
        // Must run after all views above are looked up, since it sets their visibility and text.
        updateStatusViews();
        alwaysOpenLayout.setOnClickListener(this);
        alwaysCloseLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
