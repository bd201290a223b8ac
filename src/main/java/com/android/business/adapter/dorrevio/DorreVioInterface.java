/*
 * Contract for reading people-count reports, by a list of channels or by one rule id, and for
 * paging through counting rules; DorreVioImpl and DorreVioV8Impl implement it against different
 * endpoint paths.
 */
package com.android.business.adapter.dorrevio;

import com.android.business.entity.passenger.PassengerFlowInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;

import java.util.List;

import exception.BusinessException;

public interface DorreVioInterface {

    PassengerFlowInfo getCountsDataByChannels(String countType, String date, List<String> channelIds) throws BusinessException;

    PassengerFlowInfo getCountsDataByRule(String countType, String date, int ruleId) throws BusinessException;

    List<PassengerRuleInfo> getRuleList(int pageIndex, int pageSize, String info) throws BusinessException;
}
