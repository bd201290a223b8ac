/*
 * Shows one group's alarm messages in a scrolling list that is loaded, refreshed and paged through
 * AsyncTaskRunner tasks, which call the two query methods each subclass supplies. Broadcasts keep
 * the list current: handled-alarm broadcasts update rows in place, and new-alarm broadcasts either
 * go straight to the top of the list or are buffered. Messages are buffered while the user scrolls
 * or a row's popup menu is open, and are merged back in when scrolling stops, the popup closes,
 * the new-message tip is tapped or the detail screen returns. The list, the buffer and the group's
 * query parameters are state that these methods share, and the parameters are also kept in
 * AlarmHelper for the search screen. initView must run before initData, because initData wires up
 * the views that initView looks up.
 */
package com.talberel.alarm.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.message.MessageModuleImpl;
import com.android.business.message.group.BaseMsgGroup;
import com.talberel.alarm.R;
import com.talberel.alarm.ability.AlarmComponentAbilityIndex;
import com.talberel.alarm.activity.AlarmClaimActivity;
import com.talberel.alarm.activity.AlarmDealActivity;
import com.talberel.alarm.activity.AlarmDetailActivity;
import com.talberel.alarm.common.DragAlarmTaskButton;
import com.talberel.anim.loading.LoadingLayout;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.base.BaseFragment;

import alarm.AlarmFilter;
import alarm.AlarmHelper;
import alarm.ui.AlarmMessageAdapter;

import appcore.DateUtils;
import appcore.AppConfig;
import preference.PreferenceHelper;

import task.AsyncTaskRunner;

import exception.BusinessException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses provide queryMessages and queryMoreMessages and set groupType and showTask. initView
 * reads showTask and groupType, and initData reads groupType through initQueryParam. Every
 * listener interface listed here is implemented by this same instance and routes back into the
 * shared list state.
 */
public abstract class AlarmFragment extends BaseFragment implements AnimatedRecyclerAdapter.OnItemClickListener, AnimatedRecyclerAdapter.OnItemMoveListener, LoadRefreshLayout.RefreshLayoutListener, View.OnClickListener, LoadingLayout.OnLoadRetryListener, AlarmSearchFragment.QueryListener {
    /**
     * Used by formatTime to turn millisecond values into local-time text in the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private LoadRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private DragAlarmTaskButton dragTaskButton;
    /**
     * This list is passed to AlarmMessageAdapter in initData. The code changes it in place and
     * then calls a notify method on the adapter, so any new mutation needs a matching notify call.
     */
    private List<AlarmMessageInfo> messages = new ArrayList<>();
    private PopupMenu popupMenu;
    private AlarmMessageAdapter adapter;
    /**
     * Set when a row's popup menu opens and read by that menu's click handler, so it refers to the
     * row whose menu was shown last.
     */
    private AlarmMessageInfo selectedMessage;
    private ViewGroup listContainer;
    /**
     * This object is stored in AlarmHelper under groupType by initQueryParam, and refreshList and
     * onQueryReady read it back from there, so search changes made elsewhere reach the next query.
     */
    protected BaseMsgGroup.AlarmQueryParam queryParam;
    private LinearLayout newMessageBar;
    private TextView cancelFilterText;
    private AlarmSearchFragment searchFragment;
    protected int groupType;
    protected boolean showTask;
    /**
     * Set from isDefaultQuery in onQueryReady. While true, a new-message broadcast only shows the
     * new-message bar and adds nothing to the list.
     */
    public boolean filtering;
    private TextView newMessageText;
    // While true, incoming messages are buffered instead of being inserted into the list
    private boolean holdNewMessages;
    /**
     * Kept newest first, and placed ahead of the current list by mergeBufferedMessages, which then
     * empties it.
     */
    private List<AlarmMessageInfo> bufferedMessages = new ArrayList<>();
    /**
     * Prepared once in prepareVoicePlayer, started by handleNewMessage when voice announcement is
     * on, and released in onDestroy.
     */
    private android.media.MediaPlayer voicePlayer;
    private android.content.res.AssetFileDescriptor voiceAssetFd;

