/*
 * Filter menu that builds its choice groups from cached dictionaries. The subclass's addGroups
 * calls addGroup once per group, the subclass's onConfirm reads the checks back through selected,
 * and select checks choices from code. Group numbers follow the order of addGroup calls since the
 * last refreshData. Each group keeps a box list and an item list of the same length, in the same
 * order.
 */
package com.talberel.videoanalysecomponent.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talberel.videoanalysecomponent.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import videoanalysedata.DictionaryCache;
import filteritem.FilterItem;

/**
 * A video-analysis filter menu: groups of choices, each group one dictionary (a single-choice
 * group keeps at most one checked), and a confirm button that hands the checked choices on.
 */
public abstract class MenuLinearLayoutList extends LinearLayout {
    private final LinearLayout groupsView;
    private final Button confirmView;
    /**
     * groups and items are parallel: groups.get(g).get(i) is the box for items.get(g).get(i).
     */
    private final List<List<CheckBox>> groups = new ArrayList<>();
    private final List<List<FilterItem>> items = new ArrayList<>();

    public MenuLinearLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        groupsView = new LinearLayout(context);
        groupsView.setOrientation(VERTICAL);
        scroll.addView(groupsView);
        // Height 0 with weight 1 gives the scroll view the space left over, so the confirm button
        // below stays on screen.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        confirmView = new Button(context);
        confirmView.setId(R.id.btn_videoanalyse_confirm);
        confirmView.setText(R.string.videoanalyse_confirm);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
        addView(confirmView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // addGroups runs from this constructor, before the subclass's own field initialisers, so
        // it cannot rely on the subclass's fields.
        refreshData();
    }

    protected abstract void addGroups();

    protected abstract void onConfirm(View v);

    public void setConfirmText(int resId) {
        confirmView.setText(resId);
    }

    /** Builds the groups again from the dictionaries (after they are loaded). */
    public void refreshData() {
        // All three are cleared together, so group numbers start again at 0 and the parallel lists
        // stay in step.
        groupsView.removeAllViews();
        groups.clear();
        items.clear();
        addGroups();
    }

    protected void addGroup(int titleRes, String dictionary, final boolean single) {
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        groupsView.addView(title);
        final List<CheckBox> boxes = new ArrayList<>();
        List<FilterItem> groupItems = new ArrayList<>();
        // Choices appear in the iteration order of the map the cache returns.
        for (Map.Entry<String, String> entry : DictionaryCache.getInstance().getDictionary(dictionary).entrySet()) {
            final CheckBox box = new CheckBox(getContext());
            box.setText(entry.getValue());
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox has already toggled itself when this runs, so in a single group a
                    // tap clears the others, and a tap on the checked box leaves none checked.
                    for (CheckBox other : boxes) {
                        if (single && other != box) {
                            other.setChecked(false);
                        }
                    }
                }
            });
            // The item's index is its position in the group, taken before the box is added.
            groupItems.add(new FilterItem(entry.getKey(), boxes.size(), entry.getValue()));
            boxes.add(box);
            groupsView.addView(box);
        }
        groups.add(boxes);
        items.add(groupItems);
    }

    protected List<FilterItem> selected(int group) {
        List<FilterItem> list = new ArrayList<>();
        // A group number that has not been added yet throws IndexOutOfBoundsException.
        for (int i = 0; i < groups.get(group).size(); i++) {
            if (groups.get(group).get(i).isChecked()) {
                list.add(items.get(group).get(i));
            }
        }
        return list;
    }

    /** Checks the choices of a group whose code (or name) is in values. */
    protected void select(int group, List<String> values, boolean byName) {
        for (int i = 0; i < groups.get(group).size(); i++) {
            FilterItem item = items.get(group).get(i);
            // byName compares the displayed value, otherwise the key. Boxes not listed are
            // unchecked. setChecked does not run the click listener, so a single group can end
            // with several boxes checked if values match several.
            groups.get(group).get(i).setChecked(values.contains(byName ? item.getName() : item.getId()));
        }
    }
}
