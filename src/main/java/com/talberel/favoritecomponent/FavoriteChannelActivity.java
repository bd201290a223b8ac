/*
 * Shows the channels saved in one favorite folder, whose name arrives in the launching intent, and
 * lets the user select, play, preview and delete them or add more from an organization tree. Only
 * channels the channel module can still resolve by serial number are listed. Tapping rows fills
 * selectedChannels, a map shared with ChannelAdapter and the preview popup, which switches the
 * title and bottom panel into selection mode and keeps the play button within the per-user limit
 * read in onResume. Channel IDs picked in the tree fragment arrive as an event-bus message, are
 * stored in the folder on a background task, and the list is then reloaded.
 */
package com.talberel.favoritecomponent;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.FolderDBO;
import com.android.business.entity.LoginInfo;
import com.android.business.favorite.FavoriteDBProxy;
import com.talberel.base.BaseActivity;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.favoritecomponent.ability.FavouriteComponentAbilityIndex;
import com.talberel.ui.dialog.CommonDialog;
import com.talberel.ui.title.CommonTitle;

import adapter.ChannelAdapter;
import adapter.TalkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import preference.PreferenceHelper;
import util.SelectCountHelper;

import task.AsyncTaskRunner;
import event.EventBusMessage;
import exception.BusinessException;

public class FavoriteChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener, OrganizTreeCompleteInterface {

    private String folderName = "";
    /**
     * Maximum number of playable channels allowed at once; it stays 0 until onResume loads it from
     * preferences.
     */
    private int maxChannelCount = 0;

    private ListView channelListView;
    private CommonTitle commonTitle;

    private BaseFragment organizTreeFragment;
    private List<ChannelDBO> channelList = new ArrayList<>();
    private ChannelAdapter channelAdapter;

    /**
     * Selected channels keyed by channel ID, so a channel is never selected twice; the same map is
     * handed to ChannelAdapter and changed by the row and preview handlers.
     */
    private Map<String, ChannelDBO> selectedChannels = new HashMap<>();
    private boolean selectionMode = false;

    /**
     * Used both to create the organization tree fragment and to find the channel ID list inside
     * incoming event-bus messages, so the two must match.
     */
    private String favoriteTypeKey = "FAVORITETYPE";
    private FolderDBO folder;

    private ListView previewListView;

    private TextView clearAllButton;
    private LinearLayout emptyPageLayout;

    private TalkInfo previewAdapter;
    private TextView playButton;
    private TextView countText;
    private RelativeLayout bottomPanel;
    private TextView deleteButton;

    private View shadowView;
    private PopupWindow previewPopup;
    private LinearLayout previewPanel;

    /**
     * Set by addChannelsToFavorite on the background thread and read in onSuccess to hold back the
     * success message when nothing new was stored.
     */
    private boolean hasExistingChannel;

