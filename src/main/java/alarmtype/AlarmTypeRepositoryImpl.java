/*
 * Fetches alarm-type groups for the current language and adds two local groups, fence and ADAS,
 * taken from AlarmTypeCatalog. It sorts the groups by id and rebuilds two indexes: groupMap, which
 * maps a group id to an AlarmGroup and keeps insertion order, and typeToGroupId, which maps a type
 * id to a group id. Reads lock groupLock or typeLock, and the rebuild holds both. Until load has
 * run, lookups return null, empty lists or "unKnowMsgType".
 */
package alarmtype;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.AlarmTypeGroupInfo;
import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.MsgGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alarmgroup.AlarmGroupManager;
import alarmsettings.AlarmGroupSettings;
import app.alarm.AlarmTypeCatalog;
import exception.BusinessException;
import appcore.AppConfig;
import appcore.ListUtils;

public class AlarmTypeRepositoryImpl implements AlarmTypeRepository {

    /**
     * A zero-length array used only as the monitor guarding groupMap.
     */
    private byte[] groupLock = new byte[0];
    /**
     * 网络数据 groupId - group
     */
    private HashMap<String, AlarmGroup> groupMap = new LinkedHashMap<>();
    /**
     * Monitor guarding typeToGroupId; when both locks are held, groupLock is always taken first,
     * and new code should keep that order.
     */
    private byte[] typeLock = new byte[0];
    /**
     * 网络数据 type - groupId
     */
    private ArrayMap<Integer, String> typeToGroupId = new ArrayMap<>();
    /**
     * Set true after a rebuild and also when the query throws, so it marks that an attempt
     * finished, not that it succeeded.
     */
    private boolean loaded = false;

    /**
     * A type id listed in several groups ends up mapped to the last group indexed. Because groups
     * are sorted by id, type 5 in groups "a" and "b" maps to "b".
     */
    private void indexTypeGroups(List<AlarmTypeInfo> infoList, String groupId) {
        if (ListUtils.isEmpty(infoList)) {
            return;
        }
        synchronized (typeLock) {
            for (AlarmTypeInfo type : infoList) {
                typeToGroupId.put(type.getAlarmTypeId(), groupId);
            }
        }
    }

    /**
     * 构造分组
     *
     * @param alarmTypeGroupInfo 网络数据
     * @return 分组数据
     */
    private AlarmGroup buildGroup(AlarmTypeGroupInfo alarmTypeGroupInfo) {
        if (null == alarmTypeGroupInfo) {
            return null;
        }
        // 构建分组
        AlarmGroup group = new AlarmGroup();
        // The group info carries only the id and the name from the network data.
        group.setGroupInfo(new MsgGroupInfo(alarmTypeGroupInfo.getGroupId(), alarmTypeGroupInfo.getGroupName()));
        // The list is stored by reference, so the fence and ADAS groups share the AlarmTypeCatalog
        // lists themselves.
        group.setAlarmTypes(alarmTypeGroupInfo.getAlarmTypeInfoList());
        // 配置本地配置
        AlarmGroupSettings settings = AlarmGroupManager.getInstance().getSettings(alarmTypeGroupInfo.getGroupId());
        group.setSettings(settings);
        return group;
    }

    private AlarmGroup findGroup(String groupId) {
        synchronized (groupLock) {
            return groupMap.get(groupId);
        }
    }

    /**
     *  获取类型所属分组
     * @param typeId 类型id
     * @return        分组id，未找到时返回 unKnowMsgType
     */
    private String getGroupIdOfType(int typeId) {
        synchronized (typeLock) {
            String res = typeToGroupId.get(typeId);
            // A missing or empty mapping gives "unKnowMsgType".
            if (TextUtils.isEmpty(res)) {
                res = "unKnowMsgType";
            }
            return res;
        }
    }

    private void loadAlarmTypes() {
        String lang = AppConfig.isChinese() ? "zh_CN" : "en_US";
        List<AlarmTypeGroupInfo> infoList = null;
        try {
            infoList = DataAdapterImpl.getInstance().queryAlarmTyps(lang);
        } catch (BusinessException e) {
            // On failure infoList stays null, so the return below leaves the previous groups and
            // index untouched.
            loaded = true;
            e.printStackTrace();
        }
        if (infoList == null) {
            return;
        }
        AlarmTypeGroupInfo alarmTypeGroupInfo = new AlarmTypeGroupInfo();
        alarmTypeGroupInfo.setGroupId("alarm_group_fence");
        alarmTypeGroupInfo.setGroupName("围栏报警");
        alarmTypeGroupInfo.setAlarmTypeInfoList(AlarmTypeCatalog.zoneAlarmTypes);
        // Requires the adapter to return a mutable list, because the two local groups are appended
        // to it.
        infoList.add(alarmTypeGroupInfo);

        AlarmTypeGroupInfo alarmTypeGroupInfo1 = new AlarmTypeGroupInfo();
        alarmTypeGroupInfo1.setGroupId("alarm_group_adas");
        alarmTypeGroupInfo1.setGroupName("主动安全报警");
        alarmTypeGroupInfo1.setAlarmTypeInfoList(AlarmTypeCatalog.behaviorAlarmTypes);
        infoList.add(alarmTypeGroupInfo1);

        // Plain string order on group ids, which must not be null: "10" sorts before "2", and
        // "alarm_group_adas" before "alarm_group_fence". This order is what the LinkedHashMap
        // keeps for the getters.
        Collections.sort(infoList, new Comparator<AlarmTypeGroupInfo>() {
            @Override
            public int compare(AlarmTypeGroupInfo o1, AlarmTypeGroupInfo o2) {
                return o1.getGroupId().compareTo(o2.getGroupId());
            }
        });
        replaceGroups(infoList);
    }

