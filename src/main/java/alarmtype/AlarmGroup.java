/*
 * Holds one alarm-type group: its MsgGroupInfo, its list of alarm types and its
 * AlarmGroupSettings, all set through setters. The repository builds one per group and reads the
 * info and types back through the getters.
 */
package alarmtype;

import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.MsgGroupInfo;

import java.util.ArrayList;
import java.util.List;

import alarmsettings.AlarmGroupSettings;

public class AlarmGroup {

    public MsgGroupInfo groupInfo;
    List<AlarmTypeInfo> alarmTypes;
    ChannelModuleInterface channelModule = ChannelModuleProxy.getInstance().getBusiness();
    DeviceModuleInterface deviceModule = DeviceModuleProxy.getInstance().getBusiness();

    private AlarmGroupSettings settings = null;

    public List<AlarmTypeInfo> getAlarmTypes() {
        return alarmTypes;
    }

    /**
     * Returns null when no type list has been set; otherwise returns a new list of the type ids,
     * in list order.
     */
    public List<Integer> getAlarmTypeIds() {
        if (alarmTypes == null) {
            return null;
        }
        List<Integer> typeIds = new ArrayList<>();
        for (AlarmTypeInfo info : alarmTypes) {
            typeIds.add(info.getAlarmTypeId());
        }
        return typeIds;
    }

    public MsgGroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Requires setGroupInfo to have been called first; with no group info this throws
     * NullPointerException.
     */
    public String getGroupId() {
        return groupInfo.getId();
    }

    public void setAlarmTypes(List<AlarmTypeInfo> alarmTypes) {
        this.alarmTypes = alarmTypes;
    }

    public void setGroupInfo(MsgGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setSettings(AlarmGroupSettings settings) {
        this.settings = settings;
    }
}
