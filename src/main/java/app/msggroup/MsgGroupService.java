/*
 * Contract for message-group and alarm-type lookups, keyed by group id or alarm type number. The
 * implementation shown answers every lookup from a repository that init creates, so init comes
 * first.
 */
package app.msggroup;

import android.content.Context;

import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.MsgGroupInfo;

import exception.BusinessException;

import java.util.List;

public interface MsgGroupService {

	void release() throws BusinessException;

	MsgGroupInfo getMsgGroup(String msgGroupId);

	List<MsgGroupInfo> getAllMsgGroups();

	List<Integer> getAlarmTypeIds(String msgGroupId) throws BusinessException;

	boolean hasMsgGroup(String msgGroupId);

	List<MsgGroupInfo> getVisibleMsgGroups();

	String getMsgGroupName(int alarmType);

	List<AlarmTypeInfo> getAlarmTypes(String msgGroupId) throws BusinessException;

	void init(Context context);
}
