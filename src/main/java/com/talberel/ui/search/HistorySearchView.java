package com.talberel.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The past searches, newest first, at most the given number, without repeats. A tap on one puts
 * it in the search box and searches again; the last row clears the history.
 */
public class HistorySearchView extends LinearLayout {
    public interface HistorySearchListener {
        void clearHistory();

        void onSearch(String text, String[] history);
    }

    private final List<String> history = new ArrayList<>();
    private HistorySearchListener listener;
    private EditText editText;
    private short maxCount;
    private boolean editMode;

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(HistorySearchListener listener, String[] strings, EditText editText, short maxCount) {
        this.listener = listener;
        this.editText = editText;
        this.maxCount = maxCount;
        history.clear();
        history.addAll(Arrays.asList(strings));
        refresh();
    }

    public void addHistory(String text) {
        history.remove(text);
        history.add(0, text);
        while (history.size() > maxCount) {
            history.remove(history.size() - 1);
        }
        refresh();
    }

    /**
     * Shows a word that another search page added to the same history.
     */
    public void refreshHistory(String text) {
        addHistory(text);
    }

    /**
     * In edit mode the entries are not searched on a tap.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public String[] getHistoryStrings() {
        return history.toArray(new String[0]);
    }

    private void refresh() {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final String text : history) {
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (editMode) {
                    return;
                }
                editText.setText(text);
                listener.onSearch(text, getHistoryStrings());
            });
            addView(item);
        }
        if (!history.isEmpty()) {
            TextView clear = new TextView(getContext());
            clear.setText(com.mm.dss.vims.R.string.main_search_clear_history);
            clear.setPadding(padding, padding, padding, padding);
            clear.setOnClickListener(v -> {
                history.clear();
                refresh();
                listener.clearHistory();
            });
            addView(clear);
        }
    }
}
