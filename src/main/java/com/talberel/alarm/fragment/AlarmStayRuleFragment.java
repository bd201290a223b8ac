/*
 * Loads the rules on a worker into a multiple-choice list and keeps a parallel rules list whose
 * positions match the rows. This lets long clicks and the confirm button map a row back to its
 * rule object.
 */
package com.talberel.alarm.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.business.entity.passenger.PassengerRuleInfo;
import com.android.business.message.MessageModuleImpl;
import com.talberel.alarm.R;
import com.talberel.alarm.activity.AlarmStayRuleDetailActivity;
import com.talberel.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import event.EventBusMessage;
import exception.BusinessException;
import task.AsyncTaskRunner;

/**
 * The stay-number rules as alarm sources of the filter (group "26"): the platform's rules, several
 * may be checked; confirming sends them tagged "26" (AlarmSearchFragment.onMessageCallback) and
 * returns to the filter. A long click opens a rule's detail (AlarmStayRuleDetailActivity).
 */
public class AlarmStayRuleFragment extends BaseFragment {
    private ListView ruleList;
    private Button sureButton;
    /**
     * Kept in the same order as the adapter's names, so a list position indexes straight into it.
     */
    private final List<PassengerRuleInfo> rules = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_alarm_stay_rule, null, false);
        ruleList = view.findViewById(R.id.list_stay_rules);
        sureButton = view.findViewById(R.id.btn_stay_rule_sure);
        return view;
    }

    @Override
    protected void initData() {
        // queryAlarmRules(false) runs in call(), and its result comes back through the callback;
        // the fragment is passed to execute as the owner.
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<PassengerRuleInfo>>() {
            @Override
            public List<PassengerRuleInfo> call() throws Exception {
                return MessageModuleImpl.getInstance().queryAlarmRules(false);
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<List<PassengerRuleInfo>>() {
            @Override
            public void onSuccess(List<PassengerRuleInfo> result) {
                // Clearing first stops a reload from appending duplicates. Names are built in the
                // same order, so row i shows rules.get(i).
                rules.clear();
                rules.addAll(result);
                List<String> names = new ArrayList<>();
                for (PassengerRuleInfo rule : rules) {
                    names.add(rule.getRuleName());
                }
                // The multiple-choice row layout shows a check box for each rule, which reflects
                // the row's checked state.
                ruleList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            public void onError(BusinessException e) {
                // On failure only a no-result toast is shown; the list keeps whatever adapter it
                // had.
                baseUiProxy.showToast(R.string.alarm_query_noresult);
            }
        });
    }

    @Override
    protected void initListener() {
        // Multiple choice makes a plain click toggle a row's checked state, which the confirm
        // button reads back with isItemChecked.
        ruleList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // a click checks a rule; a long click opens its detail
        ruleList.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning true consumes the long click, so it does not also toggle the row.
            startActivity(new Intent(requireContext(), AlarmStayRuleDetailActivity.class).putExtra("PassengerRuleInfo", rules.get(position)));
            return true;
        });
        sureButton.setOnClickListener(v -> {
            // Walks every rule index and keeps the checked ones. For example, with rows 0 and 2 of
            // 3 checked, the list holds rules 0 and 2. With none checked, an empty list is still
            // sent.
            ArrayList<PassengerRuleInfo> checked = new ArrayList<>();
            for (int i = 0; i < rules.size(); i++) {
                if (ruleList.isItemChecked(i)) {
                    checked.add(rules.get(i));
                }
            }
            // The tag value and the payload key are both "26", so the receiver can find the list
            // by the tag it reads.
            sendMessage(new EventBusMessage().putString("CUSTOM_ALARM", "26").putObject("26", checked));
            // Leaves right after sending, back to the filter.
            requireActivity().onBackPressed();
        });
    }
}
