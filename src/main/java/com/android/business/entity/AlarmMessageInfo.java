/*
 * Models one alarm message as an ORMLite row in table tb_alarmmessageinfo, together with extra
 * data held only on the object. Fields marked @DatabaseField are columns; the others, such as
 * faceInfo, alarmHandleInfos, linkVideos, fenceAlarmId, alarmDealType, alarmCode, handleStatus and
 * channelNum, are not written to the table. Almost every member is a plain getter and setter pair.
 * The exceptions are isShowClaim, which derives its answer from alarmDealType, and getId, which
 * unboxes the generated key. Defaults give a new alarm an unprocessed dealWith, an Unread
 * readType, an empty message and an empty picture list.
 */
package com.android.business.entity;

import com.android.business.AlarmStayNumberRuleInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警信息
 */
@DatabaseTable(tableName = "tb_alarmmessageinfo")
public class AlarmMessageInfo extends DataInfo {
    public static class FaceInfo {
        private String faceImageUrl;
        private String name;
        private String birthday;
        private String time;
        private String gender;
        private String nationality;
        private String repositoryName;//"布控库名"
        private String repositoryColor;//: "布控库颜色"
        private String surveillance;//: "告警文字"
        private String personId;//"人员ID"
        private String personTypeName;//"人员类型名称"
        private String memo;//: "备注信息"
        /**
         * Kept as a double; no range is enforced in this class.
         */
        private double similarity;//": 相似度
        private String housePhotoUrl;//": 人照url
        private String repositoryId;//人脸库id
        private String personTypeId;
        public void setPersonTypeId(String personTypeId) {
            this.personTypeId = personTypeId;
        }
        public String getPersonTypeId() {
            return personTypeId;
        }

        public void setRepositoryId(String repositoryId) {
            this.repositoryId = repositoryId;
        }

        public String getRepositoryId() {
            return repositoryId;
        }

        public void setHousePhotoUrl(String housePhotoUrl) {
            this.housePhotoUrl = housePhotoUrl;
        }

        public String getHousePhotoUrl() {
            return housePhotoUrl;
        }

        public void setSimilarity(double similarity) {
            this.similarity = similarity;
        }

