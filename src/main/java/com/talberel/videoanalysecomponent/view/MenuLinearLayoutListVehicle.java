/*
 * Builds the vehicle filter menu from four groups and, on confirm, reports each group's selection
 * to the listener in the order addGroups adds them. setData presets the same four groups by the
 * same positions, so the order in addGroups, onConfirm and setData must stay in step.
 */
package com.talberel.videoanalysecomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talberel.videoanalysecomponent.R;

import java.util.List;

import filteritem.FilterItem;

/** The vehicle filter: car types, brands, colours and plate colours. */
public class MenuLinearLayoutListVehicle extends MenuLinearLayoutList {
    /**
     * Must not be null, because onConfirm calls it without a check.
     */
    private final OnSelectListener listener;

    public interface OnSelectListener {
        void onMenuSelected(View view, List<FilterItem> carTypeFilter, List<FilterItem> carBrandFilter,
                            List<FilterItem> carColorFilter, List<FilterItem> plateColorFilter);
    }

    public MenuLinearLayoutListVehicle(Context context, AttributeSet attrs, OnSelectListener listener) {
        super(context, attrs);
        this.listener = listener;
    }

    @Override
    protected void addGroups() {
        // All four groups pass false as the last flag, unlike the rider and gender groups of the
        // other two menus.
        addGroup(R.string.videoanalyse_car_type, "carType", false);
        addGroup(R.string.videoanalyse_car_brand, "carBrand", false);
        addGroup(R.string.videoanalyse_car_color, "carColor", false);
        addGroup(R.string.videoanalyse_plate_color, "plateColor", false);
    }

    @Override
    protected void onConfirm(View v) {
        // The lists are in positions 0 to 3: car type, brand, colour and plate colour.
        listener.onMenuSelected(v, selected(0), selected(1), selected(2), selected(3));
    }

    /** Checks the choices of these codes. */
    public void setData(List<String> carTypes, List<String> carBrands, List<String> carColors, List<String> plateColors) {
        // Each list presets the group at its addGroups position; select gets false here, where the
        // other menus pass true.
        select(0, carTypes, false);
        select(1, carBrands, false);
        select(2, carColors, false);
        select(3, plateColors, false);
    }
}
