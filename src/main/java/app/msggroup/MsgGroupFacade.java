/*
 * Singleton front for message-group lookups. Each public method forwards to the
 * MsgGroupServiceImpl singleton taken at construction, so that service's init must already have
 * run.
 */
package app.msggroup;

import com.android.business.entity.AlarmTypeInfo;

import exception.BusinessException;

import java.util.List;

public class MsgGroupFacade {

	private MsgGroupService service;

	/**
	 * Runs once, when Holder loads on the first getInstance call.
	 */
	public MsgGroupFacade() {
		service = MsgGroupServiceImpl.getInstance();
	}

	public static MsgGroupFacade getInstance() {
		return Holder.INSTANCE;
	}

	private static class Holder {
		static MsgGroupFacade INSTANCE = new MsgGroupFacade();
	}

	public String getMsgGroupName(int alarmType) {
		return service.getMsgGroupName(alarmType);
	}

	public List<AlarmTypeInfo> getAlarmTypes(String msgGroupId) throws BusinessException {
		return service.getAlarmTypes(msgGroupId);
	}
}
