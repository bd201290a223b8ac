package alarmtype;

import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.MsgGroupInfo;

import java.util.List;

import exception.BusinessException;

/**
 * 告警类型仓库， 分组/分组内类型管理。
 */
public interface AlarmTypeRepository {
    /**
     * 加载数据
     */
    void load() throws  BusinessException;

    /**
     * 根据分组id获取分组
     *
     * @param groupId 分组id
     * @return 分组数据
     */
    MsgGroupInfo getGroup(String groupId);

    /**
     * 获取全部分组
     *
     * @return 分组列表
     */
    List<MsgGroupInfo> getAllGroups();

    /**
     * 获取当前展示分组
     *
     * @return 当前展示的分组列表
     */
    List<MsgGroupInfo> getVisibleGroups();

    /**
     * 根据告警类型id获取所属分组id
     *
     * @param alarmTypeId 告警类型id
     * @return 分组id，未找到时返回 unKnowMsgType
     */
    String getAlarmTypeName(int alarmTypeId);

    /**
     * 根据groupid获取含有的告警类型
     *
     * @param groupId 分组id
     * @return 分组内告警类型列表的副本，分组不存在时返回null
     */
    List<AlarmTypeInfo> getAlarmTypes(String groupId);

    /**
     * 获取当前分组下的告警类型对应的id
     *
     * @param groupId 分组id
     * @return 当前分组下的类型id列表
     */
    List<Integer> getAlarmTypeIds(String groupId);

    /**
     * Tells whether a group id is supported. The implementation decides from the id alone, not
     * from loaded data, and needs a non-null id.
     */
    boolean isSupported(String groupId);
}
