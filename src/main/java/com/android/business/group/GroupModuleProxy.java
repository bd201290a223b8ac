package com.android.business.group;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.business.common.CommonModuleImpl;
import com.android.business.common.CommonModuleProxy;
import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.group.tree.GroupSearcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import exception.BusinessException;
import task.BusinessTask;
import messagehandler.MessageHandler;

public class GroupModuleProxy {

    /**
     * Tag string for logging, set from the class name.
     */
    private final String TAG = GroupModuleProxy.class.getName();
    /**
     * Set once in the private constructor to the GroupModuleImpl singleton, so every method here
     * and every anonymous task below shares the same module and its cached tree.
     */
    private GroupModuleInterface groupModule = null;
    /**
     * Cached thread pool used only by asynGetGroupDevChannelOnlinesDepth, and released by
     * shutdown().
     */
    ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Returns the single proxy, which is created lazily by the Instance holder class on the first
     * call.
     */
    public static GroupModuleProxy getInstance() {
        return Instance.instance;
    }

    private GroupModuleProxy(){
        groupModule = GroupModuleImpl.getInstance();
    }

    /**
     * Passes initialisation on to the module, which must be set up before the tree queries below
     * are used.
     */
    public void init(){
        groupModule.init();
    }

    /**
     * 清除缓存的所有分组
     */
    public void clearCacheGroups(){
        groupModule.clearCacheGroups();
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first touched, so no explicit
     * locking is needed.
     */
    private static class Instance{
        static GroupModuleProxy instance = new GroupModuleProxy();
    }

    /**
     * Exposes the underlying module for calls that this proxy does not wrap.
     */
    public GroupModuleInterface getBusiness() {
        return groupModule;
    }

    /**
     * 查找组织民称
     * @param uuid
     * @return
     * @throws BusinessException
     */
    public List<String> getChannelGroupNamePathes(String uuid) throws BusinessException{
        // Looks the path up from the channel uuid itself, as opposed to a group uuid stored on the
        // entity.
        return groupModule.getChannelGroupPath(uuid);
    }

    public List<String> getDeviceGroupNamePathes(String devuuid) throws BusinessException{
        return groupModule.getDeviceGroupPath(devuuid);
    }

    /**
     * 根据设备或通道所属的组织查找组织名称路径
     */
    public List<String> getDevChannelGroupNamePathes(DataInfo info) throws BusinessException {
        String groupUuid = null;
        // LogicalInfo is tested first, so a logical node is resolved through its own group uuid
        // field even if it is also one of the other types.
        if (info instanceof LogicalInfo) {
            groupUuid = ((LogicalInfo) info).getGroupUUId();
        } else if (info instanceof DeviceInfo) {
            groupUuid = ((DeviceInfo) info).getGroupUuid();
        } else if (info instanceof ChannelInfo) {
            groupUuid = ((ChannelInfo) info).getGroupUuId();
        }
        // a device or channel loaded outside the tree carries no group: its relation names it
        if (TextUtils.isEmpty(groupUuid) && info instanceof DeviceInfo) {
            return groupModule.getDeviceGroupPath(info.getUuid());
        } else if (TextUtils.isEmpty(groupUuid) && info instanceof ChannelInfo) {
            return groupModule.getChannelGroupPath(info.getUuid());
        }
        // Runs for a LogicalInfo, for any other DataInfo type, and for null input, so in those
        // cases groupUuid can be null or empty when it reaches getGroupPath.
        return groupModule.getGroupPath(groupUuid);
    }

    public GroupInfo getGroupInfoByUuid(String uuid) throws BusinessException{
        return groupModule.getGroupInfo(uuid);
    }

    /**
     * Turns a BusinessException into false, so callers get "not loading" if the state cannot be
     * read.
     */
    public boolean isLoadingAllGroup() {
        try {
            return groupModule.isLoadingAllGroup();
        } catch (BusinessException e) {
            e.printStackTrace();
            return false;
        }

    }

    public void setLoadByGroupId(boolean isLoadByGroupId) {
        // Reaches the same GroupModuleImpl singleton that the constructor stored in groupModule.
        GroupModuleImpl.getInstance().setLoadByGroupId(isLoadByGroupId);
    }

    public void addGroupTreeFilter(String treeType, boolean excludeEmptyNode, ICustomMatcher matcher) {
        groupModule.addGroupTreeFilter(treeType, excludeEmptyNode, matcher);
    }

    public void addGroupTreeFilter(String treeType, boolean showChannelNode, boolean excludeEmptyNode, boolean excludeOfflineNode, ICustomMatcher matcher) {
        groupModule.addGroupTreeFilter(treeType, showChannelNode, excludeEmptyNode, excludeOfflineNode, matcher);
    }

    /**
     * Gathers all matching channels in one call: a null group means the whole tree, and page 0
     * with a size of Integer.MAX_VALUE means there is no paging.
     */
    public List<ChannelInfo> searchAllChannelsDepth(final String keyword, String treeType) throws BusinessException {
        GroupSearcher groupSearcher = new GroupSearcher();
        ArrayList<ChannelInfo> list = new ArrayList<>();
        groupSearcher.searchGroupTreeChannelsDepth(list, treeType, null, keyword, 0, Integer.MAX_VALUE);
        return list;
    }

    @NonNull
    public List<DataInfo> searchAllDevicesDepth(String keyword, String treeType, String deviceType) throws BusinessException {
        boolean SHOW_DEVICE_NODE = CommonModuleImpl.getInstance().isGroupTreeShowDevNode();
        ArrayList<DataInfo> list = new ArrayList<>();
        if ("ALARMTYPE_DEVICE".equals(deviceType) || SHOW_DEVICE_NODE) {
            new GroupSearcher().searchDevicesDepth(list, treeType, null, keyword, 0, Integer.MAX_VALUE);
        }
        return list;
    }

    @NonNull
    public List<DataInfo> searchAllGroupDepth(final String keyword, String treeType) throws BusinessException {
        // Searches by tree type and keyword only, with no group scope.
        return GroupModuleImpl.getInstance().searchGroups(treeType,keyword);
    }

    /**
     * 获取通道所在自定义分组的List
     *
     * @param devUuid
     * @param treeType
     * @return
     * @throws BusinessException
     */
    public List<ChannelInfo> getCustomTreeChannelListOfDev(String devUuid, String treeType) throws BusinessException {
        return groupModule.getCustomTreeChannelsOfDev(devUuid, treeType);
    }

    /**
     * Converts the int tree type into the module's string form by concatenation, for example 3
     * becomes "3".
     */
    public List<GroupInfo> getGroupList(int treeType, String groupuuid) throws BusinessException {
        return groupModule.getGroupList("" + treeType, groupuuid);
    }

    public List<GroupInfo> getGroupList(String treeType, String groupuuid) throws BusinessException {
        return groupModule.getGroupList(treeType, groupuuid);
    }

    /**
     * 异步根据组织ID获取下的设备通道
     *
     * @param treeType
     * @param groupuuid
     * @param isDevicetree
     * @param handler
     */
    public void asynGetGroupDevChannelOnlinesDepth(int treeType,
                                                   final String groupuuid, final boolean isDevicetree, final MessageHandler handler) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<DataInfo> lstGetInfo = new ArrayList<DataInfo>();
                boolean collectOver = false;
                int total = 0;
                // Cursor for the next page: each fetch continues after the last item of the
                // previous page.
                DataInfo lastInfo = null;
                int online = 0;
                // The loop ends only when a page comes back null or empty, so a short last page
                // still leads to one more fetch. For example, 250 items give pages of 100, 100 and
                // 50, then an empty page, so total is 250.
                while (!collectOver) {
                    lstGetInfo.clear(); //先清掉历史数据
                    // If the fetch throws, the walk stops and the error is sent as message 2
                    // instead of counts that would be incomplete.
                    try {
                        //分批获取需要加载的设备或通道
                        lstGetInfo = groupModule.getGroupPageDevOrChlDepth("" + treeType, groupuuid, lastInfo, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(2, e).sendToTarget();
                        return;
                    }

                    int devTotal = 0;
                    if (lstGetInfo != null && lstGetInfo.size() > 0) {
                        lastInfo = lstGetInfo.get(lstGetInfo.size() - 1);
                        // 统计统计条数与在线数
                        if (CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode()) {
                            for (DataInfo chInfo : lstGetInfo) {
                                DeviceInfo tempInfo;

                                if (chInfo instanceof LogicalInfo) {
                                    tempInfo = (DeviceInfo) ((LogicalInfo) chInfo).getDataInfo();
                                } else {
                                    tempInfo = (DeviceInfo) chInfo;
                                }
                                if (tempInfo.getState() == DeviceInfo.DeviceState.Online) {
                                    online++;
                                }
                            }
                            devTotal = lstGetInfo.size();

                        } else {
                            for (DataInfo chInfo : lstGetInfo) {
                                ChannelInfo tempInfo;
                                if (chInfo instanceof LogicalInfo) {
                                    tempInfo = (ChannelInfo) ((LogicalInfo) chInfo).getDataInfo();
                                } else {
                                    tempInfo = (ChannelInfo) chInfo;
                                }
                                // In the device tree, online state alone counts. In other trees a
                                // channel counts as online only if rights bit 0x01 is also set.
                                if (isDevicetree) {
                                    if (tempInfo.getState() == ChannelInfo.ChannelState.Online) {
                                        online++;
                                    }
                                } else {
                                    // 带权限的在线
                                    if ((tempInfo.getRights() & 0x01L) > 0
                                            && tempInfo.getState() == ChannelInfo.ChannelState.Online) {
                                        online++;
                                    }
                                }
                            }
                            devTotal = lstGetInfo.size();

                        }
                        total += devTotal;

                    } else {
                        collectOver = true;
                    }
                }
                handler.obtainMessage(1, total, online).sendToTarget();
            }
        };

