/*
 * Registers the face menu entries with the container and re-adds them each time the container
 * reports that the baseline menu has loaded. Call init first: it stores the context that addModule
 * needs for its Intents, then adds the entries and subscribes to notifications. Each entry carries
 * an Intent to FaceModuleActivity with KEY_MODULE set to the module name, plus the key ABILITY +
 * module. FaceModuleActivity reads that same module name to pick its page.
 */
package com.android.dahuatech.facehousecomponent.ability.hoc;

import android.content.Context;
import android.content.Intent;

import com.android.dahuatech.facehousecomponent.FaceModuleActivity;
import com.android.dahuatech.facehousecomponent.R;
import com.hoc.container.HOCContainer;
import com.hoc.entity.HOCContainerObserver;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.hoc.entity.NotifyAction;

/**
 * Puts the face modules on the home page: one module entry per face menu right (faces, face
 * repositories, face search), each opening its page. The container lists an entry only while
 * the user has its right.
 */
public class HOCContainerFaceHouseObserver implements HOCContainerObserver {
    /**
     * With a module appended this becomes a key such as
     * "...FaceHouseComponentAbility$FaceHouseLib".
     */
    private static final String ABILITY = "com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbility$";
    private static final String CATEGORY = "Face";

    private Context context;

    public void init(Context context, String appId) {
        // The application context is kept because the container holds this observer after
        // registration.
        this.context = context.getApplicationContext();
        // Entries are added before registering, so they exist even if no notification ever
        // arrives.
        addMenuNavs();
        HOCContainer.getInstance().registerObserver(this);
    }

    @Override
    public void onNotify(NotifyAction action) {
        if (action == NotifyAction.ACTION_LOADED_BASELINE_MENU) {
            addMenuNavs();
        }
    }

    private void addMenuNavs() {
        // The last argument is the entry's order, 60 to 62, which keeps the three face entries
        // next to each other in this sequence.
        addModule(FaceModuleActivity.MODULE_FACE, R.string.str_face, 60);
        addModule(FaceModuleActivity.MODULE_LIB, R.string.str_face_repository, 61);
        addModule(FaceModuleActivity.MODULE_SEARCH, R.string.str_face_search, 62);
    }

    private void addModule(String module, int name, int order) {
        Intent intent = new Intent(context, FaceModuleActivity.class)
                .putExtra(FaceModuleActivity.KEY_MODULE, module)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean(module, name, MenuNavBean.SHOW_TYPE_MODULE,
                CATEGORY, 0, ABILITY + module, order,
                new MenuNavIconBean(R.drawable.selector_face_preview, null, 0), new MenuNavActionBean(intent, null)));
    }
}
