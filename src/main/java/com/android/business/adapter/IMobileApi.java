package com.android.business.adapter;

import com.google.gson.JsonObject;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserDeleteSessionParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserFirstLoginParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserFirstLoginResp;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserKeepAliveParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserSecondLoginParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserSecondLoginResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetEmapInfoParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetEmapInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetMenuRightsParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetMenuRightsResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetRightUsersParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetRightUsersResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMUserGetUserDataParam;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMUserGetUserDataResp;
import com.talberel.autonet.dataadapterexpress.bean.VSLVersionGetVersionResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The platform's HTTP API, as the data adapters call it: each method takes the path first (relative
 * to the platform address the user logged in to) and returns a call for
 * o5.ApiResponseHelper.execute.
 */
public interface IMobileApi {

    // ------------------------------------------------ accounts

    @POST
    Call<AccountUserFirstLoginResp> accountUserFirstLogin(@Url String url, @Body AccountUserFirstLoginParam param);

    @POST
    Call<AccountUserSecondLoginResp> accountUserSecondLogin(@Url String url, @Body AccountUserSecondLoginParam param);

    @POST
    Call<JsonObject> accountUserDeleteSession(@Url String url, @Body AccountUserDeleteSessionParam param);

    @POST
    Call<JsonObject> accountUserKeepAlive(@Url String url, @Body AccountUserKeepAliveParam param);

    @GET
    Call<VSLVersionGetVersionResp> vSLVersionGetVersion(@Url String url);

    // ------------------------------------------------ user and config

    @POST
    Call<BRMUserGetMenuRightsResp> bRMUserGetMenuRights(@Url String url, @Body BRMUserGetMenuRightsParam param);

    @POST
    Call<BRMUserGetRightUsersResp> bRMUserGetRightUsers(@Url String url, @Body BRMUserGetRightUsersParam param);

    @POST
    Call<V8BRMUserGetUserDataResp> v8BRMUserGetUserData(@Url String url, @Body V8BRMUserGetUserDataParam param);

    @POST
    Call<BRMConfigGetEmapInfoResp> bRMConfigGetEmapInfo(@Url String url, @Body BRMConfigGetEmapInfoParam param);
}
