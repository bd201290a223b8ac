package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 车辆报警查询应答: result is the JSON text of the alarm array
 */
@Keep
public class VimsVehicleAlarmListResp implements Serializable {
    public int statusCode;
    public String result;
}
