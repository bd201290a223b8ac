/*
 * Lets the user choose and order up to seven menu entries from
 * MainPageComponentAbilityIndex.getCheckedMenuNavList(), showing only entries whose showType is
 * 1044992. A top grid backed by SelectedMenuAdapter shows the working selection held in
 * selectedIds, and one grid per category backed by CategoryMenuAdapter offers entries to add; each
 * add, remove or drag updates selectedIds and the adapters together. Title-bar clicks switch edit
 * mode on and off. Commit writes the ids as one semicolon-joined preference under a key built from
 * server IP and user name, while cancel rolls back to the snapshot in savedSelectedIds. Every exit
 * path except cancel-in-edit-mode posts a main-module refresh event before finishing.
 */
package com.talberel.mainpagemodule.mainpage;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.talberel.base.BaseActivity;
import com.talberel.mainpagemodule.R;
import com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex;
import com.talberel.mainpagemodule.widget.FullyGridLayoutManager;
import com.talberel.ui.title.CommonTitle;
import com.talberel.ui.widget.StickyTopLayout;
import com.hoc.entity.MenuNavBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import preference.PreferenceHelper;

import component.MainPageComponentFacade;

import event.EventBusMessage;

import adapter.CategoryMenuAdapter;
import adapter.GridSpacingDecoration;
import adapter.ItemDragCallback;
import adapter.SelectedMenuAdapter;

public class ModuleSettingActivity extends BaseActivity {
    private CommonTitle titleBar;
    private RecyclerView selectedRecyclerView;
    private LinearLayout contentLayout;
    /**
     * True while the user is rearranging the selection; outside it, item clicks open the menu
     * instead of editing.
     */
    private boolean editMode = false;
    /**
     * Filled by addCategorySection with the same adapters as categoryAdapterList; setEditMode
     * walks this list, while restore and remove walk the other one.
     */
    private List<CategoryMenuAdapter> categoryAdapters;
    private SelectedMenuAdapter selectedAdapter;
    private List<CategoryMenuAdapter> categoryAdapterList = new ArrayList<>();
    private StickyTopLayout stickyTopLayout;
    private NestedScrollView scrollView;
    /**
     * 按服务器和用户区分的存储键前缀
     */
    private String userKey;
    /**
     * Snapshot of the selection at load time, used by restoreSelection when edit mode is
     * cancelled.
     */
    private List<String> savedSelectedIds = new ArrayList();
    /**
     * 当前分类的item
     */
    /**
     * 选中的ID
     */
    private List<String> selectedIds = new ArrayList();
    /**
     * Saved menu entries in stored order, resolved from the preference string by
     * loadSavedSelection; empty means no saved ids matched.
     */
    private List<MenuNavBean> savedMenuNavBeans = new ArrayList();
    private TextView stickyTopText;
    private ItemTouchHelper itemTouchHelper;
    private ItemDragCallback dragCallback;
    private SelectedMenuAdapter.OnItemActionListener selectedItemListener = new SelectedMenuAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(String str) {
            // In edit mode a tap on a selected item does nothing, so a tap meant for drag or
            // remove never launches a menu.
            if (ModuleSettingActivity.this.editMode) {
                return;
            }
            for (MenuNavBean menuNavBean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                if (str.equals(menuNavBean.getMenuId())) {
                    MainPageComponentFacade.openMenu(ModuleSettingActivity.this, menuNavBean.getMenuNavActionBean().getIntent(), menuNavBean.getMenuId(), ModuleSettingActivity.this.uiProxy);
                    return;
                }
            }
        }

