/*
 * Shows a bottom dialog listing the nodes given through setData, titled with the count from
 * setCount and the maximum from the "KEY_LIMITMAXSIZE" argument. The setters are read when the
 * view is created, so they have to be called before the dialog is shown. Removing a row or
 * clearing the list tells the listener which nodes were deselected, and the dialog closes once
 * nothing is left.
 */
package com.talberel.organiztreecomponent.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.business.entity.DataInfo;
import com.talberel.base.BaseBottomDialogFragment;
import com.talberel.padgrouptreecomponent.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import treeutil.TreeResourceUtils;

/**
 * Lists the selected nodes of a tree ("title (count/max)"); a row's remove button or "clear"
 * deselects them through the listener.
 */
public class SelectChannelDialog extends BaseBottomDialogFragment {

    public interface Listener {
        void onItemsDeselected(List<DataInfo> list);

        void onCleared();
    }

    /**
     * Filled with a copy of the list given to setData, so removals here leave the caller's list
     * unchanged.
     */
    private final List<DataInfo> data = new ArrayList<>();
    private String title;
    private int count;
    private Listener listener;
    private LinearLayout listLayout;
    private TextView titleView;

    public SelectChannelDialog setData(List<DataInfo> list) {
        data.clear();
        data.addAll(list);
        return this;
    }

    public SelectChannelDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectChannelDialog setCount(int count) {
        this.count = count;
        return this;
    }

    public SelectChannelDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_select_channel, container, false);
        titleView = root.findViewById(R.id.select_channel_title);
        listLayout = root.findViewById(R.id.select_channel_list);
        root.findViewById(R.id.select_channel_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is copied before data is cleared so the listener gets every node;
                // onItemsDeselected is called before onCleared.
                List<DataInfo> all = new ArrayList<>(data);
                data.clear();
                if (listener != null) {
                    listener.onItemsDeselected(all);
                    listener.onCleared();
                }
                dismiss();
            }
        });
        bindList(inflater);
        return root;
    }

    private void bindList(LayoutInflater inflater) {
        // A missing argument bundle or key gives a maximum of 0.
        int max = getArguments() == null ? 0 : getArguments().getInt("KEY_LIMITMAXSIZE", 0);
        String name = title == null ? getString(R.string.organize_selected_title) : title;
        // count starts at the value setCount gave and becomes the list size after each removal.
        // With three rows, removing one redraws the title with 2.
        titleView.setText(getString(R.string.organize_selected_count, name, count, max));
        listLayout.removeAllViews();
        for (final DataInfo info : data) {
            View row = inflater.inflate(R.layout.item_select_channel, listLayout, false);
            ((TextView) row.findViewById(R.id.select_channel_name)).setText(TreeResourceUtils.getDisplayName(info));
            row.findViewById(R.id.select_channel_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove drops the first equal node. The listener hears of it before the list
                    // is redrawn or the dialog is dismissed.
                    data.remove(info);
                    count = data.size();
                    if (listener != null) {
                        listener.onItemsDeselected(Collections.singletonList(info));
                    }
                    if (data.isEmpty()) {
                        dismiss();
                    } else {
                        // Rebuilds every row from the shortened list.
                        bindList(LayoutInflater.from(v.getContext()));
                    }
                }
            });
            listLayout.addView(row);
        }
    }
}