    /**
     * Hides the add icon, shows the cancel text and the delete/play panel; calling it again while
     * already selecting changes nothing.
     */
    private void enterSelectionMode() {
        selectionMode = true;
        commonTitle.setRightVisible(View.GONE);
        commonTitle.setRightTextVisible(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs inside the background task from onMessageCallback; null entries from failed lookups are
     * skipped. Each channel not yet in the folder is stored with its camera type (empty when there
     * is no camera input info) and a group path built from the root and folder names. The "already
     * exists" toast appears only when no channel was newly added, which also holds for an empty
     * list; it is posted through runOnUiThread because this method runs off the UI thread.
     */
    private void addChannelsToFavorite(List<ChannelInfo> channelInfoList) {
        boolean shouldShowExistedTips = true;
        hasExistingChannel = false;
        for (ChannelInfo channelInfo : channelInfoList) {
            if (channelInfo != null) {
                if (!FavoriteDBProxy.getInstance().checkChannelIsExists(folder, channelInfo.getChnSncode())) {
                    FavoriteDBProxy.getInstance().addChannel(folder, channelInfo.getChnSncode(), channelInfo.getName(),
                            channelInfo.getCameraInputInfo() != null?channelInfo.getCameraInputInfo().getCameraType().toString():"",
                            String.format(getString(R.string.group_addr),getString(R.string.favorite_root),folder.getFolderName()),
                            channelInfo.getCapability());
                    shouldShowExistedTips = false;
                }
            }
        }
        if (shouldShowExistedTips) {
            hasExistingChannel = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiProxy.showToast(R.string.favorite_channel_exist);
                }
            });
        }
    }

    /**
     * Counts selected channels that are online video or mixed inputs. With a limit of 16, 17
     * playable channels disable play; dropping back to 16 enables it again. The warning appears
     * only when the button goes from enabled to disabled, so it does not repeat. If a lookup
     * throws, the button is left as it was.
     */
    private void refreshPlayButtonState() {
        int validChannelCount = 0;
        try {
            for (String key : selectedChannels.keySet()) {
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(key);
                if (channelInfo != null && channelInfo.getState() == ChannelInfo.ChannelState.Online &&
                        (channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel || channelInfo.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel)) {
                    ++validChannelCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (validChannelCount >= maxChannelCount + 1) {
            if (playButton.isEnabled()) {
                playButton.setEnabled(false);
                uiProxy.showMessage(getString(R.string.preview_above_max_tips));
            }
        } else if (!playButton.isEnabled()) {
            playButton.setEnabled(true);
        }
    }

    /**
     * Returns whether the database removed the channel; the delete handler does not check this
     * result.
     */
    private boolean deleteFavoriteChannel(ChannelDBO channel) {
        return FavoriteDBProxy.getInstance().deleteChannel(channel);
    }

    /**
     * Skipped while the activity is finishing, and any exception from dismiss is swallowed so a
     * window that is already gone cannot crash the screen.
     */
    private void dismissWindow(PopupWindow window) {
        if (null != window && !isFinishing()) {
            try {
                window.dismiss();
            } catch (Exception exception) {}
        }
    }

    // Scopes a key to the logged-in server address and user name.
    private String prefixWithUser(String value) {
        // If the login info cannot be read, the key is returned unprefixed, so settings then fall
        // back to a key shared by all users.
        String result = value;
        try {
            LoginInfo loginInfo = FavouriteComponentAbilityIndex.getUserLoginInfo();
            result = loginInfo.getIp() + loginInfo.getUserName() + value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses enterSelectionMode and asks the adapter to clear its selection state.
     */
    private void exitSelectionMode() {
        selectionMode = false;
        commonTitle.setRightVisible(View.VISIBLE);
        commonTitle.setRightTextVisible(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        channelAdapter.clearSelection();
    }

    private void initEmptyView() {
        emptyPageLayout = findViewById(R.id.layout_empty_page);
        TextView textView = findViewById(R.id.tx_empty_title);
        // Places the empty-history icon above the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_common_history_empty, 0, 0);
        textView.setText(R.string.favorite_null_tip1);
    }

    /**
     * The right side of the title has two states: the add icon when browsing and the cancel text
     * when selecting; the other one starts hidden.
     */
    private void initTitle() {
        commonTitle = findViewById(R.id.common_title);
        commonTitle.setRightText(R.string.common_cancel);
        commonTitle.setRightIcon(R.mipmap.icon_add);
        commonTitle.setBackgroundResource(R.color.C0);
        commonTitle.setRightTextColor(ContextCompat.getColor(this, R.color.C_T3));
        commonTitle.setRightVisible(View.VISIBLE);
        commonTitle.setRightTextVisible(View.GONE);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int whichButton) {
                // Button 0 closes the screen; button 1 toggles the organization tree when not
                // selecting, and cancels the selection otherwise.
                if (0 == whichButton) {
                    finish();
                } else if (1 == whichButton) {
                    if (!selectionMode) {
                        switchFragment(organizTreeFragment);
                    } else {
                        exitSelectionMode();
                    }
                }
            }
        });
    }

    /**
     * Only online video or mixed input channels are passed to the player. For example, with three
     * selected and one offline, a warning is shown and two channels play; with all three offline
     * only a tip is shown and playback does not start. Lookup failures are caught and logged, and
     * playback is not started.
     */
    private void previewSelectedChannels(List<ChannelDBO> list) {
        try {
            List<ChannelInfo> channelInfoList = new ArrayList<>();
            int notOnlineCount = 0;
            for (ChannelDBO channel : list) {
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(channel.getChannelId());
                if (channelInfo != null && channelInfo.getState() == ChannelInfo.ChannelState.Online
                        && (channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel
                        || channelInfo.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel)) {
                    channelInfoList.add(channelInfo);
                } else {
                    ++notOnlineCount;
                }
            }
            // An empty list also matches here (0 == 0), so nothing is launched; the play handler
            // only calls this when the selection is not empty.
            if (notOnlineCount == list.size()) {
                uiProxy.showMessage(getString(R.string.favorite_preview_not_jump_tips));
                return;
            }
            if (notOnlineCount > 0) {
                uiProxy.showMessage(getString(R.string.favorite_previewjump_tips));
            }
            FavouriteComponentAbilityIndex.startPlayOnlineActivity(this, channelInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only stored channels the channel module still returns; a lookup that throws counts as
     * missing. The title shows the kept count, for example "Home(3)", and an empty result swaps
     * the list for the empty page.
     */
    private void refreshChannelList() {
        List<ChannelDBO> channels = FavoriteDBProxy.getInstance().getChannels(folder);
        List<ChannelDBO> processChannels = new ArrayList<>();
        for (ChannelDBO channel : channels) {
            ChannelInfo info = null;
            try {
                info = ChannelModuleProxy.getInstance().getChannelBySn(channel.getChannelId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (info != null) {
                processChannels.add(channel);
            }
        }
        if (processChannels.size() == 0) {
            commonTitle.setTextValue(folderName + "(0)");
            channelListView.setVisibility(View.INVISIBLE);
            emptyPageLayout.setVisibility(View.VISIBLE);
        } else {
            commonTitle.setTextValue(folderName + "(" + processChannels.size() + ")");
            channelListView.setVisibility(View.VISIBLE);
            emptyPageLayout.setVisibility(View.INVISIBLE);
            // The adapter is given the filtered list, so row positions in onItemClick refer to
            // this list.
            channelAdapter.setChannels(processChannels);
            channelAdapter.notifyDataSetChanged();
        }
    }

    private void updateSelectedCount(int selectedCount) {
        // Renders the selected count against maxChannelCount in the bottom panel text.
        SelectCountHelper.showSelectedCount(countText, getString(R.string.text_has_selected), true, selectedCount, maxChannelCount);
    }

    /**
     * Used as a toggle for one fragment: the first call places it in the container, later calls
     * hide it when visible and show it when hidden.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.replace(R.id.favorite_fly_container, fragment);
        } else if (!fragment.isHidden()) {
            transaction.hide(fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_favorite_channel);
    }

    @Override
    public void onBackPressed() {
        // While the organization tree is showing, Back hides it instead of leaving the activity.
        Fragment fragment = organizTreeFragment;
        if (fragment.isAdded() && !fragment.isHidden()) {
            switchFragment(fragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onComplete(boolean complete) {
        switchFragment(organizTreeFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelDBO channel = channelAdapter.getItem(position);
        ImageView channelCheck = view.findViewById(R.id.favorite_channel_check);
        if (channelCheck.isSelected()) {
            if (selectedChannels.containsKey(channel.getChannelId())) {
                selectedChannels.remove(channel.getChannelId());
            }
        } else {
            selectedChannels.put(channel.getChannelId(), channel);
        }
        try {
            // Disable play once more playable channels are selected than the allowed maximum.
            if (selectedChannels.size() >= maxChannelCount + 1) {
                // The loop stops as soon as one more than the limit is found, because more
                // counting cannot change the outcome.
                int validChannelCount = 0;
                for (String key : selectedChannels.keySet()) {
                    ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(key);
                    if (channelInfo != null && channelInfo.getState() == ChannelInfo.ChannelState.Online &&
                            (channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel || channelInfo.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel)) {
                        ++validChannelCount;
                        if (validChannelCount >= maxChannelCount + 1) {
                            break;
                        }
                    }
                }
                if (validChannelCount >= maxChannelCount + 1) {
                    if (playButton.isEnabled()) {
                        playButton.setEnabled(false);
                        uiProxy.showMessage(getString(R.string.preview_above_max_tips));
                    }
                } else {
                    if (!playButton.isEnabled()) {
                        playButton.setEnabled(true);
                    }
                }
            } else {
                if (!playButton.isEnabled()) {
                    playButton.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the last selected channel ends selection mode; otherwise the panel stays up and
        // the count is refreshed.
        if (selectedChannels.size() == 0) {
            exitSelectionMode();
        } else {
            enterSelectionMode();
            updateSelectedCount(selectedChannels.size());
        }
        // Redraws rows so check icons match the updated map.
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every resume, so a limit changed elsewhere is picked up when returning here. A
     * missing value is stored as "16"; a stored value that is not a number, such as "abc", falls
     * back to 16 without being rewritten.
     */
    @Override
    protected void onResume() {
        String channelMaxKey = prefixWithUser("Key_ChannelMax");
        String maxChannel = PreferenceHelper.getInstance(this).getString(channelMaxKey);
        if (TextUtils.isEmpty(maxChannel)) {
            maxChannel = "16";
            PreferenceHelper.getInstance(this).putString(prefixWithUser("Key_ChannelMax"), "16");
        }
        try {
            maxChannelCount = Integer.valueOf(maxChannel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            maxChannelCount = 16;
        }
        super.onResume();
    }

    /**
     * Clearing the reference makes the next showPreviewWindow build a fresh popup.
     */
    public void dismissPreviewWindow() {
        dismissWindow(previewPopup);
        previewPopup = null;
    }

    /**
     * Needs initView to have run first, since it writes the title and calls refreshChannelList on
     * the views set up there. If creating the tree fragment throws, organizTreeFragment stays
     * null.
     */
    @Override
    protected void initData() {
        folderName = getIntent().getStringExtra("Key_Favorite_Folder_Name");
        commonTitle.setTitle(folderName);
        folder = FavoriteDBProxy.getInstance().getFolderDBO(folderName);
        refreshChannelList();
        try {
            organizTreeFragment = FavouriteComponentAbilityIndex.getOrganizTreeFrameFragment(favoriteTypeKey, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        channelListView.setOnItemClickListener(this);
    }

    /**
     * Builds the title and empty page, binds the bottom panel controls and connects the list to an
     * adapter that shares selectedChannels.
     */
    @Override
    protected void initView() {
        initTitle();
        initEmptyView();
        shadowView = findViewById(R.id.v_shadow);
        deleteButton = findViewById(R.id.btn_delete);
        playButton = findViewById(R.id.txt_play);
        countText = findViewById(R.id.txt_count);
        bottomPanel = findViewById(R.id.rly_bottompanel);
        channelListView = findViewById(R.id.favorite_channel_list);
        channelAdapter = new ChannelAdapter(this, channelList, selectedChannels);
        channelListView.setAdapter(channelAdapter);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the selection into a list, marking each channel selected, and hands it to
                // previewSelectedChannels for the online check and launch.
                if (v == playButton) {
                    if (selectedChannels.size() > 0) {
                        List<ChannelDBO> list = new ArrayList<>();
                        for (Map.Entry<String, ChannelDBO> entry : selectedChannels.entrySet()) {
                            ChannelDBO channel = entry.getValue();
                            channel.setSelect(true);
                            list.add(channel);
                        }
                        previewSelectedChannels(list);
                    }
                }
            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the shadow and opens the preview popup above the count text, with every
                // entry marked selected so the popup starts fully checked.
                if (v == countText) {
                    if (selectedChannels.size() > 0) {
                        shadowView.setVisibility(View.VISIBLE);
                        List<ChannelDBO> channels = new ArrayList<>();
                        for (Map.Entry<String, ChannelDBO> entry : selectedChannels.entrySet()) {
                            ChannelDBO channel = entry.getValue();
                            channel.setSelect(true);
                            channels.add(channel);
                        }
                        showPreviewWindow(channels, countText);
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation; on confirm every selected non-null channel is removed,
                // the list is reloaded from the database and selection mode ends.
                if (v == deleteButton) {
                    CommonDialog deleteDialog = new CommonDialog();
                    deleteDialog.setTitleText(getString(R.string.favorite_channel_delete));
                    deleteDialog.setNegativeButton(R.string.common_cancel, null)
                            .setPositiveButton(R.string.common_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedChannels.size() > 0) {
                                        for (Map.Entry<String, ChannelDBO> entry : selectedChannels.entrySet()) {
                                            ChannelDBO target = entry.getValue();
                                            if (target != null) {
                                                deleteFavoriteChannel(target);
                                            }
                                        }
                                        uiProxy.showToast(R.string.favorites_channel_delete_success);
                                        refreshChannelList();
                                        exitSelectionMode();
                                    }
                                }
                            });
                    deleteDialog.show(getSupportFragmentManager(), getClass().getName());
                }
            }
        });
    }

    /**
     * Any earlier popup is closed first so only one exists. The layout is measured unconstrained
     * to learn its height before showing, since the popup is drawn above referenceView.
     */
    public void showPreviewWindow(List<ChannelDBO> channels, View referenceView) {
        dismissPreviewWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup previewLayout = (ViewGroup) inflater.inflate(R.layout.dialog_favorite_preview, null);
        previewListView = previewLayout.findViewById(R.id.lv_preview);
        clearAllButton = previewLayout.findViewById(R.id.txt_clearall);
        previewPanel = previewLayout.findViewById(R.id.lly_preview);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == clearAllButton) {
                    dismissWindow(previewPopup);
                    exitSelectionMode();
                }
            }
        });
        // Check changes in the popup are mirrored into selectedChannels and the main list, then
        // the play limit and count are rechecked; unchecking the last channel closes the popup and
        // leaves selection mode.
        previewAdapter = new TalkInfo(this, channels);
        previewAdapter.setOnPreviewChangeListener(new TalkInfo.OnPreviewChangeListener() {
            @Override
            public void onItemCheckChanged(ChannelDBO channel, boolean checked) {
                if (checked) {
                    channel.setSelect(true);
                    previewAdapter.notifyDataSetChanged();
                    if (!selectedChannels.containsKey(channel.getChannelId())) {
                        selectedChannels.put(channel.getChannelId(), channel);
                        channelAdapter.notifyDataSetChanged();
                    }
                } else {
                    channel.setSelect(false);
                    previewAdapter.notifyDataSetChanged();
                    if (selectedChannels.containsKey(channel.getChannelId())) {
                        selectedChannels.remove(channel.getChannelId());
                        channelAdapter.notifyDataSetChanged();
                    }
                }
                refreshPlayButtonState();
                if (selectedChannels.size() == 0) {
                    exitSelectionMode();
                    dismissWindow(previewPopup);
                } else {
                    enterSelectionMode();
                    updateSelectedCount(selectedChannels.size());
                }
            }
        });
        previewListView.setAdapter(previewAdapter);
        previewPopup = new PopupWindow(previewLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        previewLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the popup dismiss it.
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.setOutsideTouchable(true);
        previewPopup.setFocusable(true);
        int[] location = new int[2];
        referenceView.getLocationOnScreen(location);
        previewPopup.setAnimationStyle(R.style.dialog_anim_translate);
        // Gap of 5 dp in pixels. With density 3 the offset is 15 px; if the count text's top is at
        // y 1800 and the popup is 600 px tall, the popup's top is placed at 1185.
        int offset = (int) (uiProxy.getDensity() * 5.0F);
        // Show the popup just above the reference view.
        previewPopup.showAtLocation(referenceView, Gravity.LEFT | Gravity.TOP, 0, location[1] - previewPopup.getContentView().getMeasuredHeight() - offset);
        // Every dismissal, whether from an outside touch, clear-all or an emptied selection, hides
        // the shadow shown by the count handler.
        previewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onMessageCallback(EventBusMessage message) {
        super.onMessageCallback(message);
        if (null != message.get(favoriteTypeKey)) {
            uiProxy.showProgressDialog();
            AsyncTaskRunner.from(new AsyncTaskRunner.ResultTask<Void>() {
                @Override
                public Void call() throws Exception {
                    List<String> channelIds = (List<String>) message.get(favoriteTypeKey);
                    List<ChannelInfo> channels = new ArrayList<>();
                    for (String channelId : channelIds) {
                        try {
                            channels.add(ChannelModuleProxy.getInstance().getChannelBySn(channelId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    addChannelsToFavorite(channels);
                    return null;
                }
            }).execute(this, new AsyncTaskRunner.ResultCallback<Void>() {
                @Override
                public void onError(BusinessException e) {
                    // When the activity is finishing, both callbacks return without touching any
                    // views.
                    if (isFinishing()) {
                        return;
                    }
                    uiProxy.dismissProgressDialog();
                }

                @Override
                public void onSuccess(Void result) {
                    if (isFinishing()) {
                        return;
                    }
                    uiProxy.dismissProgressDialog();
                    refreshChannelList();
                    // The success message is held back when addChannelsToFavorite found nothing
                    // new to store.
                    if (!hasExistingChannel) {
                        uiProxy.showMessage(getString(R.string.favorites_collect_success));
                    }
                }
            });
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