        @Override
        public boolean onMove(int fromPosition, int toPosition) {
            // Mirrors the adapter's drag in selectedIds so the saved order matches what is on
            // screen.
            ModuleSettingActivity.this.moveSelectedItem(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean onRemove(String str) {
            ModuleSettingActivity.this.removeSelectedItem(str);
            // Each category grid gets the new id list so the removed entry shows as available
            // again.
            Iterator it = ModuleSettingActivity.this.categoryAdapterList.iterator();
            while (it.hasNext()) {
                ((CategoryMenuAdapter) it.next()).setSelectedIds(ModuleSettingActivity.this.selectedIds);
            }
            return true;
        }
    };

    /**
     * Appends a bold header and a four-column grid for one category to contentLayout, listing only
     * that category's entries with showType 1044992.
     */
    private void addCategorySection(String str) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextColor(getResources().getColor(R.color.C_T00));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels; the
        // vertical padding of 5 is raw pixels too.
        textView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.setting_text_15sp));
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding((int) getResources().getDimension(R.dimen.setting_item_padding), 5, (int) getResources().getDimension(R.dimen.setting_item_padding), 5);
        // 16 is Gravity.CENTER_VERTICAL.
        textView.setGravity(16);
        this.contentLayout.addView(textView);
        // The layout params exist only after addView, so the height and margin must be set after
        // the header is attached.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.setting_item_title_height);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.setting_text_margin_top);
        textView.setLayoutParams(layoutParams);
        ArrayList arrayList = new ArrayList();
        List<MenuNavBean> checkedMenuNavList = MainPageComponentAbilityIndex.getCheckedMenuNavList();
        for (int index = 0; index < checkedMenuNavList.size(); index++) {
            if (str.equals(checkedMenuNavList.get(index).getCategory()) && checkedMenuNavList.get(index).getShowType() == 1044992) {
                arrayList.add(checkedMenuNavList.get(index));
            }
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        CategoryMenuAdapter categoryMenuAdapter = new CategoryMenuAdapter(this, arrayList, new CategoryMenuAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(String menuId) {
                ModuleSettingActivity.this.addSelectedItem(menuId);
            }

            @Override
            public void onItemClick(String menuId) {
                // Outside edit mode a tap opens the matching menu; inside it the same tap adds the
                // entry, just like the add button.
                if (!ModuleSettingActivity.this.editMode) {
                    List<MenuNavBean> menuNavList = MainPageComponentAbilityIndex.getCheckedMenuNavList();
                    for (MenuNavBean menuNavBean : menuNavList) {
                        if (menuId.equals(menuNavBean.getMenuId())) {
                            MainPageComponentFacade.openMenu(ModuleSettingActivity.this, menuNavBean.getMenuNavActionBean().getIntent(), menuNavBean.getMenuId(), ModuleSettingActivity.this.uiProxy);
                            return;
                        }
                    }
                    return;
                }
                ModuleSettingActivity.this.addSelectedItem(menuId);
            }
        });
        this.categoryAdapterList.add(categoryMenuAdapter);
        recyclerView.setAdapter(categoryMenuAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(10));
        // The grid sits inside the scroll view, so its own nested scrolling is turned off and the
        // outer view scrolls everything.
        recyclerView.setNestedScrollingEnabled(false);
        this.contentLayout.addView(recyclerView);
        // categoryAdapters must be created before this method runs, as initData does, or this add
        // fails.
        this.categoryAdapters.add(categoryMenuAdapter);
        categoryMenuAdapter.setSelectedIds(this.selectedIds);
    }

    private void initTitleBar() {
        this.titleBar.setLeftText(R.string.main_left_cancel);
        this.titleBar.setLeftTextColor(getResources().getColor(R.color.C_T3));
        // 8 is View.GONE and 0 is View.VISIBLE, so the back icon shows and the cancel text is
        // hidden while not editing.
        this.titleBar.setLeftTextVisible(8);
        this.titleBar.setLeftVisible(0);
        this.titleBar.setLeftIcon(R.drawable.common_back_gray_selector);
        this.titleBar.setPadding(0, 0, (int) getResources().getDimension(R.dimen.setting_item_padding), 0);
        this.titleBar.setRightText(R.string.main_setting_edit);
        this.titleBar.setRightTextVisible(0);
        this.titleBar.setRightVisible(8);
        this.titleBar.setRightTextColor(getResources().getColor(R.color.C_T3));
        this.titleBar.setText(R.string.main_setting_title);
        // Title starts invisible; the sticky-top listener and edit mode fade it in.
        this.titleBar.setTitleAlpha(0.0f);
        this.titleBar.setCommonTitleTextColor(getResources().getColor(R.color.C00));
        this.titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int clickType) {
                // clickType 0 is cancel in edit mode (restore and stay) and close otherwise;
                // clickType 1 is commit in edit mode and enter-edit otherwise.
                if (clickType == 0) {
                    if (ModuleSettingActivity.this.editMode) {
                        ModuleSettingActivity.this.setEditMode(false);
                        ModuleSettingActivity.this.titleBar.setLeftVisible(0);
                        ModuleSettingActivity.this.titleBar.setLeftTextVisible(8);
                        ModuleSettingActivity.this.titleBar.setPadding(0, 0, (int) ModuleSettingActivity.this.getResources().getDimension(R.dimen.setting_item_padding), 0);
                        ModuleSettingActivity.this.titleBar.setRightText(R.string.main_setting_edit);
                        ModuleSettingActivity.this.titleBar.setTitleAlpha(0.0f);
                        // Discards drags, adds and removes made since the last load by copying
                        // savedSelectedIds back.
                        ModuleSettingActivity.this.restoreSelection();
                        return;
                    }
                    EventBusMessage eventBusMessage = new EventBusMessage();
                    eventBusMessage.put("Key_Event_Bus_Main_Module_Refresh", true);
                    ModuleSettingActivity.this.postEvent(eventBusMessage);
                    ModuleSettingActivity.this.finish();
                } else if (clickType == 1) {
                    if (ModuleSettingActivity.this.editMode) {
                        // Saving before setEditMode(false) writes the edited order; the activity
                        // then finishes, so savedSelectedIds is not refreshed.
                        ModuleSettingActivity.this.saveSelection();
                        ModuleSettingActivity.this.setEditMode(false);
                        ModuleSettingActivity.this.titleBar.setLeftVisible(0);
                        ModuleSettingActivity.this.titleBar.setLeftTextVisible(8);
                        ModuleSettingActivity.this.titleBar.setPadding(0, 0, (int) ModuleSettingActivity.this.getResources().getDimension(R.dimen.setting_item_padding), 0);
                        ModuleSettingActivity.this.titleBar.setRightText(R.string.main_setting_edit);
                        ModuleSettingActivity.this.titleBar.setTitleAlpha(0.0f);
                        EventBusMessage eventBusMessage2 = new EventBusMessage();
                        eventBusMessage2.put("Key_Event_Bus_Main_Module_Refresh", true);
                        ModuleSettingActivity.this.postEvent(eventBusMessage2);
                        ModuleSettingActivity.this.finish();
                        return;
                    }
                    ModuleSettingActivity.this.titleBar.setLeftVisible(8);
                    ModuleSettingActivity.this.titleBar.setLeftTextVisible(0);
                    ModuleSettingActivity.this.titleBar.setPadding((int) ModuleSettingActivity.this.getResources().getDimension(R.dimen.setting_item_padding), 0, (int) ModuleSettingActivity.this.getResources().getDimension(R.dimen.setting_item_padding), 0);
                    ModuleSettingActivity.this.titleBar.setRightText(R.string.common_commit);
                    ModuleSettingActivity.this.titleBar.setTitleAlpha(1.0f);
                    ModuleSettingActivity.this.setEditMode(true);
                }
            }
        });
    }

    /**
     * Reads the stored string, splits it on ";" and keeps each id that still matches a current
     * entry, in stored order; for "a;b" it looks up "a" then "b", and unknown ids are dropped.
     */
    private void loadSavedSelection() {
        for (String str : PreferenceHelper.getInstance(this).getString(this.userKey + "Key_Main_Select_Module").split(";")) {
            for (MenuNavBean menuNavBean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                if (str.equals(menuNavBean.getMenuId())) {
                    this.savedMenuNavBeans.add(menuNavBean);
                    break;
                }
            }
        }
        // Builds the selected grid right after loading, so selectedRecyclerView must already be
        // bound by initView.
        setupSelectedGrid();
    }

    private void setupSelectedGrid() {
        List<String> selectedIdList = getInitialSelectedIds();
        // An empty result leaves selectedIds and savedSelectedIds unchanged.
        if (selectedIdList.size() > 0) {
            this.selectedIds.clear();
            this.savedSelectedIds.clear();
            this.selectedIds.addAll(selectedIdList);
            this.savedSelectedIds.addAll(selectedIdList);
        }
        this.selectedRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        this.selectedAdapter = new SelectedMenuAdapter(this, getMenuNavBeans(selectedIdList), this.selectedItemListener);
        this.selectedRecyclerView.setAdapter(this.selectedAdapter);
        this.selectedRecyclerView.addItemDecoration(new GridSpacingDecoration(10));
        // Dragging starts disabled here and is only turned on by setEditMode(true).
        ItemDragCallback itemDragCallback = new ItemDragCallback(this.selectedAdapter);
        this.dragCallback = itemDragCallback;
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemDragCallback);
        this.itemTouchHelper = touchHelper;
        touchHelper.attachToRecyclerView(this.selectedRecyclerView);
    }

    /**
     * Prefers the saved entries; only when nothing saved matched does it fall back to every
     * current entry with showType 1044992.
     */
    private List<String> getInitialSelectedIds() {
        ArrayList arrayList = new ArrayList();
        if (this.savedMenuNavBeans.size() > 0) {
            for (MenuNavBean menuNavBean : this.savedMenuNavBeans) {
                // Saved entries are filtered by showType 1044992, as is the fallback below.
                if (menuNavBean.getShowType() == 1044992) {
                    arrayList.add(menuNavBean.getMenuId());
                }
            }
        } else {
            try {
                for (MenuNavBean menuNavBean2 : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                    if (menuNavBean2.getShowType() == 1044992) {
                        arrayList.add(menuNavBean2.getMenuId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Remove-then-insert shifts the items between; with [a, b, c], moving 0 to 2 gives [b, c] then
     * [b, c, a].
     */
    private void moveSelectedItem(int fromPosition, int toPosition) {
        String str = this.selectedIds.get(fromPosition);
        this.selectedIds.remove(fromPosition);
        this.selectedIds.add(toPosition, str);
    }

    /**
     * Drops the id from selectedIds, then removes the first current entry with that id from the
     * selected grid.
     */
    private void removeSelectedItem(String str) {
        this.selectedIds.remove(str);
        try {
            for (MenuNavBean menuNavBean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                if (str.equals(menuNavBean.getMenuId())) {
                    this.selectedAdapter.removeItem(menuNavBean);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps ids to entries in the given order, skipping ids with no current entry of showType
     * 1044992; a failure in one lookup skips only that id.
     */
    private List<MenuNavBean> getMenuNavBeans(List<String> list) {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            try {
                for (MenuNavBean menuNavBean : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                    if (list.get(index).equals(menuNavBean.getMenuId()) && menuNavBean.getShowType() == 1044992) {
                        arrayList.add(menuNavBean);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Pushes the mode to the drag callback, the selected grid and every category grid, and
     * re-sends selectedIds so category grids mark chosen items afresh.
     */
    private void setEditMode(boolean enabled) {
        this.editMode = enabled;
        this.dragCallback.setDragEnabled(enabled);
        this.selectedAdapter.setEditMode(enabled);
        for (int index = 0; index < this.categoryAdapters.size(); index++) {
            this.categoryAdapters.get(index).setEditMode(enabled);
            this.categoryAdapters.get(index).setSelectedIds(this.selectedIds);
        }
        // The sticky header is hidden by hand while editing.
        this.stickyTopLayout.setHideTopManual(enabled);
    }

    private void restoreSelection() {
        this.selectedIds.clear();
        this.selectedIds.addAll(this.savedSelectedIds);
        this.selectedAdapter.setData(getMenuNavBeans(this.savedSelectedIds));
        this.selectedAdapter.notifyDataSetChanged();
        for (CategoryMenuAdapter categoryMenuAdapter : this.categoryAdapterList) {
            categoryMenuAdapter.setSelectedIds(this.selectedIds);
        }
    }

    /**
     * Joins ids with ";" and strips the trailing separator, so [a, b] becomes "a;b", and an empty
     * selection stores "".
     */
    private void saveSelection() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String str : this.selectedIds) {
            stringBuffer.append(str);
            stringBuffer.append(";");
        }
        String value = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";
        PreferenceHelper.getInstance(this).putString(this.userKey + "Key_Main_Select_Module", value);
    }

    /**
     * The only cap is the count: at seven ids nothing is added; otherwise the id is added and the
     * first matching current entry goes into the grid.
     */
    private void addSelectedItem(String str) {
        // 最多选中7个
        if (this.selectedIds.size() < 7) {
            this.selectedIds.add(str);
            try {
                List<MenuNavBean> checkedMenuNavList = MainPageComponentAbilityIndex.getCheckedMenuNavList();
                for (int index = 0; index < checkedMenuNavList.size(); index++) {
                    if (str.equals(checkedMenuNavList.get(index).getMenuId())) {
                        this.selectedAdapter.addItem(checkedMenuNavList.get(index));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_main_module_setting);
    }

    @Override
    protected void initData() {
        try {
            // The key prefix combines server IP and user name so each account on each server keeps
            // its own selection; if this lookup throws, userKey stays null.
            this.userKey = CommonModuleProxy.getInstance().getEnvironmentInfo().getServerIp() + MainPageComponentAbilityIndex.getUserInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before setEditMode(false) below, because it creates selectedAdapter and
        // dragCallback that setEditMode uses.
        loadSavedSelection();
        this.categoryAdapters = new ArrayList();
        List<MenuNavBean> checkedMenuNavList = MainPageComponentAbilityIndex.getCheckedMenuNavList();
        // A HashSet removes duplicate categories, but its iteration order is unspecified, so
        // section order is not fixed.
        HashSet hashSet = new HashSet();
        for (int index = 0; index < checkedMenuNavList.size(); index++) {
            hashSet.add(checkedMenuNavList.get(index).getCategory());
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            addCategorySection((String) it.next());
        }
        setEditMode(false);
    }

    @Override
    protected void initListener() {
        this.stickyTopLayout.setOnStickTopListener(new StickyTopLayout.OnStickTopListener() {
            @Override
            public void onStickTopChanged(int maxOffset, int offset, boolean isStuck) {
                if (isStuck) {
                    ModuleSettingActivity.this.titleBar.setTitleAlpha(1.0f);
                    ModuleSettingActivity.this.stickyTopText.setAlpha(0.0f);
                    return;
                }
                // Fades between sticky text and title by scroll fraction: offset 30 of maxOffset
                // 120 gives 0.25, so the sticky text is at 0.75 alpha and the title at 0.25.
                float f = (offset * 1.0f) / maxOffset;
                ModuleSettingActivity.this.stickyTopText.setAlpha(1.0f - f);
                ModuleSettingActivity.this.titleBar.setTitleAlpha(f);
            }
        });
    }

    @Override
    protected void initView() {
        this.titleBar = (CommonTitle) findViewById(R.id.module_edit_title);
        this.selectedRecyclerView = (RecyclerView) findViewById(R.id.module_recycle_selected);
        this.contentLayout = (LinearLayout) findViewById(R.id.main_setting_content);
        this.stickyTopText = (TextView) findViewById(R.id.id_sticky_top);
        this.stickyTopLayout = (StickyTopLayout) findViewById(R.id.stick_layout);
        this.scrollView = (NestedScrollView) findViewById(R.id.id_scrollview);
        // Nested scrolling is off so the outer sticky layout handles the scroll offset.
        this.scrollView.setNestedScrollingEnabled(false);
        initTitleBar();
    }

    @Override
    public void onBackPressed() {
        // Back posts the refresh event but never saves, so unsaved edits are lost.
        EventBusMessage eventBusMessage = new EventBusMessage();
        eventBusMessage.put("Key_Event_Bus_Main_Module_Refresh", true);
        postEvent(eventBusMessage);
        super.onBackPressed();
    }
}
