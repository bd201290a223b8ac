/*
 * Carries visitor requests to the platform: creating and updating visitors, paged and plain lists,
 * details, visit records, clearing overdue visitors, QR codes, the visitor configuration and the
 * app user's records. Each method turns its argument into a JSON body with Gson and sends it
 * through post. It then picks its result out of the returned data: a visitorId, a result flag, a
 * pageData list decoded by visitors, or the whole data as an entity. One shared instance comes
 * from a holder class loaded on first use.
 */
package com.android.business.adapter.visitorexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.VisitorConfigInfo;
import com.android.business.entity.VisitorInfo;
import com.android.business.entity.VisitorQRCodeInfo;
import com.android.business.entity.VisitorQueryBean;
import com.android.business.entity.VisitorQueryInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import exception.BusinessException;
import apihelper.ApiResponseHelper;

/**
 * Visitors through the platform. Every reply is {code, desc, data}; a code other than 1000 is
 * thrown as a BusinessException with that code.
 */
public class VisitorAdapterImpl implements VisitorAdapterInterface {

    /**
     * Paths passed to accessControlPost. They are protected and not final, so a subclass may
     * change them.
     */
    protected String VISITOR_CREATE = "/admin/API/visitor/create";
    protected String VISITOR_UPDATE = "/admin/API/visitor/update";
    protected String VISITOR_PAGE = "/admin/API/visitor/page";
    protected String VISITOR_LIST = "/admin/API/visitor/list";
    protected String VISITOR_DETAIL = "/admin/API/visitor/detail";
    protected String VISITOR_RECORD_PAGE = "/admin/API/visitor/record/page";
    protected String VISITOR_CLEAR_OVERDUE = "/admin/API/visitor/clearOverdue";
    protected String VISITOR_QRCODE = "/admin/API/visitor/qrcode";
    protected String VISITOR_CONFIG = "/admin/API/visitor/config";
    protected String VISITOR_CONFIG_SET = "/admin/API/visitor/config/set";
    protected String VISITOR_APP_USER_RECORDS = "/admin/API/visitor/appUser/records";

    /**
     * The reply code for success. A reply with no code field is treated as success too.
     */
    private static final int CODE_OK = 1000;

    private final Gson gson = new Gson();

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class Instance {
        static VisitorAdapterImpl instance = new VisitorAdapterImpl();
    }

    public static VisitorAdapterImpl getInstance() {
        return Instance.instance;
    }

    @Override
    public String createVisitor(VisitorInfo visitorInfo) throws BusinessException {
        // The whole VisitorInfo is the body, and the new id is read from data.visitorId. If data
        // lacks that key, get returns null and getAsString throws NullPointerException.
        return post(VISITOR_CREATE, gson.toJsonTree(visitorInfo).getAsJsonObject()).getAsJsonObject().get("visitorId").getAsString();
    }

    @Override
    public String updateVisitor(VisitorInfo visitorInfo) throws BusinessException {
        // Same shape as create, sent to the update path, and it returns the visitor's id.
        return post(VISITOR_UPDATE, gson.toJsonTree(visitorInfo).getAsJsonObject()).getAsJsonObject().get("visitorId").getAsString();
    }

    @Override
    public List<VisitorInfo> queryVisitors(VisitorQueryInfo visitorQueryInfo) throws BusinessException {
        // The query object carries its own filter and paging fields; nothing is added to it here.
        // The reply is decoded through visitors.
        return visitors(post(VISITOR_PAGE, gson.toJsonTree(visitorQueryInfo).getAsJsonObject()));
    }

    @Override
    public List<VisitorInfo> queryVisitorsList(VisitorQueryBean visitorQueryInfo) throws BusinessException {
        // Same path as the paged query, but sent to the list endpoint with a VisitorQueryBean as
        // the body.
        return visitors(post(VISITOR_LIST, gson.toJsonTree(visitorQueryInfo).getAsJsonObject()));
    }

    @Override
    public VisitorInfo queryVisitor(String visitorID) throws BusinessException {
        JsonObject param = new JsonObject();
        param.addProperty("visitorId", visitorID);
        // The whole data object is the visitor. An empty data object gives a VisitorInfo whose
        // fields keep their defaults.
        return gson.fromJson(post(VISITOR_DETAIL, param), VisitorInfo.class);
    }

    @Override
    public List<VisitorInfo> queryVisitorRecords(VisitorQueryInfo visitorQueryInfo) throws BusinessException {
        return visitors(post(VISITOR_RECORD_PAGE, gson.toJsonTree(visitorQueryInfo).getAsJsonObject()));
    }

    @Override
    public boolean clearOverdueVisitor() throws BusinessException {
        // Sends an empty body and reads the outcome from data.result.
        return post(VISITOR_CLEAR_OVERDUE, new JsonObject()).getAsJsonObject().get("result").getAsBoolean();
    }

    @Override
    public VisitorQRCodeInfo generateVisitorQRCodeInfo() throws BusinessException {
        // The QR code details are the whole data object of the reply.
        return gson.fromJson(post(VISITOR_QRCODE, new JsonObject()), VisitorQRCodeInfo.class);
    }

    @Override
    public VisitorConfigInfo queryVisitorConfigInfo() throws BusinessException {
        return gson.fromJson(post(VISITOR_CONFIG, new JsonObject()), VisitorConfigInfo.class);
    }

    @Override
    public boolean updateVisitorConfigInfo(VisitorConfigInfo visitorConfigInfo) throws BusinessException {
        // The whole configuration is sent, and the outcome is read from data.result as with
        // clearing overdue visitors.
        return post(VISITOR_CONFIG_SET, gson.toJsonTree(visitorConfigInfo).getAsJsonObject()).getAsJsonObject().get("result").getAsBoolean();
    }

    @Override
    public List<VisitorInfo> queryAppUserVisitorRecords() throws BusinessException {
        // Sends an empty body. The reply must hold pageData like the paged queries, since it is
        // decoded by visitors.
        return visitors(post(VISITOR_APP_USER_RECORDS, new JsonObject()));
    }

    private List<VisitorInfo> visitors(JsonElement data) {
        // The anonymous TypeToken keeps VisitorInfo as the element type. A reply without pageData
        // gives null, not an empty list.
        return gson.fromJson(data.getAsJsonObject().get("pageData"), new TypeToken<List<VisitorInfo>>() {
        }.getType());
    }

    /**
     * Posts param and gives the data of the reply; a platform error code becomes the exception's
     * code.
     */
    private JsonElement post(String url, JsonObject param) throws BusinessException {
        // ApiResponseHelper.execute gives the reply body as a JsonObject, or null, which is thrown
        // as a BusinessException with no code.
        JsonObject resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().accessControlPost(url, param));
        if (resp == null) {
            throw new BusinessException();
        }
        // Example: {"code":2002} throws with code 2002 and an empty text, because the reply has no
        // desc.
        int code = resp.has("code") ? resp.get("code").getAsInt() : CODE_OK;
        if (code != CODE_OK) {
            throw new BusinessException(code, resp.has("desc") ? resp.get("desc").getAsString() : "");
        }
        // A missing data field yields an empty object, so the callers' getAsJsonObject still
        // works.
        return resp.has("data") ? resp.get("data") : new JsonObject();
    }
}
