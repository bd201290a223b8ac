/*
 * Constants for alarm grouping: String codes "1" to "26" for resource types, two int codes, and
 * name and key pairs for the fence and active-safety groups. The String codes skip "13".
 * ALARM_VEHICLE and ALARM_ADAS are ints that share the digits of DEVICE and ENC_CHL but not their
 * type, so the two sets cannot be compared with each other directly.
 */
package com.android.business.entity;

public class AlarmGroupType {

    //	ORG_RESID_TYPE_DEVICE	            硬盘
    public static final String DEVICE = "1";
    //	ORG_RESID_TYPE_ENCODE_CHANNEL	    监控点
    public static final String ENC_CHL = "2";
    //	ORG_RESID_TYPE_ALARM_INPUT_CHANNEL	报警
    public static final String ALARM_INPUT_CHL = "3";
    //	ORG_RESID_TYPE_IVS_CHANNEL	        事件
    public static final String IVS_CHANNEL = "4";
    //  	ORG_RESID_TYPE_DOOR_CHANNEL门禁
    public static final String DOOR_CHANNEL = "5";
    //  	ORG_RESID_TYPE_SYSTEM 系统
    public static final String SYSTEM = "6";
    //	ORG_RESID_TYPE_ENV_MON
    public static final String ENVIRONMENT = "7";
    //	ORG_RESID_TYPE_UPS
    public static final String ALARM_HOST = "8";
    //  ORGRESIDTYPEVEHICLE
    public static final String VECHILE = "9";

    //    车载
    public static final String VTT = "10";

    // 热成像
    public static final String THERMAL = "11";

    /**
     * MCS and CUSTOM_ALARM are the only String codes here without a descriptive comment.
     */
    public static final String MCS = "12";

    //  	ORG_RESID_TYPE_TRAFFIC_ALARM //交通报警 ITC
    public static final String TRAFFIC_ALARM = "14";
    //  	ORG_RESID_TYPE_DOOR_EXCEPTION //门禁异常 门禁
    public static final String DOOR_EXCEPTION = "15";
    //  	ORG_RESID_TYPE_DOOR_ALARM //门禁异常报警 门禁  挟持冲门门非法卡事件
    public static final String DOOR_ALARM = "16";
    //  	ORG_RESID_TYPE_TRAFFIC_VIOLATION //交通违法 ITC
    public static final String TRAFFIC_VIOLATION = "17";

    //  	 人员类型
    public static final String PERSON_TYPE = "18";


    //	ORG_RESID_TYPE_FACE_RECOGNIZE //人脸识别
    public static final String FACE_RECOGNIZE = "19";

    //  ORGRESIDTYPE_EMERGENCY
    public static final String EMERGENCY = "20";

    //	ORG_RESID_TYPE_RADAR //雷达
    public static final String RADAR = "21";

    //  ORG_RESID_TYPE_EVS_NVR_DEVICE 视频质联网存储设备
    public static final String EVS_NVR_DEVICE = "22";

    //  ORG_RESID_TYPE_ACCESS 门禁
    public static final String ACCESS = "23";

    //  音频
    public static final String AUDIO_DETECTION = "24";

    //  ORG_RESID_TYPE_ACDEVICE 交流电源
    public static final String AC_DEVICE = "25";

    public static final String CUSTOM_ALARM = "26";

    /**
     * These int codes form a set separate from the String codes above; compare them only against
     * int values.
     */
    public static final int ALARM_VEHICLE = 1; // 车载
    public static final int ALARM_ADAS = 2; //主动安全


    /**
     * Each group has a display name, the _NAME constant, and a key. ALARM_GROUP_FENCE_NAME pairs
     * with ALARM_GROUP_FENCE, and ALARM_GROUP_ADAS_NAME with ALARM_GROUP_ADAS.
     */
    public static final String ALARM_GROUP_FENCE_NAME = "围栏报警";
    public static final String ALARM_GROUP_FENCE = "alarm_group_fence";
    public static final String ALARM_GROUP_ADAS_NAME = "主动安全报警";
    public static final String ALARM_GROUP_ADAS = "alarm_group_adas";

}
