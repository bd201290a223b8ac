/*
 * Shows a bottom-anchored dialog for one door, whose three buttons send an open or close command
 * or start live playback of the door's linked video channels. The door id and name come from the
 * fragment arguments read in onCreateDialog, and onCreateView then puts the name on screen, so the
 * arguments must be set before the dialog is shown. Each button runs its backend call on
 * AsyncTaskRunner behind a progress dialog. The open and close buttons dismiss at once, while the
 * video button dismisses only after the channel ids arrive and openRelatedVideos has filtered and
 * launched them.
 */
package com.mm.dss.accesscontrol.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.business.common.ErrorCodeParser;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.pec.PecModuleImpl;
import com.talberel.base.BaseDialogFragment;
import com.mm.dss.accesscontrol.R;
import com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex;

import java.util.ArrayList;
import java.util.List;

import task.AsyncTaskRunner;
import exception.BusinessException;
import logger.Logger;

/**
 * <p>Description:门对话框</p>
 */

public class DoorDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = DoorDialog.class.getSimpleName();
    private TextView videoView;
    private TextView openDoorView;
    private TextView closeDoorView;
    private TextView nameView;
    /**
     * Stays null when no arguments were given, and setDoorStatus then does nothing.
     */
    private String doorId;
    private String doorName;
    private Dialog dialog;

    /**
     * Sends the given command for the door on a background task and reports only failure to the
     * user; a successful call just hides the progress dialog.
     */
    private void setDoorStatus(final String id, final int command) {
        // Returns before the progress dialog is shown, so a null id leaves no spinner behind.
        if (null == id) {
            return;
        }
        baseUiProxy.showProgressDialog();
        Logger.log(TAG, "set door status");
        AsyncTaskRunner.ResultTask<Boolean> setDoorStatus = new AsyncTaskRunner.ResultTask<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return PecModuleImpl.getInstance().setDoorCmd(id, command, 0L, 0L);
            }
        };
        AsyncTaskRunner.ofResult(setDoorStatus).subscribe(null, new AsyncTaskRunner.ResultCallback<Boolean>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.dismissProgressDialog();
                // onClick sends 6 from the close button and 5 from the open button, so any command
                // other than 6 gets the open-failed message.
                if (command == 6)
                    baseUiProxy.showToast(R.string.access_close_failed);
                else
                    baseUiProxy.showToast(R.string.access_open_failed);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                baseUiProxy.dismissProgressDialog();
            }
        });
    }

    /**
     * Turns serial numbers into playable channels and opens the live player with them, warning the
     * user when some or all of them were dropped.
     */
    private void openRelatedVideos(List<String> videoIds) {
        try {
            List<ChannelInfo> channelInfoList = new ArrayList<>();
            int unneccessaryCount = 0;
            for (String videoId : videoIds) {
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(videoId);
                // A channel is kept only if it is found, online, and a video-input or mixed-input
                // channel; each id that fails any of these adds one to the count.
                if (channelInfo != null && channelInfo.getState() == ChannelInfo.ChannelState.Online &&
                        (channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel ||
                                channelInfo.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel)) {
                    channelInfoList.add(channelInfo);
                } else
                    unneccessaryCount++;
            }

            // With 3 ids of which 1 is offline, the count is 1, so the partial-warning toast shows
            // and 2 channels play. With all 3 rejected, or with an empty list (0 equals 0), only
            // the no-playable-channel toast shows and nothing starts.
            if (unneccessaryCount == videoIds.size()) {
                baseUiProxy.showToastMessage(getString(R.string.access_dialog_tip2));
                return;
            } else if (unneccessaryCount > 0) {
                baseUiProxy.showToastMessage(getString(R.string.access_dialog_tip));
            }

            AccessComponentAbilityIndex.startPlayOnlineActivity(getActivity(), channelInfoList);
        } catch (Exception e) {
            // Any exception here, including one thrown by the channel lookup, is printed and the
            // player is not started.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_access_opendoor) {
            // The dialog is dismissed right after the task is queued, so the result toast appears
            // after this dialog is gone.
            setDoorStatus(doorId, 5);
            dismiss();
        } else if (view.getId() == R.id.txt_access_closedoor) {
            setDoorStatus(doorId, 6);
            dismiss();
        } else if (view.getId() == R.id.txt_access_video) {
            // Fetches the door's linked video serial numbers off the UI thread, then hands them to
            // openRelatedVideos on success.
            baseUiProxy.showProgressDialog();
            Logger.log(TAG, "get related video start");
            AsyncTaskRunner.ResultTask<List<String>> getRelatedVideos = new AsyncTaskRunner.ResultTask<List<String>>() {

                @Override
                public List<String> call() throws Exception {
                    return PecModuleImpl.getInstance().getVideoIds(doorId);
                }
            };
            AsyncTaskRunner.ofResult(getRelatedVideos).subscribe(null, new AsyncTaskRunner.ResultCallback<List<String>>() {
                @Override
                public void onError(BusinessException businessException) {
                    // On failure the dialog stays open, so the user can retry or press another
                    // button.
                    baseUiProxy.dismissProgressDialog();
                    Logger.log(TAG, "get related video error");
                    baseUiProxy.showToastMessage(ErrorCodeParser.getErrorDesc(businessException.errorCode));
                }

                @Override
                public void onSuccess(List<String> videoList) {
                    baseUiProxy.dismissProgressDialog();
                    Logger.log(TAG, "get related video end");
                    try {
                        openRelatedVideos(videoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismisses only after openRelatedVideos has returned, whether or not any
                    // channel was launched.
                    dismiss();
                }
            });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (null != args) {
            // The keys must match the ones the caller used when building the argument Bundle.
            doorId = args.getString("KEY_DOORID");
            doorName = args.getString("KEY_DOORNAME");
        }

        dialog = super.onCreateDialog(savedInstanceState);

        // Together with setCanceledOnTouchOutside(false) in onViewCreated, this leaves the
        // buttons' own dismiss calls as the only way to close the dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_door, container, false);
        openDoorView = (TextView) v.findViewById(R.id.txt_access_opendoor);
        closeDoorView = (TextView) v.findViewById(R.id.txt_access_closedoor);
        videoView = (TextView) v.findViewById(R.id.txt_access_video);
        nameView = (TextView) v.findViewById(R.id.txt_name);
        nameView.setText(doorName);
        openDoorView.setOnClickListener(this);
        closeDoorView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Applied in onStart, after onCreateDialog has set bottom gravity, so the sheet spans
            // the full screen width and is only as tall as its content.
            attributes.width = baseUiProxy.getScreenWidth();
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
