package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 电子围栏应答: result is the JSON text of the area tree
 */
@Keep
public class VimsElectricFenceResp implements Serializable {
    public String statusCode;
    public String result;
}
