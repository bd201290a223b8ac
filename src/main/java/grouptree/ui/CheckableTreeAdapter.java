/*
 * Renders a tree of DataInfo nodes as RecyclerView rows with check boxes: regions, groups,
 * devices, channels and load-more rows. It keeps two records in step: a per-tree check flag held
 * by TreeNodeUtils under treeId, and the shared TreeState selection store. A tap on a row's check
 * view runs onCheckClick, then onNodeCheck, then toggle. In device mode toggle selects devices
 * only. In channel mode, selecting a device selects its listed channels, and selecting a channel
 * re-evaluates whether its device shows as checked. The AdapterChild config decides which nodes
 * are checkable and binds kind-specific row parts. It receives this adapter as its callback at
 * construction.
 */
package grouptree.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.LoadDataInfo;
import com.android.business.entity.LogicalInfo;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.padgrouptreecomponent.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import exception.BusinessException;
import tree.TreeNodeViewHolder;
import treeadapter.AdapterChild;
import treelistener.TreeCheckListener;
import treestate.TreeState;
import treeutil.TreeKeyUtils;
import treeutil.TreeNodeUtils;
import treeutil.TreeResourceUtils;
import baseuiproxy.BaseUiProxy;
import uiproxy.UiProxy;
import utils.ResourceHelper;
import viewutil.ViewUtils;

/**
 * 可勾选树形适配器
 * 
 * 支持多选的树形列表适配器
 */
public class CheckableTreeAdapter extends AnimatedRecyclerAdapter implements AdapterChild.NodeCallback<DataInfo> {
    /**
     * Search keyword passed with filterKey to TreeKeyUtils.getChannels, so only the channels that
     * listing returns are selected or cleared with their device.
     */
    private String keyword;
    /**
     * Rows in display order; a RecyclerView position is an index into this list.
     */
    protected List<DataInfo> items = new ArrayList<>();
    private Context context3;
    /**
     * Screen density, used to turn the dp indent of tree rows into pixels.
     */
    private float density;
    private final AdapterChild<DataInfo> config;
    /**
     * Maximum size of the selection store. Once the store holds this many entries, new selections
     * are refused through showBatchTip.
     */
    private int selectionLimit = 16;
    /**
     * Shared selection; entries are read back through entrySet and cast to ChannelInfo or
     * DataInfo.
     */
    private final TreeState selectionStore;
    /**
     * Key under which TreeNodeUtils stores check flags, so each tree keeps its own checked state
     * for the same node.
     */
    protected final String treeId;

    /**
     * Optional; while null, the change, limit and load notifications are dropped.
     */
    private TreeCheckListener listener;
    private String filterKey;

    private final UiProxy toaster;

    /**
     * Pixel width of the load-more label, -1 until the first bind measures it.
     */
    private int textWidth = -1;

    /**
     * Chooses channel categories, channel listings and status resources for this tree.
     */
    private String rootCode;


    /**
     * 构造函数
     * 
     * @param context        上下文
     * @param treeId         树标识
     * @param rootCode       根节点编码
     * @param config         树适配器配置
     * @param selectionStore 选择存储
     */
    public CheckableTreeAdapter(Context context, String treeId, String rootCode, AdapterChild config, TreeState selectionStore) {
        super(context);
        this.context3 = context;
        this.treeId = treeId;
        this.rootCode = rootCode;
        this.config = config;
        this.density = ResourceHelper.getDensity(context);
        this.toaster = new BaseUiProxy(context);
        this.selectionStore = selectionStore;
        // Lets the config call back into onNodeCheck and onNodesLoaded.
        config.setCallback(this);
    }

    /**
     * Measures the label once, with the paint of the first bound row, and later rows reuse the
     * cached width.
     */
    private void measureTextWidth(TextView textView) {
        if (this.textWidth < 0) {
            Rect rect = new Rect();
            String str = this.context3.getString(R.string.organize_load_more);
            textView.getPaint().getTextBounds(str, 0, str.length(), rect);
            this.textWidth = rect.width();
        }
    }

