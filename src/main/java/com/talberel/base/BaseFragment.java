/*
 * Base for fragments. onCreateView delegates to initView; onActivityCreated then runs initListener
 * and initData, registers a local broadcast receiver for the filter from createBroadCast and, if
 * isUseBrocast is true, joins the EventBus. onDestroy undoes the receiver and EventBus
 * registrations and calls releaseOnDestroy, while pause and stop forward to their release hooks.
 * Static startFragment helpers push a target fragment over the current one in the same container,
 * with slide animations and a back-stack entry.
 */
package com.talberel.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talberel.corelib.R;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import event.EventBusMessage;

import eventbus.EventBusManager;

import baseuiproxy.BaseUiProxy;

public abstract class BaseFragment extends Fragment {
    /**
     * Set to this in onCreate.
     */
    public Fragment mFragment;
    protected BaseUiProxy baseUiProxy;
    public int fragmentId;

    private BroadcastReceiver broadcastReceiver = null;

    /**
     * Unregisters first so a repeat call never leaves two receivers; registers only if the filter
     * has at least one action, and delivery goes to onReceive.
     */
    private void registerBroadCast() {
        unRegisterBroadCast();
        IntentFilter filter = createBroadCast();
        if (filter != null && filter.countActions() > 0) {
            broadcastReceiver = new FragmentBroadcastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
        }
    }

    private void unRegisterBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    protected IntentFilter createBroadCast() {
        return null;
    }

    private class FragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceive(context, intent);
        }
    }

    /**
     * Unchecked cast to whatever T the caller assigns to, so a wrong type fails with
     * ClassCastException at that assignment.
     */
    protected <T> T $(@NonNull final View view, @IdRes int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before data loads, and broadcasts and events arrive only after
        // both.
        initListener();
        initData();
        registerBroadCast();
        if (isUseBrocast()) {
            EventBusManager.getInstance().register(this);
        }
    }

    protected boolean isUseBrocast() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
        baseUiProxy = new BaseUiProxy(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    protected abstract View initView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadCast();
        releaseOnDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        onMessageCallback(message);

    }

    protected void onMessageCallback(EventBusMessage message) {
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseOnStop();
    }

    protected void releaseOnDestroy() {
    }

    protected void releaseOnPause() {
    }

    protected void releaseOnStop() {
    }

    protected void sendMessage(EventBusMessage message) {
        EventBusManager.getInstance().post(message);
    }

    /**
     * Return true to consume the back press; BaseFragmentActivity asks its fragments from the top
     * down and stops at the first true.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void startFragment(Fragment target) {
        startFragment(BaseFragment.this, target);
    }

    public static void startFragment(Fragment fragment, Fragment target) {
        startFragment(fragment, target, null);
    }

    public static void startFragment(Fragment fragment, Fragment target, String name) {
        // Does nothing if the calling fragment is not attached to an activity.
        if (fragment.getActivity() == null) {
            return;
        }
        FragmentTransaction ft = fragment.requireFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out,
                        R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
        // The current fragment is hidden, not removed, so popping the back stack shows it again
        // with its view intact.
        ft.hide(fragment);
        // The default back-stack name is the target's canonical class name, which is null for
        // anonymous or local classes.
        if (name == null)
            name = target.getClass().getCanonicalName();
        if (!target.isAdded()) {
            // Added into the container of the calling fragment, identified by fragment.getId().
            ft.add(fragment.getId(), target, name)
                    .addToBackStack(name);
        } else {
            // A target that is already added is only shown, with no new back-stack entry.
            ft.show(target);
        }
        // Uses plain commit rather than the state-loss form, so calling this after state is saved
        // throws.
        ft.commit();
    }

    public void updateDate(Bundle bundle) {

    }

    public void setHide(boolean hide, FragmentTransaction ft) {
    }

    /**
     * Receives intents that match the filter from createBroadCast.
     */
    protected void onReceive(Context context, Intent intent) {
    }

}
