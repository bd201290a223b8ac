package com.android.business.common;

import android.content.Context;

import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.push.export.PushInterface;
import com.talberel.base.common.PushWatcher;

import java.util.List;

import org.json.JSONObject;

import exception.BusinessException;

/**
 * Implemented by the CommonModuleImpl singleton. initEnvironment must run before methods that read
 * or write preferences through the stored application context.
 */
public interface CommonModuleInterface {

    /**
     * 初始化环境变量
     *
     * @param context
     * @return
     * @throws Exception
     */
    public EnvironmentInfo initEnvironment(Context context) throws Exception;


    /**
     * 设置监听器
     *
     * @param pw
     */
    public boolean setJpushWatcher(PushWatcher pw) throws BusinessException;

    /**
     * 获取环境变量
     *
     * @return
     * @throws BusinessException
     */
    public EnvironmentInfo getEnvInfo() throws BusinessException;

    /**
     * 获取当前配置的平台地址
     */
    public String getPlatform();

    /**
     * 设置当前配置的平台地址
     *
     * @param platformIP
     */
    public void setPlatform(String platformIP);

    /**
     * 获取当前配置的通用web端口
     */
    public int getWebPort();

    /**
     * 设置当前配置的通用web端口
     *
     * @param webPort
     */
    public void setWebPort(int webPort);

    /**
     * 临时修改服务地址
     *
     * @param host
     * @return
     * @throws BusinessException
     */
    EnvironmentInfo setHost(String host) throws BusinessException;

    /**
     * 设置服务地址 eg：203.0.113.62  port:80
     *
     * @param host
     * @param port
     * @return
     */
    public EnvironmentInfo setHost(String host, int port) throws BusinessException;

    /**
     * 获取报警图片FTP信息
     *
     * @return
     */
    public FtpServerInfo getAlarmImgFtpInfo() throws BusinessException;


    /**
     * 设置IMEI
     *
     * @param macAddress
     */
    public void setIMEI(String macAddress);

    /**
     * 设置需要启用的推送类型
     */
    public void initPushTypes(List<PushInterface.PushType> pushTypes) throws BusinessException;

    /**
     * 获取平台类型
     *
     * @return
     */
    public int getPlatformType();

    /**
     * 设置SDK package
     *
     * @param className
     * @throws BusinessException
     */
    public void initSDKType(String className) throws BusinessException;

    /**
     * 获取当前平台使用的SDK句柄
     *
     * @return
     */
    public long getDPSDKEntity() throws BusinessException;

    /**
     * 获取Extra的模块
     *
     * @return
     * @throws BusinessException
     */
    public List<Integer> getConfigExtraModule() throws BusinessException;

    /**
     * 通用 json数据传输
     *
     * @param method   请求方法名称
     * @param params   请求接口参数
     * @param serverTp 平台类型
     * @param channel  协议类型
     * @return
     */
    public String generalJsonTransport(String method, JSONObject params, int serverTp, int channel) throws BusinessException;

    /**
     * 设置消息队列是否开启
     *
     * @param enable
     */
    public void setMQEnable(boolean enable);

    /**
     * The message type is forwarded unchanged to the data adapter.
     */
    public void setSubscribeMsg(int msg, boolean subscribe);

    /**
     * The preference is always written; isCache only decides whether the in-memory value also
     * changes immediately.
     */
    public void setGroupTreeShowDevNode(boolean bShowDevNode, boolean isCache);

    public boolean hasGroupTreeDevNodeShowCfg();

    public boolean isGroupTreeShowDevNode();

    /**
     * The step is stored per domainCode, and getPtzStep treats a stored 0 as unset.
     */
    public void setPtzStep(String domainCode, int ptzCtrlStep);

    public int getPtzStep(String domainCode);

    /**
     * Loads the domain ID to type map once. After it is non-empty, repeat calls return immediately
     * without a query.
     */
    public void queryAllDomainInfo() throws BusinessException;

    /**
     * Triggers queryAllDomainInfo when needed and falls back to the DSSPlantForm type for unknown
     * IDs.
     */
    public int getDomainTypeByDomainID(int domainID) throws BusinessException;

    public void enablePushNotification(boolean isPush);

    /**
     * Returns true when the flag was never stored.
     */
    public boolean isPushNotificationEnabled();

    void setDeviceTreeCompress(boolean bCompress) throws BusinessException;

    /**
     * Adds a module beyond the common ones (5 is the door module), see getConfigExtraModule.
     */
    void addAppModule(int module);

    void configExtraModule(List<Integer> mdlList) throws BusinessException;
}
