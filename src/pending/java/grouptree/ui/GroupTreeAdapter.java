/*
 * Lists groups as flat rows, each with the group's name and a group icon, or shows one empty-state
 * row when the list is empty. Item count and view type both derive from the list size, so the
 * empty row sits at position 0 with view type 0. Clicks on group rows are forwarded to the base
 * class's item click listener.
 */
package grouptree.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.GroupInfo;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.padgrouptreecomponent.R;

import java.util.List;

import treeutil.TreeResourceUtils;
import uiutil.ResourceHelper;

/**
 * 分组树适配器
 * 
 * 用于显示树形结构的分组列表
 */
public class GroupTreeAdapter extends AnimatedRecyclerAdapter {
    /**
     * Held by reference, so changes to the caller's list appear after a notify call.
     */
    List<GroupInfo> groups;
    private float density;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param groups 分组信息列表
     */
    public GroupTreeAdapter(Context context, List<GroupInfo> groups) {
        super(context);
        this.groups = groups;
        this.density = ResourceHelper.getDensity(context);
    }

    @Override
    public int getItemCount() {
        // For example, an empty list gives one row and a list of 4 gives 4.
        return groups.size() == 0 ? 1 : groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: 0 for the empty state, 1 for groups.
        return groups.size() == 0 ? 0 : 1;
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.nameView.setText(groups.get(position).getGroupName());
            groupViewHolder.iconView.setImageResource(TreeResourceUtils.getGroupIcon());
            groupViewHolder.pathView.setVisibility(View.GONE);
            
            // 设置缩进
            int indent = (int) (12 * density + 0.5f);
            // Indents each row by 12dp, rounded; at density 2 that is 24px.
            groupViewHolder.itemView.setPadding(indent, 0, 0, 0);
            
            // 设置点击监听
            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row position and the adapter's own position field from the base
                    // class.
                    itemClickListener.onItemClick2(position, GroupTreeAdapter.this.position);
                }
            });
        }
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        // The view type selects both the layout and the holder class, so the binding's instanceof
        // check skips the empty row.
        View view = inflater.inflate(viewType == 0 ? R.layout.item_group_empty_layout : R.layout.item_grouptree, parent, false);
        return viewType == 0 ? new EmptyViewHolder(view) : new GroupViewHolder(view);
    }

    /**
     * 分组项视图持有者
     */
    class GroupViewHolder extends CachedViewHolder {
        TextView nameView;
        ImageView iconView;
        TextView pathView;
        
        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            iconView = itemView.findViewById(R.id.iv_left);
            pathView = itemView.findViewById(R.id.txt_path);
        }
    }
    
    /**
     * 空状态项视图持有者
     */
    class EmptyViewHolder extends CachedViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
