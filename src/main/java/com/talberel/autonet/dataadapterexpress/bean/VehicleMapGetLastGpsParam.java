/*
 * Request naming, by device code, the vehicles whose latest positions are wanted.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆最新位置请求参数
 */
@Keep
public class VehicleMapGetLastGpsParam implements Serializable {
    public List<String> deviceCodeList;
}