    // True when the current filter of this group has no criteria set
    private boolean isDefaultQuery() {
        // Each field is compared with the value this code treats as unset: dealwithType 3, level
        // 0, pageSize -1, an empty or null channel and device id list, and page -1. A filter with
        // level 2, for example, returns false, so onQueryReady sets filtering to true.
        AlarmFilter f = AlarmHelper.getInstance().getFilter(groupType);
        if (f.dealwithType != 3) {
            return false;
        }
        if (f.level != 0) {
            return false;
        }
        if (f.pageSize != -1) {
            return false;
        }
        if (f.channelIds != null && !f.channelIds.isEmpty()) {
            return false;
        }
        if (f.deviceIds != null && !f.deviceIds.isEmpty()) {
            return false;
        }
        return f.page == -1;
    }

    /**
     * Returns null when there is no parent or the parent has no parent, and callers then skip
     * showing or hiding the search screen.
     */
    private androidx.fragment.app.Fragment getGrandParentFragment() {
        if (getParentFragment() == null) {
            return null;
        }
        return getParentFragment().getParentFragment();
    }

    /**
     * Puts the login's ip and user name in front of the base key, so the preference is kept per
     * account. For example, ip "h" with user "u" turns "Key" into "huKey". If reading the login
     * info throws, the bare key is returned and the setting is shared across accounts.
     */
    private String userScopedKey(String base) {
        try {
            com.android.business.entity.LoginInfo info = AlarmComponentAbilityIndex.getUserLoginInfo();
            StringBuilder sb = new StringBuilder(info.getIp()).append(info.getUserName());
            sb.append(base);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return base;
        }
    }

