/*
 * Tree-row adapter for door channels in the alarm-door tree. It reads three values from the
 * inherited params bundle: door status, edit mode, and a list of channel serial codes affected by
 * a status mode. It uses them to label rows, decide what a click does and gate check boxes. Status
 * "0" is the normal state, while "1" and "2" apply only to channels whose serial code is in that
 * list. A click opens a door dialog for the channel's device, opens a status-change dialog, shows
 * a toast, or falls through to the parent's onDataClick. init must run before any click, because
 * it creates the toaster.
 */
package com.mm.dss.accesscontrol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.ChannelInfo.ChannelState;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceInfo.DeviceState;
import com.mm.dss.accesscontrol.dialog.DoorDialog;
import com.mm.dss.accesscontrol.dialog.DoorStatusChangeDialog;

import tree.StateInfo;
import tree.TreeNodeViewHolder;
import treeadapter.AdapterChild;

import java.util.List;
import java.util.Map;

import exception.BusinessException;
import baseuiproxy.BaseUiProxy;

public class AlarmDoorAdapterChild extends AdapterChild<DataInfo> {

    /**
     * Created in init; onDataClick uses it for the not-online toast.
     */
    private BaseUiProxy toaster;

    public AlarmDoorAdapterChild(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void bindChannel(TreeNodeViewHolder row, int position, DataInfo data) {
        StateInfo holder = StateInfo.of(row);
        String mDoorStatus = getDoorStatus(params);
        List<String> mDoorChannelSNCodeList = getDoorChannelList(params);
        // Assumes data is a ChannelInfo; any other DataInfo fails this cast with
        // ClassCastException.
        ChannelInfo channelInfo = (ChannelInfo) data;
        // The address is set before the early return so that non-door rows still show their parent
        // address.
        holder.addressText.setText((String) data.getExtandAttributeValue("KEY_PARENTADDRESS"));
        // Non-door channels and an empty or null status hide the label; a null status occurs when
        // key_door_status is present with a null value.
        if (channelInfo.getCategory() != ChannelCategory.doorChannel || TextUtils.isEmpty(mDoorStatus)) {
            holder.statusText.setVisibility(View.GONE);
            return;
        }
        if (mDoorStatus.equals("0")) {//恢复正常
            holder.statusText.setVisibility(View.GONE);
        } else if (mDoorStatus.equals("2")) {//一直打开
            // Example: status "2" with list ["A1"] labels channel A1 as always open, while channel
            // B2 keeps the label hidden.
            if (mDoorChannelSNCodeList != null && mDoorChannelSNCodeList.contains(channelInfo.getChnSncode())) {
                holder.statusText.setText(context.getString(R.string.organize_door_alwaysopen));
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else if (mDoorStatus.equals("1")) {//一直关闭
            if (mDoorChannelSNCodeList != null && mDoorChannelSNCodeList.contains(channelInfo.getChnSncode())) {
                holder.statusText.setText(context.getString(R.string.organize_door_alwaysclose));
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the owning device by the channel's serial code; a BusinessException is printed and
     * yields null, and callers then open no dialog.
     */
    private DeviceInfo getDeviceByChannel(ChannelInfo channel) {
        DeviceInfo deviceInfo = null;
        try {
            deviceInfo = ChannelModuleProxy.getInstance().getDevicByChnlID(channel.getChnSncode());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    @Override
    public void init(Context context, String channelName) {
        super.init(context, channelName);
        // A new toast helper per init call, bound to the context passed here.
        toaster = new BaseUiProxy(context);
    }

    @Override
    public void onDataClick(DataInfo data) {
        // Offline rows can only toast or show the status dialog, while online rows can also open
        // the door dialog; for other channel states or an empty status neither branch runs and the
        // click does nothing.
        String mDoorStatus = getDoorStatus(params);
        List<String> mDoorChannelSNCodeList = getDoorChannelList(params);
        boolean isDoorEdit = isDoorEdit(params);
        ChannelInfo channelInfo = (ChannelInfo) data;
        // Trace: status "1", this channel in the list and offline leads to the status-change
        // dialog; the same channel not in the list gets the toast.
        if (channelInfo.getState() == ChannelState.Offline && !TextUtils.isEmpty(mDoorStatus)) {
            if (mDoorStatus.equals("0")) {//恢复正常
                toaster.showToast(R.string.organize_channel_not_online2);
            } else {//一直打开，一直关闭
                if (mDoorChannelSNCodeList != null && mDoorChannelSNCodeList.contains(channelInfo.getChnSncode())) {
                    showDoorStatusDialog();
                } else {
                    toaster.showToast(R.string.organize_channel_not_online2);
                }
            }
        } else if (channelInfo.getState() == ChannelState.Online && !TextUtils.isEmpty(mDoorStatus)) {
            if (mDoorStatus.equals("0")) {//恢复正常
                // In edit mode a normal-status click goes to the parent's onDataClick instead of
                // opening the door.
                if (isDoorEdit) {
                    super.onDataClick(data);
                } else {
                    // The door dialog needs the device name, so a failed lookup leaves the click
                    // without effect.
                    DeviceInfo deviceInfo = getDeviceByChannel(channelInfo);
                    if (deviceInfo != null) {
                        showDoorDialog(channelInfo, deviceInfo);
                    }
                }
            } else {//一直打开，一直关闭
                if (mDoorChannelSNCodeList != null && mDoorChannelSNCodeList.contains(channelInfo.getChnSncode())) {
                    showDoorStatusDialog();
                } else {
                    // Channels outside the list are unaffected by the status mode and open the
                    // door dialog as usual.
                    DeviceInfo deviceInfo = getDeviceByChannel(channelInfo);
                    if (deviceInfo != null) {
                        showDoorDialog(channelInfo, deviceInfo);
                    }
                }
            }
        }
    }

    /**
     * 展示门禁弹窗
     */
    private void showDoorDialog(ChannelInfo channelInfo, DeviceInfo deviceInfo) {
        DoorDialog dialog = new DoorDialog();
        Bundle bundle = new Bundle();
        // The door name joins device and channel names with no separator; for example, "Gate" and
        // "East" give "GateEast".
        bundle.putString("KEY_DOORID", channelInfo.getChnSncode());
        bundle.putString("KEY_DOORNAME", deviceInfo.getName()+channelInfo.getName());
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * 显示一直常开，常闭弹窗
     */
    private void showDoorStatusDialog() {
        DoorStatusChangeDialog dialog = new DoorStatusChangeDialog();
        dialog.show(getFragmentManager(), "");
    }

    private FragmentManager getFragmentManager() {
        // Requires context to be a FragmentActivity; any other Context throws ClassCastException
        // as soon as a dialog is opened.
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    @Override
    public boolean isChannelCheckable(DataInfo data) {
        String mDoorStatus = getDoorStatus(params);
        boolean isOnline = isOnline(data);
        return isDoorEditAllowed(mDoorStatus, isOnline);
    }

    public boolean isCheckEnabled(DataInfo data) {
        String mDoorStatus = getDoorStatus(params);
        boolean isOnline = isOnline(data);
        return isDoorEditAllowed(mDoorStatus, isOnline);
    }

    @Override
    public void bindDevice(TreeNodeViewHolder holder, int position, DataInfo data) {
        // Device and group rows never show a door status, and the parent address goes into
        // descView rather than addressText.
        StateInfo.of(holder).statusText.setVisibility(View.GONE);
        holder.descView.setText((String) data.getExtandAttributeValue("KEY_PARENTADDRESS"));
    }

    @Override
    public void bindGroup(TreeNodeViewHolder holder, int position, DataInfo data) {
        StateInfo.of(holder).statusText.setVisibility(View.GONE);
        holder.descView.setText((String) data.getExtandAttributeValue("KEY_PARENTADDRESS"));
    }

    private String getDoorStatus(@Nullable Bundle params) {
        // Defaults to "0" when params is null or the key is absent; a present key returns its
        // value unchanged, which may be null.
        String doorStatus = "0";
        if (params != null && params.containsKey("key_door_status")) {
            doorStatus = (String) params.get("key_door_status");
        }
        return doorStatus;
    }

    private boolean isDoorEdit(@Nullable Bundle params) {
        boolean isDoorEdit = false;
        if (params != null && params.containsKey("key_door_edit")) {
            // The stored value must be a Boolean; a null value fails unboxing with
            // NullPointerException.
            isDoorEdit = (boolean) params.get("key_door_edit");
        }
        return isDoorEdit;
    }

    @Nullable
    private List<String> getDoorChannelList(@Nullable Bundle params) {
        // Null when params is null or the key is absent; both callers check for null before
        // calling contains.
        List<String> mDoorChannelIDList = null;
        if (params != null && params.containsKey("key_door_channel_list")) {
            mDoorChannelIDList = (List<String>) params.get("key_door_channel_list");
        }
        return mDoorChannelIDList;
    }

    // 在线、状态正常且处于编辑模式时才可勾选
    private boolean isDoorEditAllowed(String doorStatus, boolean online) {
        // Example: an online channel with status "0" and key_door_edit true gives true, while
        // status "2" or an offline device gives false. isEmpty runs first, so a null status
        // returns false instead of throwing.
        return online && !TextUtils.isEmpty(doorStatus) && doorStatus.equals("0") && isDoorEdit(params);
    }

    private boolean isOnline(DataInfo data) {
        boolean result = false;
        // Only DeviceInfo and ChannelInfo carry a state here; any other DataInfo subtype counts as
        // offline and so is never checkable.
        if (data instanceof DeviceInfo) {
            if (((DeviceInfo) data).getState() == DeviceState.Online) {
                result = true;
            }
        } else if (data instanceof ChannelInfo) {
            if (((ChannelInfo) data).getState() == ChannelState.Online) {
                result = true;
            }
        }
        return result;
    }


}
