/*
 * Implements the message module interface as a lazily created singleton. Most calls are forwarded
 * to MsgGroupsManger, which holds the message groups, their alarm lists and their subscription
 * flags; server queries go through DataAdapterImpl. Several query methods first request the base
 * group list. For alarms fetched from the adapter, they look up the owning group by mapping the
 * alarm type to a group name through MsgGroupFacade and attach that group's data. Subscription
 * status is read and written either through the server or from local per-group flags, chosen by
 * the platform protocol version.
 */
package com.android.business.message;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.android.business.message.ability.MessageModuleAbilityIndex;
import com.android.business.message.group.IMsgGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.msggroup.MsgGroupFacade;

import exception.BusinessException;

public class MessageModuleImpl implements MessageModuleInterface {

	private MsgGroupsManger msgGroupsManger;
	private DataAdapterInterface dataAdapterInterface;
	private MsgConfigManger msgConfigManger;
	/**
	 * Volatile so the double-checked locking in getInstance does not publish a partly built
	 * instance to another thread.
	 */
	private static volatile MessageModuleImpl _MessageModuleImpl;
	private MessageModuleImpl() {
		msgGroupsManger = MsgGroupsManger.getInstance();
		dataAdapterInterface = DataAdapterImpl.getInstance();
		msgConfigManger = MsgConfigManger.getInstance();
	}
	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each creating one.
	 */
	public static MessageModuleImpl getInstance() {
		if (_MessageModuleImpl == null) {
			synchronized (MessageModuleImpl.class) {
				if (_MessageModuleImpl == null) {
					_MessageModuleImpl = new MessageModuleImpl();
				}
			}
		}
		return _MessageModuleImpl;
	}

	@Override
	public void setWhiteAlarmTypes(int[] msgType) {
		// Only forwarded; the white-listed types are held by MsgConfigManger.
		msgConfigManger.setWhiteAlarmTypes(msgType);
		
	}

	@Override
	public void dealMsg(String tag, AlarmMessageInfo msg,AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
		msgGroupsManger.dealAlarm(tag, msg,alarmConfirmInfo);
	}


	@Override
	public void setMaxAlarmMsgCount(int maxGroupMessageCount) {
		msgGroupsManger.setMaxAlarmMsgCount(maxGroupMessageCount);
	}


	@Override
	public List<MsgGroupInfo> getSubscribeBaseMsgGroups() throws BusinessException{
		return msgGroupsManger.getSubscribeMsgGroups();
	}


	@Override
	public List<MsgGroupInfo> getAllBaseMsgGroups() throws BusinessException{
		return msgGroupsManger.getAllBaseMsgGroups();
	}


	@Override
	public String getMsgGroupTreeKey(String msgGroupId) throws BusinessException{
		return msgGroupsManger.getMsgGroupTreeKey(msgGroupId);
	}


	@Override
	public void setSubscribeGroupMsg(String msgGroupId, boolean isSub) throws BusinessException{
		msgGroupsManger.setSubscribeGroupMsg(msgGroupId, isSub);
	}


	@Override
	public boolean isSubscribeGroupMsg(String msgGroupId) throws BusinessException{
		// Reads the local subscription flag for one group; the local branches of
		// getAlarmSubscribeStatus build on this, and setAlarmSubscribeStatus writes the same flags
		// through setSubscribeGroupMsg.
		return msgGroupsManger.isSubscribeNewMsg(msgGroupId);
	}


	@Override
	public AlarmMessageInfo getMsgById(String msgType, String msgId) {
		return msgGroupsManger.getMsgById(msgType,msgId);
	}


	@Override
	public List<AlarmMessageInfo> getGroupUndealMsgs(String msgGroupId, boolean refresh) throws BusinessException{
		return msgGroupsManger.getUndealAlarmList(msgGroupId, refresh);
	}


	@Override
	public List<AlarmMessageInfo> getGroupDealedMsgs(String msgGroupId, boolean refresh) throws BusinessException{
		return msgGroupsManger.getDealedAlarmList(msgGroupId, refresh);
	}


