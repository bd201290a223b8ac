/*
 * Shows the current user's claimed alarm messages in a paged list and keeps that list in step with
 * handling events. The first page is fetched in the background on start, on pull-to-refresh and on
 * retry. It is fetched again whenever a detail or deal screen reports a status change, and
 * load-more appends further pages. Broadcasts about handled messages patch the list in place: a
 * known alarm is dropped, and a message newly dispatched to this user is inserted at the top.
 * Tapping an item or opening its swipe menu first stores the chosen message in AlarmHelper for the
 * next screen to read.
 */
package com.talberel.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.talberel.alarm.R;
import com.talberel.anim.loading.LoadingLayout;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.base.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import alarm.AlarmHelper;

import alarm.ui.AlarmMessageAdapter;

import task.AsyncTaskRunner;

import exception.BusinessException;

public class AlarmClaimActivity extends BaseActivity implements LoadRefreshLayout.RefreshLayoutListener, LoadingLayout.OnLoadRetryListener,
                                                                        AnimatedRecyclerAdapter.OnItemMoveListener, AnimatedRecyclerAdapter.OnItemClickListener {

    ImageView backImage;
    LoadRefreshLayout refreshLayout;
    FrameLayout containerLayout;
    RecyclerView recyclerView;
    LoadingLayout loadingLayout;
    PopupMenu popupMenu;

    /**
     * Backing list for the adapter; every load, append, insert and removal goes through it,
     * followed by the matching adapter notification.
     */
    List<AlarmMessageInfo> alarmMessages = new ArrayList<>();
    AlarmMessageAdapter adapter;

    TextView titleText, titleBugfixText;
    AppBarLayout appBarLayout;
    /**
     * Horizontal distance in pixels from the centre of titleBugfixText to the screen centre;
     * computed once in the offset listener.
     */
    int titleOffset;
    /**
     * Half the measured title height, used as the collapse distance over which the title animates;
     * 0 means it has not been measured yet.
     */
    int titleHeight;

    /**
     * Login name of the current user, compared with a message's handle user to spot newly
     * dispatched alarms; stays null if the user lookup fails.
     */
    String userName;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_claim);
    }

    private void reloadClaimed() {
        // Fetches the first page of up to 20 claimed messages off the UI thread and replaces the
        // list contents with it.
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<AlarmMessageInfo>>() {

            @Override
            public List<AlarmMessageInfo> call() throws Exception {
                return MessageModuleImpl.getInstance().queryMyClaimMsgs(20);
            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<List<AlarmMessageInfo>>() {
            @Override
            public void onSuccess(List<AlarmMessageInfo> alarmMessageInfos) {
                refreshLayout.finishRefresh();
                // Cleared on every success so a refresh never duplicates rows; an empty result
                // leaves the list empty and shows the empty state.
                alarmMessages.clear();
                if (alarmMessageInfos.size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                    alarmMessages.addAll(alarmMessageInfos);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(BusinessException businessException) {
                refreshLayout.finishRefresh();
                // On failure the old rows stay in the list, but the loading layout switches to its
                // failed view, which offers a retry.
                loadingLayout.showFailed();
                uiProxy.showToastText(ErrorCodeParser.getErrorDesc(businessException.errorCode));
            }
        });
    }

    private void loadMoreClaimed() {
        // Appends the next batch of claimed messages; no page size or cursor is passed from here,
        // so it is meant to follow a reloadClaimed call.
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<AlarmMessageInfo>>() {

            @Override
            public List<AlarmMessageInfo> call() throws Exception {
                return MessageModuleImpl.getInstance().queryMyClaimNextMsgs();
            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<List<AlarmMessageInfo>>() {
            @Override
            public void onSuccess(List<AlarmMessageInfo> alarmMessageInfos) {
                refreshLayout.finishLoadMore();
                // An empty batch means there is nothing more, so the list is left untouched and
                // only a hint is shown.
                if (alarmMessageInfos.size() == 0) {
                    uiProxy.showToast(R.string.common_no_more);
                } else {
                    alarmMessages.addAll(alarmMessageInfos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(BusinessException businessException) {
                refreshLayout.finishLoadMore();
                uiProxy.showToastText(ErrorCodeParser.getErrorDesc(businessException.errorCode));
            }
        });
    }


    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // Only the group-handle action is acted on; it carries the group id and message id used to
        // look up the updated message.
        if (TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE")) {
            updateClaimedMessage(intent.getStringExtra("msgGroupId"),
                                 intent.getStringExtra("msgId"));
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        reloadClaimed();
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        loadMoreClaimed();
    }

    /**
     * 重试
     */
    @Override
    public void onLoadRetry() {
        loadingLayout.showLoading();
        reloadClaimed();
    }

    /**
     * 报警信息-item弹出处理菜单
     */
    @Override
    public void onItemMove(int position, int type) {
        // The view is null when the row is not laid out, for example when it is scrolled off
        // screen, and then no menu is shown.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        popupMenu = new PopupMenu(this, view.findViewById(R.id.tx_name));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the deal entry is acted on here; it opens the deal screen with request code
                // 2, which onActivityResult checks.
                if (item.getItemId() == R.id.item_menu_deal) {
                    AlarmHelper.getInstance().setCurrentAlarm(alarmMessages.get(position));
                    startActivityForResult(new Intent(AlarmClaimActivity.this, AlarmDealActivity.class), 2);
                }
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_alarm_item_pop, popupMenu.getMenu());
        // The claim entry is offered only while the alarm is still unprocessed.
        if (alarmMessages.get(position).getDealWith() != AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED) {
            popupMenu.getMenu().removeItem(R.id.item_menu_claim);
        }
        popupMenu.show();
    }

    /**
     * 报警信息-item点击事件
     */
    @Override
    public void onItemClick2(int position, int rItem) {
        AlarmMessageInfo alarmInfo = alarmMessages.get(position);
        AlarmHelper.getInstance().setCurrentAlarm(alarmInfo);
        ActivityOptionsCompat compat;
        // When the row is on screen, its cover view is shared with the detail screen for a
        // transition; otherwise the screen opens without one. Request code 1 lets onActivityResult
        // reload on return.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            compat = ActivityOptionsCompat.makeSceneTransitionAnimation(AlarmClaimActivity.this, view.findViewById(R.id.layout_cover), "anim_share_element_alarm_cover");
            startActivityForResult(new Intent(AlarmClaimActivity.this, AlarmDetailActivity.class), 1, compat.toBundle());
        } else {
            startActivityForResult(new Intent(AlarmClaimActivity.this, AlarmDetailActivity.class), 1);
        }
    }

    /**
     * Looks up the message named by the two ids, then searches the list from the end for an entry
     * with the same alarm id. A match has its text, status, comment, handle user and date copied
     * in and is then removed from this claimed list. With no match, the message is inserted at
     * position 0 only if it is pending and its handle user equals userName; otherwise nothing
     * changes.
     */
    private void updateClaimedMessage(String msgGroupId, String messageId) {
        AlarmMessageInfo message = MessageModuleImpl.getInstance().getMsgById(msgGroupId, messageId);
        int index = -1;
        //status changed message list
        for (int i = alarmMessages.size() - 1; i >= 0; i--) {
            if (message.getAlarmId().equals(alarmMessages.get(i).getAlarmId())) {
                alarmMessages.get(i).setMessage(message.getMessage());
                alarmMessages.get(i).setDealWith(message.getDealWith());
                alarmMessages.get(i).setComment(message.getComment());
                alarmMessages.get(i).setHandleUser(message.getHandleUser());
                alarmMessages.get(i).setHandleDate(message.getHandleDate());
                index = i;
                break;
            }
        }
        if (index == -1) {
            //new claimed message
            if (message.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_PENDING && TextUtils.equals(message.getHandleUser(), userName)) {
                alarmMessages.add(0, message);
                adapter.notifyItemInserted(0);
                // Positions below the insert shift by one; this rebinds size - 1 rows starting at
                // 0, for example 5 rows when the list now holds 6.
                adapter.notifyItemRangeChanged(0, alarmMessages.size() - 1);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Scrolls to the new top row only when the user is already at the top, so reading
                // further down is not disturbed.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        } else {
            alarmMessages.remove(index);
            adapter.notifyItemRemoved(index);
            // Rebinds the rows that moved up: with 10 rows left after removing index 3, positions
            // 3 to 9 (7 rows) are refreshed.
            adapter.notifyItemRangeChanged(index, alarmMessages.size() - index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens signal a change through the same boolean extra; a missing intent or a
        // false flag skips the reload.
        if ((requestCode == 1 || requestCode == 2)
                && data != null && data.getBooleanExtra("Key_Alarm_Status_Changed", false)) {
            reloadClaimed();
        }
    }

    @Override
    protected IntentFilter createLogoutFilter() {
        // The filter handed to the base class holds just the action that onBroadcastReceived
        // handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE");
        return intentFilter;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        try {
            // A failed lookup is only logged; userName then stays null and matches only messages
            // whose handle user is also null.
            userName = UserModuleProxy.instance().getUserInfo().getName();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Requires initView to have run, since it uses the views found there; the adapter is
        // attached before the first load so the load callbacks have something to notify.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new AlarmMessageAdapter(this, alarmMessages, true);
        adapter.setOnItemClickListener(recyclerView.getId(), this);
        adapter.setOnItemMoveListener(recyclerView.getId(), this);
        recyclerView.setAdapter(adapter);
        loadingLayout.showLoading();
        reloadClaimed();
    }

    @Override
    protected void initListener() {
        refreshLayout.setRefreshLayoutListener(this);
        loadingLayout.setOnLoadRetryListener(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // titleHeight doubles as the measured flag: it is filled on the first offset
                // callback, when the views have a size, and reused after that.
                if (titleHeight == 0) {
                    titleHeight = titleText.getMeasuredHeight() / 2;
                    titleOffset = (uiProxy.getScreenWidth() / 2) - (titleBugfixText.getLeft() + (titleBugfixText.getRight() - titleBugfixText.getLeft()) / 2);
                }
                // verticalOffset is 0 when the bar is expanded and negative while it collapses.
                // With titleHeight 40, an offset of -20 gives size 21 and -40 gives 18; anything
                // below 18 is clamped to 18.
                int titleSize = 6 * verticalOffset / titleHeight + 24;
                // Left padding grows in step with the collapse: with titleOffset 100 and
                // titleHeight 40, an offset of -20 gives 50 px and -40 gives 100 px, moving the
                // title toward the centre.
                int padding = -verticalOffset * titleOffset / titleHeight;
                if (titleSize < 18) {
                    titleSize = 18;
                }
                titleText.setTextSize(titleSize);
                // Top padding is 48 dp, converted to pixels with the screen density.
                titleText.setPadding(padding, (int) (48 * uiProxy.getDensity()), 0, 0);
            }
        });
    }

    @Override
    protected void initView() {
        backImage = findViewById(R.id.img_back);
        refreshLayout = findViewById(R.id.load_refresh_layout);
        containerLayout = findViewById(R.id.container_load);
        recyclerView = findViewById(R.id.recycler_messages);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setEmptyImg(R.mipmap.icon_common_alarm_empty);
        loadingLayout.setFailedImg(R.mipmap.icon_common_alarm_empty);

        appBarLayout = findViewById(R.id.appbar_claim);
        titleText = findViewById(R.id.tx_title);
        titleBugfixText = findViewById(R.id.tx_title_bugfix);
    }
}
