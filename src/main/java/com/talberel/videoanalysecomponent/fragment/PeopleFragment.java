/*
 * People search tab. The menu's confirm callback fills a HumanSearchInfo from the shared channels
 * and time span and seven choice lists, then opens the people result page with the channel name.
 */
package com.talberel.videoanalysecomponent.fragment;

import android.view.View;

import com.android.business.entity.vdoanalyse.HumanSearchInfo;
import com.talberel.videoanalysecomponent.activity.PeopleActivity;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutList;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutListPeople;

import java.util.List;

import filteritem.FilterItem;

/** The People tab: searches people captures by gender, clothes, colours, hat and bag. */
public class PeopleFragment extends AnalyseSearchFragment {

    @Override
    protected MenuLinearLayoutList createMenu() {
        return new MenuLinearLayoutListPeople(getContext(), null, new MenuLinearLayoutListPeople.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(View v, List<FilterItem> sexList, List<FilterItem> livehitsList, List<FilterItem> topcolorList,
                                       List<FilterItem> downList, List<FilterItem> downcolorList, List<FilterItem> hatsList, List<FilterItem> bagList) {
                // Stops here, with a notice from the base class, while no channel is picked.
                if (!hasChannels()) {
                    return;
                }
                HumanSearchInfo info = new HumanSearchInfo();
                info.channelIds = channelIds;
                info.startTime = startTime();
                info.endTime = endTime();
                // gender, coat, trousers, hat and bag take one id each: the first checked one, or
                // an empty string when none is checked.
                info.gender = first(sexList);
                info.coat = first(livehitsList);
                // Only the two colour fields keep every checked id of their lists.
                info.coatColor = ids(topcolorList);
                info.trousers = first(downList);
                info.trousersColor = ids(downcolorList);
                info.hat = first(hatsList);
                info.bag = first(bagList);
                PeopleActivity.start(getActivity(), info, channelName);
            }
        });
    }
}