	@Override
	public boolean initMsgGroup(Context appContext) {
		// Every call from here passes true as the second argument to init.
		return msgGroupsManger.init(appContext, true);
	}


	@Override
	public MsgGroupInfo getMsgGroupInfoById(String msgGroupId) {
		// Returns null both when the group lookup throws, after printing the error, and when no
		// group has that id.
		MsgGroupInfo msgGroupInfo = null;
		IMsgGroup group = null;
		try {
			group = msgGroupsManger.getMsgGroup(msgGroupId);
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		if(group != null) {
			msgGroupInfo = group.getData();
		}
		
		return msgGroupInfo;
	}


	@Override
	public int getUnReadMessageCounts(String msgGroupId) {
		return msgGroupsManger.getUnReadMessageCounts(msgGroupId);
	}

	@Override
	public List<AlarmMessageInfo> getGroupMyClaimMsgs(String msgGroupId,boolean isfresh)throws BusinessException{
		return msgGroupsManger.getMyClaimTask(msgGroupId,isfresh);
	}


	@Override
	public List<AlarmMessageInfo> queryMyClaimMsgs(int alarmHandleStatus) throws BusinessException {
		// The returned group list is discarded; only the call itself comes before the claim query.
		msgGroupsManger.getAllBaseMsgGroups();
		return msgGroupsManger.queryMyClaimMsgs(alarmHandleStatus);
	}

	@Override
	public List<AlarmMessageInfo> queryMyClaimNextMsgs() throws BusinessException {
		return msgGroupsManger.queryMyClaimNextMsgs();
	}

	@Override
	public List<AlarmMessageInfo> queryAlarms(String msgGroupId, int alarmHandleStatus, List<String> channelIds,List<String> deviceIds,
			long startTime, long endTime,List<Integer> alarmTypes,List<Integer> deviceTypes,int pageSize)
			throws BusinessException {
		// As in queryMyClaimMsgs, the group list is requested and discarded before the query runs.
		msgGroupsManger.getAllBaseMsgGroups();
		return msgGroupsManger.queryAlarms(msgGroupId, alarmHandleStatus, channelIds,deviceIds, startTime, endTime,alarmTypes, deviceTypes,pageSize);
	}


	@Override
	public List<AlarmMessageInfo> queryAlarmsNext() throws BusinessException {
		return msgGroupsManger.queryAlarmsNext();
	}

	@Override
	public int dealVehicleAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
		// Goes straight to the adapter singleton; no local group state is read or changed.
		return DataAdapterImpl.getInstance().dealVehicleAlarm(alarmConfirmInfo);
	}

