/*
 * Holds the statistics pages' shared state in one eagerly built singleton: plain fields for chart
 * type, page, page-changed flag and chart parameters, a channel-code list that callers edit in
 * place, and two parallel week-picker lists. The week-picker lists are built by initTimeOptions
 * the first time a getter finds them empty. Entry i of the sub-options holds the weeks of month i.
 */
package statistics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * What the statistics pages share: the chart type chosen (0 bar, 1 line, 2 pie), the page shown,
 * the channels chosen, the chart parameters, and the week picker's options (the months of this
 * year so far, each with its Sunday-to-Saturday weeks).
 */
public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    private int chartType;
    private int currentPage;
    private boolean pageChanged;
    private final List<String> currentChannelCodes = new ArrayList<>();
    private ChartParameters chartParameters;
    private final List<String> weekOptions = new ArrayList<>();
    private final List<List<String>> weekSubOptions = new ArrayList<>();

    public static StatisticsManager getInstance() {
        return instance;
    }

    /** The chart settings a statistics home page starts with (no setting is read yet). */
    public class ChartParameters {
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isPageChanged() {
        return pageChanged;
    }

    public void setPageChanged(boolean pageChanged) {
        this.pageChanged = pageChanged;
    }

    /**
     * The live list, not a copy: codes added or removed here are seen by every page.
     */
    public List<String> getCurrentChannelCodes() {
        return currentChannelCodes;
    }

    public ChartParameters getChartParameters() {
        return chartParameters;
    }

    public void setChartParameters(ChartParameters chartParameters) {
        this.chartParameters = chartParameters;
    }

    public List<String> getWeekOptions() {
        if (weekOptions.isEmpty()) {
            initTimeOptions();
        }
        return weekOptions;
    }

    public List<List<String>> getWeekSubOptions() {
        if (weekSubOptions.isEmpty()) {
            initTimeOptions();
        }
        return weekSubOptions;
    }

    public void initTimeOptions() {
        weekOptions.clear();
        weekSubOptions.clear();
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.US);
        Calendar now = Calendar.getInstance();
        Calendar cursor = Calendar.getInstance();
        // clear() drops the time of day, so the cursor starts at the first of January at midnight.
        cursor.clear();
        cursor.set(now.get(Calendar.YEAR), Calendar.JANUARY, 1);
        // The current month is included, since its first day at midnight is not after now; later
        // months are left out.
        while (!cursor.after(now)) {
            weekOptions.add(month.format(cursor.getTime()));
            List<String> weeks = new ArrayList<>();
            Calendar week = (Calendar) cursor.clone();
            week.setFirstDayOfWeek(Calendar.SUNDAY);
            // Moves back to the Sunday that opens the week holding the 1st, which may lie in the
            // previous month: a 1st on a Wednesday gives a Sunday three days earlier.
            week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            int thisMonth = cursor.get(Calendar.MONTH);
            // The before test keeps that first week. Then each Sunday inside the month is added,
            // stopping at the first Sunday of the next month, so the last week may end there.
            while (week.get(Calendar.MONTH) == thisMonth || week.before(cursor)) {
                Calendar end = (Calendar) week.clone();
                end.add(Calendar.DAY_OF_MONTH, 6);
                weeks.add(day.format(week.getTime()) + "~" + day.format(end.getTime()));
                week.add(Calendar.DAY_OF_MONTH, 7);
            }
            weekSubOptions.add(weeks);
            cursor.add(Calendar.MONTH, 1);
        }
    }
}
