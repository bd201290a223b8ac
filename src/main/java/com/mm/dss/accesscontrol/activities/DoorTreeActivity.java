/*
 * Runs a two-page access screen whose ViewPager holds a user list and a door tree, with the title
 * button toggling a select or edit mode on whichever page is shown. On the door page, edit mode
 * shows a bottom menu that sends open or close commands to each selected channel, or opens the
 * status change dialog. The global door status and its channel list are fetched through
 * PecModuleImpl, kept in the static DoorStatusStore, and pushed to the tree fragment through its
 * TreeDataDispatcher under string keys. Changing the global status goes through the password
 * dialog, then setGlobalOpen, then a fresh fetch of the global channels. A push watcher registered
 * in initListener and removed in onDestroy triggers that fetch at once, or defers it to the next
 * door page selection.
 */
package com.mm.dss.accesscontrol.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.business.common.ErrorCodeParser;
import com.android.business.common.PushMessageCode;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceType;
import com.android.business.pec.PecModuleImpl;
import com.android.business.push.export.PushModuleProxy;
import com.talberel.anim.tab.SlidingTabLayout;
import com.talberel.base.BaseActivity;
import com.talberel.base.BaseFragment;
import com.talberel.base.common.PushWatcher;
import com.talberel.ui.widget.ClearEditTextEX;
import com.mm.dss.accesscontrol.R;
import com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex;
import com.mm.dss.accesscontrol.dialog.DoorStatusChangeDialog;
import com.mm.dss.accesscontrol.fragments.UserFragment;

import tree.TreeDataDispatcher;

import java.util.ArrayList;
import java.util.List;

import preference.PreferenceHelper;

import exception.BusinessException;

import store.DoorStatusStore;

import task.AsyncTaskRunner;

import logger.Logger;

public class DoorTreeActivity extends BaseActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener{

    /**
     * Tag for every Logger entry written by this activity.
     */
    private static final String TAG=DoorTreeActivity.class.getSimpleName();
    /**标签用户*/
    private int currentTab=0;
    private SlidingTabLayout tabLayout ;
    private ViewPager viewPager;
    /**
     * Filled in initData in the same order as the fragments, so getPageTitle can read it by page
     * position.
     */
    private List<String> tabTitles=new ArrayList<String>();
    private UserFragment userFragment;
    /**
     * Built by AccessComponentAbilityIndex and stays null if that call throws; the methods that
     * use it catch exceptions.
     */
    private BaseFragment doorFragment ;

