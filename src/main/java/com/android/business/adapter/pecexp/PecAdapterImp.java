/*
 * Sends door-access requests to the platform and maps their replies into entities, lists or maps.
 * Each public method builds a JSON parameter object, passes it through post, which checks the
 * reply code and hands back only its data, then reads the field it needs from that data. Null
 * filters are sent as empty strings or empty lists, so the platform always receives every
 * parameter.
 */
package com.android.business.adapter.pecexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;
import apihelper.ApiResponseHelper;

/**
 * Door access (persons, departments, access records, door commands and the global door state)
 * through the platform. Every reply is {code, desc, data}; a code other than 1000 is thrown as a
 * BusinessException with that code.
 */
public class PecAdapterImp {

    /**
     * The paths are protected and not final, so a subclass can point any call at another path
     * without overriding the method.
     */
    protected String ACCESS_PERSON_PAGE = "/admin/API/accessControl/person/page";
    protected String ACCESS_PERSON_DETAIL = "/admin/API/accessControl/person/detail";
    protected String ACCESS_PERSON_DELETE = "/admin/API/accessControl/person/delete";
    protected String ACCESS_DEPARTMENT_LIST = "/admin/API/accessControl/department/list";
    protected String ACCESS_RECORD_PAGE = "/admin/API/accessControl/record/page";
    protected String ACCESS_DOOR_COMMAND = "/admin/API/accessControl/door/command";
    protected String ACCESS_DOOR_GLOBAL = "/admin/API/accessControl/door/global";
    protected String ACCESS_DOOR_GLOBAL_SET = "/admin/API/accessControl/door/global/set";
    protected String ACCESS_DOOR_VIDEOS = "/admin/API/accessControl/door/videos";
    protected String ACCESS_ELEVATOR_CALL = "/admin/API/accessControl/elevator/call";

    private static final int CODE_OK = 1000;

    private final Gson gson = new Gson();

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily and once, by class-initialisation rules.
     */
    private static class Instance {
        static PecAdapterImp instance = new PecAdapterImp();
    }

    public static PecAdapterImp getInstance() {
        return Instance.instance;
    }

