/*
 * Implements FaceAdapterInterface over the platform's face endpoints: repositories, persons,
 * picture and feature searches, snapshots, reports and a country dictionary. Each public method
 * builds a JsonObject of parameters, or serialises an entity with Gson, and hands it to post. post
 * wraps it as {"data": ...}, sends it through IMobileApi.facePost, checks the reply code and
 * returns the reply's data object. Paged queries pass that object to list, which reads its
 * pageData array into the requested element type, while single-object methods parse the data
 * object directly. The one instance is shared through getInstance.
 */
package com.android.business.adapter.faceexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FacePersonType;
import com.android.business.entity.facehouse.FaceReportData;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.business.entity.fcs.RecordSearchInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import apihelper.ApiResponseHelper;

import exception.BusinessException;

/**
 * Adapter for the face calls. Each call posts {"data": {...}} to its path and waits for the
 * reply; a reply whose code is not 1000 becomes a BusinessException with that code.
 */
public class FaceAdapterImp implements FaceAdapterInterface {
    protected String FACE_REPOSITORY_PAGE = "/admin/API/face/repository/page";
    protected String FACE_PERSON_PAGE = "/admin/API/face/person/page";
    protected String FACE_PERSON_DETAIL = "/admin/API/face/person/detail";
    protected String FACE_PERSON_ADD = "/admin/API/face/person/add";
    protected String FACE_PERSON_UPDATE = "/admin/API/face/person/update";
    protected String FACE_PERSON_DELETE = "/admin/API/face/person/delete";
    protected String FACE_PERSON_TYPES = "/admin/API/face/personType/list";
    protected String FACE_PERSON_BY_PICTURE = "/admin/API/face/person/searchByPicture";
    protected String FACE_PERSON_BY_FEATURE = "/admin/API/face/person/searchByFeature";
    protected String FACE_SNAP_BY_PICTURE = "/admin/API/face/snap/searchByPicture";
    protected String FACE_SNAP_BY_FEATURE = "/admin/API/face/snap/searchByFeature";
    protected String FACE_REPORT = "/admin/API/face/report";
    protected String FACE_COUNTRIES = "/admin/API/face/dictionary/country";

    /**
     * The success code. post also treats a reply that has no code as success.
     */
    private static final int CODE_OK = 1000;
    /**
     * One Gson instance serves both request building and reply parsing.
     */
    private final Gson gson = new Gson();

    /**
     * Returns the interface type, so callers depend on FaceAdapterInterface rather than this
     * class.
     */
    public static FaceAdapterInterface getInstance() {
        return FaceAdapterImp.Instance.instance;
    }