    /**
     * Reports the node together with the store size after the change has been applied.
     */
    private void notifyListener(DataInfo dataInfo) {
        TreeCheckListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.onInfoChanged(dataInfo, selectionStore.size());
        }
    }

    private void notifyLimitExceeded() {
        TreeCheckListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.showBatchTip();
        }
    }

    private void removeFromSelection(DataInfo dataInfo) {
        this.selectionStore.remove(dataInfo);
    }

    /**
     * Fetches the device's channels with the current rootCode, keyword and filterKey; a
     * BusinessException leaves the list null. Clearing unchecks the device and removes every
     * listed channel from both the store and the flags. Selecting stops early at the limit,
     * leaving the channels already added selected and the device flag untouched.
     */
    private void selectChannels(DataInfo dataInfo, List<ChannelInfo.ChannelCategory> list, boolean z) {
        List<ChannelInfo> channelList;
        try {
            channelList = TreeKeyUtils.getChannels(dataInfo, list, this.rootCode, this.keyword, this.filterKey);
        } catch (BusinessException e) {
            e.printStackTrace();
            channelList = null;
        }
        if (!z) {
            TreeNodeUtils.setChecked(this.treeId, dataInfo, false);
            if (channelList != null) {
                for (ChannelInfo channelInfo : channelList) {
                    removeFromSelection(channelInfo);
                    TreeNodeUtils.setChecked(this.treeId, channelInfo, false);
                }
            }
            return;
        }
        if (channelList == null) {
            return;
        }
        // Counts online channels before the loop, so the device can be compared against the online
        // channels that actually got checked.
        int onlineNum = 0;
        for (ChannelInfo channelInfo : channelList) {
            if (channelInfo != null && channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                onlineNum++;
            }
        }
        int checkedOnlineNum = 0;
        boolean toastShown = false;
        for (ChannelInfo channelInfo : channelList) {
            // 已选中相同编码的通道时跳过该通道，提示只显示一次
            Iterator<Map.Entry<String, DataInfo>> it = this.selectionStore.entrySet().iterator();
            boolean alreadySelected = false;
            while (it.hasNext()) {
                ChannelInfo channelInfo2 = (ChannelInfo) it.next().getValue();
                // Another selected entry blocks this channel only if it has the same chnSncode, is
                // a valid channel and has a different uuid; the same uuid is not a conflict.
                if (!channelInfo2.getChnSncode().equals(channelInfo.getChnSncode()) || !TreeNodeUtils.isValidChannel(channelInfo2) || TextUtils.equals(channelInfo2.getUuid(), channelInfo.getUuid())) {
                    continue;
                }
                if (!toastShown) {
                    showToast(R.string.organize_channel_has_select);
                    toastShown = true;
                }
                alreadySelected = true;
                break;
            }
            if (!alreadySelected) {
                // Channels already stored, or not checkable by config, are not added again but are
                // still flagged checked below.
                if (!this.selectionStore.contains(channelInfo) && this.config.isChannelCheckable(channelInfo)) {
                    if (isSelectionFull()) {
                        notifyLimitExceeded();
                        return;
                    }
                    addToSelection(channelInfo);
                }
                TreeNodeUtils.setChecked(this.treeId, channelInfo, true);
                if (TreeNodeUtils.isOnline(channelInfo)) {
                    checkedOnlineNum++;
                }
            }
        }
        // For example, a device with two online channels, one skipped as a duplicate, gives 1
        // against 2, so the device stays unchecked.
        if (onlineNum == checkedOnlineNum) {
            TreeNodeUtils.setChecked(this.treeId, dataInfo, true);
        }
    }

    private void showToast(int i) {
        this.toaster.showToast(i);
    }

    private void addToSelection(DataInfo dataInfo) {
        this.selectionStore.add(dataInfo);
    }

    /**
     * Only in select mode 1, this keeps the selection on one device. Store entries belonging to
     * another device are unflagged and removed through the iterator, which avoids a
     * concurrent-modification failure.
     */
    private void clearOtherSelections(DataInfo dataInfo) {
        if (this.config.getSelectMode() == 1) {
            // The device to keep is the node's own uuid for a device, or its parent uuid for a
            // channel.
            String deviceUUID = dataInfo instanceof DeviceInfo ? dataInfo.getUuid() : dataInfo instanceof ChannelInfo ? ((ChannelInfo) dataInfo).getDeviceUuid() : "";
            String deviceId = "";
            Iterator it = this.selectionStore.entrySet().iterator();
            while (it.hasNext()) {
                DataInfo dataInfo2 = (DataInfo) ((Map.Entry) it.next()).getValue();
                if (dataInfo2 instanceof ChannelInfo) {
                    if (!TextUtils.equals(((ChannelInfo) dataInfo2).getDeviceUuid(), deviceUUID)) {
                        TreeNodeUtils.setChecked(this.treeId, dataInfo2, false);
                        it.remove();
                        deviceId = ((ChannelInfo) dataInfo2).getDeviceUuid();
                    }
                } else if ((dataInfo2 instanceof DeviceInfo) && !TextUtils.equals(dataInfo2.getUuid(), deviceUUID)) {
                    TreeNodeUtils.setChecked(this.treeId, dataInfo2, false);
                    it.remove();
                    String uuid = dataInfo2.getUuid();
                    deviceId = uuid;
                }
            }

            // Unflags the device of the last removed entry, so its row stops showing as checked.
            try {
                DeviceInfo deviceInfo = DeviceModuleProxy.getInstance().getDevice(deviceId);
                if (deviceInfo != null) {
                    TreeNodeUtils.setChecked(this.treeId, deviceInfo, false);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, with the default limit 16, a store of 16 entries is full.
     */
    private boolean isSelectionFull() {
        return this.selectionStore.size() >= this.selectionLimit;
    }


    /**
     * Hook for the check view's click; subclasses may route it differently.
     */
    protected void onCheckClick(DataInfo dataInfo) {
        onNodeCheck(dataInfo);
    }

    /**
     * Config callback; redraws all rows after the toggle, and z is passed as false.
     */
    @Override
    public void onNodeCheck(DataInfo dataInfo) {
        toggle(dataInfo, true, false);
    }


    // 子类返回 true 时由子类自行处理勾选
    protected boolean interceptToggle(DataInfo dataInfo, boolean z) {
        return false;
    }

    /**
     * The node's current flag decides the direction: unchecked selects, checked deselects. z is
     * only handed to interceptToggle.
     */
    public void toggle(DataInfo info, boolean notify, boolean z) {

        if (interceptToggle(info, z)) {
            return;
        }

        // In device mode, non-device nodes are ignored entirely, with no redraw and no listener
        // call.
        if (this.config.isDeviceMode()) {
            if (TreeNodeUtils.isDevice(info)) {
                if (!TreeNodeUtils.isChecked(this.treeId, info)) {
                    if (isSelectionFull()) {
                        notifyLimitExceeded();
                        return;
                    }
                    TreeNodeUtils.setChecked(this.treeId, info, true);
                    addToSelection(info);
                } else {
                    TreeNodeUtils.setChecked(this.treeId, info, false);
                    removeFromSelection(info);
                }

                if (notify) {
                    notifyDataSetChanged();
                }
                notifyListener(info);
            }
        } else {
            // Channel categories are fetched once per toggle and reused by selectChannels.
            List<ChannelInfo.ChannelCategory> channelCategory = TreeKeyUtils.getChannelCategories(this.rootCode);
            boolean checked = TreeNodeUtils.isChecked(this.treeId, info);
            // Becomes false only when selectChannel refuses a duplicate, which suppresses the
            // listener call.
            boolean changed = true;
            if (!checked) {
                if (TreeNodeUtils.isDevice(info)) {
                    // The limit is checked before clearOtherSelections, so a refused selection
                    // leaves the existing selection intact.
                    if (isSelectionFull()) {
                        notifyLimitExceeded();
                        return;
                    }
                    clearOtherSelections(info);
                    selectChannels(info, channelCategory, true);
                } else if (TreeNodeUtils.isChannel(info)) {
                    if (isSelectionFull()) {
                        notifyLimitExceeded();
                        return;
                    }
                    clearOtherSelections(info);
                    // The channel is flagged first so the device scan inside selectChannel counts
                    // it as checked.
                    TreeNodeUtils.setChecked(this.treeId, info, true);
                    changed = selectChannel((ChannelInfo) info, true);
                }
            } else if (TreeNodeUtils.isDevice(info)) {
                selectChannels(info, channelCategory, false);
            } else if (TreeNodeUtils.isChannel(info)) {
                TreeNodeUtils.setChecked(this.treeId, info, false);
                changed = selectChannel((ChannelInfo) info, false);
            }

            // A full redraw is used because a toggle can change the flags of sibling and parent
            // rows, not just this one.
            if (notify) {
                notifyDataSetChanged();
            }
            if (changed) {
                notifyListener(info);
            }
        }
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }

    @Override
    public void onNodesLoaded(List<? extends DataInfo> list) {
        TreeCheckListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.onDataLoaded(list);
        }
    }

    public void setItems(List<? extends DataInfo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendItems(List<? extends DataInfo> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns false only when selecting is refused because an entry with the same chnSncode is
     * already stored. In that case it shows a toast and clears the channel's flag. Exceptions from
     * the device or channel lookups are printed and the method still returns true.
     */
    public boolean selectChannel(ChannelInfo channelInfo, boolean z) {
        if (z) {
            for (Map.Entry<String, DataInfo> entry : this.selectionStore.entrySet()) {
                ChannelInfo channelInfo2 = (ChannelInfo) entry.getValue();
                if (channelInfo2.getChnSncode().equals(channelInfo.getChnSncode())) {
                    showToast(R.string.organize_channel_has_select);
                    TreeNodeUtils.setChecked(this.treeId, channelInfo, false);
                    return false;
                }
            }
            addToSelection(channelInfo);
        } else {
            removeFromSelection(channelInfo);
        }

        try {
            // Re-evaluates the parent device. For example, with channels A and B, selecting A
            // while B is unchecked leaves the device unchecked, and selecting B afterwards checks
            // it.
            DeviceInfo device = ChannelModuleProxy.getInstance().getDevicByChnlID(channelInfo.getUuid());
            List<ChannelInfo.ChannelCategory> channelCategory = TreeKeyUtils.getChannelCategories(this.rootCode);
            List<ChannelInfo> channelInfoList = TreeKeyUtils.getChannels(device, channelCategory, this.rootCode, this.keyword, this.filterKey);

            if (z) {
                if (channelInfoList != null) {
                    Iterator it = channelInfoList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (!TreeNodeUtils.isChecked(this.treeId, (ChannelInfo) it.next())) {
                            TreeNodeUtils.setChecked(this.treeId, device, false);
                            return true;
                        }
                    }
                }
                TreeNodeUtils.setChecked(this.treeId, device, true);
            } else {
                TreeNodeUtils.setChecked(this.treeId, device, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Affects only later additions; entries already selected above a lowered limit stay.
     */
    public void setSelectionLimit(int i) {
        this.selectionLimit = i;
    }

    public void setFilterKey(String str) {
        this.filterKey = str;
    }

    public void setListener(TreeCheckListener selectionListener) {
        this.listener = selectionListener;
    }

    /**
     * Redraws the row of the node with the same uuid.
     */
    public void updateItem(DataInfo node) {
        // Redraws every row whose uuid matches, not just the first.
        for (int i = 0; i < this.items.size(); i++) {
            if (TextUtils.equals(this.items.get(i).getUuid(), node.getUuid())) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Clears the rows only; the selection store and check flags are unchanged.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public AdapterChild<DataInfo> getConfig() {
        return this.config;
    }

    /**
     * Returns the live list; changes made through it need a notify call to appear.
     */
    public List<DataInfo> getItems() {
        return this.items;
    }


    /**
     * A LogicalInfo row wraps the entity, which is unwrapped so binding and checking act on the
     * wrapped node.
     */
    protected DataInfo getDataAt(int position) {
        Object dataInfo = items.get(position);
        return dataInfo instanceof LogicalInfo ? ((LogicalInfo) dataInfo).getDataInfo() : (DataInfo) dataInfo;
    }

    /**
     * Last hook in row binding, after padding is set.
     */
    protected void onBindExtra(TreeNodeViewHolder nodeViewHolder, DataInfo dataInfo) {

    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Stable ids come from the uuid's hash, so a node keeps its id across setItems calls.
     */
    @Override
    public long getItemId(int position) {
        return this.items.get(position).getUuid().hashCode();
    }


    // 未显示的 LoadDataInfo 使用加载更多的视图类型
    @Override
    public int getItemViewType(int position) {
        int i = 1;

        if (null != this.items) {
            DataInfo data = this.items.get(position);

            if ((data instanceof LoadDataInfo) && (!((LoadDataInfo) data).isShow())) {
                return 2;
            }

            // Nodes reporting type -1 use view type 0, the root layout; all other nodes use the
            // tree row.
            Integer type = TreeNodeUtils.getNodeType(data);
            if (type != null && type == -1) {
                i = 0;
            }

            return i;
        }

        return 1;
    }

    /**
     * When false, non-load-more rows get no indent padding.
     */
    protected boolean isCheckable() {
        return true;
    }

    /**
     * First hook in row binding, run before any default view setup.
     */
    protected void onBindHeader(TreeNodeViewHolder nodeViewHolder, DataInfo dataInfo) {

    }

    /**
     * NodeViewHolder rows, which are view types 0 and 2, get no binding. Other rows are fully
     * reset and bound, because holders are recycled between node kinds.
     */
    @Override
    @SuppressLint({"HandlerLeak"})
    protected void onBindItemView(CachedViewHolder holder, final int position) {

        if (holder instanceof NodeViewHolder) {

        } else {

            TreeNodeViewHolder nodeViewHolder = (TreeNodeViewHolder) holder;
            final DataInfo dataInfo = getDataAt(position);
            onBindHeader(nodeViewHolder, dataInfo);

            if (this.itemClickListener != null) {
                nodeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row position and the adapter's own position field from the
                        // base class.
                        CheckableTreeAdapter.this.itemClickListener.onItemClick2(position, CheckableTreeAdapter.this.position);
                    }
                });
            }

            measureTextWidth(nodeViewHolder.nameView);

            // Gravity 0 undoes the centering a recycled load-more row applied.
            nodeViewHolder.nameView.setGravity(0);
            nodeViewHolder.nameView.setText(TreeResourceUtils.getDisplayName(dataInfo));
            nodeViewHolder.iconView.setVisibility(View.VISIBLE);

            if (this.config.isIconTintEnabled()) {
                if (TreeNodeUtils.needsIconTint(dataInfo)) {
                    nodeViewHolder.iconView.setColorFilter(ContextCompat.getColor(this.context3, R.color.color_tree_icon));
                } else {
                    nodeViewHolder.iconView.clearColorFilter();
                }
            }

            if (this.config.isStatusStyleEnabled()) {
                // Element 0 is the icon resource and element 1 the name color; null leaves both as
                // already set.
                int[] statusResId = TreeResourceUtils.getStatusResources(dataInfo, this.rootCode);
                if (statusResId != null) {
                    nodeViewHolder.iconView.setImageResource(statusResId[0]);
                    nodeViewHolder.nameView.setTextColor(this.context.getResources().getColor(statusResId[1]));
                    nodeViewHolder.descView.setTextColor(this.context.getResources().getColor(TreeResourceUtils.getDescTextColor()));
                }

                nodeViewHolder.checkView.setImageResource(TreeResourceUtils.getCheckIcon());
                nodeViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(this.context, TreeResourceUtils.getDividerColor()));
            }

            nodeViewHolder.extraView.setVisibility(View.GONE);
            // The check view's selected state mirrors the node's flag in this tree.
            nodeViewHolder.checkView.setSelected(TreeNodeUtils.isChecked(this.treeId, dataInfo));
            nodeViewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCheckClick(dataInfo);
                }
            });

            ViewUtils.setVisible((View) nodeViewHolder.descView, !TreeNodeUtils.isDescHidden(dataInfo));

            // bindRegion returning false means the config did not bind the row, so the default
            // look applies: the description is shown and the check box hidden.
            if (TreeNodeUtils.isRegion(dataInfo)) {
                if (!this.config.bindRegion(nodeViewHolder, position, dataInfo)) {
                    nodeViewHolder.descView.setText(TreeNodeUtils.getDescText(dataInfo));
                    nodeViewHolder.descView.setVisibility(View.VISIBLE);
                    nodeViewHolder.checkView.setVisibility(View.GONE);
                }
            } else if (TreeNodeUtils.isGroup(dataInfo)) {
                // Groups never show a check box.
                ViewUtils.setVisible((View) nodeViewHolder.checkView, false);
                this.config.bindGroup(nodeViewHolder, position, dataInfo);
            } else if (TreeNodeUtils.isDevice(dataInfo)) {
                ViewUtils.setVisible((View) nodeViewHolder.checkView, this.config.isDeviceCheckable(dataInfo));
                this.config.bindDevice(nodeViewHolder, position, dataInfo);
            } else if (TreeNodeUtils.isChannel(dataInfo)) {
                ViewUtils.setVisible((View) nodeViewHolder.checkView, this.config.isChannelCheckable(dataInfo));
                this.config.bindChannel(nodeViewHolder, position, dataInfo);
            } else if (TreeNodeUtils.isLoadMore(dataInfo)) {
                nodeViewHolder.arrowView.setVisibility(View.GONE);
                nodeViewHolder.iconView.setVisibility(View.GONE);
                nodeViewHolder.checkView.setVisibility(View.GONE);
                nodeViewHolder.descView.setVisibility(View.GONE);
                nodeViewHolder.nameView.setGravity(17);
                nodeViewHolder.nameView.setTextColor(this.context.getResources().getColor(TreeResourceUtils.getLoadMoreTextColor()));
            }

            int intValue = 0;
            if (TreeNodeUtils.isLoadMore(dataInfo)) {
                // Indents by 10 raw pixels per level on each side. If the remaining width is
                // narrower than the label, the padding is recomputed to centre it: an item 300
                // wide with a 200-wide label gets 50.
                int left = 10 * TreeNodeUtils.getLevel(dataInfo, 1);
                if ((nodeViewHolder.contentLayout.getMeasuredWidth() - (left * 2)) - 0 < this.textWidth) {
                    left = (nodeViewHolder.itemView.getMeasuredWidth() - this.textWidth - 0) / 2;
                }
                nodeViewHolder.contentLayout.setPadding(left, 0, left, 0);
            } else if (isCheckable() && !this.config.isIndentDisabled(dataInfo)) {
                // The level is capped at 5. For example, level 3 at density 2 gives 60px, or 46px
                // when the 7dp offset applies.
                int extent = TreeNodeUtils.getLevel(dataInfo, 1);
                if (extent > 5) {
                    extent = 5;
                }
                if (this.config.hasIndentOffset()) {
                    intValue = (int) ((((float) (extent * 10)) * this.density) - (7.0f * this.density) + 0.5f);
                } else {
                    intValue = (int) ((((float) (extent * 10)) * this.density) + 0.5f);
                }
                nodeViewHolder.contentLayout.setPadding(intValue, 0, 0, 0);
            }

            onBindExtra(nodeViewHolder, dataInfo);
        }


    }

    /**
     * Types 0 and 2 get plain holders, while every other type gets a TreeNodeViewHolder, which
     * onBindItemView relies on when casting.
     */
    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup viewGroup, int i) {
        if (i == 0) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_root_node, viewGroup, false);
            return new NodeViewHolder(inflate);
        } else if (2 == i) {
            View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more_gone, viewGroup, false);
            return new NodeViewHolder(inflate2);
        } else {
            View inflate3 = LayoutInflater.from(this.context3).inflate(R.layout.item_grouptree, viewGroup, false);
            return new TreeNodeViewHolder(inflate3);
        }
    }

    /**
     * Holder without view references, used for rows that are never bound.
     */
    static class NodeViewHolder extends CachedViewHolder {
        NodeViewHolder(View view) {
            super(view);
        }
    }


}
