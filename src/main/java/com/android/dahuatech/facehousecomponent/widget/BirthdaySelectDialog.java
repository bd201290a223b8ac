/*
 * A dialog fragment that builds its whole view in code: a title, a DatePicker bounded by the two
 * years, and a confirm text. Title and years travel in the fragment arguments, so they survive
 * when the system re-creates the dialog. The listener is a plain field set after construction, so
 * a re-created dialog has none until it is set again.
 */
package com.android.dahuatech.facehousecomponent.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.dahuatech.facehousecomponent.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Picks a birthday between the first day of startYear and the last day of endYear; the confirm
 * button reports it as yyyy-MM-dd.
 */
public class BirthdaySelectDialog extends DialogFragment {

    public interface OnDateCheckedListener {
        void onDateChecked(String date);
    }

    private OnDateCheckedListener listener;

    public static BirthdaySelectDialog newInstance(String title, int startYear, int endYear) {
        BirthdaySelectDialog dialog = new BirthdaySelectDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("startYear", startYear);
        args.putInt("endYear", endYear);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Set after newInstance. Without a listener, confirm only dismisses.
     */
    public void setOnDateCheckedListenerk(OnDateCheckedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was not built through newInstance.
        Bundle args = requireArguments();
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(requireContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(args.getString("title"));
        root.addView(titleView);
        DatePicker picker = new DatePicker(requireContext());
        // GregorianCalendar uses the default time zone, so both bounds fall at local midnight of
        // their day.
        picker.setMinDate(new GregorianCalendar(args.getInt("startYear"), Calendar.JANUARY, 1).getTimeInMillis());
        picker.setMaxDate(new GregorianCalendar(args.getInt("endYear"), Calendar.DECEMBER, 31).getTimeInMillis());
        root.addView(picker);
        TextView confirm = new TextView(requireContext());
        confirm.setId(R.id.tv_birthday_confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText(R.string.common_sure);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // getMonth is zero-based, hence the + 1. Locale.ROOT keeps ASCII digits whatever
                // the device language: 5 March 1990 gives 1990-03-05.
                listener.onDateChecked(String.format(Locale.ROOT, "%04d-%02d-%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
            }
            // The dialog closes on confirm whether or not a listener is set.
            dismiss();
        });
        root.addView(confirm);
        dialog.setContentView(root);
        return dialog;
    }
}