    @Override
    public List<FaceRepositoryInfo> queryFaceRepositories(String searchKey, int pageNo, int pageSize) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("searchKey", searchKey);
        // The page number goes out under the key page, not pageNo.
        param.addProperty("page", pageNo);
        param.addProperty("pageSize", pageSize);
        // The result is an empty list when the reply has no pageData.
        return list(post(FACE_REPOSITORY_PAGE, param), new TypeToken<List<FaceRepositoryInfo>>() {}.getType());
    }

    @Override
    public List<FacePersonInfo> queryFaceRepositoryPersons(String repositoryId, String searchKey, int pageNo, int pageSize) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("repositoryId", repositoryId);
        param.addProperty("searchKey", searchKey);
        param.addProperty("page", pageNo);
        param.addProperty("pageSize", pageSize);
        return list(post(FACE_PERSON_PAGE, param), new TypeToken<List<FacePersonInfo>>() {}.getType());
    }

    @Override
    public FacePersonInfo getFacePersonDetail(String repositoryId, String id) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("repositoryId", repositoryId);
        param.addProperty("id", id);
        // Gson builds an object even from the empty data that post returns when the reply has
        // none, so the result has default fields rather than being null.
        return gson.fromJson(post(FACE_PERSON_DETAIL, param), FacePersonInfo.class);
    }

    @Override
    public String addFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException {
        // Gson's default settings leave null fields out of the tree; addProperty then sets
        // repositoryId, replacing any member of that name taken from the entity.
        JsonObject param = gson.toJsonTree(personInfo).getAsJsonObject();
        param.addProperty("repositoryId", repositoryId);
        // The new person's id is read as a string from the reply's data.
        return post(FACE_PERSON_ADD, param).get("id").getAsString();
    }

    @Override
    public String updateFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException {
        JsonObject param = gson.toJsonTree(personInfo).getAsJsonObject();
        param.addProperty("repositoryId", repositoryId);
        // As with add, the id is taken from the reply's data.
        return post(FACE_PERSON_UPDATE, param).get("id").getAsString();
    }

    @Override
    public boolean deleteFacePerson(String repositoryId, String id) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("repositoryId", repositoryId);
        param.addProperty("id", id);
        // A failure surfaces as the BusinessException thrown by post, so the true below only means
        // the call returned.
        post(FACE_PERSON_DELETE, param);
        return true;
    }

    @Override
    public List<FacePersonType> getFacePersonTypes() throws BusinessException {
        // The empty parameter object still goes out wrapped, as {"data": {}}.
        return list(post(FACE_PERSON_TYPES, new JsonObject()), new TypeToken<List<FacePersonType>>() {}.getType());
    }

    @Override
    public List<FacePersonInfo> queryFacePersonsByPicture(String imageData, String similarity, String repositoryId, String pageSize, String page) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("imageData", imageData);
        param.addProperty("similarity", similarity);
        param.addProperty("repositoryId", repositoryId);
        // similarity, pageSize and page are Strings here and are sent as JSON strings, unlike the
        // int page fields of the repository and person page queries.
        param.addProperty("pageSize", pageSize);
        param.addProperty("page", page);
        return list(post(FACE_PERSON_BY_PICTURE, param), new TypeToken<List<FacePersonInfo>>() {}.getType());
    }

    @Override
    public List<FacePersonInfo> queryFacePersonsByFeature(String personName, String beginAge, List<String> personTypeIds, String endAge, String gender,
                                                          String repositoryId, String pageSize, String personId, String page) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("personName", personName);
        param.addProperty("beginAge", beginAge);
        // A null list is sent as an empty JSON array, so personTypeIds is always present as an
        // array.
        param.add("personTypeIds", gson.toJsonTree(personTypeIds == null ? new ArrayList<String>() : personTypeIds));
        param.addProperty("endAge", endAge);
        param.addProperty("gender", gender);
        param.addProperty("repositoryId", repositoryId);
        param.addProperty("pageSize", pageSize);
        param.addProperty("personId", personId);
        param.addProperty("page", page);
        return list(post(FACE_PERSON_BY_FEATURE, param), new TypeToken<List<FacePersonInfo>>() {}.getType());
    }

    @Override
    public List<SnapFaceInfo> querySnapFacesByPicture(RecordSearchInfo searchInfo) throws BusinessException {
        // The whole search entity becomes the data, with its field names as Gson serialises them.
        return list(post(FACE_SNAP_BY_PICTURE, gson.toJsonTree(searchInfo).getAsJsonObject()), new TypeToken<List<SnapFaceInfo>>() {}.getType());
    }

    @Override
    public List<SnapFaceInfo> querySnapFacesByFeature(RecordSearchInfo searchInfo) throws BusinessException {
        // Same request shape as the picture search; only the path differs.
        return list(post(FACE_SNAP_BY_FEATURE, gson.toJsonTree(searchInfo).getAsJsonObject()), new TypeToken<List<SnapFaceInfo>>() {}.getType());
    }

    @Override
    public List<PltmDictionaryInfo> getCountries() throws BusinessException {
        return list(post(FACE_COUNTRIES, new JsonObject()), new TypeToken<List<PltmDictionaryInfo>>() {}.getType());
    }

    @Override
    public FaceReportData getFaceReportData(String dateType, String reportType, String chartType, String dateTime,
                                            String startTime, String endTime, String channelIds) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("dateType", dateType);
        param.addProperty("reportType", reportType);
        param.addProperty("chartType", chartType);
        param.addProperty("dateTime", dateTime);
        param.addProperty("startTime", startTime);
        param.addProperty("endTime", endTime);
        // channelIds is sent as a single string value, not as an array.
        param.addProperty("channelIds", channelIds);
        return gson.fromJson(post(FACE_REPORT, param), FaceReportData.class);
    }

    /**
     * Posts the parameters and gives the reply's data (an empty object when it has none).
     */
    private JsonObject post(String path, JsonObject param) throws BusinessException {
        // Example: parameters {"searchKey":"a","page":1} are sent as
        // {"data":{"searchKey":"a","page":1}}.
        JsonObject body = new JsonObject();
        body.add("data", param);
        JsonObject resp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().facePost(path, body));
        // A reply without a code counts as 1000. A reply with code 1005, for example, throws
        // BusinessException(1005, desc), with an empty message when desc is absent.
        int code = resp.has("code") ? resp.get("code").getAsInt() : CODE_OK;
        if (code != CODE_OK) {
            throw new BusinessException(code, resp.has("desc") ? resp.get("desc").getAsString() : "");
        }
        JsonElement data = resp.get("data");
        // A missing, null or non-object data field gives an empty JsonObject, so callers can call
        // has or get on it without a null check.
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** The pageData list of a reply. */
    private <T> List<T> list(JsonObject data, Type type) {
        // A missing pageData gives an empty array, which Gson turns into an empty list rather than
        // null.
        JsonArray array = data.has("pageData") ? data.getAsJsonArray("pageData") : new JsonArray();
        return gson.fromJson(array, type);
    }

    /**
     * Holder class: the adapter is created on the first getInstance call and then shared.
     */
    private static class Instance {
        static FaceAdapterImp instance = new FaceAdapterImp();
    }
}
