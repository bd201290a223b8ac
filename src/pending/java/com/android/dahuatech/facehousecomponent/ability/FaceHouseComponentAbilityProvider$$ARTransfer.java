/*
 * Bridges FaceHouseComponentAbilityProvider to the ability framework by method name.
 * registerMethod runs first: it builds and stores the register object, then records both exposed
 * method names with their parameter descriptions. After that, invokeMethod routes each call by
 * exact name to an invoke_ helper, which calls the provider and packages the result.
 */
package com.android.dahuatech.facehousecomponent.ability;

import android.content.Context;

import com.velvara.ability.a_2;
import com.velvara.ability.b_2;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.velvara.ability.interfaces.c_2;
import com.talberel.bus.entity.ComponentEntity;

import java.util.ArrayList;
import java.util.List;

public class FaceHouseComponentAbilityProvider$$ARTransfer {
    /**
     * Created once in the constructor, so every invoke reaches the same provider instance.
     */
    private FaceHouseComponentAbilityProvider mProvider;
    /**
     * This field is null until registerMethod stores it. The reg_ helpers dereference it and are
     * called only after that assignment.
     */
    private c_2 mRegister;

    public FaceHouseComponentAbilityProvider$$ARTransfer() {

        this.mProvider = new FaceHouseComponentAbilityProvider();
    }

    private void reg_addFaceTabEntity() {
        // A single parameter entry describing one ComponentEntity object, matching the index 0
        // argument that invoke_addFaceTabEntity reads.
        List<a_2> localList = new ArrayList();
        a_2 localParamInfo = new a_2();
        localParamInfo.b("DT_Object");
        localParamInfo.a("com.talberel.bus.entity.ComponentEntity");
        localList.add(localParamInfo);
        try {
            this.mRegister.a("addFaceTabEntity", localList);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void reg_getFacePreviewFragment() {
        // The list is empty because getFacePreviewFragment takes no parameters.
        List<a_2> localList = new ArrayList();

        try {
            this.mRegister.a("getFacePreviewFragment", localList);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    public b_2 invokeMethod(String methodName, List<a_2> params) throws Exception {
        // Names are compared case-sensitively, and a null methodName throws NullPointerException
        // here. Any unmatched name falls through to b_2.e().
        if (methodName.equals("addFaceTabEntity")) {
            return this.invoke_addFaceTabEntity(params);
        } else if(methodName.equals("getFacePreviewFragment")){
            return this.invoke_getFacePreviewFragment(params);

        }

        return b_2.e();
    }

    public b_2 invoke_addFaceTabEntity(List<a_2> params) {
        b_2 abilityResult = new b_2();
        // This line casts the value taken from params.get(0).b(). An empty list throws
        // IndexOutOfBoundsException, and a value of another type throws ClassCastException.
        mProvider.addFaceTabEntity((ComponentEntity) params.get(0).b());
        abilityResult.a(200);
        return abilityResult;
    }

    public b_2 invoke_getFacePreviewFragment(List<a_2> params) {
        b_2 abilityResult = new b_2();
        a_2 paramInfo = new a_2();
        paramInfo.b("DT_Object");
        paramInfo.a("androidx.fragment.app.Fragment");
        // The fragment is requested from the provider on each call and sent with the same
        // DT_Object and class-name strings used at registration.
        paramInfo.a(mProvider.getFacePreviewFragment());
        abilityResult.a(paramInfo);
        abilityResult.a(200);
        return abilityResult;
    }


    public void registerMethod(Context context, IAbilityUnit unit) {
        // register.a() runs before the reference is stored in mRegister and before either method
        // is registered.
        com.velvara.ability.j.a_2 register = new com.velvara.ability.j.a_2(context, unit);
        register.a();
        this.mRegister = register;
        this.reg_addFaceTabEntity();
        this.reg_getFacePreviewFragment();

    }


}
