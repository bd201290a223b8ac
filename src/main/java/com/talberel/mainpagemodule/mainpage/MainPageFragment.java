/*
 * Home page fragment that builds a four-column shortcut grid, a list of recent channels and one
 * container for each fragment other components supply. Shortcuts come from the checked menu list,
 * filtered to modules and ordered by the ids saved under userKey. They reload on the first data
 * load, on a module-refresh event message and when the platform reports the baseline menu loaded;
 * for that last case the fragment registers as an observer in initData and unregisters in
 * releaseOnDestroy. Recent channels reload on every resume through a BusinessTask whose result
 * comes back as message 1.
 */
package com.talberel.mainpagemodule.mainpage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecentChannel;
import com.hoc.entity.HOCContainerObserver;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.NotifyAction;
import com.talberel.base.BaseFragment;
import com.talberel.mainpagemodule.R;
import com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex;
import com.talberel.mainpagemodule.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.GridSpacingDecoration;
import adapter.SelectedMenuAdapter;
import component.MainPageComponentFacade;
import event.EventBusMessage;
import exception.BusinessException;
import preference.PreferenceHelper;
import task.BusinessTask;
import messagehandler.MessageHandler;

/**
 * 首页：the user's module shortcuts (those chosen in ModuleSettingActivity, else every module the
 * user has), the way to module search and to the shortcut settings, the channels played lately,
 * and the fragments other components add to the home page.
 */
public class MainPageFragment extends BaseFragment implements HOCContainerObserver {

    private RecyclerView moduleList;

    private SelectedMenuAdapter moduleAdapter;

    private LinearLayout recentList;

    /**
     * Handler of the latest recent-channels task, kept so that the next load can cancel it.
     */
    private MessageHandler recentHandler;

    private final SelectedMenuAdapter.OnItemActionListener moduleListener = new SelectedMenuAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(String menuId) {
            // The checked list is read afresh on each click. The first entry with the tapped id
            // opens, and an id no longer in the list does nothing.
            for (MenuNavBean bean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                if (menuId.equals(bean.getMenuId())) {
                    MainPageComponentFacade.openMenu(requireActivity(), bean.getMenuNavActionBean().getIntent(), menuId, baseUiProxy);
                    return;
                }
            }
        }

        @Override
        public boolean onMove(int fromPosition, int toPosition) {
            // The home grid neither moves nor removes shortcuts, so both callbacks report false.
            return false;
        }

        @Override
        public boolean onRemove(String menuId) {
            return false;
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        moduleList = view.findViewById(R.id.main_module_list);
        moduleList.setLayoutManager(new FullyGridLayoutManager(requireContext(), 4));
        moduleList.addItemDecoration(new GridSpacingDecoration(10));
        // Starts empty; loadModules supplies the data.
        moduleAdapter = new SelectedMenuAdapter(requireContext(), new ArrayList<MenuNavBean>(), moduleListener);
        moduleList.setAdapter(moduleAdapter);
        recentList = view.findViewById(R.id.main_recent_list);
        LinearLayout dynamicContainer = view.findViewById(R.id.main_dynamic_container);
        // A fragment transaction needs a container id, so each fragment gets a new FrameLayout
        // with an id from View.generateViewId. Such ids don't clash with layout ids. commit is
        // asynchronous, so the fragments attach after initView returns.
        for (Fragment fragment : MainPageComponentFacade.getInstance().getDynamicFragmentList()) {
            // each added fragment gets a container of its own below the modules
            View holder = new android.widget.FrameLayout(requireContext());
            holder.setId(View.generateViewId());
            dynamicContainer.addView(holder);
            getChildFragmentManager().beginTransaction().add(holder.getId(), fragment).commit();
        }
        return view;
    }

    @Override
    protected void initData() {
        MainPageComponentAbilityIndex.registerObserver(this);
        loadModules();
    }

