/*
 * Configures the channel tree picker as multi-select with check-all and no search, with a
 * localized title and a null confirm label.
 */
package com.talberel.passengerflowcomponent.common

import com.talberel.passengerflowcomponent.R
import tree.TreeConfig
import utils.Utils

/**
 * 通道树 配置
 */
class PassengerTreeConfig : TreeConfig() {

    override fun title(): String {
        return Utils.getContext().getString(R.string.passenger_flow_select_by_channel)
    }

    override fun isMultiSelect(): Boolean {
        return true
    }

    override fun isShowCheckAll(): Boolean {
        return true
    }

    override fun isSearchable(): Boolean {
        return false
    }

    /**
     * The Nothing? return type means null is the only value this can return.
     */
    override fun confirmText(): Nothing? {
        return null
    }

}
