/*
 * Exposes main-page operations, each marked with @RegMethod, as thin pass-throughs. Every method
 * calls the matching method on the MainPageComponentFacade singleton and returns its result
 * unchanged. The provider holds no state of its own, so all behaviour and any needed call order
 * come from the facade.
 */
package com.talberel.mainpagemodule.ability;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velvara.ability.annotation.RegMethod;
import com.talberel.base.BaseFragment;
import com.talberel.bus.entity.ModuleEntity;

import java.util.ArrayList;
import java.util.List;

import component.MainPageComponentFacade;

public class MainPageComponentAbilityProvider {

    /**
     * Forwards all five arguments, including the listener, to the facade in the same order.
     */
    @RegMethod
    public void addModuleInfo(String typeCode, String title, String cameraId, int channelType, ModuleEntity.OnModuleLinstener mOnModuleLinstener) {
        MainPageComponentFacade.getInstance().addModuleInfo(typeCode, title, cameraId, channelType, mOnModuleLinstener);
    }

    @RegMethod
    public Fragment getMainPageFragment(Context context) {
        return MainPageComponentFacade.getInstance().getMainPageFragment(context);
    }

    @RegMethod
    public BaseFragment getLeftMenuFragment(Context context) {
        return MainPageComponentFacade.getInstance().getLeftMenuFragment(context);
    }

    @RegMethod
    public List<Fragment> getDynamicFragmentList() {
        return MainPageComponentFacade.getInstance().getDynamicFragmentList();
    }

    /**
     * The upper-case method name maps to the facade's lower-case addDynamicFragment.
     */
    @RegMethod
    public void AddDynamicFragment(Fragment fragment) {
        MainPageComponentFacade.getInstance().addDynamicFragment(fragment);
    }

    @RegMethod
    public ArrayList<String> getIndustryList() {
        return MainPageComponentFacade.getInstance().getIndustryList();
    }

    @RegMethod
    public ModuleEntity getModuleEntity(String key) {
        return MainPageComponentFacade.getInstance().getModuleEntity(key);
    }

    /**
     * Returns the facade's list for the given channelId as is.
     */
    @RegMethod
    public ArrayList<ModuleEntity> getModuleList(String channelId) {
        return MainPageComponentFacade.getInstance().getModuleList(channelId);
    }

}
