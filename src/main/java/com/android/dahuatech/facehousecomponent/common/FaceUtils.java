package com.android.dahuatech.facehousecomponent.common;

import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.dahuatech.facehousecomponent.R;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

import exception.BusinessException;

/**
 * Helpers of the face screens, and the last search results handed from the search page to the
 * result page (too many to travel in an intent).
 */
public class FaceUtils {

    private static class Instance {
        static FaceUtils instance = new FaceUtils();
    }

    public static FaceUtils getInstance() {
        return Instance.instance;
    }

    private List<FacePersonInfo> tempSearchPersons;
    private List<SnapFaceInfo> tempSnapFaces;
    /** the person the edit page registered or changed last, for the list page it returns to */
    private FacePersonInfo updateOrNewPerson;

    public FacePersonInfo getUpdateOrNewPerson() {
        return updateOrNewPerson;
    }

    public void setUpdateOrNewPerson(FacePersonInfo updateOrNewPerson) {
        this.updateOrNewPerson = updateOrNewPerson;
    }

    public List<FacePersonInfo> getTempSearchPersons() {
        return tempSearchPersons;
    }

    public void setTempSearchPersons(List<FacePersonInfo> tempSearchPersons) {
        this.tempSearchPersons = tempSearchPersons;
    }

    /** the snapshots found last; empty (not null) when the last search was not of snapshots */
    public List<SnapFaceInfo> getTempSnapFaces() {
        return tempSnapFaces == null ? new java.util.ArrayList<>() : tempSnapFaces;
    }

    public void setTempSnapFaces(List<SnapFaceInfo> tempSnapFaces) {
        this.tempSnapFaces = tempSnapFaces;
    }

    /**
     * The picture address for Glide, with the login token as a query when there is one; an empty
     * address stays as it is (Glide then shows the error picture).
     */
    public static Object getUrlWithToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String restToken = null;
        try {
            restToken = CommonModuleProxy.getInstance().getEnvironmentInfo().getRestToken();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return new GlideUrl(TextUtils.isEmpty(restToken) ? url : url + "?token=" + restToken);
    }

    /**
     * The text of a gender code: 1 male, 2 female, anything else unknown.
     */
    public static int getGender(String gender) {
        if ("1".equals(gender)) {
            return R.string.str_man;
        } else if ("2".equals(gender)) {
            return R.string.str_woman;
        }
        return R.string.str_unknown;
    }

    /**
     * The colour of a similarity (percent): high green, middle orange, low red.
     */
    public static int getSimilarityColor(int similarity) {
        if (similarity >= 80) {
            return R.color.color_face_similarity_high;
        } else if (similarity >= 60) {
            return R.color.color_face_similarity_middle;
        }
        return R.color.color_face_similarity_low;
    }
}
