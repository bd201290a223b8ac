/*
 * Vehicle search tab. The menu's confirm callback puts the shared channels and time span, plus the
 * ids from four choice lists, into a VehicleSearchInfo and opens the vehicle result page.
 */
package com.talberel.videoanalysecomponent.fragment;

import android.view.View;

import com.android.business.entity.vdoanalyse.VehicleSearchInfo;
import com.talberel.videoanalysecomponent.activity.VehicleActivity;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutList;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutListVehicle;

import java.util.List;

import filteritem.FilterItem;

/** The Vehicle tab: searches vehicle captures by type, brand, colour and plate colour. */
public class VehicleFragment extends AnalyseSearchFragment {

    @Override
    protected MenuLinearLayoutList createMenu() {
        return new MenuLinearLayoutListVehicle(getContext(), null, new MenuLinearLayoutListVehicle.OnSelectListener() {
            @Override
            public void onMenuSelected(View view, List<FilterItem> carTypeFilter, List<FilterItem> carBrandFilter,
                                       List<FilterItem> carColorFilter, List<FilterItem> plateColorFilter) {
                // Nothing is searched while no channel is picked; hasChannels shows the notice.
                if (!hasChannels()) {
                    return;
                }
                VehicleSearchInfo info = new VehicleSearchInfo();
                info.channelIds = channelIds;
                info.startTime = startTime();
                info.endTime = endTime();
                // All four fields are lists holding every checked id; a group with nothing checked
                // gives an empty list.
                info.carType = ids(carTypeFilter);
                info.carBrand = ids(carBrandFilter);
                info.carColor = ids(carColorFilter);
                info.plateColor = ids(plateColorFilter);
                VehicleActivity.start(getActivity(), info, channelName);
            }
        });
    }
}
