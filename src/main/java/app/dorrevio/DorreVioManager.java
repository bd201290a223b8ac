/*
 * Keeps an in-memory list of passenger-flow counting rules and keeps it in step with push
 * messages. Count queries go straight to DataAdapterImpl. loadRuleList fills or returns the cached
 * list. The constructor registers the instance with PushWatched, so notify receives push commands.
 * notify parses the JSON payload for add, delete and update commands, changes the cached list
 * under the shared lock, and then broadcasts what changed. Callers share one instance through
 * getInstance.
 */
package app.dorrevio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.business.adapter.DataAdapterImpl;
import com.android.business.common.PushMessageCode;
import com.android.business.entity.passenger.PassengerFlowInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.android.business.push.PushWatched;
import com.talberel.base.common.PushWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import broadcast.BroadcastSender;
import exception.BusinessException;

public class DorreVioManager extends PushWatcher {

    /**
     * Empty array used only as a monitor. It guards both the list swap in loadRuleList and every
     * list change in notify.
     */
    private final byte[] lock = new byte[0];


    private static class SingletonHolder {
        /**
         * Holder class is initialised on the first getInstance call, and JVM class initialisation
         * creates this instance once.
         */
        static DorreVioManager INSTANCE = new DorreVioManager();
    }

    public static DorreVioManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DorreVioManager() {
        PushWatched.getInstance().addWatcher(this);
    }

    /**
     * CopyOnWriteArrayList lets callers iterate the list returned by loadRuleList while notify
     * changes it, without ConcurrentModificationException. Callers hold the live list, so push
     * updates show through until a refresh replaces the reference.
     */
    private List<PassengerRuleInfo> rules = new CopyOnWriteArrayList<>();

    /**
     * 按通道计数
     *
     * @param startTime
     * @param endTime
     * @param channelIds
     * @return PassengerFlowInfo
     * @throws BusinessException
     */
    public PassengerFlowInfo getCountsByChannels(String startTime, String endTime, List<String> channelIds) throws BusinessException {
        return DataAdapterImpl.getInstance().getCountsDataByChannels(startTime, endTime, channelIds);
    }

    /**
     * 规则计数
     *
     * @param startTime
     * @param endTime
     * @param ruleId
     * @return
     * @throws BusinessException
     */
    public PassengerFlowInfo getCountsByRule(String startTime, String endTime, int ruleId) throws BusinessException {
        return DataAdapterImpl.getInstance().getCountsDataByRule(startTime, endTime, ruleId);
    }

    /**
     * 获取人数统计规则列表
     *
     * @param pageNo
     * @param pageCount
     * @param needReflash
     * @param name
     * @return
     * @throws BusinessException
     */
    public List<PassengerRuleInfo> loadRuleList(int pageNo, int pageCount, boolean needReflash, String name) throws BusinessException {
        synchronized (lock) {
            // Without a refresh, no query runs and the cached list is returned, which is empty
            // before the first refresh.
            if (needReflash) {
                List<PassengerRuleInfo> rules = DataAdapterImpl.getInstance().getRuleList(pageNo, pageCount, name);
                // A null result keeps the previous cache.
                if (rules != null) {
                    // Only the requested page is fetched, so the cache then holds just that page.
                    // For example, pageNo 2 with pageCount 20 leaves at most those 20 rules
                    // cached.
                    this.rules = new CopyOnWriteArrayList<>(rules);
                }
            }
            return this.rules;
        }
    }

    /**
     * 事件回调委托
     *
     * @param context
     * @param intent
     * @param i
     * @param s
     * @param s1
     * @throws BusinessException
     */
    @Override
    public void notify(Context context, Intent intent, int i, String s, String s1) throws BusinessException {
        // i is the push command code and s1 is its JSON payload. Other codes are ignored.
        if (i == PushMessageCode.CMD_ADD_PEOPLE_FLOW_RULE.getValue()) {
            PassengerRuleInfo info = JSON.parseObject(s1, PassengerRuleInfo.class);
            synchronized (lock) {
                // Appended with no check for an existing ruleId, so a repeated add gives two
                // entries.
                rules.add(info);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("ruleId", info.getRuleId());
            // Receivers get only the ruleId, not the rule itself.
            BroadcastSender.send("PASSENGER_FLOW_ADD_PEOPLE_FLOW_RULE", bundle, context);
        } else if (i == PushMessageCode.CMD_DELETE_PEOPLE_FLOW_RULE.getValue()) {
            try {
                JSONObject jsonObject = new JSONObject(s1);
                // Payload is expected to look like {"ruleIds":[3,7]}.
                JSONArray ruleIds = jsonObject.optJSONArray("ruleIds");
                ArrayList<Integer> ruleList = new ArrayList<>();
                for (int j = 0; j < ruleIds.length(); j++) {
                    ruleList.add(ruleIds.getInt(j));
                }
                synchronized (lock) {
                    // Walks backwards so a removal does not shift entries not yet visited. With
                    // cached ids [3,5,7] and ruleIds [3,7], j=2 removes 7 and j=0 removes 3,
                    // leaving [5].
                    for (int j = rules.size() - 1; j >= 0; j--) {
                        PassengerRuleInfo ruleInfo = rules.get(j);
                        if (ruleList.contains(ruleInfo.getRuleId())) {
                            rules.remove(j);
                        }
                    }
                }
                Bundle bundle = new Bundle();
                // Broadcasts every requested id, including ids that were not cached.
                bundle.putIntegerArrayList("ruleIds", ruleList);
                BroadcastSender.send("PASSENGER_FLOW_DELETE_PEOPLE_FLOW_RULE", bundle, context);
            } catch (JSONException e) {
                // On malformed JSON the stack trace is printed and no broadcast is sent.
                e.printStackTrace();
            }
        } else if (i == PushMessageCode.CMD_UPDATE_PEOPLE_FLOW_RULE.getValue()) {
            PassengerRuleInfo newRuleInfo = JSON.parseObject(s1, PassengerRuleInfo.class);
            if (newRuleInfo == null) {
                // Unparseable payload stops here before any broadcast.
                return;
            }
            synchronized (lock) {
                // Changes the cached object in place, so anyone holding the list sees the new
                // values. Fields not copied here keep their old values.
                for (PassengerRuleInfo oldInfo : rules) {
                    if (oldInfo.getRuleId() == newRuleInfo.getRuleId()) {
                        // 仅更新可以变的
                        oldInfo.setRuleName(newRuleInfo.getRuleName());
                        oldInfo.setRemark(newRuleInfo.getRemark());
                        oldInfo.setChannelRules(newRuleInfo.getChannelRules());
                        // Stops at the first entry with a matching id. An unknown id changes
                        // nothing, but the broadcast below still goes out.
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("ruleId", newRuleInfo.getRuleId());
            BroadcastSender.send("PASSENGER_FLOW_UPDATE_PEOPLE_FLOW_RULE", bundle, context);
        }
    }
}
