/*
 * Lists, reads, switches and deletes alarm schemes on the platform. Each public method builds its
 * parameters, often just an id through the id helper, and post wraps them as {"data": param},
 * checks the reply code and returns the reply's data object. Callers read fields from that object,
 * which is empty whenever the reply has no data or its data is not an object.
 */
package com.android.business.adapter.schemeexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import apihelper.ApiResponseHelper;

import exception.BusinessException;

/**
 * Adapter for the alarm scheme calls. Each call posts {"data": {...}} to its path; a reply whose
 * code is not 1000 becomes a BusinessException with that code.
 */
public class SchemeAdapterImp {
    protected String SCHEME_LIST = "/admin/API/alarm/scheme/list";
    protected String SCHEME_DETAIL = "/admin/API/alarm/scheme/detail";
    protected String SCHEME_SWITCH = "/admin/API/alarm/scheme/switch";
    protected String SCHEME_DELETE = "/admin/API/alarm/scheme/delete";

    private static final int CODE_OK = 1000;
    /**
     * Created eagerly when the class is initialised, so every getInstance call returns the same
     * adapter.
     */
    private static final SchemeAdapterImp instance = new SchemeAdapterImp();
    private final Gson gson = new Gson();

    public static SchemeAdapterImp getInstance() {
        return instance;
    }

    public List<SchemeBaseInfo> queryAlarmSchemes() throws BusinessException {
        // When the reply's data is missing or not an object, post returns an empty object,
        // pageData is null, and the list result is null rather than empty.
        JsonElement list = post(SCHEME_LIST, new JsonObject()).get("pageData");
        return gson.fromJson(list, new TypeToken<List<SchemeBaseInfo>>() {}.getType());
    }

    /** null when the platform has no such scheme. */
    public AlarmSchemeDetail queryAlarmScheme(int id) throws BusinessException {
        JsonObject data = post(SCHEME_DETAIL, id(id));
        // The presence of "id" tells a found scheme from an empty reply; e.g. data {} gives null
        // while data {"id": 3, ...} is mapped to AlarmSchemeDetail.
        return data.has("id") ? gson.fromJson(data, AlarmSchemeDetail.class) : null;
    }

    public boolean switchAlarmScheme(int id, boolean enable) throws BusinessException {
        JsonObject param = id(id);
        // The platform expects the words "Enable" and "Disable", not a boolean.
        param.addProperty("state", enable ? "Enable" : "Disable");
        post(SCHEME_SWITCH, param);
        // Success is known only from post returning without an exception; this method never
        // returns false.
        return true;
    }

    public boolean deleteAlarmScheme(int id) throws BusinessException {
        post(SCHEME_DELETE, id(id));
        return true;
    }

    private static JsonObject id(int id) {
        JsonObject param = new JsonObject();
        param.addProperty("id", id);
        return param;
    }

    /** Posts the parameters and gives the reply's data (an empty object when it has none). */
    private JsonObject post(String path, JsonObject param) throws BusinessException {
        JsonObject body = new JsonObject();
        // The parameters are nested under "data" rather than sent at the top level of the body.
        body.add("data", param);
        JsonObject resp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().alarmSchemePost(path, body));
        // A reply with no code counts as success; only an explicit code other than 1000 is thrown.
        int code = resp.has("code") ? resp.get("code").getAsInt() : CODE_OK;
        if (code != CODE_OK) {
            throw new BusinessException(code, resp.has("desc") ? resp.get("desc").getAsString() : "");
        }
        JsonElement data = resp.get("data");
        // A data value that is an array, a primitive or absent all become an empty object, so
        // callers never get null from post.
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }
}
