/*
 * Non-vehicle search tab. When the menu confirms, it builds a NonVehicleSearchInfo from the shared
 * channels and time span and the three choice lists, then opens the non-vehicle result page with
 * the channel name.
 */
package com.talberel.videoanalysecomponent.fragment;

import android.view.View;

import com.android.business.entity.vdoanalyse.NonVehicleSearchInfo;
import com.talberel.videoanalysecomponent.activity.NonvehicleActivity;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutList;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutListNonvehicle;

import java.util.List;

import filteritem.FilterItem;

/** The Non-vehicle tab: searches non-vehicle captures by riders, colour and type. */
public class NonvehicleFragment extends AnalyseSearchFragment {

    @Override
    protected MenuLinearLayoutList createMenu() {
        return new MenuLinearLayoutListNonvehicle(getContext(), null, new MenuLinearLayoutListNonvehicle.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(View view, List<FilterItem> gender, List<FilterItem> age, List<FilterItem> face) {
                if (!hasChannels()) {
                    return;
                }
                NonVehicleSearchInfo info = new NonVehicleSearchInfo();
                // The info holds the fragment's own list; setChannels later puts a new list in the
                // field instead of changing this one.
                info.channelIds = channelIds;
                info.startTime = startTime();
                info.endTime = endTime();
                // Lists are used in the order the menu passes them: the first list's first id
                // becomes riderNum, the second list's ids become carColor, and the third's become
                // carType.
                info.riderNum = first(gender);
                info.carColor = ids(age);
                info.carType = ids(face);
                NonvehicleActivity.start(getActivity(), info, channelName);
            }
        });
    }
}
