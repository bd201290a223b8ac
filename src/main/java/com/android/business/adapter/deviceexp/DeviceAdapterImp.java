/*
 * Reads the platform's organisation tree and device list and converts the replies into GroupInfo,
 * DeviceInfo and ChannelInfo entities. Each public query fills a request data bean, wraps it with
 * the client's MAC, type and project plus a method name, sends it through IMobileApi with
 * ApiResponseHelper.execute, and maps the reply. Group queries share groupsParam and toGroups, and
 * device queries share the private queryDevices, which calls toChannel once per channel. A null
 * reply, data or list yields an empty result rather than null. One lazily created instance is
 * reached through getInstance.
 */
package com.android.business.adapter.deviceexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.GroupInfo;
import com.talberel.autonet.dataadapterexpress.bean.BRMDeviceGetDevicesParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMDeviceGetDevicesResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMTreeGetGroupsParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMTreeGetGroupsResp;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;
import apihelper.ApiResponseHelper;
import apihelper.ClientInfoProvider;

/**
 * Organisation tree, devices and channels of the platform. The platform's device code is the
 * device's uuid and serial code, a channel's code (device$unitType$unitSeq$channelSeq) its uuid
 * and serial code.
 */
public class DeviceAdapterImp {
    /**
     * Each path is used both as the request url and as the data bean's optional field, so changing
     * one string changes both.
     */
    protected String BRM_TREE_GETGROUPS = "/admin/API/BRM/Tree/GetGroups";
    protected String BRM_TREE_GETGROUPINFO = "/admin/API/BRM/Tree/GetGroupInfo";
    protected String BRM_DEVICE_GETDEVICES = "/admin/API/BRM/Device/GetDevices";

    /**
     * Holder-class idiom: Instance is loaded, and the adapter built, on the first call, and JVM
     * class initialisation makes that happen once.
     */
    public static DeviceAdapterImp getInstance() {
        return Instance.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the adapter.
     */
    private DeviceAdapterImp() {
    }

    /**
     * The groups under the root group (the user's whole tree when the root is empty).
     */
    public List<GroupInfo> queryGroup(String rootGroupId) throws BusinessException {
        BRMTreeGetGroupsParam.DataBean dataBean = new BRMTreeGetGroupsParam.DataBean();
        dataBean.optional = BRM_TREE_GETGROUPS;
        // rootId goes out unchanged, so the platform decides what an empty or null root selects.
        dataBean.rootId = rootGroupId;
        return toGroups(ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMTreeGetGroups(BRM_TREE_GETGROUPS, groupsParam("BRM.Tree.GetGroups", dataBean))));
    }

    /**
     * The group, or null when the platform does not hold it.
     */
    public GroupInfo queryGroupInfo(String groupId) throws BusinessException {
        // Reuses the GetGroups call and bean, but with the GetGroupInfo path and method name and
        // with groupId set instead of rootId.
        BRMTreeGetGroupsParam.DataBean dataBean = new BRMTreeGetGroupsParam.DataBean();
        dataBean.optional = BRM_TREE_GETGROUPINFO;
        dataBean.groupId = groupId;
        List<GroupInfo> groups = toGroups(ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMTreeGetGroups(BRM_TREE_GETGROUPINFO, groupsParam("BRM.Tree.GetGroupInfo", dataBean))));
        // Only the first group of the reply is kept. An empty list, which toGroups also returns
        // for a null reply, gives null.
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * The devices with the codes (within the group when it is given), with their channels.
     */
    public DeviceWithChannelList queryDevices(String groupId, List<String> deviceCodes, boolean withChannels) throws BusinessException {
        // groupId, deviceCodes and withChannels are set as given; the shared queryDevices then
        // adds the path and the client fields.
        BRMDeviceGetDevicesParam.DataBean dataBean = new BRMDeviceGetDevicesParam.DataBean();
        dataBean.groupId = groupId;
        dataBean.deviceCodes = deviceCodes;
        dataBean.withChannels = withChannels;
        return queryDevices(dataBean);
    }

    /**
     * The devices holding the channels, each with its channels.
     */
    public DeviceWithChannelList queryDevicesByChannels(List<String> channelCodes) throws BusinessException {
        // Only channelCodes is set, so groupId, deviceCodes and withChannels stay at the bean's
        // defaults.
        BRMDeviceGetDevicesParam.DataBean dataBean = new BRMDeviceGetDevicesParam.DataBean();
        dataBean.channelCodes = channelCodes;
        return queryDevices(dataBean);
    }

