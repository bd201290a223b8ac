package alarmgroup;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alarmsettings.AlarmGroupSettings;
import appcore.AppConfig;
import preference.PreferenceHelper;

/**
 * Local settings of the alarm groups, kept in the preferences: the ids of the groups the alarm
 * tab hides, as a comma-separated list. init must run before the settings are read.
 */
public class AlarmGroupManager {

    private static final String KEY_HIDDEN_GROUPS = "alarm_hidden_group_ids";

    private final Map<String, AlarmGroupSettings> settingsMap = new HashMap<>();
    private final List<String> hiddenGroupIds = new ArrayList<>();
    private PreferenceHelper preferences;

    private static class Holder {
        static final AlarmGroupManager INSTANCE = new AlarmGroupManager();
    }

    public static AlarmGroupManager getInstance() {
        return Holder.INSTANCE;
    }

    private AlarmGroupManager() {
    }

    public synchronized void init(Context context, AppConfig config) {
        preferences = PreferenceHelper.getInstance(context);
        settingsMap.clear();
        hiddenGroupIds.clear();
        String saved = preferences.getString(KEY_HIDDEN_GROUPS, "");
        if (!TextUtils.isEmpty(saved)) {
            hiddenGroupIds.addAll(Arrays.asList(saved.split(",")));
        }
    }

    /**
     * The settings of one group, made on first use from the saved hidden list.
     */
    public synchronized AlarmGroupSettings getSettings(String groupId) {
        AlarmGroupSettings settings = settingsMap.get(groupId);
        if (settings == null) {
            settings = new AlarmGroupSettings(groupId, hiddenGroupIds.contains(groupId));
            settingsMap.put(groupId, settings);
        }
        return settings;
    }

    /**
     * Keeps a group's hidden choice in the hidden list and the preferences.
     */
    public synchronized void setHidden(String groupId, boolean hidden) {
        hiddenGroupIds.remove(groupId);
        if (hidden) {
            hiddenGroupIds.add(groupId);
        }
        preferences.putString(KEY_HIDDEN_GROUPS, TextUtils.join(",", hiddenGroupIds));
    }

    /**
     * A copy of the hidden group ids; empty when none is hidden.
     */
    public synchronized List<String> getHiddenGroupIds() {
        return new ArrayList<>(hiddenGroupIds);
    }
}
