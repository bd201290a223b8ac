package com.hoc.container;

import android.text.TextUtils;

import com.android.business.entity.MenuItem;
import com.android.business.user.UserModuleImpl;
import com.hoc.entity.HOCContainerObserver;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.NotifyAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The container of menu navs. Each component adds its navs once (in its unit's initUnit):
 * <pre>
 *     HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean(...));
 * </pre>
 * The frame shows the tab navs as its tabs, the home page the module navs as its modules.
 * The checked list holds the navs the logged-in user has the menu right to.
 */
public class HOCContainer {

    private volatile static HOCContainer instance;

    private final List<MenuNavBean> menuNavBeans = new ArrayList<>();

    private final List<MenuItem> pltMenuList = new ArrayList<>();

    private final List<HOCContainerObserver> observers = new ArrayList<>();

    public static HOCContainer getInstance() {
        if (instance == null) {
            synchronized (HOCContainer.class) {
                if (instance == null) {
                    instance = new HOCContainer();
                }
            }
        }
        return instance;
    }

    /**
     * A nav with the menu id of one already added replaces it.
     */
    public synchronized void addCheckedMenuNav(MenuNavBean bean) {
        for (int i = 0; i < menuNavBeans.size(); i++) {
            if (TextUtils.equals(menuNavBeans.get(i).getMenuId(), bean.getMenuId())) {
                menuNavBeans.set(i, bean);
                return;
            }
        }
        menuNavBeans.add(bean);
    }

    /**
     * The navs the user has the right to, by their order (stable for equal orders).
     */
    public synchronized List<MenuNavBean> getCheckedMenuNavList() {
        List<MenuNavBean> list = new ArrayList<>();
        for (MenuNavBean bean : menuNavBeans) {
            if (TextUtils.isEmpty(bean.getModuleKey()) || UserModuleImpl.getInstance().hasMenuRight(bean.getModuleKey())) {
                list.add(bean);
            }
        }
        Collections.sort(list, new Comparator<MenuNavBean>() {
            @Override
            public int compare(MenuNavBean o1, MenuNavBean o2) {
                return Integer.compare(o1.getOrder(), o2.getOrder());
            }
        });
        return list;
    }

    /**
     * The platform's menu list of the logged-in user, as login hands it over.
     */
    public synchronized void refreshPltMenuList(List<MenuItem> menuBeanList) {
        pltMenuList.clear();
        if (menuBeanList != null) {
            pltMenuList.addAll(menuBeanList);
        }
    }

    public synchronized List<MenuItem> getPltMenuList() {
        return new ArrayList<>(pltMenuList);
    }

    public synchronized void registerObserver(HOCContainerObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unRegisterObserver(HOCContainerObserver observer) {
        observers.remove(observer);
    }

    public void sendAction(NotifyAction action) {
        List<HOCContainerObserver> list;
        synchronized (this) {
            list = new ArrayList<>(observers);
        }
        for (HOCContainerObserver observer : list) {
            observer.onNotify(action);
        }
    }
}
