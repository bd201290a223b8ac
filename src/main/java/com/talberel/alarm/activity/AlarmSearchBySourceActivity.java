/*
 * Lists the unhandled alarms of one alarm source, whose channel id and alarm time come from the
 * launching intent. loadUnhandledAlarms fills the shared messages list from a background query
 * around the alarm time and drives LoadingLayout between content, empty and failed states. Tapping
 * a row opens the detail screen, and the row menu offers dealing with the alarm or claiming it.
 * Results from those screens, and handle broadcasts routed through updateAlarmMessage, keep the
 * list current. The app bar offset listener shrinks the title and moves it toward the centre as
 * the bar collapses.
 */
package com.talberel.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.ErrorCodeParser;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.talberel.alarm.R;
import com.talberel.anim.loading.LoadingLayout;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.base.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import alarm.ui.AlarmMessageAdapter;
import alarm.AlarmHelper;
import exception.BusinessException;
import task.AsyncTaskRunner;
import appcore.DateUtils;

public class AlarmSearchBySourceActivity extends BaseActivity implements LoadingLayout.OnLoadRetryListener,
        AnimatedRecyclerAdapter.OnItemMoveListener, AnimatedRecyclerAdapter.OnItemClickListener {

    ImageView backButton;
    RecyclerView recyclerView;
    LoadingLayout loadingLayout;
    AppBarLayout appBarLayout;
    TextView titleView;
    TextView titleShadowView;

    PopupMenu popupMenu;
    AlarmMessageAdapter adapter;
    List<AlarmMessageInfo> messages = new ArrayList<>();

    /**
     * Zero means the title has not been measured yet; both values are computed once, on the first
     * offset callback.
     */
    int collapsedHeight, titleOffset;
    String sourceId, userName;
    /**
     * Stays -1 until initData parses the intent's alarm time.
     */
    long sourceTime = -1;   // 单位：s

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_search_by_source);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_messages);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setEmptyImg(R.mipmap.icon_common_alarm_empty);
        loadingLayout.setFailedImg(R.mipmap.icon_common_alarm_empty);
        appBarLayout = findViewById(R.id.appbar_source);
        titleView = findViewById(R.id.tx_title);
        titleShadowView = findViewById(R.id.tx_title_bugfix);
    }

    @Override
    protected void initData() {
        try {
            // If this fails, userName stays null, and the handle-user test in updateAlarmMessage
            // then matches only messages that have no handle user.
            userName = UserModuleProxy.instance().getUserInfo().getName();
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        sourceId = getIntent().getStringExtra("Key_Alarm_Source_Id");
        // Converted from milliseconds to seconds so it fits the second-based window used by
        // loadUnhandledAlarms.
        sourceTime = DateUtils.parseTimeMillis(getIntent().getStringExtra("Key_Alarm_Time")) / 1000;
        try {
            ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(sourceId);
            if (channelInfo != null) {
                String title = channelInfo.getName();
                // For example, a 20-character name is shown as its first 15 characters plus "...",
                // 18 characters in all.
                if (title.length() > 15) {
                    title = title.substring(0, 15) + "...";
                }
                titleView.setText(title);
                // The shadow view gets the same text because the offset listener measures its
                // bounds to find where the title's centre lies.
                titleShadowView.setText(title);
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AlarmMessageAdapter(this, messages, true);
        // Both listeners are registered under the list's view id, so onItemClick2 and onItemMove
        // receive clicks and moves from these rows.
        adapter.setOnItemClickListener(recyclerView.getId(), this);
        adapter.setOnItemMoveListener(recyclerView.getId(), this);
        recyclerView.setAdapter(adapter);

        // The loading state is shown only for the first query; onLoadRetry reruns the same query
        // from the failed state.
        loadingLayout.showLoading();
        loadUnhandledAlarms();
    }

    @Override
    protected void initListener() {
        loadingLayout.setOnLoadRetryListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shrinks the title and moves it towards the screen centre as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (collapsedHeight == 0) {
                    // Half the measured title height is the scroll distance over which the text
                    // shrinks fully.
                    collapsedHeight = titleView.getMeasuredHeight() / 2;
                    // textWidth is the x coordinate of the shadow title's centre, and titleOffset
                    // is the distance from it to the screen centre.
                    int textWidth = titleShadowView.getLeft() + (titleShadowView.getRight() - titleShadowView.getLeft()) / 2;
                    titleOffset = uiProxy.getScreenWidth() / 2 - textWidth;
                }
                // verticalOffset runs from 0 when expanded to negative values when collapsing. For
                // example, with collapsedHeight 40 an offset of -20 gives -120/40+24 = 21 and -40
                // gives 18; larger offsets are clamped to 18 below.
                int textSize = verticalOffset * 6 / collapsedHeight + 24;
                // For example, with titleOffset 100 and collapsedHeight 40, an offset of -20 gives
                // padding 50, of which half (25) is applied below.
                int paddingLeft = -verticalOffset * titleOffset / collapsedHeight;
                if (textSize < 18) {
                    textSize = 18;
                }
                titleView.setTextSize(textSize);
                titleView.setPadding(paddingLeft / 2, 0, 0, 0);
            }
        });
    }

    @Override
    public void onLoadRetry() {
        loadUnhandledAlarms();
    }

    @Override
    public void onItemClick2(int position, int id) {
        AlarmMessageInfo msg = messages.get(position);
        // The detail screen gets the alarm through AlarmHelper. The shared cover transition is
        // used only while the row's view is on screen; otherwise the screen opens without it.
        AlarmHelper.getInstance().setCurrentAlarm(msg);
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    view.findViewById(R.id.layout_cover), "anim_share_element_alarm_cover");
            startActivityForResult(new Intent(this, AlarmDetailActivity.class), 1, options.toBundle());
        } else {
            startActivityForResult(new Intent(this, AlarmDetailActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes back from the detail screen and 2 from the deal menu. The list is reloaded
        // only when the child set the status-changed flag, so a plain back press with no data
        // leaves it as it is.
        if (requestCode == 1 || requestCode == 2) {
            boolean alarmChanged = data != null && data.getBooleanExtra("Key_Alarm_Status_Changed", false);
            if (alarmChanged) {
                loadUnhandledAlarms();
            }
        }
    }

    @Override
    protected IntentFilter createLogoutFilter() {
        // Registers only the group-handle action, which onBroadcastReceived passes on to
        // updateAlarmMessage.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE");
        return filter;
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, "MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE")) {
            final String msgGroupId = intent.getStringExtra("msgGroupId");
            final String msgId = intent.getStringExtra("msgId");
            updateAlarmMessage(msgGroupId, msgId);
        }
    }

    /**
     * Applies a handle broadcast to the list. A row with the same alarm id has its fields
     * refreshed and is then removed. If no row matches, the message is added at the top only when
     * it is pending and its handle user is the logged-in user.
     */
    private void updateAlarmMessage(String msgGroupId, String msgId) {
        AlarmMessageInfo msgInfo = MessageModuleImpl.getInstance().getMsgById(msgGroupId, msgId);
        int position = -1;
        // Scans from the end and stops at the first row whose alarm id matches.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgInfo.getAlarmId().equals(messages.get(i).getAlarmId())) {
                position = i;
                messages.get(i).setMessage(msgInfo.getMessage());
                messages.get(i).setDealWith(msgInfo.getDealWith());
                messages.get(i).setComment(msgInfo.getComment());
                messages.get(i).setHandleUser(msgInfo.getHandleUser());
                messages.get(i).setHandleDate(msgInfo.getHandleDate());
                break;
            }
        }
        if (position == -1) {
            if (msgInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_PENDING && TextUtils.equals(msgInfo.getHandleUser(), userName)) {
                messages.add(0, msgInfo);
                adapter.notifyItemInserted(0);
                // Rows after the insert point shift by one, so their positions are refreshed too.
                adapter.notifyItemRangeChanged(0, messages.size() - 1);
                // Scrolling to the top shows the new row when the user was already at the top of
                // the list.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        } else {
            messages.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds the rows that moved up into the gap left by the removed row.
            adapter.notifyItemRangeChanged(position, messages.size() - position);
        }
    }

    private void loadUnhandledAlarms() {
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<AlarmMessageInfo>>() {
            @Override
            public List<AlarmMessageInfo> call() throws Exception {
                // From seven days before the alarm time to one day after it
                List<AlarmMessageInfo> result = MessageModuleImpl.getInstance().queryUnDealAlarmsBySource(
                        sourceId, 50, sourceTime - 604800L, 86400L + sourceTime);
                return result;
            }
        }).subscribe(null, new AsyncTaskRunner.ResultCallback<List<AlarmMessageInfo>>() {
            @Override
            public void onSuccess(List<AlarmMessageInfo> result) {
                // Each query replaces the whole list; an empty result switches to the empty state
                // and leaves the list empty.
                messages.clear();
                if (result.size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                    messages.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(BusinessException e) {
                // Any earlier rows stay in messages, but the failed state is shown over them.
                loadingLayout.showFailed();
                uiProxy.showToastMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
            }
        });
    }

    @Override
    public void onItemMove(final int fromPosition, int toPosition) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // No menu appears if the row's view is not laid out, for example after it has scrolled off
        // screen.
        View itemView = layoutManager.findViewByPosition(fromPosition);
        if (itemView == null) {
            return;
        }
        popupMenu = new PopupMenu(this, itemView.findViewById(R.id.tx_name));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.item_menu_deal) {
                    AlarmHelper.getInstance().setCurrentAlarm(messages.get(fromPosition));
                    startActivityForResult(new Intent(AlarmSearchBySourceActivity.this, AlarmDealActivity.class), 2);
                } else if (item.getItemId() == R.id.item_menu_claim) {
                    claimAlarm(messages.get(fromPosition), layoutManager);
                }
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_alarm_item_pop, popupMenu.getMenu());
        // Claiming is offered only for unprocessed alarms; the deal item stays in the menu in
        // every case.
        if (messages.get(fromPosition).getDealWith() != AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED) {
            popupMenu.getMenu().removeItem(R.id.item_menu_claim);
        }
        popupMenu.show();
    }

    private void claimAlarm(final AlarmMessageInfo message, final RecyclerView.LayoutManager layoutManager) {
        // Sends a confirm, built from the message, to its message group. Success only hides the
        // progress and does not reload the list here.
        uiProxy.showProgressMessage(R.string.alarm_processing);
        AsyncTaskRunner.submitAction(new AsyncTaskRunner.Task() {
            @Override
            public void run() throws Exception {
                MessageModuleImpl.getInstance().dealMsg(message.getMsgGroupInfo().getId(), message,
                        AlarmHelper.buildConfirmInfo(message));
            }
        }).subscribeAction(this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onComplete() {
                uiProxy.hideProgress();
            }

            @Override
            public void onError(BusinessException e) {
                uiProxy.hideProgress();
                uiProxy.showToast(R.string.alarm_claim_failed);
            }
        });
    }
}
