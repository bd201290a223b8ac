/*
 * Lists EMapChannelPoint entries, one row each showing the channel's name and an online or offline
 * label. Each row's selected state follows the point's select flag. The list is kept by reference,
 * so changes to it appear after the view is told to refresh.
 */
package mapconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.business.entity.emap.EMapChannelPoint;
import com.android.dahua.map.R;

import java.util.List;

/** The channels of a cluster in the map's drag dialog: name, and whether online. */
public class DragAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not copied: the caller's list is read on every getCount and getView.
     */
    private final List<EMapChannelPoint> channels;

    public DragAdapter(Context context, List<EMapChannelPoint> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; because every text and the selected state are set again
        // below, no row keeps values from a previous channel.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_map_drag_channel, parent, false);
        EMapChannelPoint point = channels.get(position);
        ((TextView) view.findViewById(R.id.tx_channel_name)).setText(point.getName());
        ((TextView) view.findViewById(R.id.tx_channel_state)).setText(point.isOnline() ? R.string.map_channel_online : R.string.map_channel_offline);
        // Set on every bind so that a recycled row does not keep the selection of the channel it
        // showed before.
        view.setSelected(point.isSelect());
        return view;
    }
}