    /**
     * groupMap and the type-to-group index are both cleared before rebuilding. For a duplicated
     * group id the last one wins, but it keeps its first position.
     */
    private void replaceGroups(List<AlarmTypeGroupInfo> infoList) {
        // 替换网络数据
        synchronized (groupLock) {
            groupMap.clear();
            synchronized (typeLock) {
                typeToGroupId.clear();
            }
            for (AlarmTypeGroupInfo info : infoList) {
                // Registers each group's type names with the catalog before the group is indexed.
                AlarmTypeCatalog.putAlarmNames(info.getAlarmTypeInfoList());
                indexTypeGroups(info.getAlarmTypeInfoList(), info.getGroupId());
                groupMap.put(info.getGroupId(), buildGroup(info));
            }
        }
        // Written outside the locks, after both indexes are complete.
        this.loaded = true;
    }

    @Override
    public void load() throws BusinessException {
        // Query failures are caught inside loadAlarmTypes, so this returns normally even when
        // loading fails.
        this.loadAlarmTypes();
    }

    @Override
    public MsgGroupInfo getGroup(String groupId) {
        AlarmGroup group = findGroup(groupId);
        if (group == null) {
            return null;
        }
        // Returns the group's own MsgGroupInfo, not a copy.
        return group.groupInfo;
    }

    @Override
    public List<MsgGroupInfo> getAllGroups() {
        // A new snapshot list on each call, in sorted group-id order; null entries are skipped.
        List<MsgGroupInfo> msgGroupInfos = new ArrayList<>();
        synchronized (groupLock) {
            Set<Map.Entry<String, AlarmGroup>> entries = groupMap.entrySet();
            for (Map.Entry<String, AlarmGroup> entry : entries) {
                AlarmGroup group = entry.getValue();
                if (group == null) {
                    continue;
                }
                MsgGroupInfo groupInfo = group.getGroupInfo();
                msgGroupInfos.add(groupInfo);
            }
        }
        return msgGroupInfos;
    }

    @Override
    public List<MsgGroupInfo> getVisibleGroups() {
        // Fetched before taking the lock; a null list means that no group is hidden.
        List<String> hiddenGroupIds = AlarmGroupManager.getInstance().getHiddenGroupIds();
        List<MsgGroupInfo> msgGroupInfos = new ArrayList<>();
        synchronized (groupLock) {
            Set<Map.Entry<String, AlarmGroup>> entries = groupMap.entrySet();
            for (Map.Entry<String, AlarmGroup> entry : entries) {
                AlarmGroup group = entry.getValue();
                if (group == null) {
                    continue;
                }
                if (hiddenGroupIds != null) {
                    if (hiddenGroupIds.contains(group.getGroupId())) {
                        continue;
                    }
                }
                MsgGroupInfo groupInfo = group.getGroupInfo();
                msgGroupInfos.add(groupInfo);
            }
        }
        return msgGroupInfos;
    }

    @Override
    public String getAlarmTypeName(int alarmTypeId) {
        // Returns the id of the group that holds the type, or "unKnowMsgType", not a display name.
        return getGroupIdOfType(alarmTypeId);
    }

    @Override
    public List<AlarmTypeInfo> getAlarmTypes(String groupId) {
        AlarmGroup group = findGroup(groupId);
        if (group == null) {
            return null;
        }

        List<AlarmTypeInfo> alarmTypes = group.getAlarmTypes();
        // A copy, so callers can change it freely; a group with no type list gives an empty list,
        // while an unknown group gives null.
        List<AlarmTypeInfo> result = new ArrayList<>();
        if (alarmTypes != null) {
            result.addAll(alarmTypes);
        }

        return result;
    }


    @Override
    public List<Integer> getAlarmTypeIds(String groupId) {
        AlarmGroup group = findGroup(groupId);
        if (group == null) {
            return null;
        }
        // Null for an unknown group or for a group with no type list.
        return group.getAlarmTypeIds();
    }

    @Override
    public boolean isSupported(String groupId) {
        // 分组 "1" 和 "20" 不支持
        boolean res = true;
        // Any other id, including an unknown one, is reported as supported; a null id throws
        // NullPointerException.
        if (groupId.equals("1") || groupId.equals("20")) {
            res = false;
        }
        return res;
    }
}
