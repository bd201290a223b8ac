/*
 * Holds the @RegMethod map functions of this module. Fragment and stack lookups and the
 * sign-activity launch go to the MapStyleHelper singleton. The brief fragment is built directly
 * around a channel id argument. getMapTypeAsync queries the map configuration through
 * AsyncTaskRunner and records the outcome in AppSettings.
 */
package com.android.dahua.map.ability;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.dahua.map.MapBriefFragment;
import com.velvara.ability.annotation.RegMethod;
import com.talberel.base.BaseFragment;

import java.util.Stack;

import task.AsyncTaskRunner;
import exception.BusinessException;
import mapstyle.MapStyleHelper;
import settings.AppSettings;

public class MapModuleAbilityProvider {


    @RegMethod
    public BaseFragment getMapBriefFragment(String channelId) {
        MapBriefFragment mFragment = new MapBriefFragment();
        Bundle bundle = new Bundle();
        // The channel id travels in the fragment arguments under KEY_CHANNEL_ID; a null channelId
        // is stored as null.
        bundle.putString("KEY_CHANNEL_ID",channelId);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @RegMethod
    public Fragment getMapFragment(Context context) {
        return MapStyleHelper.getInstance().getFragment(context);
    }

    @RegMethod
    public Stack getMapStackEntity(Context context) {


        return MapStyleHelper.getInstance().getStackEntity(context);
    }

    @RegMethod
    public void startMapSignActivity(Context context, double lat, double lng, String address) {
        MapStyleHelper.getInstance().startSign(context,lat,lng,address);
    }


    @RegMethod
    public void getMapTypeAsync() {

        final AsyncTaskRunner.ResultTask<EMapConfigInfo> wifiEnableTask = new AsyncTaskRunner.ResultTask<EMapConfigInfo>() {
            @Override
            public EMapConfigInfo call() throws Exception {
                return EMapMoudleImpl.getInstance().queryMapConfigInfo();
            }
        };

        AsyncTaskRunner.ResultCallback<EMapConfigInfo> wifiEnableTaskCallback = new AsyncTaskRunner.ResultCallback<EMapConfigInfo>() {

            @Override
            public void onSuccess(EMapConfigInfo result) {
                AppSettings.getInstance().setMapConfigLoaded(true);
                // A null config still marks the configuration as loaded and stores an empty engine
                // name.
                AppSettings.getInstance().setGisEngine(result == null ? "" : result.getGisEngine());
            }

            @Override
            public void onFailure(BusinessException e) {

            }
        };

        AsyncTaskRunner.create(wifiEnableTask).execute(null, wifiEnableTaskCallback);


    }

}
