/*
 * Configures a multi-select device tree with a check-all option, a localized confirm label taken
 * from the app context, and at most six levels.
 */
package com.talberel.alarm

import tree.TreeConfig
import utils.Utils

class VehicleTreeConfig : TreeConfig() {
    override fun title(): String {
        return "设备"
    }

    override fun isMultiSelect(): Boolean {
        return true
    }

    override fun isShowCheckAll(): Boolean {
        return true
    }

    override fun confirmText(): String {
        return Utils.getContext().getString(R.string.common_sure)
    }

    override fun maxLevel(): Int {
        return 6
    }
}
