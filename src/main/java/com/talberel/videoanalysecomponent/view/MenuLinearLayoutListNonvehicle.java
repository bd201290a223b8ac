/*
 * Builds the non-vehicle filter menu from three groups and, on confirm, hands the selections of
 * those groups to the listener given at construction. Groups are addressed by position: addGroups
 * fixes the order (rider number, colour, type), and onConfirm and setSelectedItems use the
 * matching indexes 0, 1 and 2.
 */
package com.talberel.videoanalysecomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talberel.videoanalysecomponent.R;

import java.util.List;

import filteritem.FilterItem;

/** The non-vehicle filter: number of riders, colours and types. */
public class MenuLinearLayoutListNonvehicle extends MenuLinearLayoutList {
    /**
     * Must not be null, because onConfirm calls it without a check.
     */
    private final OnFilterChangeListener listener;

    public interface OnFilterChangeListener {
        void onFilterChanged(View view, List<FilterItem> gender, List<FilterItem> age, List<FilterItem> face);
    }

    public MenuLinearLayoutListNonvehicle(Context context, AttributeSet attrs, OnFilterChangeListener listener) {
        super(context, attrs);
        this.listener = listener;
    }

    @Override
    protected void addGroups() {
        addGroup(R.string.videoanalyse_rider_number, "riderNum", true);
        addGroup(R.string.videoanalyse_car_color, "carColor", false);
        addGroup(R.string.videoanalyse_nonvehicle_type, "carType", false);
    }

    @Override
    protected void onConfirm(View v) {
        // The three lists go in group order: rider numbers, then colours, then types.
        listener.onFilterChanged(v, selected(0), selected(1), selected(2));
    }

    /** Checks the types and rider numbers of these names. */
    public void setSelectedItems(List<String> carTypeNames, List<String> riderNumNames) {
        // Index 2 is the type group and 0 the rider group, so the arguments are applied in the
        // reverse of their parameter order.
        select(2, carTypeNames, true);
        select(0, riderNumNames, true);
    }
}
