package alarmsettings;

import alarmgroup.AlarmGroupManager;

/**
 * Local settings of one alarm group: whether the alarm tab hides it.
 */
public class AlarmGroupSettings {

    private final String groupId;
    private boolean hidden;

    public AlarmGroupSettings(String groupId, boolean hidden) {
        this.groupId = groupId;
        this.hidden = hidden;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * The choice is kept by AlarmGroupManager, so the hidden list and later starts follow it.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        AlarmGroupManager.getInstance().setHidden(groupId, hidden);
    }
}