    /**
     * 分页查询门禁人员，key为空时查询全部
     */
    public List<DoorPersonInfo> queryDoorPersons(int pageNum, int pageSize, String key) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("pageNum", pageNum);
        param.addProperty("pageSize", pageSize);
        param.addProperty("searchKey", key == null ? "" : key);
        // If the reply has no data, post gives an empty object, data.get("pageData") is null, and
        // Gson then returns null rather than an empty list.
        JsonObject data = post(ACCESS_PERSON_PAGE, param).getAsJsonObject();
        return gson.fromJson(data.get("pageData"), new TypeToken<List<DoorPersonInfo>>() {
        }.getType());
    }

    public DoorPersonDetailInfo queryDoorPersonDetail(String personId) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("personId", personId);
        // The whole data object is mapped; a reply without data becomes an empty object, giving a
        // DoorPersonDetailInfo with default fields instead of null.
        return gson.fromJson(post(ACCESS_PERSON_DETAIL, param), DoorPersonDetailInfo.class);
    }

    public boolean deleteDoorPersons(List<String> personIds) throws BusinessException {
        JsonObject param = new JsonObject();
        param.add("personIds", gson.toJsonTree(personIds));
        // The reply body is ignored; success is reported only by post returning, and any refusal
        // comes as an exception, so this never returns false.
        post(ACCESS_PERSON_DELETE, param);
        return true;
    }

    /**
     * 部门编码到名称，parentId为空时查询全部
     */
    public Map<String, String> queryDoorDepartments(String parentId) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("parentId", parentId == null ? "" : parentId);
        // LinkedHashMap keeps the platform's order; if an id repeats, its later name replaces the
        // earlier one but the entry keeps its first position.
        Map<String, String> departments = new LinkedHashMap<>();
        for (JsonElement element : post(ACCESS_DEPARTMENT_LIST, param).getAsJsonObject().getAsJsonArray("departments")) {
            JsonObject department = element.getAsJsonObject();
            departments.put(department.get("id").getAsString(), department.get("name").getAsString());
        }
        return departments;
    }

    /**
     * 分页查询开门记录，时间为秒；personId、channelIds、deviceCodes为空时不过滤
     */
    public List<AccessControlLogInfo> queryDoorRecords(int pageNum, int pageSize, String startTime, String endTime,
                                                       String personId, List<String> channelIds, List<String> deviceCodes,
                                                       boolean vdp) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("pageNum", pageNum);
        param.addProperty("pageSize", pageSize);
        param.addProperty("startTime", startTime);
        param.addProperty("endTime", endTime);
        param.addProperty("personId", personId == null ? "" : personId);
        // Empty lists, not null, are sent for missing channel or device filters, so the request
        // always carries both arrays.
        param.add("channelIds", gson.toJsonTree(channelIds == null ? new ArrayList<String>() : channelIds));
        param.add("deviceCodes", gson.toJsonTree(deviceCodes == null ? new ArrayList<String>() : deviceCodes));
        param.addProperty("vdp", vdp);
        JsonObject data = post(ACCESS_RECORD_PAGE, param).getAsJsonObject();
        return gson.fromJson(data.get("pageData"), new TypeToken<List<AccessControlLogInfo>>() {
        }.getType());
    }

    /**
     * 门禁命令：5开门，6关门
     */
    public boolean setDoorCmd(String channelId, int command, long beginTime, long endTime) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("channelId", channelId);
        param.addProperty("command", command);
        param.addProperty("beginTime", beginTime);
        param.addProperty("endTime", endTime);
        // The outcome is the platform's own result flag inside data, so a reply with code 1000 can
        // still yield false.
        return post(ACCESS_DOOR_COMMAND, param).getAsJsonObject().get("result").getAsBoolean();
    }

    /**
     * 全局门禁状态：0正常，1常闭，2常开；channelIds为全局管控的门禁通道
     */
    public String getGlobalStatus() throws BusinessException {
        return post(ACCESS_DOOR_GLOBAL, new JsonObject()).getAsJsonObject().get("status").getAsString();
    }

    public List<String> getGlobalChannels() throws BusinessException {
        // Status and channels come from the same path, but each getter posts its own request, so
        // reading both costs two round trips.
        return strings(post(ACCESS_DOOR_GLOBAL, new JsonObject()).getAsJsonObject().getAsJsonArray("channelIds"));
    }

    public void setGlobalConfig(List<String> channelIds, String status) throws BusinessException {
        JsonObject param = new JsonObject();
        param.add("channelIds", gson.toJsonTree(channelIds == null ? new ArrayList<String>() : channelIds));
        param.addProperty("status", status);
        post(ACCESS_DOOR_GLOBAL_SET, param);
    }

    /**
     * 门禁通道关联的视频通道
     */
    public List<String> getDoorVideoIds(String channelId) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("channelId", channelId);
        return strings(post(ACCESS_DOOR_VIDEOS, param).getAsJsonObject().getAsJsonArray("channelIds"));
    }

    public boolean callElevator(String floorNum) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("floorNum", floorNum);
        return post(ACCESS_ELEVATOR_CALL, param).getAsJsonObject().get("result").getAsBoolean();
    }

    /**
     * A null array gives an empty list; each element goes through getAsString, so a numeric id
     * such as 12 comes back as "12".
     */
    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    /**
     * Posts param and gives the data of the reply; a platform error code becomes the exception's
     * code.
     */
    private JsonElement post(String url, JsonObject param) throws BusinessException {
        // A null response means no usable reply and is thrown as a BusinessException without a
        // platform code.
        JsonObject resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().accessControlPost(url, param));
        if (resp == null) {
            throw new BusinessException();
        }
        // A reply without a code counts as success, so {"data": {...}} alone passes; only an
        // explicit code other than 1000 is an error, e.g. code 2001 with desc "x" throws
        // BusinessException(2001, "x").
        int code = resp.has("code") ? resp.get("code").getAsInt() : CODE_OK;
        if (code != CODE_OK) {
            throw new BusinessException(code, resp.has("desc") ? resp.get("desc").getAsString() : "");
        }
        // When data is absent an empty object is returned, so callers that call getAsJsonObject
        // get an object with no fields instead of a null.
        return resp.has("data") ? resp.get("data") : new JsonObject();
    }
}
