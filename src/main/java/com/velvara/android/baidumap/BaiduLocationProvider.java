/*
 * Wraps the Baidu location and search SDKs behind the LocationProvider interface and turns their
 * results into the mapmodel types. The constructor accepts the privacy terms and initializes the
 * SDK, with or without a key. startLocating builds a fresh LocationClient, applies the stored
 * LocationOptions through applyOptions, then registers a LocationReceiver that caches the latest
 * point and forwards each fix to the listener. Geocoding and suggestion searches use lazily
 * created SDK objects whose callbacks copy each Baidu result field by field into GeoCodeResult2,
 * ReverseGeoCodeResult2 or SuggestionList before handing it on.
 */
package com.velvara.android.baidumap;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

import geoutils.GeoUtils;
import mapengine.LocationProvider;
import mapmodel.GeoCodeResult2;
import mapmodel.GeoPoint;
import mapmodel.LocationInfo;
import mapmodel.LocationOptions;
import mapmodel.ReverseGeoCodeResult2;
import mapmodel.SuggestionList;

public class BaiduLocationProvider implements LocationProvider {
    private LocationClient locationClient;
    /**
     * Options used by the next startLocating; setLocationInfo can replace them, including with
     * null, which startLocating turns back into defaults.
     */
    private LocationOptions locationInfo = new LocationOptions();
    private Context context;

    private LocationListener locationListener;

    /**
     * Last fix as a bd09ll point, written only by LocationReceiver, so it stays null until a
     * listener is set and a location arrives.
     */
    private GeoPoint locationData;
    /**
     * Created on the first geocode listener registration and reused afterwards; each registration
     * replaces the callback on the same instance.
     */
    private GeoCoder geoCoder;
    private SuggestionSearch suggestionSearch;

    BaiduLocationProvider(Context context,String key) {
        this.context = context;
        // Privacy consent is given before initialize, and LocationClient consent before any client
        // is built in startLocating.
        SDKInitializer.setAgreePrivacy(context.getApplicationContext(),true);
        if (TextUtils.isEmpty(key)) {
            SDKInitializer.initialize(context.getApplicationContext());
        } else {
            SDKInitializer.initialize(key,context.getApplicationContext());
        }
        LocationClient.setAgreePrivacy(true);
    }


    /**
     * Reads locationClient, so it must run after startLocating has built the client. Mode mapping:
     * Battery_Saving and Device_Sensors map across, and any other value, null included, falls
     * through to Hight_Accuracy.
     */
    protected void applyOptions(LocationOptions option) {
        LocationClientOption locationOption = new LocationClientOption();
        LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Hight_Accuracy;
        if (option.getLocationMode() == LocationOptions.LocationMode.Battery_Saving) {
            mode = LocationClientOption.LocationMode.Battery_Saving;
        } else if (option.getLocationMode() == LocationOptions.LocationMode.Device_Sensors) {
            mode = LocationClientOption.LocationMode.Device_Sensors;
        }
        locationOption.setLocationMode(mode);
        //设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode.Battery_Saving：低功耗；
        //LocationMode.Device_Sensors：仅使用设备；

        locationOption.setCoorType("bd09ll");
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标

        locationOption.setIsNeedAddress(option.isNeedAddress());
        //设置是否需要地址信息
        locationOption.setOpenGps(option.isOpenGps());
        //设置是否开启gps定位
        locationOption.setScanSpan(option.getScanSpan());
        //设置定位请求的时间间隔
        locationOption.setLocationNotify(option.isLocationNotify());
        //设置是否当GPS有效时输出GPS结果
        locationOption.setIsNeedLocationDescribe(true);
        //设置是否需要位置语义化结果，可以在BDLocation中getLocationDescribe获取

        locationOption.setIsNeedLocationPoiList(true);
        //设置是否需要POI结果，可以在BDLocation中getPoiList获取

        locationOption.setIgnoreKillProcess(false);
        //设置是否在Service onDestroy时杀死定位SDK的独立进程

        locationOption.SetIgnoreCacheException(false);

        locationOption.setEnableSimulateGps(false);
        //false时过滤模拟的gps点，不上报
        locationClient.setLocOption(locationOption);
    }

