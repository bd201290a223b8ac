package titles;

import android.content.Context;

import com.velvara.dhchartsmodule.R;

import label.PassengerFlowLabelProvider;

/**
 * The titles of the slots of a statistics chart, as its marker shows them.
 */
public class TitleProvider {
    public static class Source {
        /** the hours of a day */
        public static String[] defaultTitles() {
            return PassengerFlowLabelProvider.getHourLabels();
        }

        /** the days of a week, Sunday first */
        public static String[] fourthTitles(Context context) {
            return PassengerFlowLabelProvider.getDayLabels(context);
        }

        /** the days of a month */
        public static String[] firstTitles() {
            return PassengerFlowLabelProvider.getMonthLabels();
        }

        /** the months of a year */
        public static String[] second22Titles(Context context) {
            return PassengerFlowLabelProvider.getYearLabels(context);
        }

        /** the age groups */
        public static String[] secondTitles(Context context) {
            return context.getResources().getStringArray(R.array.statistics_age_groups);
        }
    }
}