    @Override
    protected void initListener() {
        View view = requireView();
        view.findViewById(R.id.main_module_search).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ModuleSearchActivity.class)));
        view.findViewById(R.id.main_module_edit).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ModuleSettingActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so a channel played in the meantime shows up.
        loadRecentChannels();
    }

    /**
     * 最近播放: the channels played lately, newest first, each with the cover its live page kept
     * (else a placeholder); a tap plays the channel again.
     */
    private void loadRecentChannels() {
        if (recentHandler != null) {
            // only the latest load is shown
            recentHandler.cancel();
        }
        // The handler is stored in recentHandler while being passed to the task, so a later call
        // can cancel this one.
        new BusinessTask(recentHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // A result that arrives after the fragment is detached is dropped, since
                // showRecentChannels needs the context and the views.
                if (msg.what == 1 && isAdded()) {
                    showRecentChannels((List<ChannelInfo>) msg.obj);
                }
            }
        }) {
            @Override
            public void doBusiness() throws BusinessException {
                List<ChannelInfo> played = new ArrayList<>();
                try {
                    // Channels keep queryAll's order, and one whose id no longer resolves is
                    // skipped. An exception stops the loop, but the channels gathered so far are
                    // still sent: with three recent entries and a failure on the second, only the
                    // first is shown.
                    for (RecentChannel recent : MainPageComponentAbilityIndex.queryAll()) {
                        ChannelInfo channel = ChannelModuleProxy.getInstance().getChannel(recent.getChannelId());
                        if (channel != null) {
                            played.add(channel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message 1 carries the list even when it is empty, so the title can still be
                // hidden.
                handler.obtainMessage(1, played).sendToTarget();
            }
        };
    }

    private void showRecentChannels(List<ChannelInfo> played) {
        // Rows are rebuilt from scratch each time, so repeated loads don't stack.
        recentList.removeAllViews();
        for (ChannelInfo channel : played) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_main_recent, recentList, false);
            ((TextView) row.findViewById(R.id.main_recent_name)).setText(channel.getName());
            String cover = null;
            try {
                cover = MainPageComponentAbilityIndex.getCameraCoverPath(channel.getUuid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image is decoded only when a path is given and the file still exists. A failed
            // lookup leaves cover null, and the layout's image stays.
            if (!TextUtils.isEmpty(cover) && new File(cover).exists()) {
                ((ImageView) row.findViewById(R.id.main_recent_cover)).setImageBitmap(BitmapFactory.decodeFile(cover));
            }
            row.setOnClickListener(v -> {
                try {
                    // The tapped channel is played as a one-item list.
                    MainPageComponentAbilityIndex.startPlayOnlineActivity(requireActivity(), Collections.singletonList(channel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            recentList.addView(row);
        }
        // The title is hidden when no recent channel resolved.
        requireView().findViewById(R.id.main_recent_title).setVisibility(played.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    @Override
    protected void onMessageCallback(EventBusMessage message) {
        // Any non-null value under the refresh key reloads the shortcuts.
        if (message.get("Key_Event_Bus_Main_Module_Refresh") != null) {
            loadModules();
        }
    }

    /**
     * The menu list came (again) from the platform: the modules the user has may have changed.
     */
    @Override
    public void onNotify(NotifyAction action) {
        // Only the baseline-menu action matters. loadModules touches views, so it runs on the UI
        // thread, and the notice is dropped when there is no activity.
        if (action == NotifyAction.ACTION_LOADED_BASELINE_MENU && getActivity() != null) {
            // queued: the page may be gone by the time it runs
            getActivity().runOnUiThread(() -> {
                if (isAdded()) {
                    loadModules();
                }
            });
        }
    }

    @Override
    protected void releaseOnDestroy() {
        try {
            // A failure here is printed and not rethrown.
            MainPageComponentAbilityIndex.unRegisterObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadModules() {
        List<MenuNavBean> modules = new ArrayList<>();
        // Only entries of module show type can become shortcuts.
        for (MenuNavBean bean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
            if (bean.getShowType() == MenuNavBean.SHOW_TYPE_MODULE) {
                modules.add(bean);
            }
        }
        // If userKey returns null, string concatenation yields the key
        // "nullKey_Main_Select_Module".
        String saved = PreferenceHelper.getInstance(requireContext()).getString(userKey() + "Key_Main_Select_Module");
        List<MenuNavBean> shown = new ArrayList<>();
        // With nothing saved, every module shows in list order.
        if (TextUtils.isEmpty(saved)) {
            shown.addAll(modules);
        } else {
            // Saved ids keep their saved order, and ids no longer among the modules are dropped:
            // saved "b;x;a" with modules a, b and c shows b, then a.
            for (String id : saved.split(";")) {
                for (MenuNavBean bean : modules) {
                    if (id.equals(bean.getMenuId())) {
                        shown.add(bean);
                        break;
                    }
                }
            }
        }
        moduleAdapter.setData(shown);
        moduleAdapter.notifyDataSetChanged();
        TextView empty = requireView().findViewById(R.id.main_module_empty);
        // The empty hint shows when no shortcut remains.
        empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The same key prefix as ModuleSettingActivity stores the shortcuts under.
     */
    private String userKey() {
        try {
            // The server IP followed by the user name with no separator, so IP "S" and user "U"
            // give "SU". Any failure, a missing user info among them, returns null.
            return CommonModuleProxy.getInstance().getEnvironmentInfo().getServerIp() + MainPageComponentAbilityIndex.getUserInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
