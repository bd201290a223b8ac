package com.android.dahuatech.facehousecomponent.ability;

import androidx.fragment.app.Fragment;

import com.android.dahuatech.facehousecomponent.logic.FaceHouseComponentManager;
import com.velvara.ability.annotation.RegMethod;

/**
 * What the face component offers other modules: its page for a tab of another module.
 */
public class FaceHouseComponentAbilityProvider {

    @RegMethod
    public Fragment getFacePreviewFragment() {
        return FaceHouseComponentManager.getInstance().getFacePreviewFragment();
    }
}
