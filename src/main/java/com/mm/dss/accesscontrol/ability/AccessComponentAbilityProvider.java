/*
 * Methods marked @RegMethod and exposed to other modules through the ability framework. They
 * provide the shared door channel list, the door tree screen and the two door dialogs.
 * startDoorDialog packs its arguments under the same keys as AlarmDoorAdapterChild.showDoorDialog,
 * so both paths give DoorDialog arguments of the same shape.
 */
package com.mm.dss.accesscontrol.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velvara.ability.annotation.RegMethod;
import com.mm.dss.accesscontrol.activities.DoorTreeActivity;
import com.mm.dss.accesscontrol.dialog.DoorDialog;
import com.mm.dss.accesscontrol.dialog.DoorStatusChangeDialog;

import java.util.List;

import store.DoorStatusStore;

public class AccessComponentAbilityProvider {
    /**
     * 获取全局门禁通道
     */
    @RegMethod
    public List<String> getGlobalDoorChannels() {
        return DoorStatusStore.getDoorChannels();
    }

    /**
     * 开门界面跳转
     */
    @RegMethod
    public void startDoorActivity(Context context) {
        Intent intent = new Intent(context, DoorTreeActivity.class);
        context.startActivity(intent);
    }


    /**
     * 开门弹窗
     */
    @RegMethod
    public void startDoorDialog(FragmentManager supportFragmentManager, String doorId, String doorName) {
        DoorDialog dialog = new DoorDialog();
        Bundle bundle = new Bundle();
        // Unlike the adapter, this method takes doorName from the caller as given and adds no
        // device-name prefix.
        bundle.putString("KEY_DOORID", doorId);
        bundle.putString("KEY_DOORNAME", doorName);
        dialog.setArguments(bundle);
        dialog.show(supportFragmentManager, "");
    }

    /**
     * 一直常开，常闭弹窗
     */
    @RegMethod
    public void startDoorStatusDialog(FragmentManager supportFragmentManager) {
        DoorStatusChangeDialog dialog = new DoorStatusChangeDialog();
        dialog.show(supportFragmentManager, "");
    }
}
