/*
 * Keeps one IMsgGroup per platform message group, loaded lazily from MsgGroupService into an
 * ordered map and cleared by init. Every alarm that arrives, whether from a platform query through
 * fetch or from the live feed through callback, is routed by keep or onNewMessage to the group
 * whose key the service returns for its alarm type. Paged queries remember their filter
 * (alarmsParam, claimParam, or the group's own query param), and each next-page call increments
 * pageIndex in place. init must run first: it sets the context used for preferences and
 * broadcasts, and registers this object as the DataAdapterImpl message callback that feeds
 * callback.
 */
package com.android.business.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.adapter.DataAdapterImpl;
import com.android.business.callback.IMessageCallback;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.android.business.message.ability.MessageModuleAbilityIndex;
import com.android.business.message.group.BaseMsgGroup;
import com.android.business.message.group.IMsgGroup;
import com.android.business.push.PushWatched;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.scheme.logic.SchemeModuleManager;
import com.talberel.base.common.PushWatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.msggroup.MsgGroupService;
import app.msggroup.MsgGroupServiceImpl;
import broadcast.BroadcastSender;
import exception.BusinessException;
import preference.PreferenceHelper;
import logger.Logger;

/**
 * Keeps the alarm message groups of the platform and the alarms loaded or received for them:
 * group list and subscription, paged alarm queries, handling, and the alarms of the live feed,
 * which it announces with the MESSAGE_ACTION_MSG_GROUP_* local broadcasts.
 */
public class MsgGroupsManger implements IMessageCallback {
    private static final String TAG = "MsgGroupsManger";
    /**
     * Preference key prefix; the group id is appended, so each group has its own subscription
     * flag.
     */
    private static final String KEY_SUBSCRIBE = "msg_group_subscribe_";
    public static final String ACTION_NEW_MESSAGE = "MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE";
    public static final String ACTION_HANDLE_MESSAGE = "MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE";
    /** cmd of an alarm in the platform's message feed */
    public static final String CMD_ALARM = "alarm.msg";
    /** cmds of the session's own reports (UserAdapterImp): platform lost, platform back */
    private static final String CMD_DISCONNECTED = "100011";
    private static final String CMD_RECONNECTED = "100012";

    /**
     * Null until init; while null, isSubscribeNewMsg reports every group as subscribed and
     * dealAlarm skips its broadcast.
     */
    private Context context;
    private final MsgGroupService service = MsgGroupServiceImpl.getInstance();
    /**
     * Keyed by group id in the order the service lists them; guarded by this object's lock, and
     * empty means "not loaded yet" to loadGroups.
     */
    private final Map<String, IMsgGroup> groups = new LinkedHashMap<>();
    /**
     * A negative value means no cap; for example with 2, the third live alarm after init is
     * dropped.
     */
    private int maxAlarmMsgCount = -1;
    private int receivedCount = 0;
    /**
     * Stays null unless init asked for batching; once created it is kept across later init calls.
     */
    private ActionDelayBroadCast delayBroadCast;

    /**
     * The filter of the last queryAlarms and of the last queryMyClaimMsgs; the next-page calls
     * reuse them.
     */
    private BaseMsgGroup.AlarmQueryParam alarmsParam;
    private BaseMsgGroup.AlarmQueryParam claimParam;

    private static class Instance {
        static final MsgGroupsManger instance = new MsgGroupsManger();
    }

    public static MsgGroupsManger getInstance() {
        return Instance.instance;
    }

    private MsgGroupsManger() {
    }

    /**
     * Prepares the group service; with batchBroadcast the broadcasts of new alarms are batched
     * (ActionDelayBroadCast) instead of sent one by one. The groups load from the platform on
     * first use, after login.
     */
    public synchronized boolean init(Context context, boolean batchBroadcast) {
        // The application context is kept, so the singleton holds no reference to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        service.init(this.context);
        if (batchBroadcast && delayBroadCast == null) {
            delayBroadCast = new ActionDelayBroadCast();
            delayBroadCast.init();
        }
        // Clearing the groups makes the next use reload them from the platform, and resetting the
        // count restarts the cap.
        groups.clear();
        receivedCount = 0;
        // From here on, the platform feed reaches callback.
        DataAdapterImpl.getInstance().setMessageCallback(this);
        return true;
    }

    public void setMaxAlarmMsgCount(int maxAlarmMsgCount) {
        this.maxAlarmMsgCount = maxAlarmMsgCount;
    }

