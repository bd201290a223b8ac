/*
 * Shows the channel names of a rule in a RecyclerView, from a list copied once in the constructor.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.passenger.PassengerRuleInfo;
import com.talberel.alarm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels a stay-number rule counts on, one row each (the row of the passenger-flow rule list).
 */
public class RuleChannelAdapter extends RecyclerView.Adapter<RuleChannelAdapter.Holder> {
    private final Context context;
    /**
     * Filled only in the constructor and never replaced, so changed channel rules need a new
     * adapter.
     */
    private final List<PassengerRuleInfo.ChannelRule> channels = new ArrayList<>();

    public RuleChannelAdapter(Context context, List<PassengerRuleInfo.ChannelRule> channelRules) {
        this.context = context;
        // A null list gives an adapter with no rows.
        if (channelRules != null) {
            channels.addAll(channelRules);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_passenger_flow_rule_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(channels.get(position).channelName);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Caches the name view, so binding only sets its text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_item_passenger_flow_rule_channel);
        }
    }
}
