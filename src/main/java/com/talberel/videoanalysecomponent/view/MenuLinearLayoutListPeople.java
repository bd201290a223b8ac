/*
 * Builds the people filter menu from seven groups and, on confirm, reports the selection of each
 * group to the listener in the order addGroups adds them. Both onConfirm and setInitData address
 * groups by that position, so reordering addGroups changes which list the listener receives at
 * each parameter.
 */
package com.talberel.videoanalysecomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talberel.videoanalysecomponent.R;

import java.util.List;

import filteritem.FilterItem;

/** The people filter: gender, coat, coat colours, trousers, trousers colours, hat, bag. */
public class MenuLinearLayoutListPeople extends MenuLinearLayoutList {
    /**
     * Must not be null, because onConfirm calls it without a check.
     */
    private final OnMenuSelectListener listener;

    public interface OnMenuSelectListener {
        void onMenuSelected(View v, List<FilterItem> sexList, List<FilterItem> livehitsList, List<FilterItem> topcolorList,
                            List<FilterItem> downList, List<FilterItem> downcolorList, List<FilterItem> hatsList, List<FilterItem> bagList);
    }

    public MenuLinearLayoutListPeople(Context context, AttributeSet attrs, OnMenuSelectListener listener) {
        super(context, attrs);
        this.listener = listener;
    }

    @Override
    protected void addGroups() {
        addGroup(R.string.videoanalyse_gender, "gender", true);
        addGroup(R.string.videoanalyse_coat, "coat", true);
        // The coat-colour and trousers-colour groups share the key "color"; only their positions,
        // 2 and 4, tell them apart.
        addGroup(R.string.videoanalyse_coat_color, "color", false);
        addGroup(R.string.videoanalyse_trousers, "trousers", true);
        addGroup(R.string.videoanalyse_trousers_color, "color", false);
        addGroup(R.string.videoanalyse_hat, "hat", true);
        addGroup(R.string.videoanalyse_bag, "bag", true);
    }

    @Override
    protected void onConfirm(View v) {
        // Seven lists at positions 0 to 6: gender, coat, coat colour, trousers, trousers colour,
        // hat and bag.
        listener.onMenuSelected(v, selected(0), selected(1), selected(2), selected(3), selected(4), selected(5), selected(6));
    }

    /** Checks the genders of these names. */
    public void setInitData(List<String> sexNames) {
        // Only the gender group, at position 0, can be preset here.
        select(0, sexNames, true);
    }
}