    // ----------------------------- groups -----------------------------

    /**
     * Loads the groups from the platform when none is held yet.
     */
    private synchronized void loadGroups() throws BusinessException {
        // Groups are loaded only once, so a later change on the platform is seen only after init
        // clears the map.
        if (!groups.isEmpty()) {
            return;
        }
        service.release();
        for (MsgGroupInfo info : service.getAllMsgGroups()) {
            // Only groups that hasMsgGroup confirms are kept, each with the alarm type ids the
            // service gives for it.
            if (service.hasMsgGroup(info.getId())) {
                groups.put(info.getId(), new BaseMsgGroup(info, service.getAlarmTypeIds(info.getId())));
            }
        }
    }

    public List<MsgGroupInfo> getAllBaseMsgGroups() throws BusinessException {
        loadGroups();
        List<MsgGroupInfo> list = new ArrayList<>();
        // The result follows the service's visible order and leaves out visible groups that were
        // not loaded.
        for (MsgGroupInfo info : service.getVisibleMsgGroups()) {
            if (groups.containsKey(info.getId())) {
                list.add(info);
            }
        }
        return list;
    }

    public List<MsgGroupInfo> getSubscribeMsgGroups() throws BusinessException {
        List<MsgGroupInfo> list = new ArrayList<>();
        for (MsgGroupInfo info : getAllBaseMsgGroups()) {
            if (isSubscribeNewMsg(info.getId())) {
                list.add(info);
            }
        }
        return list;
    }

    public IMsgGroup getMsgGroup(String msgGroupId) throws BusinessException {
        loadGroups();
        // loadGroups takes its own lock, so the lookup locks again only for the map read.
        synchronized (this) {
            return groups.get(msgGroupId);
        }
    }

    public String getMsgGroupTreeKey(String msgGroupId) throws BusinessException {
        IMsgGroup group = getMsgGroup(msgGroupId);
        if (group == null) {
            throw new BusinessException(1, "no message group " + msgGroupId);
        }
        // The tree key is "msgGroup_" plus the group id; an unknown group throws with code 1.
        return "msgGroup_" + group.getData().getId();
    }

    // ----------------------------- subscription (kept locally) -----------------------------

    public boolean isSubscribeNewMsg(String msgGroupId) {
        // Defaults to true, so a group counts as subscribed until it is explicitly set to false.
        return context == null || PreferenceHelper.getInstance(context).getBoolean(KEY_SUBSCRIBE + msgGroupId, true);
    }

    public void setSubscribeGroupMsg(String msgGroupId, boolean isSub) {
        PreferenceHelper.getInstance(context).putBoolean(KEY_SUBSCRIBE + msgGroupId, isSub);
    }

    /**
     * Copies the platform's subscription state into every group: "0" none, "1" all, else the ids
     * listed in msgData.
     */
    public void setAllGroupSubscribeStatus(AlarmSubscribeStatus status) throws BusinessException {
        // For example status "2" with msgData "a,b" subscribes groups a and b and unsubscribes
        // every other; ids are compared exactly as split on commas.
        List<String> ids = TextUtils.isEmpty(status.getMsgData()) ? new ArrayList<String>() : Arrays.asList(status.getMsgData().split(","));
        for (MsgGroupInfo info : getAllBaseMsgGroups()) {
            boolean sub = "1".equals(status.getStatus()) || (!"0".equals(status.getStatus()) && ids.contains(info.getId()));
            setSubscribeGroupMsg(info.getId(), sub);
        }
    }

    // ----------------------------- kept alarms -----------------------------

    /**
     * Looks in the named group, or in every group when it is unknown.
     */
    public AlarmMessageInfo getMsgById(String msgGroupId, String msgId) {
        synchronized (this) {
            // A null or unknown group id falls back to scanning all groups in load order, and the
            // first group holding the id wins.
            IMsgGroup group = msgGroupId == null ? null : groups.get(msgGroupId);
            if (group != null) {
                return group.getMsgById(msgId);
            }
            for (IMsgGroup g : groups.values()) {
                AlarmMessageInfo msg = g.getMsgById(msgId);
                if (msg != null) {
                    return msg;
                }
            }
        }
        return null;
    }

