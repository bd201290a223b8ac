package com.talberel.bus;

/**
 * Told by an organisation tree page when it has finished loading (true) or could not load (false).
 */
public interface OrganizTreeCompleteInterface {
    void onComplete(boolean success);
}
