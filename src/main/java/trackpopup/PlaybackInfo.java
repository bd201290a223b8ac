/*
 * Builds the track time popup from its layout through create, which fills both time fields and
 * wires the query button. The private constructor leaves create as the only way in. The popup
 * spans the full width and wraps its height.
 */
package trackpopup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.dahua.map.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time-range popup of the vehicle track: a start and an end time ("yyyy-MM-dd HH:mm:ss",
 * the last hour at first); the query button hands them to the listener and closes the popup.
 */
public class PlaybackInfo extends PopupWindow {

    public interface PopupListener {
        void onHistoryQuery(String startTime, String endTime);
    }

    private PlaybackInfo(View content) {
        // true makes the window focusable, which the two EditTexts need to take typed input.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public static PlaybackInfo create(Activity activity, final PopupListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_map_trajectory_time, null, false);
        final PlaybackInfo popup = new PlaybackInfo(content);
        final EditText start = content.findViewById(R.id.edit_trajectory_start);
        final EditText end = content.findViewById(R.id.edit_trajectory_end);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // 3600 * 1000L is one hour in milliseconds; the L makes the product a long before it is
        // subtracted from now.
        start.setText(format.format(new Date(now - 3600 * 1000L)));
        end.setText(format.format(new Date(now)));
        content.findViewById(R.id.btn_trajectory_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The texts are read after dismiss and passed on as typed; nothing here checks
                // them against the format.
                listener.onHistoryQuery(start.getText().toString(), end.getText().toString());
            }
        });
        return popup;
    }
}