    public int getUnReadMessageCounts(String msgGroupId) {
        synchronized (this) {
            IMsgGroup group = groups.get(msgGroupId);
            // An unknown group counts as zero unread.
            return group == null ? 0 : group.getUnReadCount();
        }
    }

    /**
     * Resolved, ignored and suggested count as handled; any other state, such as unprocessed or
     * pending, does not.
     */
    private static boolean isDealed(AlarmMessageInfo msg) {
        AlarmDealwithType type = msg.getDealWith();
        return type == AlarmDealwithType.ALARM_DEALWITH_RESOLVE || type == AlarmDealwithType.ALARM_DEALWITH_IGNORED
                || type == AlarmDealwithType.ALARM_DEALWITH_SUGGESTTED;
    }

    /**
     * With refresh, the group's alarms of the last week are loaded from the platform first.
     */
    private List<AlarmMessageInfo> groupMsgs(String msgGroupId, boolean refresh, List<Integer> handleStatus) throws BusinessException {
        IMsgGroup group = getMsgGroup(msgGroupId);
        if (group == null) {
            return new ArrayList<>();
        }
        if (refresh) {
            // Times are in seconds: 7 * 86400 is 604800 seconds back from now, and only the first
            // page of 100 alarms is fetched.
            long now = System.currentTimeMillis() / 1000;
            fetch(group.getAlarmTypeIds(), null, null, now - 7 * 86400L, now, null, handleStatus, null, 1, 100);
        }
        // The result is everything the group holds, not just the fetched page, since alarms also
        // arrive from the feed and from other queries.
        return group.getMsgs();
    }

    public List<AlarmMessageInfo> getUndealAlarmList(String msgGroupId, boolean refresh) throws BusinessException {
        List<AlarmMessageInfo> list = new ArrayList<>();
        // The platform is asked for unprocessed and pending alarms, but the kept list is filtered
        // again because the group may also hold handled ones.
        for (AlarmMessageInfo msg : groupMsgs(msgGroupId, refresh, flags(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED, AlarmDealwithType.ALARM_DEALWITH_PENDING))) {
            if (!isDealed(msg)) {
                list.add(msg);
            }
        }
        return list;
    }

    public List<AlarmMessageInfo> getDealedAlarmList(String msgGroupId, boolean refresh) throws BusinessException {
        List<AlarmMessageInfo> list = new ArrayList<>();
        for (AlarmMessageInfo msg : groupMsgs(msgGroupId, refresh, flags(AlarmDealwithType.ALARM_DEALWITH_RESOLVE, AlarmDealwithType.ALARM_DEALWITH_IGNORED))) {
            if (isDealed(msg)) {
                list.add(msg);
            }
        }
        return list;
    }

    public List<AlarmMessageInfo> getMyClaimTask(String msgGroupId, boolean refresh) throws BusinessException {
        String userName = currentUserName();
        List<AlarmMessageInfo> list = new ArrayList<>();
        for (AlarmMessageInfo msg : groupMsgs(msgGroupId, refresh, flags(AlarmDealwithType.ALARM_DEALWITH_PENDING))) {
            // TextUtils.equals treats two nulls as equal, so with no logged-in user name only
            // pending alarms without a handler match.
            if (msg.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_PENDING && TextUtils.equals(userName, msg.getHandleUser())) {
                list.add(msg);
            }
        }
        return list;
    }

    private static List<Integer> flags(AlarmDealwithType... types) {
        List<Integer> list = new ArrayList<>();
        for (AlarmDealwithType type : types) {
            // Each state becomes the integer flag that the platform query expects.
            list.add(AlarmDealwithType.parseToInt(type));
        }
        return list;
    }

    private static String currentUserName() {
        try {
            // Any failure to read the login gives a null user name rather than an exception.
            LoginInfo loginInfo = MessageModuleAbilityIndex.getUserLoginInfo();
            return loginInfo == null ? null : loginInfo.getUserName();
        } catch (Exception e) {
            return null;
        }
    }

    // ----------------------------- platform queries -----------------------------

    /**
     * One page from the platform; each alarm is kept in the group of its alarm type.
     */
    private List<AlarmMessageInfo> fetch(List<Integer> alarmTypes, List<String> deviceIds, List<String> channelIds, long startTime, long endTime,
                                         List<Integer> levels, List<Integer> handleStatus, String handleUser, int page, int pageSize) throws BusinessException {
        List<AlarmMessageInfo> list = DataAdapterImpl.getInstance().queryMulSrcAlarm(deviceIds, channelIds, startTime, endTime, alarmTypes, levels,
                handleStatus, handleUser, page, pageSize, false, null, null);
        // A null answer from the adapter becomes an empty list.
        if (list == null) {
            return new ArrayList<>();
        }
        for (AlarmMessageInfo msg : list) {
            keep(msg);
        }
        return list;
    }

