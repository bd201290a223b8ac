package com.android.business.entity.facehouse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Face statistics of a time span, one count per slot (hour, day or month) in each list; for an
 * age report the lists hold the age groups in the same way.
 */
public class FaceReportData implements Serializable {
    private List<String> xAxis = new ArrayList<>();
    private List<String> male = new ArrayList<>();
    private List<String> female = new ArrayList<>();
    private List<String> unknow = new ArrayList<>();

    public List<String> getXAxis() {
        return xAxis;
    }

    public void setXAxis(List<String> xAxis) {
        this.xAxis = xAxis;
    }

    public List<String> getMale() {
        return male;
    }

    public void setMale(List<String> male) {
        this.male = male;
    }

    public List<String> getFemale() {
        return female;
    }

    public void setFemale(List<String> female) {
        this.female = female;
    }

    public List<String> getUnknow() {
        return unknow;
    }

    public void setUnknow(List<String> unknow) {
        this.unknow = unknow;
    }
}
