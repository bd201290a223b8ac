/*
 * Searches access-control persons by keyword, or, when the intent asks for the other search type,
 * shows an organization-tree search fragment instead. Pressing the keyboard's search action runs
 * the query, which refills the shared personInfos list behind the results adapter. Tapping a
 * result stores that person in SelectedPersonHolder and opens UserDetailActivity with request code
 * 101. If the detail screen reports a modification, that same person is removed from the list on
 * return.
 */
package com.mm.dss.accesscontrol.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.pec.PecModuleProxy;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.base.BaseActivity;
import com.talberel.base.BaseFragment;
import com.talberel.ui.widget.ClearEditTextEX;
import com.mm.dss.accesscontrol.R;
import com.mm.dss.accesscontrol.ability.AccessComponentAbilityIndex;

import java.util.ArrayList;
import java.util.List;

import accesscontrol.adapter.AccessUserAdapter;
import exception.BusinessException;
import store.SelectedPersonHolder;

public class AccessSearchActivity extends BaseActivity implements View.OnClickListener, AnimatedRecyclerAdapter.OnItemClickListener {
    private LinearLayout linearLayout;
    private TextView tv_cencel;
    private RecyclerView LV_search_tips;
    private FrameLayout door_flt;
    private ClearEditTextEX editText_Input;
    private int searchType;//0用户查找1组织树查找
    private AccessUserAdapter accessUserAdapter;
    /**
     * The adapter is built on this same list object, so the list is only ever cleared and
     * refilled, never reassigned; each change is followed by a notifyDataSetChanged call.
     */
    private List<DoorPersonInfo> personInfos = new ArrayList<>();

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_access_search);
    }

    @Override
    protected void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.layout_search_bar);
        tv_cencel = (TextView) findViewById(R.id.tx_cancel);
        door_flt = (FrameLayout) findViewById(R.id.door_tree_flt);
        LV_search_tips = (RecyclerView) findViewById(R.id.search_lv_tips);
        editText_Input = (ClearEditTextEX) findViewById(R.id.edit_input);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to 0, so the screen defaults to the keyword person search.
        searchType = getIntent().getIntExtra("Key_Search_Type", 0);

        LV_search_tips.setLayoutManager(new LinearLayoutManager(this));

        //for query persons
        if (searchType == 0) {
            LV_search_tips.setVisibility(View.VISIBLE);
            door_flt.setVisibility(View.GONE);
        } else {
            LV_search_tips.setVisibility(View.GONE);
            door_flt.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            BaseFragment fragment = null;
            // A failure while getting the fragment or committing it is only printed, so the
            // container stays empty.
            try {
                fragment = AccessComponentAbilityIndex.getOrganizTreeSearchFragment("ALARMDOOR");
                getSupportFragmentManager().beginTransaction().replace(R.id.door_tree_flt, fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    protected void initListener() {
        tv_cencel.setOnClickListener(this);
        editText_Input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = editText_Input.getText().toString().trim();
                    searchPersons(input);
                    return true;
                }
                return false;
            }
        });
    }

    private void searchPersons(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                List<DoorPersonInfo> personByKey = PecModuleProxy.instance().getDoorPersonByKey(key);
                // The "no data" toast shows only for a non-null empty result; a null result clears
                // the list with no message.
                if (personByKey != null && personByKey.size() == 0) {
                    ToastHelper.show(R.string.access_query_ondata);
                }
                personInfos.clear();
                if (personByKey != null) {
                    personInfos.addAll(personByKey);
                }
            } else {
                // An empty or whitespace-only key skips the query and just empties the results.
                personInfos.clear();

            }

            // The adapter is created on the first search and bound to personInfos; later searches
            // only refresh it.
            if (accessUserAdapter == null) {
                accessUserAdapter = new AccessUserAdapter(this, personInfos);
                accessUserAdapter.setOnItemClickListener(LV_search_tips.getId(), this);
                LV_search_tips.setAdapter(accessUserAdapter);
            } else {
                accessUserAdapter.notifyDataSetChanged();
            }

        } catch (BusinessException e) {
            e.printStackTrace();
            // If the first query throws, no adapter exists yet, hence the null check before
            // notifying.
            personInfos.clear();
            if (accessUserAdapter != null) {
                accessUserAdapter.notifyDataSetChanged();
            }
            uiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
        }


    }


    @Override
    public void onItemClick2(int pos, int viewType) {
        // pos indexes personInfos directly; the holder is how the chosen person reaches
        // UserDetailActivity.
        SelectedPersonHolder.getInstance().setPerson(personInfos.get(pos));
        Intent intent = new Intent(activityContext, UserDetailActivity.class);
        startActivityForResult(intent, 101);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used when opening UserDetailActivity.
        if (requestCode == 101 && data != null) {
            if (data.getBooleanExtra("Key_Person_Modify", false)) {
                // Removal uses the holder's person, so it depends on the holder still referring to
                // an entry in this list; the adapter is non-null here because a click needed it.
                personInfos.remove(SelectedPersonHolder.getInstance().getPerson());
                accessUserAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_cancel) {
            finish();
        }
    }
}
