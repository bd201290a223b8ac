/*
 * Shows each CheckableItem as one text cell with the item's name, marked selected while the item
 * is checked. The items list is held as given, so changes to checks appear once the adapter is
 * told to redraw.
 */
package alarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberel.alarm.R;

import java.util.List;

import alarm.CheckableItem;

/**
 * The time-range chips of the alarm filter: one cell per option, selected while it is checked.
 */
public class TimeOptionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CheckableItem> items;

    public TimeOptionAdapter(Context context, List<CheckableItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, or the cast fails; a recycled cell has its text
        // and selection set again.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_alarm_time_option, parent, false));
        view.setText(items.get(position).getName());
        view.setSelected(items.get(position).isChecked());
        return view;
    }
}