    private IMsgGroup keep(AlarmMessageInfo msg) {
        // Link videos are filled before the alarm is stored, so group lists and callers see them.
        fillLinkVideos(msg);
        IMsgGroup group;
        synchronized (this) {
            group = groups.get(service.getMsgGroupName(msg.getAlarmType()));
        }
        // An alarm whose type maps to no loaded group is not stored, but fetch still returns it,
        // and keep returns null.
        if (group != null) {
            group.putMsg(msg);
        }
        return group;
    }

    /** The videos that the enabled alarm schemes link to the alarm's source and type. */
    void fillLinkVideos(AlarmMessageInfo msg) {
        try {
            msg.setLinkVideos(SchemeModuleManager.getInstance().getAlarmLinkVideo(msg.getAlarmSourceId(), msg.getAlarmType(), msg.getTime()));
        } catch (BusinessException e) {
            // A failed lookup is only logged; the alarm is kept without link videos.
            Logger.e(TAG, "link videos not loaded: " + e.errorCode);
        }
    }

    private List<AlarmMessageInfo> fetch(BaseMsgGroup.AlarmQueryParam p) throws BusinessException {
        // These queries pass no handler user, and the page comes from the param's own pageIndex.
        return fetch(p.alarmTypes, p.deviceIds, p.channelIds, p.startTime, p.endTime, p.alarmGrade, p.handleStatus, null, p.pageIndex, p.pageSize);
    }

    /**
     * First page of the alarm list: alarmType -1 means every type of the group (every type at
     * all when no group is named).
     */
    public List<AlarmMessageInfo> queryAlarms(String msgGroupId, int alarmType, List<String> deviceIds, List<String> channelIds,
                                              long startTime, long endTime, List<Integer> levels, List<Integer> handleStatus, int pageSize) throws BusinessException {
        BaseMsgGroup.AlarmQueryParam p = new BaseMsgGroup.AlarmQueryParam();
        p.alarmGroupId = msgGroupId;
        // For example alarmType 3 gives [3]; with -1 and a named group the group's types are used,
        // and an unknown group leaves the types null.
        if (alarmType != -1) {
            p.alarmTypes = new ArrayList<>(Arrays.asList(alarmType));
        } else if (!TextUtils.isEmpty(msgGroupId)) {
            IMsgGroup group = getMsgGroup(msgGroupId);
            p.alarmTypes = group == null ? null : group.getAlarmTypeIds();
        }
        p.deviceIds = deviceIds;
        p.channelIds = channelIds;
        p.startTime = startTime;
        p.endTime = endTime;
        p.alarmGrade = levels;
        p.handleStatus = handleStatus;
        p.pageSize = pageSize;
        // The filter is stored before fetching, so queryAlarmsNext continues from it even if this
        // first page fails.
        alarmsParam = p;
        return fetch(p);
    }

    public List<AlarmMessageInfo> queryAlarmsNext() throws BusinessException {
        if (alarmsParam == null) {
            return new ArrayList<>();
        }
        // The page index is advanced before the fetch, so a failed fetch still moves the stored
        // query on by one page.
        alarmsParam.pageIndex++;
        return fetch(alarmsParam);
    }

    /**
     * Alarms that the current user has claimed (pending, handled by the user).
     */
    public List<AlarmMessageInfo> queryMyClaimMsgs(int pageSize) throws BusinessException {
        BaseMsgGroup.AlarmQueryParam p = new BaseMsgGroup.AlarmQueryParam();
        p.handleStatus = flags(AlarmDealwithType.ALARM_DEALWITH_PENDING);
        p.pageSize = pageSize;
        p.endTime = -1;
        claimParam = p;
        // The user name is read again on each call, so the next page follows whoever is logged in
        // at that time.
        return fetch(null, null, null, p.startTime, p.endTime, null, p.handleStatus, currentUserName(), p.pageIndex, p.pageSize);
    }

