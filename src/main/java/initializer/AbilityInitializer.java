package initializer;

import android.content.Context;

import com.android.dahua.map.R;
import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;

import mapstyle.MapStyleHelper;

/**
 * Start-up work of the map module (MapModuleAbility.initUnit): puts the map page on the frame as a
 * tab; the user module shows it only to users with the map's menu right.
 */
public class AbilityInitializer {

    public void init(final Context context, String processName) {
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Map", R.string.map_tab_name,
                MenuNavBean.SHOW_TYPE_TAB, null, R.color.main_tab_text_color, "com.android.dahua.map.ability.MapModuleAbility$Map", 30,
                new MenuNavIconBean(R.drawable.map_tab, "lottie_map_tab.json", 0),
                new MenuNavActionBean(null, () -> MapStyleHelper.getInstance().getFragment(context))));
    }
}
