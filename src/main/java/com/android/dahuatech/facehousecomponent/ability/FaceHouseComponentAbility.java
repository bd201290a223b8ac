/*
 * Registers the face component with the ability framework as a lazily created singleton. Its
 * initUnit wires a container observer, adds two group-tree filters for face detection and face
 * picture detection, and then passes the face preview fragment to the scan-code ability through
 * FaceHouseComponentAbilityIndex. The fragment is requested from FaceHouseComponentManager during
 * initUnit.
 */
package com.android.dahuatech.facehousecomponent.ability;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.business.common.CommonModuleProxy;
import com.android.business.group.GroupModuleProxy;
import com.android.dahuatech.facehousecomponent.R;
import com.android.dahuatech.facehousecomponent.ability.hoc.HOCContainerFaceHouseObserver;
import com.android.dahuatech.facehousecomponent.common.FaceDetectionCustomMatcherImpl;
import com.android.dahuatech.facehousecomponent.common.FacePicDetectionCustomMatcherImpl;
import com.android.dahuatech.facehousecomponent.logic.FaceHouseComponentManager;
import com.velvara.ability.annotation.AbilityUnit;
import com.velvara.ability.interfaces.AbilityUnitInterface;

@AbilityUnit(
        provider = "com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityProvider"
)
public class FaceHouseComponentAbility implements AbilityUnitInterface {

    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * object.
     */
    private static volatile FaceHouseComponentAbility instance = null;

    private String getDHServiceKey() {
        return FaceHouseComponentAbility.class.getName();
    }

    public static FaceHouseComponentAbility getInstance() {
        if (instance == null) {
            synchronized (FaceHouseComponentAbility.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new FaceHouseComponentAbility();
                }
            }
        }
        return instance;
    }

    @Override
    public void initUnit(Context context, String s) {

        new HOCContainerFaceHouseObserver().init(context, s);
        // Both filters read the same show-device-node setting from CommonModuleProxy at init time
        // and differ only in key and matcher.
        GroupModuleProxy.getInstance().addGroupTreeFilter("FACERECONGNITION",  CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode(), new FaceDetectionCustomMatcherImpl());
        GroupModuleProxy.getInstance().addGroupTreeFilter("FACERECONGNITION_SINGLEMODE",  CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode(), new FacePicDetectionCustomMatcherImpl());


        // Only the fragment registration is guarded, so an exception here is printed and swallowed
        // and initUnit still returns. An exception from the observer or filter steps above
        // propagates to the caller.
        try {
            FaceHouseComponentAbilityIndex.AddQRModuleFragment(FaceHouseComponentManager.getInstance().getFacePreviewFragment(),
                    context.getResources().getString(R.string.str_face),
                    ContextCompat.getColorStateList(context, R.color.color_face_preview_text),
                    R.drawable.selector_face_preview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unInitUnit() {

    }
}
