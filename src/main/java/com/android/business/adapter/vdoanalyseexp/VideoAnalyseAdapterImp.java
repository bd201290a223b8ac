/*
 * Fetches video analysis data from the platform: the attribute dictionaries, and pages of human,
 * vehicle and non-vehicle captures for a search. Each query builds a JSON body and hands it to
 * post. post sends it with the mobile API's accessControlPost, unwraps the reply with
 * ApiResponseHelper, checks its code and returns the data element. Gson then turns that element
 * into the typed result. One shared instance comes from a holder class loaded on first use.
 */
package com.android.business.adapter.vdoanalyseexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.vdoanalyse.HumanSearchInfo;
import com.android.business.entity.vdoanalyse.NonVehicleSearchInfo;
import com.android.business.entity.vdoanalyse.VAHumanInfo;
import com.android.business.entity.vdoanalyse.VANonVehicleInfo;
import com.android.business.entity.vdoanalyse.VAVehicleInfo;
import com.android.business.entity.vdoanalyse.VehicleSearchInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;
import apihelper.ApiResponseHelper;

/**
 * Video analysis through the platform: the attribute dictionaries and the people, vehicle and
 * non-vehicle captures of a search, a page at a time. Every reply is {code, desc, data}; a code
 * other than 1000 is thrown as a BusinessException with that code.
 */
public class VideoAnalyseAdapterImp {

    /**
     * Paths passed to accessControlPost. They are protected and not final, so a subclass may
     * change them.
     */
    protected String VDOAYS_DICTIONARY = "/admin/API/videoAnalyse/dictionary";
    protected String VDOAYS_HUMAN_PAGE = "/admin/API/videoAnalyse/human/page";
    protected String VDOAYS_VEHICLE_PAGE = "/admin/API/videoAnalyse/vehicle/page";
    protected String VDOAYS_NONVEHICLE_PAGE = "/admin/API/videoAnalyse/nonVehicle/page";

    /**
     * The reply code for success. A reply with no code field is treated as success too.
     */
    private static final int CODE_OK = 1000;

    /**
     * One Gson both encodes the search objects and decodes the replies. Gson instances may be
     * shared across threads.
     */
    private final Gson gson = new Gson();

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class Instance {
        static VideoAnalyseAdapterImp instance = new VideoAnalyseAdapterImp();
    }

    public static VideoAnalyseAdapterImp getInstance() {
        return Instance.instance;
    }

    /** Each dictionary (gender, coat, color, carType, ...) as its codes and their names, in order. */
    public Map<String, LinkedHashMap<String, String>> queryVdoAysDictionary() throws BusinessException {
        // Sends an empty body. The data object is decoded into LinkedHashMaps, so dictionaries and
        // their codes keep the order of the reply.
        return gson.fromJson(post(VDOAYS_DICTIONARY, new JsonObject()), new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {
        }.getType());
    }

    public List<VAHumanInfo> queryVdoAysHumanList(int pageNo, int pageSize, HumanSearchInfo searchInfo) throws BusinessException {
        // The anonymous TypeToken keeps the element type that erasure would drop, so Gson builds
        // VAHumanInfo objects rather than maps.
        return page(VDOAYS_HUMAN_PAGE, pageNo, pageSize, searchInfo, new TypeToken<List<VAHumanInfo>>() {
        }.getType());
    }

    public List<VAVehicleInfo> queryVdoAysVehicleList(int pageNo, int pageSize, VehicleSearchInfo searchInfo) throws BusinessException {
        return page(VDOAYS_VEHICLE_PAGE, pageNo, pageSize, searchInfo, new TypeToken<List<VAVehicleInfo>>() {
        }.getType());
    }

    public List<VANonVehicleInfo> queryVdoAysNonVehicleList(int pageNo, int pageSize, NonVehicleSearchInfo searchInfo) throws BusinessException {
        return page(VDOAYS_NONVEHICLE_PAGE, pageNo, pageSize, searchInfo, new TypeToken<List<VANonVehicleInfo>>() {
        }.getType());
    }

    /** The search as the body, with the page (from 0 here, from 1 on the platform) and its size. */
    private <T> List<T> page(String url, int pageNo, int pageSize, Object searchInfo, Type type) throws BusinessException {
        // The search object's JSON field names become the filter keys of the body. A null search
        // gives JsonNull, and getAsJsonObject then throws IllegalStateException.
        JsonObject param = gson.toJsonTree(searchInfo).getAsJsonObject();
        // Example: pageNo 0 and pageSize 20 send pageNum 1 and pageSize 20. These keys overwrite
        // any same-named field of the search.
        param.addProperty("pageNum", pageNo + 1);
        param.addProperty("pageSize", pageSize);
        // The records sit under data.pageData. If that key is missing, get gives null and fromJson
        // returns null rather than an empty list.
        return gson.fromJson(post(url, param).getAsJsonObject().get("pageData"), type);
    }

    private JsonElement post(String url, JsonObject param) throws BusinessException {
        // ApiResponseHelper.execute gives the reply body as a JsonObject, or null.
        JsonObject resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().accessControlPost(url, param));
        // A null reply becomes a BusinessException built with no code.
        if (resp == null) {
            throw new BusinessException();
        }
        // Example: {"data":{...}} passes as success, while {"code":2002,"desc":"x"} throws with
        // code 2002 and text x.
        int code = resp.has("code") ? resp.get("code").getAsInt() : CODE_OK;
        if (code != CODE_OK) {
            throw new BusinessException(code, resp.has("desc") ? resp.get("desc").getAsString() : "");
        }
        // A missing data field yields an empty object, so callers can still call getAsJsonObject
        // on it.
        return resp.has("data") ? resp.get("data") : new JsonObject();
    }
}