        public double getSimilarity() {
            return similarity;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMemo() {
            return memo;
        }

        public void setPersonTypeName(String personTypeName) {
            this.personTypeName = personTypeName;
        }

        public String getPersonTypeName() {
            return personTypeName;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonId() {
            return personId;
        }

        public void setSurveillance(String surveillance) {
            this.surveillance = surveillance;
        }

        public String getSurveillance() {
            return surveillance;
        }

        public void setRepositoryColor(String repositoryColor) {
            this.repositoryColor = repositoryColor;
        }

        public String getRepositoryColor() {
            return repositoryColor;
        }

        public void setRepositoryName(String repositoryName) {
            this.repositoryName = repositoryName;
        }

        public String getRepositoryName() {
            return repositoryName;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getNationality() {
            return nationality;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGender() {
            return gender;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getFaceImageUrl() {
            return faceImageUrl;
        }

        public void setFaceImageUrl(String faceImageUrl) {
            this.faceImageUrl = faceImageUrl;
        }
    }

    /**
     * Not a column; these handling records exist only in memory.
     */
    private List<AlarmHandleInfo> alarmHandleInfos;
    /**
     * ORMLite assigns this key when the row is created, so it is null on a freshly constructed
     * object until then.
     */
    @DatabaseField(generatedId = true)
    public Integer id;
    /**
     * String identifier column, separate from the generated integer id and from the long
     * fenceAlarmId.
     */
    @DatabaseField
    private String alarmId;
    /**
     * Stored as a long column; this class does no unit conversion on it.
     */
    @DatabaseField
    private long time; // unix 时间戳
    @DatabaseField
    private String localDate;
    @DatabaseField
    private String name;
    // 谁的报警信息
    @DatabaseField
    private String deviceId;
    /**
     * Not a column, unlike alarmId; written only through setFenceAlarmId.
     */
    private long fenceAlarmId;
    // 根据不同报警信息生成的通道ID
    @DatabaseField
    private String channelId;
    @DatabaseField
    private int alarmType;// 报警类型
    /**
     * Not persisted. It drives isShowClaim, where the values 1 and 2 make that method return
     * false.
     */
    private int alarmDealType;//服务报警类型
    /**
     * Starts as ALARM_DEALWITH_UNPROCESSED, so a row created without calling setDealWith is stored
     * with that value.
     */
    @DatabaseField
    private AlarmDealwithType dealWith = AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
    @DatabaseField
    private String title; // 报警种类名称
    @DatabaseField
    private int level;//报警等级
    /**
     * Defaults to an empty string rather than null, so a row saved without setMessage stores empty
     * text.
     */
    @DatabaseField
    private String message = ""; // 显示内容
    /**
     * Stored as a single char column; no set of allowed values is checked here.
     */
    @DatabaseField
    private char source;
    // 报警源的唯一标识
    @DatabaseField
    private String alarmSourceId;
    @DatabaseField
    private int planId; // 报警方案
    @DatabaseField
    private String thumbUrl; // 截图
    /**
     * Column holding picture data as one string. The separate picurlArray list is not persisted,
     * and nothing in this class keeps the two in step.
     */
    @DatabaseField
    private String picSplits;
    /**
     * Starts as an empty list so readers can iterate without a null check, unless setPicurlArray
     * later stores null.
     */
    private List<String> picurlArray = new ArrayList<>();
    @DatabaseField
    private String userUUID;
    /**
     * New alarms stay Unread until setReadType changes the value.
     */
    @DatabaseField
    private ReadType readType = ReadType.Unread; // 报警阅读状态
    /**
     * Selection flag kept only in memory and never written to the table.
     */
    private boolean isSelected;
    private boolean showClaim = true;
    @DatabaseField
    private String comment; //报警处理信息
    @DatabaseField
    private String handleUser; //处理用户
    @DatabaseField
    private String handleDate; //处理时间
    /**
     * Persisted enum column. Unlike dealWith it has no default, so it stays null until
     * setEventType is called.
     */
    @DatabaseField
    private AlarmEventType eventType;
    @DatabaseField
    private int devType;//设备类型

    /**
     * Not a column; null until setFaceInfo is called.
     */
    private FaceInfo faceInfo;//人脸信息

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getDevType() {
        return devType;
    }

    /**
     * Not a column; null until setAlarmCode is called.
     */
    private String alarmCode;

    private boolean isDPSDKAlarm;//是否是dpsdk接收的报警

    public boolean isDPSDKAlarm() {
        return isDPSDKAlarm;
    }

    public void setDPSDKAlarm(boolean DPSDKAlarm) {
        isDPSDKAlarm = DPSDKAlarm;
    }

    public AlarmEventType getEventType() {
        return eventType;
    }

    public void setEventType(AlarmEventType eventType) {
        this.eventType = eventType;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public AlarmDealwithType getDealWith() {
        return dealWith;
    }

    public void setDealWith(AlarmDealwithType dealWith) {
        this.dealWith = dealWith;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    public MsgGroupInfo getMsgGroupInfo() {
        return msgGroupInfo;
    }

    public void setMsgGroupInfo(MsgGroupInfo msgGroupInfo) {
        this.msgGroupInfo = msgGroupInfo;
    }

    /**
     * The parameter is named alarmId, but only fenceAlarmId is written; the persisted alarmId
     * field is left untouched.
     */
    public void setFenceAlarmId(long alarmId) {
        this.fenceAlarmId = alarmId;
    }

    public long getFenceAlarmId() {
        return fenceAlarmId;
    }

    // 报警Card 分组信息
    private MsgGroupInfo msgGroupInfo;

    public List<AlarmSchemeLinkVideo> getLinkVideos() {
        return linkVideos;
    }

    public void setLinkVideos(List<AlarmSchemeLinkVideo> linkVideos) {
        this.linkVideos = linkVideos;
    }

    /**
     * Not persisted; null until setLinkVideos supplies a list.
     */
    private List<AlarmSchemeLinkVideo> linkVideos;


    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public char getSource() {
        return source;
    }

    public void setSource(char source) {
        this.source = source;
    }

    public String getPicSplits() {
        return picSplits;
    }

    public void setPicSplits(String picSplits) {
        this.picSplits = picSplits;
    }

    public String getAlarmSourceId() {
        return alarmSourceId;
    }

    public void setAlarmSourceId(String alarmSourceId) {
        this.alarmSourceId = alarmSourceId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    /**
     * Reads alarmDealType only, not the showClaim field. A value of 1 or 2 gives false, and any
     * other value, including the default 0, gives true. For example, after setAlarmDealType(2)
     * this returns false even if setShowClaim(true) was called.
     */
    public boolean isShowClaim() {
        return !(alarmDealType == 1 || alarmDealType == 2);
    }

    public void setShowClaim(boolean showClaim) {
        this.showClaim = showClaim;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    /**
     * Unboxes the Integer id, so calling this before ORMLite has assigned a key throws
     * NullPointerException.
     */
    public int getId() {
        return id;
    }

    /**
     * alarmDBId is a string distinct from the generated id and is not a column.
     */
    public String getAlarmDBId() {
        return alarmDBId;
    }

    public void setAlarmDBId(String alarmDBId) {
        this.alarmDBId = alarmDBId;
    }

    private String alarmDBId;

    public int getAlarmDealType() {
        return alarmDealType;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public void setAlarmDealType(int alarmDealType) {
        this.alarmDealType = alarmDealType;
    }

    /**
     * Persisted through the readType column, so renaming or reordering these constants can change
     * how stored rows are read back.
     */
    public enum ReadType {

        Readed,//已读
        Unread,//未读
    }

    /**
     * 设置报警规则信息
     *
     * @param alarmStayNumberRuleInfo 布控规则信息
     */
    public void setAlarmStayNumberRuleInfo(AlarmStayNumberRuleInfo alarmStayNumberRuleInfo) {
        this.alarmStayNumberRuleInfo = alarmStayNumberRuleInfo;
    }

    public AlarmStayNumberRuleInfo getAlarmStayNumberRuleInfo() {
        return this.alarmStayNumberRuleInfo;
    }

    /**
     * Not a column; the rule object is attached in memory only.
     */
    private AlarmStayNumberRuleInfo alarmStayNumberRuleInfo;

    public String getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    /**
     * handleStatus is not a column, while handleUser and handleDate are.
     */
    private String handleStatus;

    /**
     * Stores the handling time as a string; no format is checked here.
     */
    public void setHandleDate(String date) {
        this.handleDate = date;
    }

    public String getHandleDate() {
        return this.handleDate;
    }

    public void setAlarmHandleInfos(List<AlarmHandleInfo> alarmHandleInfos) {
        this.alarmHandleInfos = alarmHandleInfos;
    }

    public List<AlarmHandleInfo> getAlarmHandleInfos() {
        return alarmHandleInfos;
    }

    public void setChannelNum(int num) {
        this.channelNum = num;
    }

    public int getChannelNum() {
        return this.channelNum;
    }

    /**
     * Not a column; set only through setChannelNum.
     */
    private int channelNum;
}
