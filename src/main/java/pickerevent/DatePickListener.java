package pickerevent;

import android.view.View;

import java.util.Date;

/**
 * Told the date and time the user picked.
 */
public interface DatePickListener {
    void onDatePicked(Date date, View view);
}
