/*
 * Binds PassengerRuleInfo rows in a RecyclerView and holds the single chosen rule. A row tap
 * toggles selectedRule, redraws every row so the old mark goes, and reports the new choice through
 * onRuleSelected, passing null when the choice is cleared. A detail tap reports its rule through
 * onRuleClick without changing the choice. setData appends, so a reload needs clear first.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.passenger.PassengerRuleInfo;
import com.talberel.passengerflowcomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger-flow rules to pick from: a tap on a row selects its rule (a second tap clears
 * the choice), a tap on its detail text opens the rule. The choice is kept by rule id, so it
 * survives a reload of the list.
 */
public class PassengerRuleAdapter extends RecyclerView.Adapter<PassengerRuleAdapter.RuleHolder> {

    public interface OnRuleItemClickListener {
        void onRuleClick(PassengerRuleInfo ruleInfo);

        void onRuleSelected(PassengerRuleInfo ruleInfo);
    }

    private final Context context;
    private final List<PassengerRuleInfo> rules = new ArrayList<>();
    /**
     * Null when nothing is chosen; rows match it by comparing getRuleId with ==.
     */
    private PassengerRuleInfo selectedRule;
    private OnRuleItemClickListener listener;

    public PassengerRuleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws every row so the mark follows the new choice.
     */
    public void setSelectedRule(PassengerRuleInfo ruleInfo) {
        selectedRule = ruleInfo;
        notifyDataSetChanged();
    }

    public void setOnRuleItemClickListener(OnRuleItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        rules.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rules; null adds nothing but still redraws.
     */
    public void setData(List<PassengerRuleInfo> data) {
        if (data != null) {
            rules.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RuleHolder(LayoutInflater.from(context).inflate(R.layout.item_passenger_flow_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RuleHolder holder, int position) {
        final PassengerRuleInfo rule = rules.get(position);
        holder.name.setText(rule.getRuleName());
        // Both the row and its name get the state, so either can show the mark.
        boolean selected = selectedRule != null && selectedRule.getRuleId() == rule.getRuleId();
        holder.itemView.setSelected(selected);
        holder.name.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            // The state is read again at tap time, not taken from bind: tapping the chosen row
            // clears the choice, and tapping any other row chooses it.
            boolean wasSelected = selectedRule != null && selectedRule.getRuleId() == rule.getRuleId();
            selectedRule = wasSelected ? null : rule;
            notifyDataSetChanged();
            if (listener != null) {
                // Receives null after a second tap on the chosen row.
                listener.onRuleSelected(selectedRule);
            }
        });
        holder.detail.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRuleClick(rule);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        RuleHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_passenger_flow_rule_name);
            detail = itemView.findViewById(R.id.tv_item_passenger_flow_rule_detail);
        }
    }
}
