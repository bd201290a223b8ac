/*
 * Base for the video-analysis search tabs. It builds the shared search page, fills in the channel
 * name and a default time span, and asks the subclass for the filter menu that goes under them.
 * Subclasses check hasChannels in the menu's confirm callback, then read channelIds, channelName,
 * startTime and endTime and convert the checked choices with ids or first. The channel row only
 * forwards a tap to the tab-select listener.
 */
package com.talberel.videoanalysecomponent.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.base.BaseFragment;
import com.talberel.videoanalysecomponent.R;
import com.talberel.videoanalysecomponent.activity.VideoAnalyseActivity;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import appcore.DateUtils;

/**
 * A video-analysis tab: the channels (picked in the tree panel, which a tap on the channel row
 * opens), the time span (today by default) and the tab's attribute choices; its search button
 * opens the result page of the tab.
 */
public abstract class AnalyseSearchFragment extends BaseFragment {
    private VideoAnalyseActivity.TabSelectListener tabSelectListener;
    protected List<String> channelIds = new ArrayList<>();
    protected String channelName = "";
    private TextView channelText;
    private EditText startText;
    private EditText endText;
    private MenuLinearLayoutList menu;

    protected abstract MenuLinearLayoutList createMenu();

    public void setOnTabSelectListener(VideoAnalyseActivity.TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach a search. Before the
     * view exists only the fields change, and initData then shows the name.
     */
    public void setChannels(String name, List<String> ids) {
        channelName = name;
        channelIds = new ArrayList<>(ids);
        if (channelText != null) {
            channelText.setText(name);
        }
    }

    /** Shows the attribute choices again once the dictionaries are loaded. */
    public void refreshData() {
        // menu is null until initView has run.
        if (menu != null) {
            menu.refreshData();
        }
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_videoanalyse_search, container, false);
        channelText = view.findViewById(R.id.txt_channel);
        startText = view.findViewById(R.id.edt_start_time);
        endText = view.findViewById(R.id.edt_end_time);
        // A new menu is made for every view the fragment inflates.
        menu = createMenu();
        // The menu's own confirm label is replaced by the search label.
        menu.setConfirmText(R.string.videoanalyse_search);
        ((FrameLayout) view.findViewById(R.id.fly_menu)).addView(menu);
        return view;
    }

    @Override
    protected void initData() {
        channelText.setText(channelName);
        // Start and end are the bounds of the current day as DateUtils computes them, written in
        // its format so that startTime and endTime can parse them back.
        startText.setText(DateUtils.format(DateUtils.startOfDay(Calendar.getInstance())));
        endText.setText(DateUtils.format(DateUtils.endOfDay(Calendar.getInstance())));
    }

    @Override
    protected void initListener() {
        // getView() returns the view from initView only after it has been handed to the fragment,
        // so this lookup needs that step done first.
        getView().findViewById(R.id.rly_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabSelectListener != null) {
                    tabSelectListener.onSelected();
                }
            }
        });
    }

    /** False, with a notice, while no channel is picked. */
    protected boolean hasChannels() {
        if (channelIds.isEmpty()) {
            baseUiProxy.showToast(R.string.videoanalyse_select_channel);
            return false;
        }
        return true;
    }

    /** The start of the span in seconds. */
    protected long startTime() {
        // The parsed value is divided by 1000 with integer division, so any sub-second part is
        // dropped.
        return DateUtils.parse(startText.getText().toString()) / 1000;
    }

    protected long endTime() {
        return DateUtils.parse(endText.getText().toString()) / 1000;
    }

    /**
     * Ids come out in the order of the items; an empty list gives an empty list.
     */
    protected static List<String> ids(List<filteritem.FilterItem> items) {
        List<String> ids = new ArrayList<>();
        for (filteritem.FilterItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    protected static String first(List<filteritem.FilterItem> items) {
        // An empty string stands for no choice; with several items only the first id counts.
        return items.isEmpty() ? "" : items.get(0).getId();
    }
}
