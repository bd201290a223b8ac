package com.android.business.message.group;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.MsgGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An alarm message group: its info, its alarm types and the alarms kept for it, by alarm id.
 */
public class BaseMsgGroup implements IMsgGroup {

    /**
     * The filter of an alarm list: group, types, sources, time range (seconds; endTime -1 for
     * open), levels, handling statuses (deal-with flags), the time chip chosen (4 for custom dates)
     * and the page last loaded (from 0, as the alarm adapter counts pages).
     */
    public static class AlarmQueryParam {
        public String alarmGroupId;
        public List<Integer> alarmTypes;
        public List<String> deviceIds;
        public List<String> channelIds;
        public long startTime;
        public long endTime;
        public List<Integer> alarmGrade;
        public List<Integer> handleStatus;
        public int timeIndex = 3;
        public int pageIndex = 0;
        public int pageSize = 20;
    }

    private final MsgGroupInfo data;
    private final List<Integer> alarmTypeIds;
    private final Map<String, AlarmMessageInfo> msgs = new LinkedHashMap<>();
    private AlarmQueryParam queryParam;

    public BaseMsgGroup(MsgGroupInfo data, List<Integer> alarmTypeIds) {
        this.data = data;
        this.alarmTypeIds = alarmTypeIds;
    }

    @Override
    public MsgGroupInfo getData() {
        return data;
    }

    @Override
    public List<Integer> getAlarmTypeIds() {
        return alarmTypeIds;
    }

    @Override
    public synchronized void putMsg(AlarmMessageInfo msg) {
        msg.setMsgGroupInfo(data);
        msgs.put(msg.getAlarmId(), msg);
    }

    @Override
    public synchronized AlarmMessageInfo getMsgById(String msgId) {
        return msgs.get(msgId);
    }

    @Override
    public synchronized List<AlarmMessageInfo> getMsgs() {
        List<AlarmMessageInfo> list = new ArrayList<>(msgs.values());
        Collections.sort(list, new Comparator<AlarmMessageInfo>() {
            @Override
            public int compare(AlarmMessageInfo o1, AlarmMessageInfo o2) {
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        return list;
    }

    @Override
    public synchronized int getUnReadCount() {
        int count = 0;
        for (AlarmMessageInfo msg : msgs.values()) {
            if (msg.getReadType() == AlarmMessageInfo.ReadType.Unread) {
                count++;
            }
        }
        return count;
    }

    @Override
    public AlarmQueryParam getQueryParam() {
        return queryParam;
    }

    @Override
    public void setQueryParam(AlarmQueryParam param) {
        this.queryParam = param;
    }
}
