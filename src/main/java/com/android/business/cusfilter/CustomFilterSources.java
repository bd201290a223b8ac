package com.android.business.cusfilter;

import java.util.HashMap;
import java.util.Map;

import exception.BusinessException;

/**
 * The custom tree filters, by tree key, as the modules add them through
 * GroupModuleProxy.addGroupTreeFilter.
 */
public class CustomFilterSources {

    private final Map<String, GroupFilter> mFilters = new HashMap<>();

    public static CustomFilterSources getInstance() {
        return Instance.instance;
    }

    private CustomFilterSources() {
    }

    /**
     * A later filter for the same key replaces the earlier one.
     */
    public synchronized void addFilter(String key, GroupFilter filter) {
        mFilters.put(key, filter);
    }

    /**
     * Throws BusinessException(5) for a key no module registered.
     */
    public synchronized GroupFilter getFilter(String key) throws BusinessException {
        GroupFilter filter = mFilters.get(key);
        if (filter == null) {
            throw new BusinessException(5);
        }
        return filter;
    }

    public boolean isShowDev(String key) throws BusinessException {
        return getFilter(key).isShowDev();
    }

    private static class Instance {
        static CustomFilterSources instance = new CustomFilterSources();
    }
}
