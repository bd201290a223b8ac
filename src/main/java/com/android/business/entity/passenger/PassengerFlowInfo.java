/*
 * Holds one period's passenger-flow figures as parallel lists plus two totals. Nothing checks that
 * the lists have the same length or that the totals equal the sums of the subtotals. Every list
 * field starts null, so check a getter's result before iterating over it.
 */
package com.android.business.entity.passenger;

import java.io.Serializable;
import java.util.List;

/**
 * Passenger-flow counts of one period (a day by hours, a week or month by days, a year by
 * months): per slot the people who entered, who left and who stayed, the slots' dates, and the
 * totals of the period.
 */
public class PassengerFlowInfo implements Serializable {
    /**
     * The entries at the same index of the entered, exited and hold lists describe the same slot;
     * index 0 is the first hour of a day report, or the first day of a week report.
     */
    private List<Integer> enteredSubtotalList;
    private List<Integer> exitedSubtotalList;
    private List<Integer> holdTotalList;
    /**
     * Pairs by index with the count lists, so index i here labels enteredSubtotalList.get(i).
     */
    private List<String> dateList;
    private List<String> recordDateList;
    private List<String> channelNameList;
    /**
     * Both totals are ints that default to 0 when never set, so a 0 total does not by itself prove
     * that the period was empty.
     */
    private int enteredTotal;
    private int exitedTotal;

    public List<Integer> getEnteredSubtotalList() {
        return enteredSubtotalList;
    }

    public void setEnteredSubtotalList(List<Integer> enteredSubtotalList) {
        this.enteredSubtotalList = enteredSubtotalList;
    }

    public List<Integer> getExitedSubtotalList() {
        return exitedSubtotalList;
    }

    public void setExitedSubtotalList(List<Integer> exitedSubtotalList) {
        this.exitedSubtotalList = exitedSubtotalList;
    }

    public List<Integer> getHoldTotalList() {
        return holdTotalList;
    }

    public void setHoldTotalList(List<Integer> holdTotalList) {
        this.holdTotalList = holdTotalList;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<String> getRecordDateList() {
        return recordDateList;
    }

    public void setRecordDateList(List<String> recordDateList) {
        this.recordDateList = recordDateList;
    }

    public List<String> getChannelNameList() {
        return channelNameList;
    }

    public void setChannelNameList(List<String> channelNameList) {
        this.channelNameList = channelNameList;
    }

    public int getEnteredTotal() {
        return enteredTotal;
    }

    public void setEnteredTotal(int enteredTotal) {
        this.enteredTotal = enteredTotal;
    }

    public int getExitedTotal() {
        return exitedTotal;
    }

    public void setExitedTotal(int exitedTotal) {
        this.exitedTotal = exitedTotal;
    }
}
