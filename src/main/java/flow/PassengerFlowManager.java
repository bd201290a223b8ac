package flow;

import java.util.ArrayList;
import java.util.List;

/**
 * What the passenger-flow screens keep between visits: the query mode (0 channels, 1 rule), the
 * page shown (day, week, month, year), the channels or rule last loaded, and whether the data
 * must be loaded again.
 */
public class PassengerFlowManager {
    private static final PassengerFlowManager instance = new PassengerFlowManager();

    private int mode;
    private boolean savedState;
    private int currentPosition;
    private List<String> flowList = new ArrayList<>();
    private int ruleId;
    private boolean needsUpdate;

    public static PassengerFlowManager getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean hasSavedState() {
        return savedState;
    }

    public void setSavedState(boolean savedState) {
        this.savedState = savedState;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public List<String> getFlowList() {
        return flowList;
    }

    public void setFlowList(List<String> flowList) {
        this.flowList = new ArrayList<>(flowList);
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }
}