    /**
     * Last value reported by UserFragment's onEmptyStateChanged; while true on the user page,
     * clicks on the title button are ignored and the dimmed icon is shown.
     */
    private boolean allSelected;
    private TextView selectAllButton;
    private TextView openDoorButton;
    private TextView closeDoorButton;
    private TextView settingButton;
    private RelativeLayout bottomMenu;
    private TextView searchLabel;
    private ImageView backButton;
    private LinearLayout searchLayout;
    /**
     * Built once by createPasswordDialog and reused; it guards every change of the global status.
     */
    private AlertDialog passwordDialog;
    private ClearEditTextEX passwordInput;
    private DoorStatusChangeDialog statusDialog;
    /**
     * Status handed to showPasswordDialog and sent by setGlobalStatus once the password checks
     * out.
     */
    private String globalStatus;
    /**
     * Created in initListener; push events that arrive before it exists are dropped.
     */
    private Handler handler2;
    /**
     * Starts true so the first selection of the door page fetches the global status; push events
     * set it again while the user page is shown.
     */
    private boolean needsRefresh=true;
    /**
     * Watches for the two global control push codes and refreshes the door status when either
     * arrives.
     */
    private PushWatcher pushWatcher=new PushWatcher(){
        @Override
        public void notify(Context context, Intent data, int code, String s, String s1) throws BusinessException {
            // A null from valueOf is dropped, so codes without a matching enum entry do nothing.
            PushMessageCode pushCode = PushMessageCode.valueOf(code);
            if (pushCode == null)
                return;
            switch (pushCode) {
                case DPSDK_CMD_DOOR_GLOBAL_CONTROL_STATUS:
                case DPSDK_CMD_UPDATE_GLOBAL_CONTROL_CONFIG:
                    if(handler2!=null){
                        // The work is posted to handler2, so it runs on the thread that ran
                        // initListener rather than on the caller of notify.
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                // On the door page the status is fetched now; on the user page the
                                // fetch is deferred to onPageSelected through needsRefresh.
                                if(currentTab==1){
                                    fetchGlobalStatus();
                                }else{
                                    needsRefresh = true;
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Number of door commands from the current setDoorsStatus call that have reported back;
     * loading is hidden when it reaches the list size.
     */
    private int finishedCount=0;
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_access_main);
    }

    @Override
    protected void initView() {
        this.tabLayout = (SlidingTabLayout) this.findViewById(R.id.tab_access);
        this.viewPager=(ViewPager)this.findViewById(R.id.access_fragment_viewpager);
        this.selectAllButton=(TextView)this.findViewById(R.id.tx_title_right);
        this.searchLabel=(TextView)findViewById(R.id.tx_access_search);
        this.backButton=(ImageView)findViewById(R.id.left_back_img);
        this.searchLayout=(LinearLayout)findViewById(R.id.access_search_rlt);
        bottomMenu=(RelativeLayout)findViewById(R.id.rly_access_bottommenu);
        this.openDoorButton=(TextView)findViewById(R.id.txt_access_opendoor);
        this.closeDoorButton=(TextView)findViewById(R.id.txt_access_closedoor);
        this.settingButton=(TextView)findViewById(R.id.txt_access_setting);
    }

    @Override
    protected void initData() {
        // Clears the edit flag shared through DoorStatusStore, so this screen always opens outside
        // edit mode.
        DoorStatusStore.setEditMode(false);
        this.tabTitles.add(this.getString(R.string.access_tag_user));
        this.tabTitles.add(getString(R.string.access_tag_door));
        List<Fragment> fragments=new ArrayList<Fragment>();
        userFragment=new UserFragment();
        try {
            // The door page is an organisation tree fragment built for the "ALARMDOOR" type; its
            // dispatcher and selection are read later through the same index class.
            doorFragment = AccessComponentAbilityIndex.getOrganizTreeFrameFragment("ALARMDOOR",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding users first and doors second fixes them at positions 0 and 1, which currentTab
        // and onPageSelected rely on.
        fragments.add(userFragment);
        fragments.add(doorFragment);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(),fragments);
        this.viewPager.setAdapter(tabAdapter);
        this.tabLayout.setViewPager(this.viewPager);
        // Both dialogs are created once here and shown or dismissed later without being rebuilt.
        createPasswordDialog();
        createStatusDialog();
        userFragment.setSelectListener(new UserFragment.SelectListener() {
            @Override
            public void onEmptyStateChanged(boolean empty) {

                // For example, empty true stores allSelected true and sets the dimmed select_all_n
                // icon; refreshSelectAllIcon repeats the same choice later.
                allSelected = empty;
                if(empty){
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(DoorTreeActivity.this,R.mipmap.icon_common_select_all_n),null,null,null);
                }else{
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(DoorTreeActivity.this,R.mipmap.icon_common_select_all),null,null,null);
                }
            }

            @Override
            public void onSelectionReset() {
                // The fragment asks to leave select mode, so the title button is flipped back
                // through the normal toggle path.
                toggleSelectAll();
            }
        });
    }

    @Override
    protected void initListener() {
        this.openDoorButton.setOnClickListener(this);
        this.closeDoorButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.searchLayout.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(this);
        // The handler is created before the watcher is registered, so the first posted refresh
        // finds it set.
        handler2=new Handler();
        PushModuleProxy.getInstance().addEventWatcher(pushWatcher);
    }

    /**切换到用户标签*/
    private void switchToUserTab(){
        // Shows page 0 and mirrors the user fragment's select mode in the title button and search
        // bar; the bottom menu is always hidden here because door commands only apply to the door
        // page.
        try {
            selectAllButton.setVisibility(View.VISIBLE);
            this.viewPager.setCurrentItem(0, true);
            searchLabel.setText(R.string.access_search_user);
            currentTab = 0;
            if(userFragment.isAdded()){
                if(userFragment.isSelectMode()){
                    setSearchEnabled(false);
                    selectAllButton.setSelected(true);
                }else{
                    setSearchEnabled(true);
                    selectAllButton.setSelected(false);
                }
                refreshSelectAllIcon();
                bottomMenu.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**切换到设备标签*/
    private void switchToDoorTab(){
        // Shows page 1; in edit mode the search bar is disabled and the bottom menu shown,
        // otherwise the title button appears only while the stored global status is "0".
        try {
            selectAllButton.setVisibility(View.VISIBLE);
            this.viewPager.setCurrentItem(1, true);
            searchLabel.setText(R.string.access_search_door);
            currentTab = 1;
            if(doorFragment.isAdded()){
                if(DoorStatusStore.isEditMode()){
                    setSearchEnabled(false);
                    selectAllButton.setSelected(true);
                    selectAllButton.setVisibility(View.VISIBLE);
                    refreshSelectAllIcon();
                    bottomMenu.setVisibility(View.VISIBLE);
                }else{
                    setSearchEnabled(true);
                    if(!DoorStatusStore.getGlobalStatus().equals("0")){
                        selectAllButton.setVisibility(View.GONE);
                    }else{
                        selectAllButton.setSelected(false);
                        selectAllButton.setVisibility(View.VISIBLE);
                        refreshSelectAllIcon();
                    }

                    bottomMenu.setVisibility(View.GONE);
                }


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**刷新全选图标*/
    private void refreshSelectAllIcon(){
        // The button reads "cancel" while selected and has no text otherwise, and the icon is
        // dropped while it is selected.
        selectAllButton.setText(selectAllButton.isSelected()?getString(R.string.common_cancel):"");
        if(currentTab==0){
            if(selectAllButton.isSelected()){
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }else{
                // Only the user page uses the dimmed icon; for example, user page, not selected,
                // allSelected true gives select_all_n, while the door page always shows the plain
                // select_all icon.
                if(allSelected) {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(DoorTreeActivity.this, R.mipmap.icon_common_select_all_n), null, null, null);
                }else{
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(DoorTreeActivity.this,R.mipmap.icon_common_select_all),null,null,null);
                }
            }
        }else{
            if(selectAllButton.isSelected()){
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }else{
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.icon_common_select_all),null,null,null);
            }
        }
    }

    /**对话框*/
    private void createStatusDialog(){
        // Created once and shown later from the setting button with the support FragmentManager.
        statusDialog=new DoorStatusChangeDialog();
    }

    /**密码对话框*/
    private void createPasswordDialog(){
        // The view is inflated with no parent because the AlertDialog below takes it as its
        // content.
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_door_inputpassword,null);
        this.passwordInput=(ClearEditTextEX)dialogView.findViewById(R.id.et_inputpassword);
        TextView cancelButton=(TextView)dialogView.findViewById(R.id.txt_access_cancel);
        TextView confirmButton=(TextView)dialogView.findViewById(R.id.txt_access_confirm);
        // Both buttons report to this activity's onClick, which tells them apart by view ID.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Touches are dropped while another visible window covers the input field.
        passwordInput.setFilterTouchesWhenObscured(true);
        passwordDialog=new AlertDialog.Builder(this).setView(dialogView).create();
        // The dialog can only be closed through its own buttons or from code, so a pending
        // globalStatus is never left half handled by a tap outside.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setCancelable(false);

    }

    /**显示密码对话框*/
    public void showPasswordDialog(String status) {
        // Does nothing while the dialog is already showing; otherwise it records the status and
        // clears any earlier input.
        if(passwordDialog!=null&&(!passwordDialog.isShowing())) {
            this.globalStatus = status;
            this.passwordInput.setText("");
            this.passwordDialog.show();
        }
    }
    /**获取门禁树的数据分发器*/
    private TreeDataDispatcher getTreeDispatcher(){
        // Looked up anew on each call from the door fragment; each putData followed by dispatch
        // pushes the values to the tree.
        return AccessComponentAbilityIndex.getTreeDataDispatcher(doorFragment);
    }
    /**设置全局配置*/
    private void setGlobalStatus() {
        // Applies globalStatus to the selected channels in edit mode, or otherwise to the stored
        // global channels, then on success refetches the channel list and pushes both values to
        // the tree.
        List<String> channelList;
        if (DoorStatusStore.isEditMode()) {
            channelList=getSelectedChannelIds();
        } else {
            channelList=DoorStatusStore.getGlobalChannels();
        }
        // Both dialogs are closed before loading starts, so neither stays over the progress
        // indicator.
        if (statusDialog != null && statusDialog.isDialogShowing()) {
            statusDialog.dismiss();
        }
        passwordDialog.dismiss();
        uiProxy.showLoading();
        Logger.info(TAG, "set global status start");
        AsyncTaskRunner.fromTask(new AsyncTaskRunner.Task(){
            @Override
            public void run() throws Exception {
                PecModuleImpl.getInstance().setGlobalOpen(channelList, globalStatus);
            }
        }).executeAction(this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onError(BusinessException e) {
                // Once the activity is finishing the result is dropped, so no view or dialog is
                // touched after the screen goes away.
                if (isFinishing()) {
                    return;
                }
                Logger.info(TAG, "set global status error");
                uiProxy.hideLoading();
                uiProxy.showMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
            }

            @Override
            public void onComplete() {
                if (isFinishing()) {
                    return;
                }
                // On success the new status is stored first, so the later dispatch and
                // switchToDoorTab read the new value from DoorStatusStore.
                if (!TextUtils.isEmpty(globalStatus)) {
                    DoorStatusStore.setGlobalStatus(globalStatus);
                    if (globalStatus.equals("0") ) {
                        selectAllButton.setVisibility(View.VISIBLE);
                    } else {
                        selectAllButton.setVisibility(View.GONE);
                    }
                    try {
                        resetEditMode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The channel list is fetched again after the change, and loading is hidden
                    // only in this nested callback.
                    AsyncTaskRunner.fromResultTask(new AsyncTaskRunner.ResultTask<List<String>>() {
                        @Override
                        public List<String> call() throws Exception {
                            return PecModuleImpl.getInstance().getGloblalChannels();
                        }
                    }).execute(DoorTreeActivity.this, new AsyncTaskRunner.ResultCallback<List<String>>() {
                        @Override
                        public void onError(BusinessException e) {
                            if (isFinishing()) {
                                return;
                            }
                            uiProxy.hideLoading();
                            Logger.info(TAG, "set global status error");
                            uiProxy.showMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
                        }

                        @Override
                        public void onSuccess(List<String> result) {
                            if (isFinishing()) {
                                return;
                            }
                            uiProxy.hideLoading();
                            Logger.info(TAG, "set global status end");
                            try {
                                DoorStatusStore.setGlobalChannels(result);
                                // The tree receives the status and the new channel list under
                                // their keys, and one dispatch then sends both together.
                                getTreeDispatcher().putData("key_door_status",DoorStatusStore.getGlobalStatus());
                                getTreeDispatcher().putData("key_door_channel_list",result);
                                getTreeDispatcher().dispatch();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.tx_title_right){
            // On the user page with allSelected true the click is ignored; every other title click
            // toggles select or edit mode.
            if(currentTab==0&&allSelected){
                return;
            }else {
                toggleSelectAll();
            }
        }else if(v.getId()==R.id.left_back_img){
            this.finish();
        }else if(v.getId()==R.id.access_search_rlt){
           // The current page index tells the search screen whether to search users or doors.
           Intent intent=new Intent(this,AccessSearchActivity.class).putExtra("Key_Search_Type",currentTab);
           startActivity(intent);
        }else if(v.getId()==R.id.txt_access_opendoor){
            // Open sends command 5 and close sends 6 to every selected channel; setDoorsStatus
            // picks its failure toast by these values.
            setDoorsStatus(getSelectedChannelIds(), 5);
        }else if(v.getId()==R.id.txt_access_closedoor){
            setDoorsStatus(getSelectedChannelIds(), 6);
        }else if(v.getId()==R.id.txt_access_setting){
            // The setting dialog opens only if no selected channel belongs to a device whose type
            // value lies strictly between VIDEO_TALK_BEGIN and VIDEO_TALK_END; one such channel is
            // enough to show a toast instead.
            List<String> selectedChannelIds = getSelectedChannelIds();
            if (selectedChannelIds != null && selectedChannelIds.size() > 0) {
                try {
                    boolean hasTalkChannel=false;
                    for(String chnSncode:selectedChannelIds){
                        int deviceType=ChannelModuleProxy.getInstance().getDevicByChnlID(chnSncode).getType().getValue();
                        if(deviceType> DeviceType.DEV_TYPE_VIDEO_TALK_BEGIN.getValue()&& deviceType<DeviceType.DEV_TYPE_VIDEO_TALK_END.getValue()){
                            hasTalkChannel=true;
                            break;
                        }
                    }

                    if(!hasTalkChannel){
                        if (statusDialog != null && !statusDialog.isDialogShowing()) {
                            try {
                                List<DataInfo> selectedChannelsWithFragment = AccessComponentAbilityIndex.getSelectedChannelsWithFragment(doorFragment);
                                if(selectedChannelsWithFragment!=null&&selectedChannelsWithFragment.size()>0) {
                                    // The count comes from the raw selected DataInfo list, which
                                    // is not filtered to ChannelInfo as in getSelectedChannelIds,
                                    // and it is set only when that list is not empty.
                                    DoorStatusChangeDialog.selectedCount = selectedChannelsWithFragment.size();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            statusDialog.show(getSupportFragmentManager(), "");
                        }
                    }else{
                        uiProxy.showToast(R.string.access_dialog_message2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if( v.getId()==R.id.txt_access_cancel){
            passwordDialog.dismiss();
        }else if(v.getId()==R.id.txt_access_confirm){
            //去掉软键盘
            InputMethodManager imm = (InputMethodManager) this.passwordInput.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden first so it does not stay open over the loading view or
            // toast that follows.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // A correct password leads to setGlobalStatus, which dismisses the dialog; a wrong one
            // leaves it open with a toast.
            if(isPasswordCorrect()){
                setGlobalStatus();
            }else{
                uiProxy.showToast(R.string.access_pssword_notcorrect);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removing the watcher before the activity is torn down stops push events from posting
        // work for a destroyed screen.
        PushModuleProxy.getInstance().removeWatcher(pushWatcher);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moving to the door page fetches the global status only while needsRefresh is set, and
        // clears the flag first so the fetch runs once per request.
        if(position==0){
            switchToUserTab();
        }else if(position==1){
            switchToDoorTab();
            if(needsRefresh) {
                needsRefresh=false;
                fetchGlobalStatus();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**设置搜索栏的使能*/
    private void setSearchEnabled(boolean enabled){
        // Both the click target and the text colour change, so a disabled search bar also looks
        // greyed out.
        if(enabled){
            searchLayout.setClickable(true);
            searchLabel.setTextColor(getResources().getColor(R.color.C_T2));
        }else{
            searchLayout.setClickable(false);
            searchLabel.setTextColor(getResources().getColor(R.color.C_d5d5d5));
        }
    }
    /**
     * Compares the trimmed input with the string stored in preferences under "USER_PSW_HELP";
     * empty input is rejected before any lookup.
     */
    private boolean isPasswordCorrect(){
        String enteredPassword=passwordInput.getText().toString().trim();
        if(TextUtils.isEmpty(enteredPassword)){
            return false;
        }
        String userPassword=PreferenceHelper.getInstance(this).getString("USER_PSW_HELP");
        return enteredPassword.equals(userPassword);
    }

    /*全选操作*/
    private void toggleSelectAll(){
        // Flips the title button and sets the search bar to the opposite, then sends the new state
        // to the fragment of the current page.
        selectAllButton.setSelected(!selectAllButton.isSelected());
        refreshSelectAllIcon();
        setSearchEnabled(!selectAllButton.isSelected());
        if(currentTab==0){
            if(userFragment.isAdded()){
                userFragment.setSelectMode(selectAllButton.isSelected());
            }

        }else if(currentTab==1){
            try {
                // The door page keeps edit mode in DoorStatusStore and also pushes it to the tree
                // under "key_door_edit", so the tree and switchToDoorTab agree.
                DoorStatusStore.setEditMode(selectAllButton.isSelected());
                getTreeDispatcher().putData("key_door_edit",selectAllButton.isSelected());
                getTreeDispatcher().dispatch();
                if(selectAllButton.isSelected()){
                    bottomMenu.setVisibility(View.VISIBLE);
                }else{
                    bottomMenu.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*获取一次全局配置状态*/
    private void fetchGlobalStatus(){
        // Closes open dialogs and leaves edit mode before loading, because the fetched status can
        // change which channels and controls apply.
        if (statusDialog!=null&&statusDialog.isDialogShowing()) {
            statusDialog.dismiss();
        }
        if (passwordDialog!=null&&passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        resetEditMode();
        uiProxy.showLoading();
        Logger.info(TAG, "get global status start");
        AsyncTaskRunner.fromResultTask(new AsyncTaskRunner.ResultTask<String>() {
            @Override
            public String call() throws Exception {
                return PecModuleImpl.getInstance().getGloblalOpen();
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<String>() {
            @Override
            public void onError(BusinessException e) {
                if (isFinishing()) {
                    return;
                }
                Logger.info(TAG, "get global status error");
                uiProxy.hideLoading();
                uiProxy.showMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
            }

            @Override
            public void onSuccess(String result) {
                if (isFinishing()) {
                    return;
                }
                // An empty status only hides loading; otherwise the status is stored and the
                // global channels are fetched before anything is dispatched to the tree.
                if (!TextUtils.isEmpty(result)) {
                    DoorStatusStore.setGlobalStatus(result);
                    // The title button is visible only while the status is "0", the same rule
                    // switchToDoorTab follows.
                    if (result.equals("0")) {
                        selectAllButton.setVisibility(View.VISIBLE);
                    } else {
                        selectAllButton.setVisibility(View.GONE);
                    }
                    AsyncTaskRunner.fromResultTask(new AsyncTaskRunner.ResultTask<List<String>>() {
                        @Override
                        public List<String> call() throws Exception {
                            return PecModuleImpl.getInstance().getGloblalChannels();
                        }
                    }).execute(DoorTreeActivity.this, new AsyncTaskRunner.ResultCallback<List<String>>() {
                        @Override
                        public void onError(BusinessException e) {
                            if (isFinishing()) {
                                return;
                            }
                            uiProxy.hideLoading();
                            Logger.info(TAG, "get global status error");
                            uiProxy.showMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
                        }

                        @Override
                        public void onSuccess(List<String> result) {
                            if (isFinishing()) {
                                return;
                            }
                            uiProxy.hideLoading();
                            Logger.info(TAG, "get global status end");
                            try {
                                DoorStatusStore.setGlobalChannels(result);
                                getTreeDispatcher().putData("key_door_status",DoorStatusStore.getGlobalStatus());
                                getTreeDispatcher().putData("key_door_channel_list",result);
                                getTreeDispatcher().dispatch();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    uiProxy.hideLoading();
                }

            }
        });
    }

    /**
     * Sends one asynchronous setDoorCmd per channel with both long arguments 0; a null or empty
     * list does nothing, and loading is hidden when the last callback arrives.
     */
    private  void setDoorsStatus(List<String> doorChannels,final int status){
        if (doorChannels != null && doorChannels.size() > 0) {
            finishedCount = 0;
            uiProxy.showLoading();
            for (final String channelId : doorChannels) {
                Logger.info(TAG, "set door status");
                AsyncTaskRunner.fromResultTask(new AsyncTaskRunner.ResultTask<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return PecModuleImpl.getInstance().setDoorCmd(channelId, status, 0L, 0L);
                    }
                }).execute(this, new AsyncTaskRunner.ResultCallback<Boolean>() {
                    @Override
                    public void onError(BusinessException e) {
                        if (isFinishing()) {
                            return;
                        }
                        // Each failure shows its own toast, picked by status: 6 gives the close
                        // message and any other value the open message.
                        if (status == 6) {
                            uiProxy.showToast(R.string.access_close_failed);
                        } else {
                            uiProxy.showToast(R.string.access_open_failed);
                        }

                        // For example, with three channels and one failure, the counter reaches 3
                        // on the third callback and loading is hidden then, whichever order the
                        // callbacks arrive in.
                        finishedCount++;
                        if(finishedCount==doorChannels.size()){
                            uiProxy.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (isFinishing()) {
                            return;
                        }
                        finishedCount++;
                        if(finishedCount==doorChannels.size()){
                            uiProxy.hideLoading();
                        }
                    }


                });
            }
        }
    }
    /*关闭编辑模式*/
    private void resetEditMode() {
        // Clears edit mode in the store, on the title button, in the search bar and in the tree,
        // and hides the bottom menu, so all of them agree again.
        try {
            DoorStatusStore.setEditMode(false);
            selectAllButton.setSelected(false);
            setSearchEnabled(true);
            refreshSelectAllIcon();
            getTreeDispatcher().putData("key_door_edit",Boolean.valueOf(false));
            getTreeDispatcher().dispatch();
            bottomMenu.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取被选中通道 ID列表*/
    private List<String> getSelectedChannelIds(){
        // Returns only the channel codes of ChannelInfo entries among the door fragment's
        // selection; the list is empty when nothing is selected or the lookup throws.
        List<String> result=new ArrayList<String>();
        try{
            List<DataInfo> list = AccessComponentAbilityIndex.getSelectedChannelsWithFragment(doorFragment);
            for(DataInfo info:list){
                if(info instanceof ChannelInfo){
                    result.add(((ChannelInfo)info).getChnSncode());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * adpter
     * */
    class TabPagerAdapter extends FragmentPagerAdapter{

        /**
         * Holds the fragments made in initData; getItem returns those same instances by position.
         */
        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm,List<Fragment> fgms) {
            super(fm);
            this.fragments=fgms;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer tabTitles list, which shares its order with the
            // fragments.
            return tabTitles.get(position);
        }
    }
}
