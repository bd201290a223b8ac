/*
 * Callback contract that receives an AbilityResult each time an event is reported.
 */
package app.callback;

import abilitymodel.AbilityResult;

/**
 * describe:事件监听器
 */
public interface EventListener {
    void notifyEvent(AbilityResult result);
}
