package com.hoc.entity;

/**
 * Told of the actions sent to the container (see NotifyAction).
 */
public interface HOCContainerObserver {
    void onNotify(NotifyAction action);
}
