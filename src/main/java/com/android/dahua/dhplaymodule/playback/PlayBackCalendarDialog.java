package com.android.dahua.dhplaymodule.playback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.Space;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 录像日历: the days of one month, those with records marked. Each month it comes to show is
 * reported for its marks, which come back through setMarks; a chosen day is reported and closes it.
 */
public class PlayBackCalendarDialog extends Dialog {

    public interface OnCalendarListener {
        /** The calendar shows this month (0 is January) and waits for its marks. */
        void onMonthShown(PlayBackCalendarDialog calendar, int year, int month);

        void onDaySelected(int year, int month, int dayOfMonth);
    }

    private final Calendar shown = Calendar.getInstance();
    private final OnCalendarListener listener;
    private final List<TextView> dayViews = new ArrayList<>();
    private TextView monthText;
    private GridLayout dayGrid;

    public PlayBackCalendarDialog(Context context, Calendar day, OnCalendarListener listener) {
        super(context);
        this.listener = listener;
        shown.clear();
        shown.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_back_calendar);
        monthText = findViewById(R.id.tv_calendar_month);
        dayGrid = findViewById(R.id.gl_calendar_days);
        findViewById(R.id.tv_calendar_previous).setOnClickListener(
                v -> showMonth(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) - 1));
        findViewById(R.id.tv_calendar_next).setOnClickListener(
                v -> showMonth(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1));
        showMonth(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH));
    }

    /** Shows the month (0 is January; one past either end is the next year's), none marked yet. */
    public void showMonth(int year, int month) {
        shown.set(year, month, 1);
        monthText.setText(new SimpleDateFormat("yyyy-MM", Locale.US).format(shown.getTime()));
        dayGrid.removeAllViews();
        dayViews.clear();
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        int first = shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            dayGrid.addView(cell(weekdays[(first - 1 + i) % 7 + 1]));
        }
        for (int i = (shown.get(Calendar.DAY_OF_WEEK) - first + 7) % 7; i > 0; i--) {
            dayGrid.addView(new Space(getContext()));
        }
        for (int dayOfMonth = 1; dayOfMonth <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); dayOfMonth++) {
            final int chosen = dayOfMonth;
            TextView dayView = cell(String.valueOf(dayOfMonth));
            dayView.setOnClickListener(v -> {
                dismiss();
                listener.onDaySelected(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), chosen);
            });
            dayViews.add(dayView);
            dayGrid.addView(dayView);
        }
        listener.onMonthShown(this, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH));
    }

    /** Marks the days of the month whose flag is set (the first flag is the 1st); another month's flags are dropped. */
    public void setMarks(int year, int month, boolean[] days) {
        if (year != shown.get(Calendar.YEAR) || month != shown.get(Calendar.MONTH)) {
            return;
        }
        for (int i = 0; i < dayViews.size(); i++) {
            boolean marked = days != null && i < days.length && days[i];
            dayViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, marked ? R.drawable.play_back_calendar_record_mark : 0);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
