/*
 * Lists ChannelDBO rows in a list view and marks each channel whose id is a key of the selection
 * map. The screen shares that map: the adapter only reads it while drawing, and clearSelection
 * empties it for both and redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.business.entity.ChannelDBO;
import com.talberel.favoritecomponent.R;

import java.util.List;
import java.util.Map;

/**
 * The channels of a favourites folder: name, path and a check that shows whether the channel is
 * in the selection map the screen shares with this adapter.
 */
public class ChannelAdapter extends BaseAdapter {
    private final Context context;
    private List<ChannelDBO> channels;
    private final Map<String, ChannelDBO> selected;

    public ChannelAdapter(Context context, List<ChannelDBO> channels, Map<String, ChannelDBO> selected) {
        this.context = context;
        this.channels = channels;
        this.selected = selected;
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged afterwards.
     */
    public void setChannels(List<ChannelDBO> channels) {
        this.channels = channels;
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The channel list must not be null.
        return channels.size();
    }

    @Override
    public ChannelDBO getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the channel index, not the row position.
        return channels.get(position).getChannelIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_favorite_channel, parent, false);
        ChannelDBO channel = getItem(position);
        ((TextView) view.findViewById(R.id.favorite_channel_name)).setText(channel.getChannelName());
        ((TextView) view.findViewById(R.id.favorite_channel_path)).setText(channel.getParentName());
        // The map is read only while drawing, so a change to it shows after the list is redrawn.
        view.findViewById(R.id.favorite_channel_check).setSelected(selected.containsKey(channel.getChannelId()));
        return view;
    }
}
