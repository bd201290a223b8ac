package com.talberel.favoritecomponent.ability;

import android.content.Context;
import android.content.Intent;

import com.android.business.favorite.FavoriteDBProxy;
import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.talberel.favoritecomponent.FavoriteChannelActivity;
import com.talberel.favoritecomponent.R;
import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.talberel.favoritecomponent.ability.FavouriteComponentAbilityProvider")
public class FavouriteComponentAbility {

    /**
     * Makes sure the root favourites folder is stored and adds it to the home page's modules; the
     * favourites are the device's own, so no menu right is asked for.
     */
    public void initUnit(Context context, String param) {
        String root = context.getString(R.string.favorite_root);
        FavoriteDBProxy.getInstance().addFolder(root);
        Intent intent = new Intent(context, FavoriteChannelActivity.class).putExtra("Key_Favorite_Folder_Name", root);
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Favorite", R.string.favorite_root,
                MenuNavBean.SHOW_TYPE_MODULE, "Video", 0, null, 21,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(intent, null)));
    }

    public void unInitUnit() {
    }
}