    public List<AlarmMessageInfo> queryMyClaimNextMsgs() throws BusinessException {
        if (claimParam == null) {
            return new ArrayList<>();
        }
        claimParam.pageIndex++;
        return fetch(null, null, null, claimParam.startTime, claimParam.endTime, null, claimParam.handleStatus, currentUserName(),
                claimParam.pageIndex, claimParam.pageSize);
    }

    /**
     * First page of one group's alarms of the given sources; queryNextPage goes on from it.
     */
    public List<AlarmMessageInfo> queryMulSrcMsgs(String msgGroupId, List<String> channelIds, List<String> deviceIds, long startTime, long endTime,
                                                  int alarmHandleStatus, List<Integer> alarmTypes, List<Integer> levels, int pageSize) throws BusinessException {
        IMsgGroup group = getMsgGroup(msgGroupId);
        if (group == null) {
            return new ArrayList<>();
        }
        BaseMsgGroup.AlarmQueryParam p = new BaseMsgGroup.AlarmQueryParam();
        p.alarmGroupId = msgGroupId;
        // A null or empty type list falls back to all of the group's alarm types.
        p.alarmTypes = alarmTypes == null || alarmTypes.isEmpty() ? group.getAlarmTypeIds() : alarmTypes;
        p.channelIds = channelIds;
        p.deviceIds = deviceIds;
        p.startTime = startTime;
        p.endTime = endTime;
        p.alarmGrade = levels;
        // A status of zero or below means no status filter; for example 4 becomes [4].
        p.handleStatus = alarmHandleStatus <= 0 ? null : new ArrayList<>(Arrays.asList(alarmHandleStatus));
        p.pageSize = pageSize;
        // The filter is stored on the group itself, so each group pages independently through
        // queryNextPage.
        group.setQueryParam(p);
        return fetch(p);
    }

    public List<AlarmMessageInfo> queryNextPage(String msgGroupId) throws BusinessException {
        IMsgGroup group = getMsgGroup(msgGroupId);
        if (group == null || group.getQueryParam() == null) {
            return new ArrayList<>();
        }
        group.getQueryParam().pageIndex++;
        return fetch(group.getQueryParam());
    }

    /**
     * Unhandled (unprocessed or pending) alarms of one source in a time range.
     */
    public List<AlarmMessageInfo> queryUnDealAlarmBySource(String sourceId, int count, long startTime, long endTime) throws BusinessException {
        List<AlarmMessageInfo> list = DataAdapterImpl.getInstance().queryAlarm(sourceId, 0, -1, startTime, endTime, null,
                flags(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED, AlarmDealwithType.ALARM_DEALWITH_PENDING), 1, count, false);
        if (list == null) {
            return new ArrayList<>();
        }
        for (AlarmMessageInfo msg : list) {
            // Each result is stored in its type's group, like the results of fetch.
            keep(msg);
        }
        return list;
    }

    // ----------------------------- handling -----------------------------

    /**
     * Sends the handling to the platform (vehicle alarms, ADAS alarms and the others each have
     * their own call), then updates the kept alarm and announces it with
     * MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE.
     */
    public void dealAlarm(String msgGroupId, AlarmMessageInfo msg, AlarmConfirmInfo confirmInfo) throws BusinessException {
        if (msg.getAlarmDealType() == 1) {
            DataAdapterImpl.getInstance().dealVehicleAlarm(confirmInfo);
        } else if (msg.getAlarmDealType() == 2) {
            DataAdapterImpl.getInstance().dealAdasAlarm(confirmInfo);
        } else {
            DataAdapterImpl.getInstance().dealAlarm(confirmInfo);
        }
        // The kept alarm is changed only after the platform call returns; if that call throws, the
        // alarm is left as it was.
        msg.setDealWith(AlarmDealwithType.getValue(confirmInfo.dealWith));
        msg.setHandleUser(confirmInfo.handleUser);
        msg.setComment(confirmInfo.alarmMessage);
        msg.setMessage(confirmInfo.alarmMessage);
        // The handling time is the device's local time, formatted with US digits.
        msg.setHandleDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        msg.setReadType(AlarmMessageInfo.ReadType.Readed);
        IMsgGroup group = getMsgGroup(msgGroupId);
        if (group == null) {
            // When the given id names no group, the alarm is placed by its type, and if that fails
            // too the broadcast carries the given id.
            group = keep(msg);
        } else {
            group.putMsg(msg);
        }
        Bundle data = new Bundle();
        data.putString("msgGroupId", group == null ? msgGroupId : group.getData().getId());
        data.putString("msgId", msg.getAlarmId());
        data.putString("Key_ALARM_CODE", msg.getAlarmId());
        if (context != null) {
            BroadcastSender.send(ACTION_HANDLE_MESSAGE, data, context);
        }
    }

