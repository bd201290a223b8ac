/*
 * Implements the same people-count contract against endpoints under the "/brms" prefix, with
 * request building and response mapping matching DorreVioImpl line for line. Every method sends a
 * filled parameter bean through the shared mobile API from DataAdapterExpressImpl, runs it through
 * ApiResponseHelper.execute and turns the response data into PassengerFlowInfo or a list of
 * PassengerRuleInfo. Only the three path fields differ, so a change to either mapping must be made
 * in both classes. A single instance is reached through getInstance, and no state is kept between
 * calls.
 */
package com.android.business.adapter.dorrevio;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.passenger.DeviceChannelRuleInfo;
import com.android.business.entity.passenger.PassengerFlowInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByChannelParam;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByChannelResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByRuleParam;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByRuleResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountGetRulesResp;

import java.util.ArrayList;
import java.util.List;

import apihelper.ApiResponseHelper;

import exception.BusinessException;

public class DorreVioV8Impl implements DorreVioInterface {

    /**
     * Endpoint paths differ from DorreVioImpl only in the "/brms" prefix; protected and non-final,
     * so a subclass or same-package code can reassign them before calls.
     */
    protected String EXPRESS_PEOPLECOUNT_GETRULES = "/brms/API/bi/people-count/rule/page";
    protected String EXPRESS_PEOPLECOUNT_COUNTBYRULE = "/brms/API/bi/people-count/report/count-by-rule";
    protected String EXPRESS_PEOPLECOUNT_COUNTBYCHANNEL = "/brms/API/bi/people-count/report/count-by-channel";

    /**
     * The nested holder class is initialized, and the instance created, only when getInstance
     * first touches it; the JVM makes that initialization thread-safe.
     */
    private static class Instance {
        static DorreVioV8Impl instance = new DorreVioV8Impl();
    }

    public static DorreVioV8Impl getInstance() {
        return Instance.instance;
    }

    @Override
    public PassengerFlowInfo getCountsDataByChannels(String countType, String date, List<String> channelIds) throws BusinessException {
        PassengerFlowInfo info = null;
        ExpressPeopleCountCountByChannelParam p = new ExpressPeopleCountCountByChannelParam();
        p.setChannelIds(channelIds);
        p.setCountType(countType);
        p.setDate(date);
        ExpressPeopleCountCountByChannelResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressPeopleCountCountByChannel(EXPRESS_PEOPLECOUNT_COUNTBYCHANNEL, p));
        if (resp == null) {
            return null;
        }
        info = new PassengerFlowInfo();
        info.setEnteredSubtotalList(resp.data.enteredSubtotalList);
        info.setExitedSubtotalList(resp.data.exitedSubtotalList);
        info.setHoldTotalList(resp.data.holdTotalList);
        info.setDateList(resp.data.dateList);
        info.setRecordDateList(resp.data.recordDateList);
        // Only this field changes name on the way over: channelNames on the response is stored as
        // channelNameList.
        info.setChannelNameList(resp.data.channelNames);
        info.setEnteredTotal(resp.data.enteredTotal);
        info.setExitedTotal(resp.data.exitedTotal);
        return info;
    }

    @Override
    public PassengerFlowInfo getCountsDataByRule(String countType, String date, int ruleId) throws BusinessException {
        PassengerFlowInfo info = null;
        ExpressPeopleCountCountByRuleParam p = new ExpressPeopleCountCountByRuleParam();
        p.setCountType(countType);
        p.setDate(date);
        p.setRuleId(ruleId);
        ExpressPeopleCountCountByRuleResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressPeopleCountCountByRule(EXPRESS_PEOPLECOUNT_COUNTBYRULE, p));
        if (resp == null) {
            return null;
        }
        info = new PassengerFlowInfo();
        info.setEnteredSubtotalList(resp.data.enteredSubtotalList);
        info.setExitedSubtotalList(resp.data.exitedSubtotalList);
        info.setHoldTotalList(resp.data.holdTotalList);
        info.setDateList(resp.data.dateList);
        info.setRecordDateList(resp.data.recordDateList);
        info.setChannelNameList(resp.data.channelNames);
        info.setEnteredTotal(resp.data.enteredTotal);
        info.setExitedTotal(resp.data.exitedTotal);
        return info;
    }

    @Override
    public List<PassengerRuleInfo> getRuleList(int pageIndex, int pageSize, String info) throws BusinessException {
        ExpressPeopleCountGetRulesResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressPeopleCountGetRules(EXPRESS_PEOPLECOUNT_GETRULES, pageIndex, pageSize, info));
        // Missing data is turned into a BusinessException with no arguments rather than an empty
        // list.
        if (resp.data == null) {
            throw new BusinessException();
        }
        List<PassengerRuleInfo> r = new ArrayList<>();
        // Neither pageData nor an entry's channelRules is null-checked, so both must be present;
        // when pageData is empty the method returns an empty list.
        for (ExpressPeopleCountGetRulesResp.DataBean.PageDataBean bean : resp.data.pageData) {
            PassengerRuleInfo i = new PassengerRuleInfo();
            i.setRuleId(bean.ruleId);
            List<PassengerRuleInfo.ChannelRule> channelRule = new ArrayList<>();
            for (ExpressPeopleCountGetRulesResp.DataBean.PageDataBean.ChannelRulesBean channelRulesBean : bean.channelRules) {
                PassengerRuleInfo.ChannelRule _channelRule = new PassengerRuleInfo.ChannelRule();
                _channelRule.channelName = channelRulesBean.channelName;
                _channelRule.channelId = channelRulesBean.channelId;
                // With null deviceRules the ChannelRule gets only its name and id, and its
                // deviceRules field is not assigned here.
                if (channelRulesBean.deviceRules != null) {
                    List<DeviceChannelRuleInfo> _ruleInfo = new ArrayList<>();
                    for (ExpressPeopleCountGetRulesResp.DataBean.PageDataBean.ChannelRulesBean.DeviceRulesBean deviceRulesBean : channelRulesBean.deviceRules) {
                        DeviceChannelRuleInfo deviceChannelRuleInfo = new DeviceChannelRuleInfo();
                        // deviceRuleId from the response becomes the entry's id.
                        deviceChannelRuleInfo.setId(deviceRulesBean.deviceRuleId);
                        deviceChannelRuleInfo.setDeviceRuleCode(deviceRulesBean.deviceRuleCode);
                        deviceChannelRuleInfo.setDeviceRuleName(deviceRulesBean.deviceRuleName);
                        _ruleInfo.add(deviceChannelRuleInfo);
                    }
                    _channelRule.deviceRules = _ruleInfo;
                }
                channelRule.add(_channelRule);
            }
            i.setChannelRules(channelRule);

            i.setRuleName(bean.ruleName);
            i.setRemark(bean.remark);
            r.add(i);
        }
        return r;
    }
}
