package com.android.dahuatech.facehousecomponent

import android.view.View

/** Hides the view and frees its room. */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
