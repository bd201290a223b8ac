/*
 * Lists channels, each row showing the channel name, its parent name and a check whose selected
 * state mirrors the channel's flag. A tap on the check only reports the wanted new state to the
 * OnPreviewChangeListener. The row changes once the channel's flag is changed and the list is
 * redrawn.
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

/**
 * The preview list of the selected favourites: a click on a row's check takes the channel in or
 * out of the selection, which the listener is told.
 */
public class TalkInfo extends BaseAdapter {

    public interface OnPreviewChangeListener {
        void onItemCheckChanged(ChannelDBO channel, boolean checked);
    }

    private final Context context;
    /**
     * Held as given, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged.
     */
    private final List<ChannelDBO> channels;
    private OnPreviewChangeListener listener;

    public TalkInfo(Context context, List<ChannelDBO> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setOnPreviewChangeListener(OnPreviewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelDBO getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has every field and the click listener set again below, so it never keeps
        // the previous channel's state.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_favorite_channel, parent, false);
        final ChannelDBO channel = getItem(position);
        ((TextView) view.findViewById(R.id.favorite_channel_name)).setText(channel.getChannelName());
        ((TextView) view.findViewById(R.id.favorite_channel_path)).setText(channel.getParentName());
        View check = view.findViewById(R.id.favorite_channel_check);
        check.setSelected(channel.isSelect());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onItemCheckChanged(channel, !channel.isSelect());
                }
            }
        });
        return view;
    }
}
