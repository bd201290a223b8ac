/*
 * Each RegMethod hands its call unchanged to the HOCContainer singleton. Every caller, whichever
 * route it takes, therefore shares the same navs, platform menu list and observers.
 */
package com.hoc.container.ability;

import com.android.business.entity.MenuItem;
import com.hoc.container.HOCContainer;
import com.hoc.entity.HOCContainerObserver;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.NotifyAction;
import com.velvara.ability.annotation.RegMethod;

import java.util.List;

/**
 * What the container of menu navs offers other modules (see HOCContainer).
 */
public class HOCContainerAbilityProvider {

    @RegMethod
    public void addCheckedMenuNav(MenuNavBean bean) {
        HOCContainer.getInstance().addCheckedMenuNav(bean);
    }

    @RegMethod
    public List<MenuNavBean> getCheckedMenuNavList() {
        // A new list, filtered by the current user's menu rights, so it can change after login
        // even when the added navs do not.
        return HOCContainer.getInstance().getCheckedMenuNavList();
    }

    @RegMethod
    public void refreshPltMenuList(List<MenuItem> menuBeanList) {
        HOCContainer.getInstance().refreshPltMenuList(menuBeanList);
    }

    @RegMethod
    public void registerObserver(HOCContainerObserver observer) {
        HOCContainer.getInstance().registerObserver(observer);
    }

    @RegMethod
    public void unRegisterObserver(HOCContainerObserver observer) {
        HOCContainer.getInstance().unRegisterObserver(observer);
    }

    @RegMethod
    public void sendAction(NotifyAction action) {
        // Observers are notified on the calling thread, outside the container's lock.
        HOCContainer.getInstance().sendAction(action);
    }
}