	@Override
	public int dealAdasAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
		return DataAdapterImpl.getInstance().dealAdasAlarm(alarmConfirmInfo);
	}

	@Override
	public List<AlarmMessageInfo> queryVehicleAlarmList(@Nullable List<String> vehicleCode, String startTime,
															  String endTime,@Nullable List<Integer> alarmState,@Nullable List<Integer> alarmHandleState,List<Integer> alarmType,
															  int pageIndex, int pageSize, int isGetImg) throws BusinessException {
		msgGroupsManger.getAllBaseMsgGroups();
		List<AlarmMessageInfo> alarmList = DataAdapterImpl.getInstance().queryVehicleAlarmList(vehicleCode,startTime,endTime,alarmState,alarmHandleState,alarmType,pageIndex,pageSize,isGetImg);
		// Each alarm's type is mapped to a group name, which is then used as the group id; alarms
		// whose group is not found keep whatever group info they already had.
		for(AlarmMessageInfo alarmMessageInfo : alarmList){
			IMsgGroup group = msgGroupsManger.getMsgGroup(MsgGroupFacade.getInstance().getMsgGroupName(alarmMessageInfo.getAlarmType()));
			if(group != null) {
				alarmMessageInfo.setMsgGroupInfo(group.getData());
			}
		}
		return alarmList;
	}

	@Override
	public List<AlarmMessageInfo> queryAdasAlarmList(@Nullable List<String> vehicleCode, String startTime,
														   String endTime, @Nullable List<Integer> alarmState, @Nullable List<Integer> alarmHandleState,
														   List<Integer> alarmType, int pageIndex, int pageSize) throws BusinessException {
		msgGroupsManger.getAllBaseMsgGroups();
		List<AlarmMessageInfo> alarmList = DataAdapterImpl.getInstance().queryAdasAlarmList(vehicleCode,startTime,endTime,alarmState,alarmHandleState,alarmType,pageIndex,pageSize);
		for(AlarmMessageInfo alarmMessageInfo : alarmList){
			// Group info is attached the same way as in queryVehicleAlarmList.
			IMsgGroup group = msgGroupsManger.getMsgGroup(MsgGroupFacade.getInstance().getMsgGroupName(alarmMessageInfo.getAlarmType()));
			if(group != null) {
				alarmMessageInfo.setMsgGroupInfo(group.getData());
			}
		}
		return alarmList;
	}

	@Override
	public List<AlarmMessageInfo> queryMsgGroupMulSrcAlarmsByPage(@NonNull String msgGroupId, @Nullable List<String> channelIds, @Nullable List<String> deviceIds,
																  long startTime, long endTime, int alarmHandleStatus,List<Integer> alarmTypes,List<Integer> deviceTypes,int pageSize) throws BusinessException {
		return msgGroupsManger.queryMulSrcMsgs(msgGroupId,channelIds,deviceIds,startTime,endTime,alarmHandleStatus,alarmTypes,deviceTypes,pageSize);
	}

	@Override
	public List<AlarmMessageInfo> queryMsgGroupNextPageAlarm(@NonNull String msgGroupId) throws BusinessException {
		return msgGroupsManger.queryNextPage(msgGroupId);
	}

	@Override
	public AlarmMessageInfo getLastAlarmBySourceId(String sourceId, boolean localFirst) throws BusinessException {
		AlarmMessageInfo alarm = null;
		// When localFirst is false, the undealt lists of every base group are scanned without
		// refresh for alarms from sourceId, and the newest match is taken. When localFirst is
		// true, or nothing matches, the adapter is asked instead. sourceId must be non-null on
		// this path, since equals is called on it.
		if(!localFirst){
			List<MsgGroupInfo> msgGroups = msgGroupsManger.getAllBaseMsgGroups();
			List<AlarmMessageInfo> list = new ArrayList<>();
			List<AlarmMessageInfo> target_list = new ArrayList<>();
			for(MsgGroupInfo info : msgGroups){
				list.addAll(msgGroupsManger.getUndealAlarmList(info.getId(),false));
			}
			for(AlarmMessageInfo msg : list){
				if(sourceId.equals(msg.getAlarmSourceId())){
					target_list.add(msg);
				}
			}
			if(target_list.size()>0){
				//降序排序
				Collections.sort(target_list, new Comparator<AlarmMessageInfo>() {
					@Override
					public int compare(AlarmMessageInfo o1, AlarmMessageInfo o2) {
						// Descending by time: alarms at times 5 and 9 sort as 9 then 5, so get(0)
						// is the most recent.
						return (o2.getTime() < o1.getTime()) ? -1 : ((o1.getTime() < o2.getTime()) ? 1 : 0);
					}
				});
				alarm = target_list.get(0);
			}
		}
		// Group info is attached only to an alarm fetched from the adapter; an alarm taken from a
		// local group list is returned as it was found.
		if(alarm == null){
			alarm = DataAdapterImpl.getInstance().getLastAlarmBySourceId(sourceId);
			if(alarm == null){
				return null;
			}
			String msgGroupId = MsgGroupFacade.getInstance().getMsgGroupName(alarm.getAlarmType());
			IMsgGroup group = msgGroupsManger.getMsgGroup(msgGroupId);
			if(group != null) {
				MsgGroupInfo groupInfo = group.getData();
				alarm.setMsgGroupInfo(groupInfo);
			}
		}
		return alarm;
	}

	@Override
	public List<AlarmMessageInfo> queryUnDealAlarmsBySource(String sourceId, int count, long startTime, long endTime) throws BusinessException {
		return msgGroupsManger.queryUnDealAlarmBySource(sourceId,count,startTime, endTime);
	}

	@Override
	public AlarmMessageInfo getAlarmDetail(String alarmCode, String eventNo) throws BusinessException {
		msgGroupsManger.getAllBaseMsgGroups();
		// The detail comes through the dataAdapterInterface field, which the constructor set from
		// DataAdapterImpl.getInstance().
		AlarmMessageInfo alarmMessageInfo = dataAdapterInterface.getAlarmDetailByCode(alarmCode,eventNo);
		// Linked videos are filled in on the same object that is returned, before its group info
		// is attached.
		msgGroupsManger.fillLinkVideos(alarmMessageInfo);
		String msgGroupId = MsgGroupFacade.getInstance().getMsgGroupName(alarmMessageInfo.getAlarmType());
		IMsgGroup group = msgGroupsManger.getMsgGroup(msgGroupId);
		if(group != null) {
			MsgGroupInfo groupInfo = group.getData();
			alarmMessageInfo.setMsgGroupInfo(groupInfo);
		}
		return alarmMessageInfo;
	}

	@Override
	public List<AlarmHandleInfo> getAlarmProcedures(String alarmCode) throws BusinessException {
		return msgGroupsManger.getAlarmProcedures(alarmCode);
	}
	@Override
	public AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo alarmMessageInfo) throws BusinessException {
		AlarmMessageInfo.FaceInfo info = dataAdapterInterface.queryFaceAlarmDetailInfo(alarmMessageInfo);
		if(info != null){
			// A face record with no time of its own takes the alarm's numeric time as text, so an
			// alarm time of 12345 becomes "12345".
			if(TextUtils.isEmpty(info.getTime())){
				info.setTime(String.valueOf(alarmMessageInfo.getTime()));
			}
			// The face info is also stored on the alarm passed in; a null result leaves that alarm
			// unchanged.
			alarmMessageInfo.setFaceInfo(info);
		}
		return info;
	}

	@Override
	public int sendJsonGPSAlarm(double longitude, double latitude) throws BusinessException {
		return msgGroupsManger.sendJsonGPSAlarm(longitude, latitude);
	}

	@Override
	public int sendOenKeyGPSAlarm(double longitude, double latitude) throws BusinessException {
		return msgGroupsManger.sendOneKeyGPSAlarm(longitude, latitude);
	}

	@Override
	public AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String alarmTypes) throws BusinessException {
		return msgGroupsManger.queryAlarmStayNumberRuleInfo(alarmTypes);
	}

	@Override
	public List<PassengerRuleInfo> queryAlarmRules(boolean isNeedDetail) throws BusinessException {
		return msgGroupsManger.queryAlarmRules(isNeedDetail);
	}

	@Override
	public PassengerRuleInfo queryAlarmRuleDetailById(int ruleId) throws BusinessException {
		return msgGroupsManger.queryAlarmRuleDetailById(ruleId);
	}

	@Override
	public AlarmSubscribeStatus getAlarmSubscribeStatus(String statusType) throws BusinessException {
		AlarmSubscribeStatus status = null;
		// A protocol version of 0 with a non-empty software version still counts as 1. An
		// exception while reading platform info is printed, and version keeps whatever it held
		// before the failure.
		int version = 0;
		try {
			version = MessageModuleAbilityIndex.getPlatformInfo().getProtocolVersion();
			if(version == 0 && !TextUtils.isEmpty(MessageModuleAbilityIndex.getPlatformInfo().getSoftwareVersion())){
                version = 1;
            }
		} catch (Exception e) {
			//ignore
			e.printStackTrace();
		}
		// Above 0, the server's status is fetched and, when present, copied onto the local flags
		// of the groups through setAllGroupSubscribeStatus.
		if(version > 0){
			status = DataAdapterImpl.getInstance().getAlarmSubscribeStatus(statusType);
			if(status != null){
				msgGroupsManger.setAllGroupSubscribeStatus(status);
			}
		}else{//根据本地订阅状态计算
			status = new AlarmSubscribeStatus();
			status.setMsgType(statusType);
			// For type "1" the status summarises the local group flags: with groups A, B and C and
			// only A and C subscribed, the status is "2" and msgData is "A,C".
			if("1".equals(statusType)) {
				int subCount = 0, totalCount = 0;
				List<MsgGroupInfo> msgGroups = msgGroupsManger.getAllBaseMsgGroups();
				totalCount = msgGroups.size();
				StringBuilder msgGroupIds = new StringBuilder();
				for (MsgGroupInfo info : msgGroups) {
					if (isSubscribeGroupMsg(info.getId())) {
						subCount++;
						msgGroupIds.append(info.getId()).append(",");
					}
				}

				// An empty group list has subCount and totalCount both 0 and reports "0", because
				// this check comes first.
				if (subCount == 0) {
					status.setStatus("0");
				} else if (subCount == totalCount) {
					status.setStatus("1");
				} else {
					status.setStatus("2");
					// Drops the trailing comma; the builder is not empty here because subCount is
					// at least 1 in this branch.
					msgGroupIds.deleteCharAt(msgGroupIds.length() - 1);
					status.setMsgData(msgGroupIds.toString());
				}
			}else{
				//其他类型默认全订阅
				status.setStatus("1");
			}
		}
		return status;
	}

	@Override
	public void setAlarmSubscribeStatus(String statusType, String status, String msgData) throws BusinessException {
		// Version is worked out the same way as in getAlarmSubscribeStatus.
		int version = 0;
		try {
			version = MessageModuleAbilityIndex.getPlatformInfo().getProtocolVersion();
			if(version == 0 && !TextUtils.isEmpty(MessageModuleAbilityIndex.getPlatformInfo().getSoftwareVersion())){
                version = 1;
            }
		} catch (Exception e) {
			//ignore
			e.printStackTrace();
		}
		if(version > 0) {
			// The server is written first, and then the local flags mirror msgData, which must be
			// non-null. A group is subscribed only if its id appears exactly in the comma-split
			// list, so "A,C" subscribes A and C and unsubscribes B. Spaces are not trimmed, so "A,
			// C" matches only A.
			DataAdapterImpl.getInstance().setAlarmSubscribeStatus(statusType, status, msgData);
			List<String> subIdList = Arrays.asList(msgData.split(","));
			List<MsgGroupInfo> msgGroups = msgGroupsManger.getAllBaseMsgGroups();
			for(MsgGroupInfo info : msgGroups){
				setSubscribeGroupMsg(info.getId(),subIdList.contains(info.getId()));
			}
		}else{
			// Without server support only type "1" changes local flags; other types leave them as
			// they are. Status "0" unsubscribes every group, "1" subscribes every group, and any
			// other value follows the ids in msgData, which must then be non-null.
			if("1".equals(statusType)){
				List<MsgGroupInfo> msgGroups = msgGroupsManger.getAllBaseMsgGroups();
				if("0".equals(status)){
					for(MsgGroupInfo info : msgGroups){
						setSubscribeGroupMsg(info.getId(), false);
					}
				}else if("1".equals(status)){
					for(MsgGroupInfo info : msgGroups){
						setSubscribeGroupMsg(info.getId(), true);
					}
				}else{
					String[] subItemIds = msgData.split(",");
					for(MsgGroupInfo info : msgGroups){
						// isSub records whether a match was found, so each group not named in
						// msgData is set to unsubscribed.
						boolean isSub = false;
						for(String subId : subItemIds){
							if(subId.equals(info.getId())){
								setSubscribeGroupMsg(info.getId(), true);
								isSub = true;
								break;
							}
						}
						if(!isSub){
							setSubscribeGroupMsg(info.getId(), false);
						}
					}
				}
			}
		}
	}
}