    /**
     * Fetches the subscribe status for argument "1" as a background task, with the callback
     * observed against this fragment.
     */
    private void loadSubscribeStatus() {
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<AlarmSubscribeStatus>() {
            @Override
            public AlarmSubscribeStatus call() throws Exception {
                return MessageModuleImpl.getInstance().getAlarmSubscribeStatus("1");
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<AlarmSubscribeStatus>() {
            @Override
            public void onSuccess(AlarmSubscribeStatus status) {
            }

            @Override
            public void onError(BusinessException e) {
            }
        });
    }

    /**
     * Picks the Chinese or English tip clip and plays it on the ring stream. The raw resource is
     * opened as a descriptor with an offset and a length because it sits inside the package file.
     * Any exception is only printed, which can leave voicePlayer null or unprepared;
     * handleNewMessage checks for null before it plays.
     */
    private void prepareVoicePlayer() {
        try {
            android.content.res.Resources res = getResources();
            int resId = AppConfig.isChinese() ? R.raw.alarm_tip : R.raw.alarm_tip_en;
            voiceAssetFd = res.openRawResourceFd(resId);
            voicePlayer = new android.media.MediaPlayer();
            voicePlayer.setAudioStreamType(android.media.AudioManager.STREAM_RING);
            voicePlayer.setDataSource(voiceAssetFd.getFileDescriptor(), voiceAssetFd.getStartOffset(), voiceAssetFd.getLength());
            if (voiceAssetFd != null) {
                try {
                    // MediaPlayer lets the caller close the descriptor once setDataSource returns,
                    // so it is closed before prepare.
                    voiceAssetFd.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            voicePlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The per-account voice flag is stored in AlarmHelper, and handleNewMessage reads it back
        // through isRefreshing to decide whether to play the tip.
        boolean refreshing = PreferenceHelper.getInstance(getActivity()).getBoolean(userScopedKey("Key_Voice_Announcement"), false);
        AlarmHelper.getInstance().setRefreshing(refreshing);
    }

    /**
     * Builds the default query: the start is the start of the day one week ago, in seconds,
     * because 604800000 ms is 7 × 24 × 3600 × 1000. The end is left at -1. The result is stored in
     * AlarmHelper for groupType so that refreshList and the search screen see it.
     */
    private void initQueryParam() {
        queryParam = new BaseMsgGroup.AlarmQueryParam();
        long today = DateUtils.calendarToMillis(Calendar.getInstance());
        long oneWeekAgo = DateUtils.truncateToDay(today - 604800000L);
        long startTime = DateUtils.toTimestamp(oneWeekAgo) / 1000L;
        queryParam.startTime = startTime;
        queryParam.endTime = -1L;
        AlarmHelper.getInstance().putQueryParam(groupType, queryParam);
    }

    /**
     * Looks up the current copy of the handled message and scans the list from the end for the
     * same alarm id. It copies the handling fields into the instance already in the list instead
     * of replacing it, so that one row is redrawn. When nothing matches, index stays -1 and the
     * list is untouched.
     */
    private void updateMessage(Intent intent) {
        String groupId = intent.getStringExtra("msgGroupId");
        String msgId = intent.getStringExtra("msgId");
        AlarmMessageInfo msg = MessageModuleImpl.getInstance().getMsgById(groupId, msgId);
        int index = -1;
        int i = messages.size() - 1;
        while (true) {
            if (i >= 0) {
                if (!msg.getAlarmId().equals(messages.get(i).getAlarmId())) {
                    i--;
                } else {
                    index = i;
                    break;
                }
            } else {
                break;
            }
        }
        if (index != -1) {
            messages.get(index).setMessage(msg.getMessage());
            messages.get(index).setDealWith(msg.getDealWith());
            messages.get(index).setComment(msg.getComment());
            messages.get(index).setHandleUser(msg.getHandleUser());
            messages.get(index).setHandleDate(msg.getHandleDate());
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Ends the hold that onItemMove starts and merges whatever arrived while the popup was open.
     * The new-message tip click uses the same step.
     */
    private void onPopupDismissed() {
        holdNewMessages = false;
        mergeBufferedMessages(false);
    }

    /**
     * Outside filtering, one message or a batch is either buffered or inserted at the top. Then
     * the list scrolls to reveal it if the first row is showing, or the new-message tip appears
     * otherwise. The voice check after that runs in every case, filtering included.
     */
    private void handleNewMessage(Intent intent) {
        if (filtering) {
            newMessageBar.setVisibility(View.VISIBLE);
        } else {
            String msgGroupIds = intent.getStringExtra("msgGroupIds");
            if (TextUtils.isEmpty(msgGroupIds)) {
                String groupId = intent.getStringExtra("msgGroupId");
                String msgId = intent.getStringExtra("msgId");
                AlarmMessageInfo msg = MessageModuleImpl.getInstance().getMsgById(groupId, msgId);
                // Buffered messages are not shown and not announced to the adapter until a merge
                // runs.
                if (holdNewMessages) {
                    bufferedMessages.add(0, msg);
                } else {
                    messages.add(0, msg);
                    adapter.notifyItemInserted(0);
                    adapter.notifyItemRangeChanged(0, messages.size());
                }
            } else {
                // The two ';' lists are paired by index. For example, "a;b" with "1;2" looks up
                // (a,1) and then (b,2).
                String[] gids = msgGroupIds.split(";");
                String[] msgIds = intent.getStringExtra("msgIds").split(";");
                // Each buffered message is put at index 0 here, as in the single-message path
                // above. Within one broadcast, the last id ends up first.
                if (holdNewMessages) {
                    for (int i = 0; i < gids.length; i++) {
                        AlarmMessageInfo msg = MessageModuleImpl.getInstance().getMsgById(gids[i], msgIds[i]);
                        bufferedMessages.add(0, msg);
                    }
                } else {
                    // The direct path does the same prepend and then uses a single
                    // notifyDataSetChanged for the whole batch.
                    for (int i = 0; i < gids.length; i++) {
                        AlarmMessageInfo msg = MessageModuleImpl.getInstance().getMsgById(gids[i], msgIds[i]);
                        messages.add(0, msg);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // The cast holds because initData installs a LinearLayoutManager. Row 0 being visible
            // means the user is at the top, so new rows are shown by scrolling instead of with the
            // tip.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            } else {
                newMessageText.setVisibility(View.VISIBLE);
            }
        }
        // The tip only plays if voice announcement is on, the message's group is subscribed and
        // the player is not already playing, so a burst of broadcasts does not overlap sounds.
        if (AlarmHelper.getInstance().isRefreshing()) {
            try {
                boolean subscribed = MessageModuleImpl.getInstance().isSubscribeGroupMsg(intent.getStringExtra("msgGroupId"));
                if (subscribed && voicePlayer != null && !voicePlayer.isPlaying()) {
                    voicePlayer.start();
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the task's call method in loadMoreMessages. Its result is appended after the
     * current rows, and an empty list means no more pages.
     */
    abstract List<AlarmMessageInfo> queryMoreMessages();

    /**
     * Called from the task's call method in refreshList and onQueryReady. Its result replaces the
     * whole list.
     */
    abstract List<AlarmMessageInfo> queryMessages();

    /**
     * Keeps whatever rows are already shown, and shows the failed view only when the list is
     * empty.
     */
    private void showQueryError() {
        baseUiProxy.hideProgressDialog();
        refreshLayout.finishRefresh();
        if (messages.size() == 0) {
            loadingLayout.showFailed();
        } else {
            loadingLayout.showContent();
        }
        baseUiProxy.showToast(R.string.alarm_query_noresult);
    }

    /**
     * Fills in each alarm's name before the list is replaced. notifyDataSetChanged then fires the
     * observer from initData, which shows the content view or the empty view depending on the new
     * size.
     */
    private void showQueryResult(List<AlarmMessageInfo> alarmMessageInfos) {
        refreshLayout.finishRefresh();
        baseUiProxy.hideProgressDialog();
        loadingLayout.showContent();
        for (AlarmMessageInfo msgInfo : alarmMessageInfos) {
            AlarmHelper.fillAlarmName(msgInfo);
        }
        messages.clear();
        messages.addAll(alarmMessageInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Buffered messages go in front of the existing ones. For example, buffer [c,b] with list [a]
     * gives [c,b,a]. The buffer is then cleared so that a later merge cannot add the same messages
     * twice.
     */
    private void mergeBufferedMessages(boolean animate) {
        List<AlarmMessageInfo> newMessages = new ArrayList<>();
        newMessages.addAll(bufferedMessages);
        newMessages.addAll(messages);
        messages.clear();
        bufferedMessages.clear();
        messages.addAll(newMessages);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the stored parameters. For every timeIndex except 4, the start and end are
     * recomputed from AlarmHelper.getTimeRange on each refresh; with 4, the stored startTime and
     * endTime are used as they are.
     */
    private void refreshList() {
        queryParam = AlarmHelper.getInstance().getQueryParam(groupType);
        if (queryParam.timeIndex != 4) {
            long[] timeRange = AlarmHelper.getTimeRange(queryParam.timeIndex);
            queryParam.startTime = timeRange[0];
            queryParam.endTime = timeRange[1];
        }
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<AlarmMessageInfo>>() {
            @Override
            public List<AlarmMessageInfo> call() throws Exception {
                return queryMessages();
            }
        }).observe(null, new AsyncTaskRunner.ResultCallback<List<AlarmMessageInfo>>() {
            @Override
            public void onSuccess(List<AlarmMessageInfo> data) {
                showQueryResult(data);
            }

            @Override
            public void onError(BusinessException e) {
                e.printStackTrace();
                showQueryError();
            }
        });
    }

    /**
     * finishLoadMore runs on every outcome so the footer indicator stops. An empty page only shows
     * a toast and leaves the list unchanged.
     */
    private void loadMoreMessages() {
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<AlarmMessageInfo>>() {
            @Override
            public List<AlarmMessageInfo> call() throws Exception {
                return queryMoreMessages();
            }
        }).observe(null, new AsyncTaskRunner.ResultCallback<List<AlarmMessageInfo>>() {
            @Override
            public void onSuccess(List<AlarmMessageInfo> data) {
                refreshLayout.finishLoadMore();
                if (data.size() == 0) {
                    baseUiProxy.showToast(R.string.common_no_more);
                    return;
                }
                for (AlarmMessageInfo msgInfo : data) {
                    AlarmHelper.fillAlarmName(msgInfo);
                }
                messages.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(BusinessException e) {
                refreshLayout.finishLoadMore();
                baseUiProxy.showToast(R.string.alarm_query_noresult);
            }
        });
    }

    /**
     * Sends the confirm info built from the alarm through dealMsg while a progress dialog is
     * shown. When it completes, the alarm's row is found with indexOf. The cover image flies to
     * the task button only if that row is currently laid out, and the row is redrawn either way.
     */
    private void claimAlarm(AlarmMessageInfo alarm, RecyclerView.LayoutManager layoutManager) {
        baseUiProxy.showProgressDialogWithText(R.string.alarm_processing);
        AsyncTaskRunner.run(new AsyncTaskRunner.Task() {
            @Override
            public void run() throws Exception {
                MessageModuleImpl.getInstance().dealMsg(alarm.getMsgGroupInfo().getId(), alarm, AlarmHelper.buildConfirmInfo(alarm));
            }
        }).observeCompletion(this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.hideProgressDialog();
                baseUiProxy.showToast(R.string.alarm_claim_failed);
            }

            @Override
            public void onComplete() {
                baseUiProxy.hideProgressDialog();
                int position = messages.indexOf(alarm);
                View child = layoutManager.findViewByPosition(position);
                if (child != null) {
                    ImageView image = child.findViewById(R.id.img_cover);
                    animateToTask(listContainer, image, dragTaskButton);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Animates a copy of the row's image instead of the image itself, so the list row stays in
     * place while the copy is added to container and removed when the animation ends.
     */
    private void animateToTask(final ViewGroup container, ImageView imageView, View target) {
        final ImageView movingImg = new ImageView(getActivity());
        movingImg.setImageDrawable(imageView.getDrawable());
        movingImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(movingImg);
        final float[] mCurrentPosition = new float[2];
        int[] startLoc = new int[2];
        imageView.getLocationOnScreen(startLoc);
        int[] endLoc = new int[2];
        target.getLocationOnScreen(endLoc);
        int[] parentLoc = new int[2];
        container.getLocationOnScreen(parentLoc);
        // All positions are made relative to the container by subtracting its screen location,
        // because setX and setY on the copy are measured in the container's coordinates.
        final int startX = startLoc[0] - parentLoc[0];
        final int startY = startLoc[1] - parentLoc[1];
        final int endX = endLoc[0] - parentLoc[0];
        // The end point is raised by the target's measured height, so the copy lands above the
        // button's top edge rather than at it.
        final int endY = endLoc[1] - parentLoc[1] - target.getMeasuredHeight();
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point lies at the horizontal midpoint and at the start height, which makes
        // an arc. For example, start (101,400) and end (300,50) give the control point (200,400),
        // using integer division.
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // The animated value is a distance along the path, from 0 to its length, and getPosTan
        // turns it into an x,y point on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                float value = animation.getAnimatedValue() != null ? (float) animation.getAnimatedValue() : (float) 0;
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // The scale falls linearly with elapsed time and is floored at 0.3. At 250 of 500
                // ms it is 0.5, and from 350 ms on it stays at 0.3.
                float scale = 1f - ((float) animation.getCurrentPlayTime()) / (float) animation.getDuration();
                if (scale < 0.3f) {
                    scale = 0.3f;
                }
                movingImg.setX(mCurrentPosition[0]);
                movingImg.setY(mCurrentPosition[1]);
                movingImg.setScaleX(scale);
                movingImg.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                container.removeView(movingImg);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * The adapter's move callback is used here to open a row menu anchored on the row's name. If
     * the row is not laid out, no menu is shown. The claim item is only kept for alarms that allow
     * claiming and are still unprocessed. holdNewMessages is set after show, so broadcasts
     * arriving while the menu is open are buffered until its dismiss listener merges them.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View child = layoutManager.findViewByPosition(fromPosition);
        if (child == null) {
            return;
        }
        selectedMessage = messages.get(fromPosition);
        popupMenu = new PopupMenu(getActivity(), child.findViewById(R.id.tx_name));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.item_menu_deal) {
                    AlarmHelper.getInstance().setCurrentAlarm(selectedMessage);
                    Intent intent = new Intent(requireActivity(), AlarmDealActivity.class);
                    // Adas and vehicle alarm screens pass a flag that hides forwarding in the next
                    // activity.
                    final boolean hideForward = AlarmFragment.this instanceof AdasAlarmFragment || AlarmFragment.this instanceof VehicleAlarmFragment;
                    intent.putExtra("Key_Hide_Forward", hideForward);
                    // Started from the activity with request code 2. onActivityResult here only
                    // acts on request code 1.
                    requireActivity().startActivityForResult(intent, 2);
                } else if (item.getItemId() == R.id.item_menu_claim) {
                    claimAlarm(selectedMessage, layoutManager);
                }
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                onPopupDismissed();
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_alarm_item_pop, popupMenu.getMenu());
        if (!selectedMessage.isShowClaim() || selectedMessage.getDealWith() != AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED) {
            popupMenu.getMenu().removeItem(R.id.item_menu_claim);
        }
        popupMenu.show();
        holdNewMessages = true;
    }

    /**
     * Takes seconds and scales them to milliseconds, so 60 becomes 60000. The value -1 is passed
     * to the formatter unscaled.
     */
    protected String formatTime(long time) {
        if (time != -1L) {
            time *= 1000L;
        }
        return dateFormat.format(time);
    }

    /**
     * Shows the loading view again and repeats the full query.
     */
    @Override
    public void onLoadRetry() {
        loadingLayout.showLoading();
        refreshList();
    }

    /**
     * The search screen is started on the grandparent fragment, and nothing happens when there is
     * none.
     */
    public void openSearch() {
        androidx.fragment.app.Fragment parent = getGrandParentFragment();
        if (parent != null) {
            startFragment(parent, searchFragment);
        }
    }

    /**
     * Registers the four actions that onReceive handles. Which of them add rows depends on the
     * subclass.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE");
        filter.addAction("MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE");
        filter.addAction("MESSAGE_ACTION_MSG_FENCE");
        filter.addAction("MESSAGE_ACTION_MSG_SAFE");
        return filter;
    }

    /**
     * Request code 1 makes onActivityResult merge buffered messages on return. The shared-element
     * transition is used only when the row view exists.
     */
    @Override
    public void onItemClick2(int position, int viewType) {
        AlarmHelper.getInstance().setCurrentAlarm(messages.get(position));
        View cover = recyclerView.getLayoutManager().findViewByPosition(position);
        final boolean hideForward = this instanceof AdasAlarmFragment || this instanceof VehicleAlarmFragment;
        Intent intent = new Intent(getActivity(), AlarmDetailActivity.class);
        intent.putExtra("Key_Hide_Forward", hideForward);
        if (cover != null) {
            androidx.core.app.ActivityOptionsCompat option = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), cover.findViewById(R.id.layout_cover), "anim_share_element_alarm_cover");
            startActivityForResult(intent, 1, option.toBundle());
        } else {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    /**
     * The order matters: initQueryParam has to store the parameters before refreshList reads them
     * back from AlarmHelper.
     */
    @Override
    protected void initData() {
        adapter = new AlarmMessageAdapter(getActivity(), this.messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(R.id.recycler_messages, this);
        adapter.setOnItemMoveListener(R.id.recycler_messages, this);
        loadingLayout.setEmptyImg(R.mipmap.icon_common_alarm_empty);
        loadingLayout.setFailedImg(R.mipmap.icon_common_alarm_empty);
        loadingLayout.showLoading();
        refreshLayout.setLoadMoreEnable(true);
        // Only onChanged is overridden, so the empty or content switch follows
        // notifyDataSetChanged. The per-item notify calls in handleNewMessage and updateMessage do
        // not trigger it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (messages.size() != 0) {
                    loadingLayout.showContent();
                } else {
                    loadingLayout.showEmpty();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        initQueryParam();
        loadSubscribeStatus();
        refreshList();
        prepareVoicePlayer();
    }

    /**
     * New messages are held while the list is dragged or settling. When scrolling stops, the hold
     * is released, the tip is hidden if the top row is visible, and the buffer is merged.
     */
    @Override
    protected void initListener() {
        refreshLayout.setRefreshLayoutListener(AlarmFragment.this);
        dragTaskButton.setOnClickListener(AlarmFragment.this);
        cancelFilterText.setOnClickListener(AlarmFragment.this);
        newMessageText.setOnClickListener(AlarmFragment.this);
        loadingLayout.setOnLoadRetryListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    holdNewMessages = true;
                } else {
                    holdNewMessages = false;
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                        newMessageText.setVisibility(View.GONE);
                    }
                    mergeBufferedMessages(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The search fragment is reused if the fragment manager already holds one tagged with this
     * runtime class's simple name plus "_Search". Otherwise a new one is made for groupType. The
     * query listener is set in both cases so that onQueryReady reaches this instance.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_alarm_layout, null, false);
        refreshLayout = root.findViewById(R.id.load_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_messages);
        loadingLayout = root.findViewById(R.id.loading_layout);
        listContainer = root.findViewById(R.id.list_container_view);
        dragTaskButton = root.findViewById(R.id.img_message_task);
        newMessageBar = root.findViewById(R.id.bar_alarm_new_tip);
        cancelFilterText = root.findViewById(R.id.tx_cancel_filer);
        newMessageText = root.findViewById(R.id.tx_new_message);
        dragTaskButton.setVisibility(showTask ? View.VISIBLE : View.GONE);
        androidx.fragment.app.Fragment f = getFragmentManager().findFragmentByTag(getClass().getSimpleName() + "_Search");
        if (f instanceof AlarmSearchFragment) {
            searchFragment = (AlarmSearchFragment) f;
        }
        if (searchFragment == null) {
            searchFragment = AlarmSearchFragment.newInstance(groupType);
        }
        searchFragment.setQueryListener(this);
        return root;
    }

    /**
     * Runs when the search screen has stored new parameters. It recomputes filtering and lets a
     * parent AlarmHomeFragment refresh its filter indicator, then reloads the first page with a
     * progress dialog.
     */
    @Override
    public void onQueryReady() {
        queryParam = AlarmHelper.getInstance().getQueryParam(groupType);
        filtering = !isDefaultQuery();
        androidx.fragment.app.Fragment grandParent = getParentFragment();
        if (grandParent instanceof AlarmHomeFragment) {
            ((AlarmHomeFragment) grandParent).refreshFilterState();
        }
        baseUiProxy.showProgressDialog();
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<AlarmMessageInfo>>() {
            @Override
            public List<AlarmMessageInfo> call() throws Exception {
                return queryMessages();
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<List<AlarmMessageInfo>>() {
            @Override
            public void onSuccess(List<AlarmMessageInfo> data) {
                baseUiProxy.hideProgressDialog();
                showQueryResult(data);
            }

            @Override
            public void onError(@androidx.annotation.NonNull BusinessException e) {
                e.printStackTrace();
                baseUiProxy.hideProgressDialog();
                showQueryError();
            }
        });
    }

    /**
     * Request code 1 is the detail screen opened by onItemClick2. Messages buffered while it was
     * open are merged on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            mergeBufferedMessages(true);
        }
    }

    /**
     * Consumes back only when the search screen is visible and a grandparent exists. It then shows
     * the grandparent and hides the search screen with slide animations. In every other case it
     * returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (searchFragment != null && searchFragment.isVisible()) {
            androidx.fragment.app.Fragment parentFragment = getGrandParentFragment();
            if (parentFragment != null) {
                parentFragment.requireFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out, R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out)
                        .show(parentFragment).hide(searchFragment).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancelling the filter resets the search screen's filters, hides the new-message bar, stores
     * fresh default parameters and reloads. Tapping the new-message tip merges the buffer and then
     * jumps directly to the top if more than 100 rows are above, or scrolls smoothly otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_message_task) {
            Intent intent = new Intent(getActivity(), AlarmClaimActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tx_cancel_filer) {
            searchFragment.resetFilters();
            newMessageBar.setVisibility(View.GONE);
            initQueryParam();
            baseUiProxy.showProgressDialog();
            refreshList();
        } else if (v.getId() == R.id.tx_new_message) {
            newMessageText.setVisibility(View.GONE);
            onPopupDismissed();
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 100) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Handled-message updates apply to every subclass. New messages are accepted only for the
     * action tied to the subclass: EventFragment with the new-message action, VehicleAlarmFragment
     * with fence and AdasAlarmFragment with safe. Because && binds tighter than ||, each class
     * test pairs with its own action.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_GROUP_HANDLE_MESSAGE")) {
            updateMessage(intent);
        }
        if (this instanceof EventFragment && TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE") || this instanceof VehicleAlarmFragment && TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_FENCE") || this instanceof AdasAlarmFragment && TextUtils.equals(intent.getAction(), "MESSAGE_ACTION_MSG_SAFE")) {
            String groupId = intent.getStringExtra("msgGroupId");
            // The fence group is handled only when groupType is 1 and the adas group only when
            // groupType is 2. Any other group id is always handled.
            if ("alarm_group_fence".equals(groupId)) {
                if (1 == groupType) {
                    handleNewMessage(intent);
                }
            } else if ("alarm_group_adas".equals(groupId)) {
                if (2 == groupType) {
                    handleNewMessage(intent);
                }
            } else {
                handleNewMessage(intent);
            }
        }
    }

    /**
     * Releases the player and drops the reference, so a broadcast arriving after destroy sees null
     * and does not play.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * A pull-to-refresh repeats the full first-page query with the current parameters.
     */
    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * Loading more appends the next page through queryMoreMessages.
     */
    @Override
    public void onLoadMore() {
        loadMoreMessages();
    }
}