        executorService.execute(runnable);
    }

    /**
     * 根据分组和通道名称，分页查询可搜索的所有通道信息
     *
     * @param treeType
     * @param groupuuid
     * @param keyword
     * @param handler
     */
    public void asynSearchGroupTreeChannelsDepth(final int treeType, final String groupuuid, final String keyword, final MessageHandler handler) {
        asynSearchGroupTreeChannelsDepth("" + treeType, groupuuid, keyword, handler);
    }

    /**
     * Pages through keyword-matching channels under a group, 100 per page, and sends each
     * non-empty page as what 3, then what 4 when done. Because of the canRun() check before each
     * page, the handler can stop the search early, and what 4 is still sent.
     */
    public void asynSearchGroupTreeChannelsDepth(final String treeType, final String groupuuid, final String keyword, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                GroupSearcher groupSearcher = new GroupSearcher();
                boolean collectOver = false;
                int pageIndex = 0;
                int pageSize = 100;
                List<ChannelInfo> lstChannels;
                while (!collectOver && handler.canRun()) {
                    // 注：需要采用new创建对象，否则内部会循环使用一个对象，导致开线程时候出错
                    lstChannels = new ArrayList<ChannelInfo>(pageSize);
                    // Whether the search is finished comes from the return value of GroupSearcher,
                    // not from the page size, so an empty page in the middle does not end the loop
                    // by itself.
                    collectOver = groupSearcher.searchGroupTreeChannelsDepth(lstChannels, treeType, groupuuid, keyword, pageIndex, pageSize);
                    pageIndex++;
                    if (lstChannels.size() > 0) {
                        // 返回搜索结果
                        handler.obtainMessage(3, lstChannels).sendToTarget();
                    }
                }
                handler.obtainMessage(4).sendToTarget();
            }
        };
    }

    /**
     * 根据分组和设备名称，分页查询可搜索的所有设备信息
     *
     * @param treeType
     * @param groupuuid
     * @param keyword
     * @param handler
     */
    public void asynSearchGroupTreeDevDepth(final String treeType, final String groupuuid, final String keyword, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                GroupSearcher groupSearcher = new GroupSearcher();
                boolean collectOver = false;
                int pageIndex = 0;
                int pageSize = 100;
                ArrayList<DataInfo> lstDevice;
                while (!collectOver) {
                    // 注：需要采用new创建对象，否则内部会循环使用一个对象，导致开线程时候出错
                    lstDevice = new ArrayList<DataInfo>(pageSize);
                    collectOver = groupSearcher.searchDevicesDepth(lstDevice, treeType, groupuuid, keyword, pageIndex,
                            pageSize);
                    pageIndex++;
                    if (lstDevice.size() > 0) {
                        // 返回搜索结果
                        handler.obtainMessage(3, lstDevice).sendToTarget();
                    }
                }
                handler.obtainMessage(4).sendToTarget();
            }
        };
    }

    /**
     * 根据分组和设备名称，分页查询可搜索的所有设备/通道信息
     *
     * @param treeType
     * @param groupuuid
     * @param keyword
     * @param handler
     */
    public void asynSearchGroupTreeDevChlDepth(final int treeType, final String groupuuid, final String keyword, final MessageHandler handler) {
        asynSearchGroupTreeDevChlDepth("" + treeType, groupuuid, keyword, handler);
    }

    /**
     * Sends all matching devices first, then all matching channels, both as what 3 pages of 100,
     * and a single what 4 only after both passes.
     */
    public void asynSearchGroupTreeDevChlDepth(final String treeType, final String groupuuid, final String keyword, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                GroupSearcher groupSearcher = new GroupSearcher();
                // 循环获取设备信息列表
                boolean collectOver = false;
                int pageIndex = 0;
                int pageSize = 100;
                ArrayList<DataInfo> lstDevice;
                while (!collectOver) {
                    // 注：需要采用new创建对象，否则内部会循环使用一个对象，导致开线程时候出错
                    lstDevice = new ArrayList<DataInfo>(pageSize);
                    collectOver = groupSearcher.searchDevicesDepth(lstDevice, treeType, groupuuid, keyword, pageIndex,
                            pageSize);
                    pageIndex++;
                    if (lstDevice.size() > 0) {
                        // 返回搜索结果
                        handler.obtainMessage(3, lstDevice).sendToTarget();
                    }
                }
                // 循环获取通道信息列表
                pageIndex = 0;
                List<ChannelInfo> lstChannels;
                collectOver = false;
                while (!collectOver) {
                    // 注：需要采用new创建对象，否则内部会循环使用一个对象，导致开线程时候出错
                    lstChannels = new ArrayList<ChannelInfo>(pageSize);
                    collectOver = groupSearcher.searchGroupTreeChannelsDepth(lstChannels, treeType, groupuuid, keyword,
                            pageIndex, pageSize);
                    pageIndex++;
                    if (lstChannels.size() > 0) {
                        // 返回搜索结果
                        handler.obtainMessage(3, lstChannels).sendToTarget();
                    }
                }
                handler.obtainMessage(4).sendToTarget();
            }
        };
    }


    /**
     * 查询某组织节点下的树分页显示数据实体
     *
     * @param treeType
     * @param groupuuid
     * @param lastInfo
     * @param needSize
     * @param handler
     */
    public void asynGetGroupTreePageData(final int treeType, final String groupuuid, final DataInfo lastInfo,
                                         final int needSize, final MessageHandler handler) {
        asynGetGroupTreePageData("" + treeType, groupuuid, lastInfo, needSize, handler);
    }


    /**
     * Loads one page of tree nodes under a group, starting after lastInfo and asking for needSize
     * items, and sends it as what 1. The list may be null or empty.
     */
    public void asynGetGroupTreePageData(final String treeType, final String groupuuid, final DataInfo lastInfo,
                                         final int needSize, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // 等待所有组织信息加载完成
                if (TextUtils.isEmpty(groupuuid)) {
                    while (groupModule.isLoadingAllGroup()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Devices of the group are loaded on demand before paging, so that the page can
                // include them.
                if (groupModule.isNeedPreLoadDevices(groupuuid)) {
                    // 加载当前组织的设备
                    groupModule.checkAndLoadDevicesByGroupId(groupuuid);
                }
                // 加载组织下的通道/设备
                List<DataInfo> lstGetInfo = groupModule.getGroupTreePageData(treeType, groupuuid, lastInfo, needSize);

                handler.obtainMessage(1, lstGetInfo).sendToTarget();
            }
        };
    }


    /**
     * 查询某组织下的设备分页显示数据
     *
     * @param treeType
     * @param groupuuid
     * @param lastInfo
     * @param nextSize
     * @param handler
     */
    public void asyncGetDevicesUnderTheGroup(final String treeType, final String groupuuid, final DataInfo lastInfo,
                                             final int nextSize, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // 等待所有组织信息加载完成
                if (TextUtils.isEmpty(groupuuid)) {
                    while (groupModule.isLoadingAllGroup()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (groupModule.isNeedPreLoadDevices(groupuuid)) {
                    // 加载当前组织的设备
                    groupModule.checkAndLoadDevicesByGroupId(groupuuid);
                }
                // 分页获取设备
                List<DataInfo> lstGetInfo =  groupModule.getGroupPageDevOrChlDepth(treeType, groupuuid, lastInfo, nextSize);
                handler.obtainMessage(1, lstGetInfo).sendToTarget();
            }

        };
    }

    /**
     * 搜索分组
     *
     * @param treeType
     * @param groupuuid
     * @param keyword
     * @param handler
     */
    public void asyncSearchGroupTreeDepth(final String treeType, final String groupuuid, final String keyword, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Sends what 3 with the results, or what 4 alone when the search gives null or
                // nothing. The group uuid argument is not used for the search.
                List<DataInfo> data = GroupModuleImpl.getInstance().searchGroups(treeType,keyword);
                if (data != null && !data.isEmpty()) {
                    handler.obtainMessage(3, data).sendToTarget();
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        };
    }

    /**
     * 异步批量加载组织下的设备和通道信息
     *
     * @param treeType
     * @param groupUuid
     * @param infoData
     * @param nextSize
     * @param handler
     */
    public void asynBatchLoadGroupDevChannelDepth(final int treeType, final String groupUuid, DataInfo infoData, final int nextSize, final MessageHandler handler) {
        new BusinessTask(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                List<DataInfo> lst = groupModule.getGroupPageDevOrChlDepth("" + treeType, groupUuid, infoData, nextSize);
                if (lst == null || lst.size() <= 0) {
                    handler.obtainMessage(4, lst).sendToTarget();
                } else {
                    handler.obtainMessage(3, lst).sendToTarget();
                }
            }
        };
    }

    /**
     * 异步批量加载组织下的自定义树通道信息
     *
     * @param treeType
     * @param groupUuid
     * @param lastData
     * @param nextSize
     * @param handler
     */
    public void asynBatchLoadCustomGroupDepth(final String treeType, final String groupUuid, final DataInfo lastData, final int nextSize, final MessageHandler handler) {
        new BusinessTask(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // Unlike the batch load above, a page shorter than nextSize is also sent as what 4
                // (the last page). For example, with nextSize 100 a page of 37 items goes out as
                // what 4 carrying those 37 items.
                List<DataInfo> lst = groupModule.getCstGroupPageDevChlDataDepth(treeType, groupUuid, lastData, nextSize);
                if (lst == null || lst.size() <= 0 || lst.size() != nextSize) {
                    handler.obtainMessage(4, lst).sendToTarget();
                } else {
                    handler.obtainMessage(3, lst).sendToTarget();
                }
            }
        };
    }

    public void asynGetGroupList(final int treeType, final String groupuuid,
                                 final MessageHandler mBaseHandler) {
        asynGetGroupList("" + treeType, groupuuid, mBaseHandler);
    }

    /**
     * Sends the child groups of groupuuid as what 1, after waiting for the full group load when
     * listing from the root.
     */
    public void asynGetGroupList(final String treeType, final String groupuuid,
                                 final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                //等待组织加载完成，再分页获取节点
                if (TextUtils.isEmpty(groupuuid)) {
                    while (groupModule.isLoadingAllGroup()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                List<GroupInfo> lstGetInfo = groupModule.getGroupList(treeType, groupuuid);
                mBaseHandler.obtainMessage(1, lstGetInfo).sendToTarget();
            }
        };
    }

    /**
     * 搜索该分组下的通道
     *
     * @param groupUuid
     * @param cstType
     * @param categoryList
     * @param baseHandler
     */
    public void asynSearchGroupChannelsDepth(final String groupUuid,
                                             final String cstType, final List<ChannelInfo.ChannelCategory> categoryList, final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The result is sent as what 1 whatever it contains, null or empty included.
                List<ChannelInfo> lst = groupModule.searchGroupChannelsDepth(groupUuid, cstType, categoryList);
                baseHandler.obtainMessage(1, lst).sendToTarget();
            }
        };
    }

    /**
     * 判断该树节点是否有子节点
     *
     * @param nodeuuid
     * @return
     * @throws BusinessException
     */
    boolean isTreeDevNodeHasChild(String nodeuuid) throws BusinessException {
        return groupModule.isTreeDevNodeHasChild(nodeuuid);
    }


    /**
     * 重新请求全局树
     * @param treeType
     * @param mBaseHandler
     */
    public void asynReLoadGroupList(final String treeType,final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Reloads every group, passing false to reloadAllGroup, and then sends what 1 with
                // no payload. No tree data is sent back.
                groupModule.reloadAllGroup(false);
                mBaseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * Stops the pool from taking new work and drops the reference. Jobs already running may still
     * finish and post their messages.
     */
    public void shutdown(){
        if(executorService != null && !executorService.isShutdown()){
            executorService.shutdown();
        }
        executorService = null;
    }

}
