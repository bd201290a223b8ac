/*
 * Builds the main screen: a tab bar over a pager whose pages are child fragments, one per checked
 * navigation menu entry of three show types. onViewCreated fills menuNavBeans and fragments in
 * step, so index i of each list, the tab and the page all refer to the same entry. initData reacts
 * to alarm arguments, loads remote data and schedules a rating prompt. Broadcasts from
 * createBroadCast drive re-login prompts, an offline banner, a badge on the alarm tab and logout.
 * The shared handler holds the delayed rating work, which releaseOnDestroy removes.
 */
package com.talberel.framecomponent;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.android.business.user.UserManager;
import com.android.business.user.UserModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.talberel.base.ActivityStackManager;
import com.talberel.base.BaseFragment;
import com.talberel.framecomponent.ability.FrameComponentAbilityIndex;
import com.talberel.ui.dialog.CommonDialog;
import com.talberel.ui.widget.ControlScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.hoc.entity.MenuNavBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import util.AppUtils;
import utils.PermissionUtils;
import preference.PreferenceHelper;

import task.AsyncTaskRunner;

import exception.BusinessException;

import executor.TalkInfo;

/**
 * <pre>
 *     @description: 主界面
 * </pre>
 */
public class FrameFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    private ControlScrollViewPager viewPager;
    private TextView netStatusView;

    /**
     * Pages in tab order; entry i of this list is the page for menuNavBeans entry i, and
     * PageAdapter serves pages straight from it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Menu entries that passed the show-type filter, in their original order; findAlarmTabIndex
     * and onPageSelected index tabs by positions in this list.
     */
    private final List<MenuNavBean> menuNavBeans = new ArrayList<>();

    /**
     * Last position reported by onPageSelected, starting at 0 like the pager; the new-message
     * branch uses it to skip the badge when the alarm tab is already open.
     */
    private int selectedIndex;

    /**
     * Built in showScorePromptIfNeeded and shown minutes later by a delayed runnable, so it has to
     * outlive that method call.
     */
    private CommonDialog scoreDialog;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment; it carries the
     * delayed score check and the delayed dialog.
     */
    private Handler handler = new Handler();

    /**
     * Stores the alarm code and date under the same keys initData reads back; a null or empty code
     * means no alarm screen is opened at start.
     */
    public static FrameFragment newInstance(String alarmCode, String alarmDate) {
        FrameFragment fragment = new FrameFragment();
        Bundle args = new Bundle();
        args.putString("KEY_ALARM_CODE", alarmCode);
        args.putString("KEY_ALARM_DATE", alarmDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_INFO_CHANGED");
        filter.addAction("USER_INFO_CHANGED2");
        filter.addAction("USER_FROZEN");
        filter.addAction("LICENSE_EXPIRED");
        filter.addAction("SERVER_DISCONNECTED");
        filter.addAction("SERVER_RECONNECT_SUCCESS");
        filter.addAction("USER_ROLE_CHANGED");
        filter.addAction("MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE");
        filter.addAction("MESSAGE_ACTION_MSG_NEW_MESSAGE_OFFLINE");
        filter.addAction("LOG_OUT");
        return filter;
    }


    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    @Override
    protected void initData() {
        // getArguments is read without a null check, so the fragment is expected to come from
        // newInstance.
        String alarmCode = getArguments().getString("KEY_ALARM_CODE");
        String alarmDate = getArguments().getString("KEY_ALARM_DATE");
        // With an alarm code, the alarm tab is selected first, when one exists, and the
        // pending-alarm screen is then opened with request code 0.
        if (!TextUtils.isEmpty(alarmCode)) {
            int index = findAlarmTabIndex();
            if (index > -1) {
                viewPager.setCurrentItem(index);
            }
            try {
                FrameComponentAbilityIndex.startAlarmPendingActivityForResult(requireContext(), alarmCode, alarmDate, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Map type and scheme list share one try, so if the first call throws the scheme list is
        // not loaded here.
        try {
            FrameComponentAbilityIndex.getMapTypeAsync();
            FrameComponentAbilityIndex.loadSchemeList(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String isAutoConnect = FrameComponentAbilityIndex.getReusedStatus();
            // Connects only when the reused status is exactly "0"; null, empty or any other value
            // skips the connection.
            if (!TextUtils.isEmpty(isAutoConnect) && isAutoConnect.equals("0")) {
                FrameComponentAbilityIndex.connectSCSWithoutPort(requireContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The score check runs 3 seconds later. It calls requireContext, so a destroyed page drops
        // it (releaseOnDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showScorePromptIfNeeded();
            }
        }, 3000);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // With a null root the layout's own layout_ attributes have no parent to resolve against.
        return inflater.inflate(R.layout.fragment_main_framecomponet, null, false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void releaseOnDestroy() {
        // The score check and its delayed dialog go with the page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressed() {
        List<Fragment> fragments = getChildManager().getFragments();
        Collections.reverse(fragments);
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        for (int i = 0; i < menuNavBeans.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            LottieAnimationView animView = tab.getCustomView().findViewById(R.id.tab_anim);
            if (position == i) {
                animView.playAnimation();
            } else {
                animView.cancelAnimation();
                animView.setProgress(0);
            }
            // Only entries whose icon bean has a non-zero tip image carry a badge; selecting such
            // a tab hides it, and MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE shows it again while
            // another tab is selected.
            if (menuNavBeans.get(i).getMenuNavIconBean().getTipImg() != 0) {
                if (position == i) {
                    View txTabTip = tab.getCustomView().findViewById(R.id.tx_tab_tip);
                    txTabTip.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Shows a progress dialog that a tap outside cannot close, runs the logout call through
     * AsyncTaskRunner with this fragment as owner, then on success and on error alike clears the
     * stored password and restarts the app, so a failed server logout still ends the session on
     * the device.
     */
    private void logoutUser() {
        UserManager.instance().setAppInBackground(false);
        // The activity is taken before the task starts, so both callbacks restart the app from
        // that activity.
        FragmentActivity activity = requireActivity();
        final ProgressDialog progressDialo = new ProgressDialog(activity);
        progressDialo.setMessage(getString(R.string.setting_user_logouting));
        progressDialo.setCanceledOnTouchOutside(false);
        progressDialo.show();
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return UserModuleImpl.getInstance().logoutClearPswd();
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<Boolean>() {
            @Override
            public void onError(BusinessException e) {
                progressDialo.dismiss();
                clearSavedPassword();
                ActivityStackManager.getInstance().restartApp(activity);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                progressDialo.dismiss();
                clearSavedPassword();
                ActivityStackManager.getInstance().restartApp(activity);

            }
        });
    }

    /**
     * Finds the stored user record by server address, user name and user type from the current
     * login info and saves it back with an empty password; any exception, such as a missing
     * record, is printed and logout goes on.
     */
    private void clearSavedPassword() {
        //clear saved password
        try {
            LoginInfo loginInfo = UserModuleProxy.instance().getLoginInfo();
            UserDBInfo userDBInfo = UserModuleProxy.instance().getUser(loginInfo.getIp(),
                    loginInfo.getUserName(), loginInfo.getUserType());
            userDBInfo.setPassword("");
            UserModuleProxy.instance().saveUserToDB(userDBInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (TextUtils.equals(intent.getAction(), "LICENSE_EXPIRED")) {
            // An expired license asks for a new login with an empty message.
            ReLoginActivityDialog.ReLoginLauncher.start(requireContext(), "");
        } else if (TextUtils.equals(intent.getAction(), "SERVER_DISCONNECTED")) {
            // Shows the offline banner and pulls the pager up by the status bar height through
            // negative top padding; the reconnect branch puts the padding back to zero.
            netStatusView.setVisibility(View.VISIBLE);
            viewPager.setPadding(0, (int) (-1 * getResources().getDimension(R.dimen.status_bar_height)), 0, 0);
            try {
                FrameComponentAbilityIndex.setCMSOnline(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(intent.getAction(), "SERVER_RECONNECT_SUCCESS")) {
            try {
                // The online flag is set first, then the banner is hidden and the scheme list
                // reloaded from the server again.
                FrameComponentAbilityIndex.setCMSOnline(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            netStatusView.setVisibility(View.GONE);
            viewPager.setPadding(0, 0, 0, 0);

            try {
                FrameComponentAbilityIndex.loadSchemeList(requireContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(intent.getAction(), "USER_ROLE_CHANGED")) {
            try {
                // A role change can alter the schemes the user may see, so the list is reloaded
                // before the toast.
                FrameComponentAbilityIndex.loadSchemeList(requireContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //角色权限改变
            baseUiProxy.showToast(R.string.common_user_role_changed);
        } else if (TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE")) {
            // Badges the alarm tab unless no alarm tab exists or it is already selected. Example:
            // alarm tab at 2 with selectedIndex 0 shows the tip; with selectedIndex 2 nothing
            // changes.
            int index = findAlarmTabIndex();
            if (index == -1) return;
            if (selectedIndex == index) return;
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            View txTabTip = tab.getCustomView().findViewById(R.id.tx_tab_tip);
            txTabTip.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(intent.getAction(), "USER_INFO_CHANGED")) {
            try {
                // Asks for a new login only when the change is for the current user, compared by
                // id; an empty current id also asks. Example: extra "7" against current "7"
                // prompts, "8" against "7" does nothing.
                String newUserId = intent.getStringExtra("userId");
                String usedId = FrameComponentAbilityIndex.getUserInfo().getUserId();
                if (TextUtils.isEmpty(usedId) || TextUtils.equals(newUserId, usedId)) {
                    ReLoginActivityDialog.ReLoginLauncher.start(requireContext(), getString(R.string.main_logout_modified_tip));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(intent.getAction(), "USER_INFO_CHANGED2")) {
            ReLoginActivityDialog.ReLoginLauncher.start(requireContext(), getString(R.string.main_logout_modified_tip));
        } else if (TextUtils.equals(intent.getAction(), "USER_FROZEN")) {
            ReLoginActivityDialog.ReLoginLauncher.start(requireContext(), getString(R.string.main_logout_frozen_tip));
        } else if (TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_NEW_MESSAGE_OFFLINE")) {
            // Switches to the alarm tab whenever one exists, even without an alarm code; the
            // pending-alarm screen opens only when the intent carries a code.
            int index = findAlarmTabIndex();
            if (index != -1) {
                viewPager.setCurrentItem(index);
            }
            String alarmCode = intent.getStringExtra("KEY_ALARM_CODE");
            String alarmDate = intent.getStringExtra("KEY_ALARM_DATE");
            if (!TextUtils.isEmpty(alarmCode)) {
                try {
                    FrameComponentAbilityIndex.startAlarmPendingActivityForResult(requireContext(), alarmCode, alarmDate, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("LOG_OUT".equals(intent.getAction())) {
            logoutUser();
        }
    }


    /**
     * Serves pages from the fragments list; FragmentPagerAdapter keeps the page fragments in the
     * child manager passed in.
     */
    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((Fragment) object).getView());
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int newPosition = position;

            BaseFragment fragment = (BaseFragment) fragments.get(newPosition);
            fragment.fragmentId = R.id.container_main;
            if (fragments.size() <= newPosition) {
                newPosition = newPosition % fragments.size();
            }
            return super.instantiateItem(container, newPosition);
        }
    }

    @NonNull
    private FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //同步 UserDB
        TalkInfo.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfo userInfo = FrameComponentAbilityIndex.getUserInfo();
                    LoginInfo loginInfo = FrameComponentAbilityIndex.getUserLoginInfo();
                    UserDBInfo userDBInfo = new UserDBInfo(loginInfo.getIp(), loginInfo.getPort() + "", loginInfo.getUserName(), userInfo.getUserId(), loginInfo.getPassword(), loginInfo.getUserType());
                    FrameComponentAbilityIndex.saveUserToDB(userDBInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ControlScrollViewPager) view.findViewById(R.id.mainViewPager);
        netStatusView = (TextView) view.findViewById(R.id.tv_net_status_info);
        List<MenuNavBean> list = FrameComponentAbilityIndex.getCheckedMenuNavList();
        // A null menu list throws here and stops the rest of the view setup.
        Objects.requireNonNull(list);
        for (MenuNavBean item : list) {
            // Only the three listed show-type codes make an entry a tab; every other entry is left
            // out.
            int type = item.getShowType();
            if (type == 1045249 || type == 1045250 || type == 1045248) {
                menuNavBeans.add(item);
            }
        }

        // With no matching entry, no adapter is set and the tab bar stays as inflated.
        if (menuNavBeans.size() > 0) {
            for (int i = 0; i < menuNavBeans.size(); i++) {
                // findOrCreateFragment reuses a child fragment of the same class already in the
                // manager, for example after state restore, instead of adding a second one.
                Fragment fragment = findOrCreateFragment(menuNavBeans.get(i));
                fragments.add(fragment);
            }
            PageAdapter pagerAdapter = new PageAdapter(getChildManager());
            // Keeps up to four pages on each side alive, so with five or fewer tabs every page
            // stays created while any one is shown.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // A zero-height indicator hides the underline; the selected tab is marked by its
            // animation instead.
            tabLayout.setSelectedTabIndicatorHeight(0);
            // setupWithViewPager creates one tab per adapter page, which the loop below customizes
            // by matching index.
            tabLayout.setupWithViewPager(viewPager);

            //多于一个菜单显示tab，否则隐藏
            if (menuNavBeans.size() > 1) {
                for (int i = 0; i < menuNavBeans.size(); i++) {
                    MenuNavBean menuNavBean = menuNavBeans.get(i);
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null) break;
                    tab.setCustomView(R.layout.layout_common_buttom_tab);
                    TextView txTab = (TextView) tab.getCustomView().findViewById(R.id.tx_tab);
                    LottieAnimationView animView = (LottieAnimationView) tab.getCustomView().findViewById(R.id.tab_anim);
                    // A menu name of 0 means no string resource, leaving the text from the tab
                    // layout.
                    if (menuNavBean.getMenuName() != 0) {
                        txTab.setText(menuNavBean.getMenuName());
                    }
                    txTab.setTextColor(ContextCompat.getColorStateList(requireContext(), menuNavBean.getNavNameTextColorRes()));
                    // The static icon is set before the animation; tab 0 is started here because
                    // the pager does not report its first page through onPageSelected.
                    animView.setImageResource(menuNavBeans.get(i).getMenuNavIconBean().getNavRes());
                    animView.setAnimation(menuNavBean.getMenuNavIconBean().getAnimAssets());
                    if (i == 0) {
                        animView.setSelected(true);
                        animView.playAnimation();
                    }
                }
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }

        //3秒后再请求通知权限
        viewPager.postDelayed(() -> checkNotificationPermission(), 3000);
    }


    /**
     * Returns the position of the first entry whose menu id is "Alarm", or -1 when there is none;
     * the position is also the tab and page index.
     */
    private int findAlarmTabIndex() {
        int index = -1;
        for (int i = 0; i < menuNavBeans.size(); i++) {
            MenuNavBean navBean = menuNavBeans.get(i);
            if ("Alarm".equals(navBean.getMenuId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Always builds a new fragment from the entry's factory, then returns instead the first child
     * fragment with the same class name if the manager already holds one, dropping the new
     * instance.
     */
    private Fragment findOrCreateFragment(MenuNavBean menuNavBean) {
        Fragment cfg = menuNavBean.getMenuNavActionBean().getIInitFragment().initFragment();
        List<Fragment> fragmentList = getChildManager().getFragments();
        for (Fragment f : fragmentList) {
            if (cfg.getClass().getName().equals(f.getClass().getName())) {
                cfg = f;
                break;
            }
        }
        return cfg;
    }

    private void checkNotificationPermission() {
        Activity activity = getActivity();
        requestNotificationPermission(activity);
    }

    /**
     * Public and static, so it needs only an activity; a null activity returns at once.
     */
    public static void requestNotificationPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // On API 33 and above, a denied permission with no rationale to show goes straight to
        // settings once it was requested; the platform also reports no rationale before the first
        // request, so that one is asked. Below API 33, only the app-level notification switch is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                // Example: on the first call the flag is false, so the dialog is requested and the
                // flag set to true; after the user denies with no rationale left, flag true and
                // rationale false send the user to settings.
                boolean requested = PreferenceHelper.getInstance(activity).getBoolean("Key_Notification_Permission_Requested", false);
                if (requested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    //直接跳转到设置界面
                    openNotificationSettings(activity);
                } else {
                    //请求通知权限
                    PreferenceHelper.getInstance(activity).putBoolean("Key_Notification_Permission_Requested", true);
                    ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.POST_NOTIFICATIONS
                    }, 100);
                }
            }
        } else {
            // Below API 33 there is no runtime permission to ask, so a disabled switch can only be
            // changed in settings.
            boolean isOpenNotification = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!isOpenNotification) {
                openNotificationSettings(activity);
            }
        }
    }

    /**
     * Tries the app notification settings screen with the standard package extra and the extra
     * keys "app_package" and "app_uid"; if starting it throws, the app details screen is opened,
     * and an exception from that second start reaches the caller.
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //普通情况下找不到的时候需要再特殊处理找一次
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * Each call overwrites the previous mark, so declining restarts the ten-day wait and rating
     * marks the current version as done. Example: time 1000, version 42, not rated gives
     * "1000-42-0".
     */
    private void recordScorePrompt(boolean isMarket) {
        long showTime = System.currentTimeMillis();
        int versionCode = AppUtils.getVersionCode(requireContext());
        //格式：时间戳-versionCode-是否去市场评分
        String showMark = String.format("%s-%d-%d", Long.toString(showTime), versionCode, isMarket ? 1 : 0);
        PreferenceHelper.getInstance(requireContext()).putString("Key_Market_Score_Show_Mark", showMark);
    }

    /**
     * A missing or malformed mark, not three dash-separated parts or an empty part, leaves
     * showTime at 0, so a fresh mark is saved and nothing is shown this time. A changed version
     * code also saves a fresh mark. Only a mark from this version that is at least ten days old
     * and not rated queues the dialog.
     */
    private void showScorePromptIfNeeded() {
        String showMark = PreferenceHelper.getInstance(requireContext()).getString("Key_Market_Score_Show_Mark");
        long showTime = 0;
        int versionCode = 0;
        boolean isMarket = false;
        if (!TextUtils.isEmpty(showMark) && showMark.split("-").length == 3) {
            if (!TextUtils.isEmpty(showMark.split("-")[0])) {
                String[] showMarks = showMark.split("-");
                if (!TextUtils.isEmpty(showMarks[1]) && !TextUtils.isEmpty(showMark.split("-")[2])) {
                    showTime = Long.parseLong(showMark.split("-")[0]);
                    versionCode = Integer.parseInt(showMark.split("-")[1]);
                    isMarket = Integer.parseInt(showMark.split("-")[2]) == 1;
                }
            }
        }
        long now = System.currentTimeMillis();
        int versionCode1 = AppUtils.getVersionCode(requireContext());
        if (showTime == 0 || versionCode != versionCode1) {
            //保存当前版本
            recordScorePrompt(false);
        } else {
            //已去市场评分过：不重复提示
            long tenDay = 10 * 24 * 60 * 60 * 1000L;
            // Example: mark "1000-42-0", current version 42, now 1000 + 864000000 ms: exactly ten
            // days, not rated, so the dialog is built.
            if (now - showTime >= tenDay && !isMarket) {
                // Not cancelable, so the user has to press a button and both buttons write a new
                // mark.
                scoreDialog = new CommonDialog();
                scoreDialog.setCancelable(false);
                scoreDialog.setTitleText(getString(R.string.main_market_score_title))
                        .setMessageText(getString(R.string.main_market_score_message))
                        .setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //下次提示时间
                                recordScorePrompt(false);
                            }
                        }).setPositiveButton(R.string.main_market_score_score, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //市场评分不提示
                                recordScorePrompt(true);
                                boolean scoreOk = PermissionUtils.gotoAppMarket(requireContext());
                                if (!scoreOk) {
                                    baseUiProxy.showToast(R.string.no_app_market);
                                }
                            }
                        });
                //延迟5分钟提示
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs through handler, so releaseOnDestroy drops it if the page is
                        // destroyed within the five minutes; the dialog goes through the child
                        // manager tagged with this class name.
                        scoreDialog.showDialog(getChildManager().beginTransaction(), getClass().getName(), true);
                    }
                }, 5 * 60 * 1000L);
            }
        }
    }

}
