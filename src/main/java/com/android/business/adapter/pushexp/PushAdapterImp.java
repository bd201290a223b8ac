/*
 * Wraps three push-related calls to the mobile API obtained from DataAdapterExpressImpl:
 * registering this device for push, setting one message subscription and reading one back. Each
 * method fills a request bean, sends it to a fixed server path and passes the reply through
 * ApiResponseHelper.unwrap. Only the status query turns the reply into a returned value. Callers
 * share one instance obtained from getInstance.
 */
package com.android.business.adapter.pushexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.AlarmSubscribeStatus;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAppGetMessageSubscribeStatusResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAppRegisterDeviceParam;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAppSubscribeMessageParam;

import java.util.Locale;

import apihelper.ApiResponseHelper;

import exception.BusinessException;

import logger.Logger;

public class PushAdapterImp implements PushAdapterInterface{
    private static final String TAG = "PushAdapterImp";
    /**
     * Holds the token from the latest registerDevice call. It is assigned before the request is
     * sent, so it keeps the new value even if the request then throws.
     */
    private String deviceToken;
    /**
     * Paths are protected non-final fields, so a subclass can redirect a call. The status query
     * and the subscribe call use the same path text and differ only in the API method that sends
     * them.
     */
    protected String EXPRESS_APP_SUBSCRIBEMESSAGE = "/admin/API/app/subscribe/message";
    protected String EXPRESS_APP_REGISTERDEVICE = "/admin/API/app/register/device";
    protected String EXPRESS_APP_GETMESSAGESUBSCRIBESTATUS = "/admin/API/app/subscribe/message";

    /**pushadapter实例化类
     */
    public static PushAdapterInterface getInstance() {
        // The instance lives in the nested Instance holder, so the JVM creates it once, when the
        // holder class is first initialized.
        return PushAdapterImp.Instance.instance;
    }

    /**
     * app订阅推送消息状态查询
     */
    @Override
    public AlarmSubscribeStatus getAlarmSubscribeStatus(String msgType)
            throws BusinessException {
        ExpressAppGetMessageSubscribeStatusResp resp = ApiResponseHelper
                .unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                        .expressAppGetMessageSubscribeStatus(
                                EXPRESS_APP_GETMESSAGESUBSCRIBESTATUS, msgType));
        AlarmSubscribeStatus bean = new AlarmSubscribeStatus();
        // A reply without data still returns a non-null bean whose fields keep their defaults.
        if (null != resp.data) {
            bean.setStatus(resp.data.status);
            bean.setMsgData(resp.data.msgData);
            bean.setMsgType(resp.data.msgType);
        }
        Logger.debug(TAG, "msgType---" + bean.getMsgType());
        Logger.debug(TAG, "status---" + bean.getStatus());
        Logger.debug(TAG, "msgData---" + bean.getMsgData());

        return bean;
    }

    /**
     * app注册设备
     */
    @Override
    public void registerDevice(String deviceToken, String deviceId)
            throws BusinessException {
        this.deviceToken = deviceToken;
        ExpressAppRegisterDeviceParam clientParam = new ExpressAppRegisterDeviceParam();
        clientParam.setDeviceToken(deviceToken);
        // Device type is always the code "1". The locale is the JVM default in Locale.toString
        // form, for example en_US, and the caller's deviceId is sent as the mac.
        clientParam.setDeviceType("1");
        clientParam.setLocale(Locale.getDefault().toString());
        clientParam.setMac(deviceId);
        ApiResponseHelper
                .unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                        .expressAppRegisterDevice(EXPRESS_APP_REGISTERDEVICE,
                                clientParam));
    }

    /**
     * app订阅推送消息
     */
    @Override
    public void setAlarmSubscribeStatus(String msgType, String status,
            String msgData) throws BusinessException {
        ExpressAppSubscribeMessageParam clientParam = new ExpressAppSubscribeMessageParam();
        clientParam.setMsgData(msgData);
        clientParam.setMsgType(msgType);
        clientParam.setStatus(status);
        // The reply is only unwrapped and is never read.
        ApiResponseHelper
                .unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                        .expressAppSubscribeMessage(
                                EXPRESS_APP_SUBSCRIBEMESSAGE, clientParam));
    }

    static class Instance {
        static PushAdapterImp instance = new PushAdapterImp();
    }
}