    @Override
    public void startLocating() {
        // Each call builds a new client and registers a new receiver; a client started before is
        // stopped first.
        if (locationClient != null) {
            locationClient.stop();
        }
        try {
            // Uses the application context so the client does not hold on to an Activity.
            locationClient = new LocationClient(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationInfo == null) {
            locationInfo = new LocationOptions();
        }
        // Options are applied only here; a setLocationInfo call takes effect on the next
        // startLocating, not on restartLocating.
        applyOptions(locationInfo);
        // The receiver is an inner class, so it writes this provider's locationData and reads its
        // current locationListener.
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public GeoPoint getLocationData() {
        return locationData;
    }

    @Override
    public void restartLocating() {
        // Without a client there is nothing to resume, so a full start builds one and applies the
        // options.
        if (locationClient == null) {
            startLocating();
            return;
        }
        // Resumes the existing client with the options it already has, then asks for an immediate
        // fix.
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void setLocationInfo(LocationOptions info) {
        this.locationInfo = info;
    }

    @Override
    public void setOnGetGeoCodeResultListener(GeoCodeListener listener) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }

        // The listener is captured by the callback; registering with null keeps the SDK callback
        // but drops every result.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (listener != null) {
                    GeoCodeResult2 result = new GeoCodeResult2(GeoUtils.toGeoPoint(geoCodeResult.getLocation()),
                            geoCodeResult.getAddress());
                    listener.onGetGeoCodeResult(result);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (listener != null) {
                    // A null reverse result is passed on as null rather than as an empty result
                    // object.
                    if (reverseGeoCodeResult == null) {
                        listener.onGetReverseGeoCodeResult(null);
                        return;
                    }
                    // Copies each address component into the engine-neutral type; a missing detail
                    // becomes a null detail, not an empty one.
                    ReverseGeoCodeResult2.AddressDetail addressDetail = reverseGeoCodeResult.getAddressDetail() != null ?
                            (new ReverseGeoCodeResult2.AddressDetail(reverseGeoCodeResult.getAddressDetail().streetNumber,
                                    reverseGeoCodeResult.getAddressDetail().street,
                                    reverseGeoCodeResult.getAddressDetail().district,
                                    reverseGeoCodeResult.getAddressDetail().city,
                                    reverseGeoCodeResult.getAddressDetail().province,
                                    reverseGeoCodeResult.getAddressDetail().countryName,
                                    reverseGeoCodeResult.getAddressDetail().countryCode,
                                    reverseGeoCodeResult.getAddressDetail().adcode)) : null;
                    ReverseGeoCodeResult2 result = new ReverseGeoCodeResult2(reverseGeoCodeResult.getBusinessCircle(),
                            reverseGeoCodeResult.getCityCode(),
                            reverseGeoCodeResult.getAddress(),
                            GeoUtils.toGeoPoint(reverseGeoCodeResult.getLocation()),
                            reverseGeoCodeResult.getSematicDescription(),
                            addressDetail);
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    @Override
    public void setOnGetSuggestionResultListener(SuggestionListener listener) {
        if (suggestionSearch == null) {
            suggestionSearch = SuggestionSearch.newInstance();
        }
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                if (listener != null) {
                    List<SuggestionList.SuggestionItem> suggestList = new ArrayList<>();
                    List<SuggestionResult.SuggestionInfo> infoList = result.getAllSuggestions();
                    // When the SDK returns no suggestion list the listener is not called at all,
                    // while an empty list still produces an empty SuggestionList.
                    if (infoList != null) {
                        for (SuggestionResult.SuggestionInfo info : infoList) {
                            SuggestionList.SuggestionItem item;
                            item = new SuggestionList.SuggestionItem();
                            item.city = info.city;
                            item.district = info.district;
                            item.key = info.key;
                            // The SDK point is converted with GeoUtils, so item locations stay in
                            // the coordinates the SDK returns.
                            item.location = GeoUtils.toGeoPoint(info.pt);
                            item.uid = info.uid;
                            suggestList.add(item);
                        }
                        SuggestionList suggestSearchResult = new SuggestionList();
                        suggestSearchResult.setSuggestions(suggestList);
                        listener.onGetSuggestionResult(suggestSearchResult);
                    }
                }
            }
        });
    }


    @Override
    public void setOnLocationListener(LocationListener listener) {
        locationListener = listener;
    }


    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (locationListener != null) {
                LocationInfo info = new LocationInfo.LocationInfoBuilder()
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .radius(location.getRadius())
                        .build();
                // The cached point is refreshed alongside the callback, so getLocationData returns
                // the same coordinates the listener last received.
                locationData = new GeoPoint(location.getLatitude(), location.getLongitude());
                locationListener.onReceiveLocation(info);
            }
        }
    }
}
