package com.android.business.adapter.pushexp;

import com.android.business.entity.AlarmSubscribeStatus;

import exception.BusinessException;

/**
 * Push registration and alarm subscription calls. Each one may throw BusinessException when the
 * request fails.
 */
public interface PushAdapterInterface {
    /**
     * app订阅查询
     * @param msgType 订阅消息类型
     */
    public AlarmSubscribeStatus getAlarmSubscribeStatus(String msgType)
            throws BusinessException;
    /**
     * 推送服务配置
     * @param deviceToken 推送Token
     * @param deviceId 设备id
     */
    public void registerDevice(String deviceToken, String deviceId)throws BusinessException;
    /**
     * app订阅推送消息
     * @param msgType 订阅消息类型
     */
    public void setAlarmSubscribeStatus(String msgType, String status, String msgData) throws BusinessException;
}
