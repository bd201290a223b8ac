/*
 * Lets the user search the checked menu entries by name and keeps a per-host, per-user search
 * history in preferences. initView binds the views, initData loads the saved history and sets up
 * the result list, and initListener wires the cancel button and search box. A search filters the
 * menu list, fills the adapter, adds the text to the history view, saves the history and swaps the
 * history view for the results.
 */
package com.talberel.mainpagemodule.mainpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.talberel.base.BaseActivity;
import com.talberel.mainpagemodule.R;
import com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex;
import com.talberel.ui.search.HistorySearchView;
import com.talberel.ui.widget.CommonSearchView;
import com.hoc.entity.MenuNavBean;

import java.util.ArrayList;
import java.util.Locale;

import preference.PreferenceHelper;

import adapter.SearchResultAdapter;

public class ModuleSearchActivity extends BaseActivity implements HistorySearchView.HistorySearchListener {

    private CommonSearchView searchInput;

    private TextView cancelView;

    private HistorySearchView historyView;

    private RecyclerView resultList;

    private SearchResultAdapter resultAdapter;

    public String historyKey;

    /**
     * Starts empty so historyView.init gets an empty array when nothing was stored.
     */
    private String[] historyStrings = {};

    /**
     * getMenuName is passed to getString, so it must be a string resource id; the match is a
     * case-insensitive substring test, e.g. "vid" matches "Video".
     */
    private boolean matchesMenu(String keyword, MenuNavBean bean) {
        return (getString(bean.getMenuName()).toLowerCase(Locale.ENGLISH)
                .contains(keyword.toLowerCase(Locale.ENGLISH)));
    }

    private void search(final String text) {
        // Lower-cased with the default locale, unlike matchesMenu, which uses Locale.ENGLISH.
        final char[] keyword = text.toLowerCase().toCharArray();
        ArrayList<MenuNavBean> result = new ArrayList<>();
        // If fetching the list throws, the menus matched before the failure are still used.
        try {
            for (MenuNavBean menu : MainPageComponentAbilityIndex.getCheckedMenuNavList()) {
                if (menu.getShowType() == 1044992 && matchesMenu(text, menu)) {
                    result.add(menu);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty result only shows a toast; the adapter, history and result view are still
        // updated.
        if (result.size() == 0) {
            uiProxy.showToast(R.string.module_search_is_null);
        }

        resultAdapter.setData(keyword, result);
        historyView.addHistory(text);
        // Runs after addHistory so the saved text includes the new query.
        saveHistory();
        showResults();
    }

    private void showResults() {
        historyView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    private void showHistory() {
        historyView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    /**
     * Joins entries with the separator and adds none after the last, e.g. ["a","b"] gives
     * "a#ModuleHistorySearchSplit#b"; initData splits on the same token.
     */
    private void saveHistory() {
        StringBuilder builder = new StringBuilder();

        historyStrings = historyView.getHistoryStrings();

        for (int i = 0; i < historyStrings.length; i++) {
            builder.append(historyStrings[i]);
            if (i != historyStrings.length - 1) builder.append("#ModuleHistorySearchSplit#");
        }

        PreferenceHelper.getInstance(this).putString(historyKey, builder.toString());
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_module_search);
    }

    @Override
    public void clearHistory() {
        // Stores an empty string, which initData treats as no history.
        PreferenceHelper.getInstance(this).putString(historyKey, "");
    }

    @Override
    public void onSearch(String text, String[] history) {
        search(text);
    }

    @Override
    protected void hideKeyboard() {
        InputMethodManager manager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void initData() {
        searchInput.setMaxLength(32);
        try {
            // Keys history by host and user id; if building the key throws, historyKey stays null.
            historyKey = CommonModuleProxy.getInstance().getEnvironmentInfo().getHost() +
                    MainPageComponentAbilityIndex.getUserInfo().getUserId() +
                    "Key_Preference_Module_Search_History";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String history = PreferenceHelper.getInstance(this).getString(historyKey);
        if (!TextUtils.isEmpty(history)) {

            historyStrings = history.split("#ModuleHistorySearchSplit#");
        }
        // Passes the history view the saved entries and the search box's inner edit text.
        historyView.init(this, historyStrings, searchInput.getInnerEditText(),
                (short) 20);

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(this);
        resultList.setAdapter(resultAdapter);

        // Starts on the history list, not the results.
        showHistory();
    }

    @Override
    protected void initListener() {

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });

        searchInput.setSearchListener(new CommonSearchView.StatusListener() {
            @Override
            public void onSearch(String text) {
                // A blank query shows a toast and does not search.
                if (TextUtils.isEmpty(text)) {
                    uiProxy.showToast(R.string.module_search_null);
                } else {
                    search(text);
                }
            }

            @Override
            public void onTextChanged() {
                // Clearing the input returns to the history list and empties the adapter.
                if (TextUtils.isEmpty(searchInput.getSearchText())) {
                    // input cleared: back to the history list
                    showHistory();
                    resultAdapter.clear();
                }
            }
        });
    }

    /**
     * Assigns the view fields that initData and initListener use, so it has to run before them.
     */
    @Override
    protected void initView() {
        cancelView = (TextView) findViewById(R.id.tx_search_cancel);
        searchInput = (CommonSearchView) findViewById(R.id.edit_search_input);
        historyView = (HistorySearchView) findViewById(R.id.module_history_view);
        resultList = (RecyclerView) findViewById(R.id.module_search_list);
    }
}