    public List<AlarmHandleInfo> getAlarmProcedures(String alarmCode) throws BusinessException {
        return DataAdapterImpl.getInstance().getAlarmProcedures(alarmCode);
    }

    public AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String alarmCode) throws BusinessException {
        return DataAdapterImpl.getInstance().queryAlarmStayNumberRuleInfo(alarmCode);
    }

    /**
     * With isNeedDetail each rule is replaced by its detail (with its channel rules).
     */
    public List<PassengerRuleInfo> queryAlarmRules(boolean isNeedDetail) throws BusinessException {
        List<PassengerRuleInfo> rules = DataAdapterImpl.getInstance().queryAlarmRules();
        // A null list or a call without detail returns the platform's list as it is.
        if (!isNeedDetail || rules == null) {
            return rules;
        }
        List<PassengerRuleInfo> details = new ArrayList<>();
        for (PassengerRuleInfo rule : rules) {
            PassengerRuleInfo detail = DataAdapterImpl.getInstance().queryAlarmRuleDetailById(rule.getRuleId());
            // Each rule costs one more platform call, and a rule without detail keeps its summary.
            details.add(detail == null ? rule : detail);
        }
        return details;
    }

    public PassengerRuleInfo queryAlarmRuleDetailById(int ruleId) throws BusinessException {
        return DataAdapterImpl.getInstance().queryAlarmRuleDetailById(ruleId);
    }

    public int sendJsonGPSAlarm(double longitude, double latitude) throws BusinessException {
        return sendGPSAlarm("BRM.Alarm.SendJsonAlarm", longitude, latitude);
    }

    public int sendOneKeyGPSAlarm(double longitude, double latitude) throws BusinessException {
        return sendGPSAlarm("BRM.Alarm.SendOneKeyAlarm", longitude, latitude);
    }

    private int sendGPSAlarm(String method, double longitude, double latitude) throws BusinessException {
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (JSONException e) {
            throw new BusinessException(e);
        }
        DataAdapterImpl.getInstance().sendGeneralJsonReq(method, params, 0, 0);
        // Always 0; a platform failure surfaces only as the BusinessException from the adapter.
        return 0;
    }

    // ----------------------------- live feed -----------------------------

    /**
     * An alarm of the live feed: kept in the group of its type and announced with
     * MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE, unless its type is left out, its group is not
     * subscribed, or the client has already received the most alarms allowed. Returns whether it
     * was announced.
     */
    public boolean onNewMessage(AlarmMessageInfo msg) {
        // Left-out types are dropped before the groups are loaded or the cap is counted.
        if (MsgConfigManger.getInstance().isWhiteAlarmType(msg.getAlarmType())) {
            return false;
        }
        IMsgGroup group;
        try {
            loadGroups();
        } catch (BusinessException e) {
            // A failed load is only logged; the alarm is then routed among whatever groups are
            // held, and with none it is dropped.
            Logger.e(TAG, "groups not loaded: " + e.errorCode);
        }
        synchronized (this) {
            // The cap check and the increment sit under one lock, so two alarms arriving together
            // cannot both take the last slot.
            if (maxAlarmMsgCount >= 0 && receivedCount >= maxAlarmMsgCount) {
                return false;
            }
            group = groups.get(service.getMsgGroupName(msg.getAlarmType()));
            if (group == null || !isSubscribeNewMsg(group.getData().getId())) {
                return false;
            }
            // Only alarms that reach a subscribed group count toward the cap.
            receivedCount++;
        }
        fillLinkVideos(msg);
        // Storing and broadcasting happen outside the lock, so the feed does not hold the lock
        // during the broadcast.
        group.putMsg(msg);
        Bundle data = new Bundle();
        data.putString("msgGroupId", group.getData().getId());
        data.putString("msgId", msg.getAlarmId());
        data.putString("Key_ALARM_CODE", msg.getAlarmId());
        try {
            if (delayBroadCast != null) {
                delayBroadCast.send(ACTION_NEW_MESSAGE, data, context);
            } else {
                BroadcastSender.send(ACTION_NEW_MESSAGE, data, context);
            }
        } catch (BusinessException e) {
            Logger.e(TAG, "broadcast failed: " + e.errorCode);
        }
        return true;
    }

    /**
     * A message of the platform's feed. An alarm carries alarmCode, alarmType, alarmDate (seconds),
     * alarmGrade, deviceCode, deviceName, channelId, handleStat (the platform's status, 0 for
     * unprocessed) and handleMessage, its text.
     */
    @Override
    public void callback(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String cmd = json.optString("cmd");
            if (CMD_DISCONNECTED.equals(cmd) || CMD_RECONNECTED.equals(cmd)) {
                // The session's own reports become the SERVER_DISCONNECTED or
                // SERVER_RECONNECT_SUCCESS broadcast, and nothing else is done with them.
                BroadcastSender.send(CMD_DISCONNECTED.equals(cmd) ? "SERVER_DISCONNECTED" : "SERVER_RECONNECT_SUCCESS", new Bundle(), context);
                return;
            }
            if (!CMD_ALARM.equals(cmd)) {
                // TextUtils.isDigitsOnly is true for an empty string, so the emptiness check keeps
                // an empty cmd away from parseInt; non-numeric cmds are ignored.
                if (TextUtils.isDigitsOnly(cmd) && !cmd.isEmpty()) {
                    notifyWatchers(Integer.parseInt(cmd), message);
                }
                return;
            }
            AlarmMessageInfo msg = new AlarmMessageInfo();
            // The alarm code serves as both id and code, so getMsgById and the broadcast's msgId
            // use the same value.
            msg.setAlarmId(json.optString("alarmCode"));
            msg.setAlarmCode(json.optString("alarmCode"));
            msg.setAlarmType(json.optInt("alarmType"));
            msg.setTime(json.optLong("alarmDate"));
            msg.setLevel(json.optInt("alarmGrade"));
            // the source is the channel when the alarm names one, as in the platform's alarm query
            msg.setAlarmSourceId(TextUtils.isEmpty(json.optString("channelId")) ? json.optString("deviceCode") : json.optString("channelId"));
            msg.setDeviceId(json.optString("deviceCode"));
            msg.setChannelId(json.optString("channelId"));
            msg.setName(json.optString("deviceName"));
            msg.setMessage(json.optString("handleMessage"));
            // A missing handleStat reads as 0, which is then treated like an unprocessed alarm.
            int status = json.optInt("handleStat");
            // the platform's 0 (unprocessed) and 5 swap before the flag is taken, as in the adapters
            status = status == 0 ? 5 : (status == 5 ? 1 : status);
            // The flag is 2 to the power of (status - 1); for example 0 becomes 5 and then 16, and
            // 5 becomes 1 and then 1.
            msg.setDealWith(AlarmDealwithType.getValue((int) Math.pow(2, status - 1)));
            // The result is ignored, so a position alarm is still dispatched even when
            // onNewMessage drops it.
            onNewMessage(msg);
            // an alarm that carries a position ("longitude(..) latidude(..)" in its text) reports it
            if (msg.getMessage().contains("longitude(")) {
                GPSAlarmManager.getInstance().dispatchGPSAlarm(context, msg);
            }
        } catch (JSONException | BusinessException e) {
            // Broadcast and dispatch failures land here too and are logged as if the message were
            // unreadable.
            Logger.e(TAG, "not a message: " + message);
        }
    }

    /**
     * A push of the feed (a numeric cmd, PushMessageCode) goes to the watchers that modules
     * registered, with the message as its payload.
     */
    private void notifyWatchers(int cmd, String message) {
        // The copy keeps the module's own list untouched; the proxy's watchers come first, then
        // PushWatched's.
        List<PushWatcher> watchers = new ArrayList<>(PushModuleProxy.getInstance().getWatchers());
        watchers.addAll(PushWatched.getInstance().getWatchers());
        for (PushWatcher watcher : watchers) {
            if (!watcher.isAcceptMessageCmd(cmd)) {
                continue;
            }
            try {
                // Each accepting watcher gets the cmd both as a number and as text; a failing
                // watcher is logged and the rest are still notified.
                watcher.notify(context, new Intent(), cmd, String.valueOf(cmd), message);
            } catch (BusinessException e) {
                Logger.e(TAG, "push " + cmd + " failed: " + e.errorCode);
            }
        }
    }
}
