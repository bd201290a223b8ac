package setup;

import android.content.Context;
import android.content.Intent;

import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.mm.dss.accesscontrol.R;
import com.mm.dss.accesscontrol.activities.DoorTreeActivity;

/**
 * Start-up work of the door module (AccessComponentAbility.initUnit): puts the door module on the
 * home page; the user module shows it only to users with its menu right.
 */
public class AccessControlInitializer {

    public void init(Context context, String loadUrl) {
        Intent intent = new Intent(context, DoorTreeActivity.class);
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Door", R.string.door_module_name,
                MenuNavBean.SHOW_TYPE_MODULE, "Security", 0, "com.mm.dss.accesscontrol.ability.AccessComponentAbility$Door", 50,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(intent, null)));
    }
}
