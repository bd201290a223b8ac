/*
 * Configures a flat, checkable tree adapter for DataInfo items, with no expansion and no icon,
 * whose rows show only the parent address read from the item's extended attribute; both
 * text-binding hooks apply the same lookup.
 */
package com.talberel.alarm

import android.os.Bundle
import com.android.business.entity.DataInfo
import tree.TreeAdapter
import tree.TreeViewHolder

/**
 * 车辆 内部TreeAdapter，显示节点的父级地址
 */
class VehicleAdapterChild(params: Bundle) : TreeAdapter<DataInfo>(params) {

    override fun isExpandable(info: DataInfo?): Boolean {
        return false
    }

    override fun getIconRes(info: DataInfo?): Int {
        return -1
    }

    override fun hasCheckBox(): Boolean {
        return true
    }

    override fun isSelectable(info: DataInfo?): Boolean {
        return true
    }

    override fun onBindText(holder: TreeViewHolder?, position: Int, channelInfo: DataInfo?) {
        // A missing or non-String attribute becomes an empty string, while a null item or holder
        // throws through the !! operator.
        var parentAddress =
            channelInfo!!.getExtandAttributeValue("KEY_PARENTADDRESS") as? String ?: ""

        holder!!.tvPath.text = parentAddress
    }

    override fun onBindExtra(holder: TreeViewHolder?, position: Int, info: DataInfo?) {}

    override fun onBindView(holder: TreeViewHolder?, position: Int, channelInfo: DataInfo?) {
        var parentAddress =
            channelInfo!!.getExtandAttributeValue("KEY_PARENTADDRESS") as? String ?: ""

        holder!!.tvPath.text = parentAddress
    }
}
