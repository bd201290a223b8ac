package component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.hoc.entity.MenuNavBean;
import com.talberel.base.BaseFragment;
import com.talberel.bus.entity.ModuleEntity;
import com.talberel.mainpagemodule.R;
import com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex;
import com.talberel.mainpagemodule.mainpage.LeftMenuFragment;
import com.talberel.mainpagemodule.mainpage.MainPageFragment;

import java.util.ArrayList;
import java.util.List;

import baseuiproxy.BaseUiProxy;

/**
 * The main-page component: the home page of modules, the left menu, the fragments other
 * components add to the home page, and the modules they offer on a channel.
 */
public class MainPageComponentFacade {

    private volatile static MainPageComponentFacade instance;

    private final List<Fragment> dynamicFragments = new ArrayList<>();

    private final List<ModuleEntity> moduleEntities = new ArrayList<>();

    public static MainPageComponentFacade getInstance() {
        if (instance == null) {
            synchronized (MainPageComponentFacade.class) {
                if (instance == null) {
                    instance = new MainPageComponentFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Opens a module entry: the intent its component gave, else a toast that it cannot open.
     */
    public static void openMenu(Activity activity, Intent intent, String menuId, BaseUiProxy uiProxy) {
        if (intent == null) {
            uiProxy.showToast(R.string.main_module_cannot_open);
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * A module with the type code of one already added replaces it.
     */
    public synchronized void addModuleInfo(String typeCode, String title, String cameraId, int channelType, ModuleEntity.OnModuleLinstener mOnModuleLinstener) {
        ModuleEntity entity = new ModuleEntity(typeCode, title, cameraId, channelType, mOnModuleLinstener);
        for (int i = 0; i < moduleEntities.size(); i++) {
            if (TextUtils.equals(moduleEntities.get(i).getTypeCode(), typeCode)) {
                moduleEntities.set(i, entity);
                return;
            }
        }
        moduleEntities.add(entity);
    }

    public synchronized ModuleEntity getModuleEntity(String key) {
        for (ModuleEntity entity : moduleEntities) {
            if (TextUtils.equals(entity.getTypeCode(), key)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The modules offered on the given channel: those added for it and those added for every
     * camera.
     */
    public synchronized ArrayList<ModuleEntity> getModuleList(String channelId) {
        ArrayList<ModuleEntity> list = new ArrayList<>();
        for (ModuleEntity entity : moduleEntities) {
            if (TextUtils.isEmpty(entity.getCameraId()) || TextUtils.equals(entity.getCameraId(), channelId)) {
                list.add(entity);
            }
        }
        return list;
    }

    public Fragment getMainPageFragment(Context context) {
        return new MainPageFragment();
    }

    public BaseFragment getLeftMenuFragment(Context context) {
        return new LeftMenuFragment();
    }

    public synchronized List<Fragment> getDynamicFragmentList() {
        return new ArrayList<>(dynamicFragments);
    }

    public synchronized void addDynamicFragment(Fragment fragment) {
        if (!dynamicFragments.contains(fragment)) {
            dynamicFragments.add(fragment);
        }
    }

    /**
     * The categories of the module entries the user has, in their order.
     */
    public ArrayList<String> getIndustryList() {
        ArrayList<String> list = new ArrayList<>();
        for (MenuNavBean bean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
            if (bean.getShowType() == MenuNavBean.SHOW_TYPE_MODULE && bean.getCategory() != null
                    && !list.contains(bean.getCategory())) {
                list.add(bean.getCategory());
            }
        }
        return list;
    }
}
