package com.android.business.cusfilter;

/**
 * The filter a module registered for its tree key: the matcher, whether device nodes are shown
 * (with their channels as children), and whether groups without a matching node are left out.
 */
public class GroupFilter {
    private final ICustomMatcher matcher;
    private final boolean showDev;
    private final boolean filterOrg;

    public GroupFilter(ICustomMatcher matcher, boolean showDev, boolean filterOrg) {
        this.matcher = matcher;
        this.showDev = showDev;
        this.filterOrg = filterOrg;
    }

    public ICustomMatcher getMatcher() {
        return matcher;
    }

    public boolean isShowDev() {
        return showDev;
    }

    /**
     * A shown device node opens onto its matching channels.
     */
    public boolean isDevHasChild() {
        return showDev;
    }

    /**
     * True when groups holding no matching device or channel are left out of the tree.
     */
    public boolean isFilterOrg() {
        return filterOrg;
    }
}