    private DeviceWithChannelList queryDevices(BRMDeviceGetDevicesParam.DataBean dataBean) throws BusinessException {
        // Set here, so both public entry points send the same optional value.
        dataBean.optional = BRM_DEVICE_GETDEVICES;
        BRMDeviceGetDevicesParam param = new BRMDeviceGetDevicesParam();
        param.clientMac = ClientInfoProvider.getInstance().getClientMac();
        param.clientType = ClientInfoProvider.getInstance().getClientType();
        param.project = ClientInfoProvider.getInstance().getProject();
        param.method = "BRM.Device.GetDevices";
        param.setData(dataBean);
        BRMDeviceGetDevicesResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMDeviceGetDevices(BRM_DEVICE_GETDEVICES, param));
        DeviceWithChannelList result = new DeviceWithChannelList();
        // A null reply, data or device list gives an empty DeviceWithChannelList, never null, so
        // callers can iterate it directly.
        if (resp == null || resp.data == null || resp.data.devices == null) {
            return result;
        }
        for (BRMDeviceGetDevicesResp.DeviceBean bean : resp.data.devices) {
            DeviceInfo device = new DeviceInfo();
            // The device code serves as both uuid and serial code, and it is handed to toChannel
            // so each channel records its device.
            device.setUuid(bean.deviceCode);
            device.setSnCode(bean.deviceCode);
            device.setName(bean.name);
            device.setType(DeviceType.valueOf(bean.type));
            // Only status 1 counts as online; any other value, such as 0, maps to Offline.
            device.setState(bean.status == 1 ? DeviceInfo.DeviceState.Online : DeviceInfo.DeviceState.Offline);
            device.setManufacturer(bean.manufacturer);
            device.setCallNumber(bean.callNumber);
            List<ChannelInfo> channels = new ArrayList<>();
            // A device whose channel list is null still appears, paired with an empty list.
            if (bean.channels != null) {
                for (BRMDeviceGetDevicesResp.ChannelBean channelBean : bean.channels) {
                    channels.add(toChannel(bean.deviceCode, channelBean));
                }
            }
            result.getDevWithChannelList().add(new DeviceWithChannelListBean(device, channels));
        }
        return result;
    }

    /**
     * Maps one channel: channelCode fills both uuid and serial code, deviceCode sets the device
     * link, and unitType selects category and type.
     */
    private static ChannelInfo toChannel(String deviceCode, BRMDeviceGetDevicesResp.ChannelBean bean) {
        ChannelInfo channel = new ChannelInfo();
        channel.setUuid(bean.channelCode);
        channel.setChnSncode(bean.channelCode);
        channel.setName(bean.name);
        channel.setDeviceUuid(deviceCode);
        channel.setIndex(bean.index);
        channel.setState(bean.status == 1 ? ChannelInfo.ChannelState.Online : ChannelInfo.ChannelState.Offline);
        channel.setRights(bean.rights);
        channel.setCapability(bean.capability);
        // A camera info object is created for every channel, but only the default branch sets its
        // camera type, so other unit types carry one with default fields.
        ChannelInfo.CameraInputInfo camera = new ChannelInfo.CameraInputInfo();
        // unitType 3, 7, 9 and 10 map to the alarm input, door, mixed and picture categories; any
        // other value, for example 1, is treated as a video input.
        switch (bean.unitType) {
            case 3:
                channel.setCategory(ChannelInfo.ChannelCategory.alarmInputChannel);
                channel.setType(ChannelInfo.ChannelType.AlarmIn);
                break;
            case 7:
                channel.setCategory(ChannelInfo.ChannelCategory.doorChannel);
                channel.setType(ChannelInfo.ChannelType.Door);
                break;
            case 9:
                channel.setCategory(ChannelInfo.ChannelCategory.mixInputChannel);
                channel.setType(ChannelInfo.ChannelType.MixVideoPic);
                break;
            case 10:
                channel.setCategory(ChannelInfo.ChannelCategory.picInputChannel);
                channel.setType(ChannelInfo.ChannelType.Camera);
                break;
            default:
                channel.setCategory(ChannelInfo.ChannelCategory.videoInputChannel);
                // cameraType 1 gives PtzCamera and CameraPtz; any other value, such as 0, gives
                // Camera and CameraNormal.
                channel.setType(bean.cameraType == 1 ? ChannelInfo.ChannelType.PtzCamera : ChannelInfo.ChannelType.Camera);
                camera.setCameraType(bean.cameraType == 1 ? ChannelInfo.CameraType.CameraPtz : ChannelInfo.CameraType.CameraNormal);
                break;
        }
        channel.setCameraInputInfo(camera);
        return channel;
    }

    /**
     * Builds the envelope shared by both group calls: client MAC, type and project from
     * ClientInfoProvider, the method name, and the data bean.
     */
    private static BRMTreeGetGroupsParam groupsParam(String method, BRMTreeGetGroupsParam.DataBean dataBean) {
        BRMTreeGetGroupsParam param = new BRMTreeGetGroupsParam();
        param.clientMac = ClientInfoProvider.getInstance().getClientMac();
        param.clientType = ClientInfoProvider.getInstance().getClientType();
        param.project = ClientInfoProvider.getInstance().getProject();
        param.method = method;
        param.setData(dataBean);
        return param;
    }

    private static List<GroupInfo> toGroups(BRMTreeGetGroupsResp resp) {
        List<GroupInfo> groups = new ArrayList<>();
        if (resp == null || resp.data == null || resp.data.groups == null) {
            return groups;
        }
        for (BRMTreeGetGroupsResp.GroupBean bean : resp.data.groups) {
            GroupInfo group = new GroupInfo();
            // groupId fills both the uuid and the group id.
            group.setUuid(bean.groupId);
            group.setGroupId(bean.groupId);
            group.setGroupName(bean.groupName);
            group.setGroupParentId(bean.parentId);
            // The device and channel lists are copied into new ArrayLists, with null becoming an
            // empty list, so each GroupInfo holds its own lists.
            group.setDevList(bean.devices == null ? new ArrayList<String>() : new ArrayList<>(bean.devices));
            group.setChannelList(bean.channels == null ? new ArrayList<String>() : new ArrayList<>(bean.channels));
            groups.add(group);
        }
        return groups;
    }

    private static class Instance {
        static DeviceAdapterImp instance = new DeviceAdapterImp();
    }
}
