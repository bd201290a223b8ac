package com.talberel.bus;

/**
 * Told when the user has finished with an organisation tree page (true when the selection was
 * confirmed).
 */
public interface OrganizTreeCompleteInterface {
    void onComplete(boolean isConfirm);
}
