/*
 * Runs the visitor screens' requests against the platform through VisitorAdapterImpl: each method
 * passes its argument to the adapter and returns the adapter's answer or exception unchanged, with
 * no checks or caching of its own.
 */
package com.android.business.visitor;

import com.android.business.adapter.visitorexp.VisitorAdapterImpl;
import com.android.business.adapter.visitorexp.VisitorAdapterInterface;
import com.android.business.entity.VisitorConfigInfo;
import com.android.business.entity.VisitorInfo;
import com.android.business.entity.VisitorQueryInfo;

import java.util.List;

import exception.BusinessException;

/**
 * The visitor business: what the visitor screens ask the platform, through the visitor
 * contract's implementation. Calls block; run them off the main thread.
 */
public class VisitorModuleImpl {

    /**
     * Fetched once when the singleton is built, so every call goes through the same adapter
     * instance.
     */
    private final VisitorAdapterInterface adapter = VisitorAdapterImpl.getInstance();

    /**
     * Holder class: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that happen once even across threads.
     */
    private static class Instance {
        static VisitorModuleImpl instance = new VisitorModuleImpl();
    }

    public static VisitorModuleImpl getInstance() {
        return Instance.instance;
    }

    /**
     * Returns the adapter's String answer for the created visitor without reading it.
     */
    public String createVisitor(VisitorInfo visitorInfo) throws BusinessException {
        return adapter.createVisitor(visitorInfo);
    }

    public String updateVisitor(VisitorInfo visitorInfo) throws BusinessException {
        return adapter.updateVisitor(visitorInfo);
    }

    public VisitorInfo queryVisitor(String visitorId) throws BusinessException {
        return adapter.queryVisitor(visitorId);
    }

    public List<VisitorInfo> queryVisitors(VisitorQueryInfo visitorQueryInfo) throws BusinessException {
        return adapter.queryVisitors(visitorQueryInfo);
    }

    public VisitorConfigInfo queryVisitorConfigInfo() throws BusinessException {
        return adapter.queryVisitorConfigInfo();
    }

    public boolean updateVisitorConfigInfo(VisitorConfigInfo visitorConfigInfo) throws BusinessException {
        return adapter.updateVisitorConfigInfo(visitorConfigInfo);
    }
}
