/*
 * One empty callback for a click on a window control.
 */
package player.control;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;

/**
 * 窗口控件点击监听.
 */
public abstract class TalkInfo {

    public void onControlClick(int winIndex, ControlType controlType) {
    }
}
