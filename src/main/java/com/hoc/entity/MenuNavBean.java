package com.hoc.entity;

/**
 * A menu nav that a component adds to the container (HOCContainer.addCheckedMenuNav).
 * category: the group a module entry is listed under (never null: a nav without one has "").
 * showType: SHOW_TYPE_MODULE (1044992) is an entry of the home page's module list (shortcuts,
 * module search, grouped by category); SHOW_TYPE_TAB_* (1045248, 1045249, 1045250) is a tab of
 * the frame, whose page is built by the action's IInitFragment.
 * moduleKey: the module's menu-right key ("ability class$module", as the user module knows it);
 * the nav is listed only while the user has that right. Empty: always listed.
 * order: navs are listed by it, lowest first, then in the order they were added.
 */
public class MenuNavBean {
    public static final int SHOW_TYPE_MODULE = 1044992;
    public static final int SHOW_TYPE_TAB_FIRST = 1045248;
    public static final int SHOW_TYPE_TAB = 1045249;
    public static final int SHOW_TYPE_TAB_LAST = 1045250;

    private String menuId;
    private int menuName;
    private int showType;
    private String category;
    private int navNameTextColorRes;
    private String moduleKey;
    private int order;
    private MenuNavIconBean menuNavIconBean;
    private MenuNavActionBean menuNavActionBean;

    public MenuNavBean(String menuId, int menuName, int showType, String category, int navNameTextColorRes,
                       String moduleKey, int order, MenuNavIconBean menuNavIconBean, MenuNavActionBean menuNavActionBean) {
        this.menuId = menuId;
        this.menuName = menuName;
        this.showType = showType;
        this.category = category == null ? "" : category;
        this.navNameTextColorRes = navNameTextColorRes;
        this.moduleKey = moduleKey;
        this.order = order;
        this.menuNavIconBean = menuNavIconBean;
        this.menuNavActionBean = menuNavActionBean;
    }

    public String getMenuId() {
        return menuId;
    }

    public int getMenuName() {
        return menuName;
    }

    public int getShowType() {
        return showType;
    }

    public String getCategory() {
        return category;
    }

    public int getNavNameTextColorRes() {
        return navNameTextColorRes;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public int getOrder() {
        return order;
    }

    public MenuNavIconBean getMenuNavIconBean() {
        return menuNavIconBean;
    }

    public MenuNavActionBean getMenuNavActionBean() {
        return menuNavActionBean;
    }
}
