package label;

import android.content.Context;

import com.talberel.passengerflowcomponent.R;

/**
 * The labels of the slots of a passenger-flow period: the hours of a day, the days of a week
 * (Sunday first), the days of a month and the months of a year.
 */
public class PassengerFlowLabelProvider {

    public static String[] getHourLabels() {
        String[] labels = new String[24];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format("%02d:00", i);
        }
        return labels;
    }

    public static String[] getDayLabels(Context context) {
        return context.getResources().getStringArray(R.array.passenger_flow_week_days);
    }

    public static String[] getMonthLabels() {
        String[] labels = new String[31];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        return labels;
    }

    public static String[] getYearLabels(Context context) {
        return context.getResources().getStringArray(R.array.passenger_flow_months);
    }
}
