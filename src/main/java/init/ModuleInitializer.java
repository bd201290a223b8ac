/*
 * Registers the home tab with the frame's menu container as the first tab, with its text colour
 * and icons. Its action holds a supplier that asks the main-page facade for the fragment, using
 * the context captured at init, each time the supplier is called.
 */
package init;

import android.content.Context;

import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.talberel.mainpagemodule.R;

import component.MainPageComponentFacade;

/**
 * Sets up the main-page component: its tab, the home page, comes first in the frame.
 */
public class ModuleInitializer {

    public void init(final Context context, String processName) {
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("MainPage", R.string.main_tab_home,
                MenuNavBean.SHOW_TYPE_TAB_FIRST, null, R.color.main_tab_text_color, null, 0,
                new MenuNavIconBean(R.drawable.main_tab_home, "lottie_main_tab.json", 0),
                new MenuNavActionBean(null, () -> MainPageComponentFacade.getInstance().getMainPageFragment(context))));
    }
}
