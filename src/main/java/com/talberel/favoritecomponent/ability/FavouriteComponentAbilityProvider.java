package com.talberel.favoritecomponent.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talberel.favoritecomponent.FavoriteChannelActivity;
import com.talberel.favoritecomponent.R;
import com.velvara.ability.annotation.RegMethod;

/**
 * What the favourites module offers other modules: the channels of a folder. The code has no
 * folder list, so the folders' screen opens the root folder's channels.
 */
public class FavouriteComponentAbilityProvider {

    @RegMethod
    public void startFavoritesChannelActivity(String folderName, Context context) {
        Intent intent = new Intent(context, FavoriteChannelActivity.class);
        intent.putExtra("Key_Favorite_Folder_Name", folderName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @RegMethod
    public void startFavoritesFolderActivity(Context context) {
        startFavoritesChannelActivity(context.getString(R.string.favorite_root), context);
    }
}
