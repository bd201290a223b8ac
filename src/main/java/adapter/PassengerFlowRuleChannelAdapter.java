/*
 * Shows the channel names of a rule in a list view, from a list it owns; setData replaces that
 * list and redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.business.entity.passenger.PassengerRuleInfo;
import com.talberel.passengerflowcomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels a passenger-flow rule counts on, one row each.
 */
public class PassengerFlowRuleChannelAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as its own copy, so the caller's list can change without affecting the rows.
     */
    private final List<PassengerRuleInfo.ChannelRule> channels = new ArrayList<>();

    public PassengerFlowRuleChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends; null leaves the list empty.
     */
    public void setData(List<PassengerRuleInfo.ChannelRule> data) {
        channels.clear();
        if (data != null) {
            channels.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PassengerRuleInfo.ChannelRule getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and only its text is set.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_passenger_flow_rule_channel, parent, false);
        TextView name = view.findViewById(R.id.tv_item_passenger_flow_rule_channel);
        name.setText(getItem(position).channelName);
        return view;
    }
}
