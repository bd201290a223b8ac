/*
 * Lists the platform's visitors from one paged query and lets the user open a visitor's pass,
 * invite a visitor again, or change the registration method setting. Each platform call runs
 * through AsyncTaskRunner with this fragment, and each failure shows its error code through
 * baseUiProxy. loadVisitors refills the visitors list that VisitorAdapter reads, and both a
 * refresh message and a successful invite end by calling it. Changing the registration method
 * takes two steps in order: openRegisterMethod keeps the fetched config in configInfo, and
 * handleActivityResult later edits and saves that same object.
 */
package com.velvara.visitorcomponent.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.VisitorConfigInfo;
import com.android.business.entity.VisitorInfo;
import com.android.business.entity.VisitorQueryInfo;
import com.android.business.visitor.VisitorModuleImpl;
import com.talberel.base.BaseFragment;
import com.talberel.ui.title.CommonTitle;
import com.velvara.visitorcomponent.R;
import com.velvara.visitorcomponent.activities.RegisterMethodActivity;
import com.velvara.visitorcomponent.activities.VisitorPassInfoActivity;

import java.util.ArrayList;
import java.util.List;

import event.EventBusMessage;
import exception.BusinessException;
import appcore.DateUtils;
import task.AsyncTaskRunner;

/**
 * The visitor home that VisitorActivity hosts: the platform's visitors, each opening its pass;
 * the title's right text opens the registration method, which is saved to the platform when it
 * comes back. It reloads when a pass changes (key_visitor_refresh) and invites a visitor again
 * (visitor_invite_again) as a new visitor with the same details.
 */
public class VisitorFragment extends BaseFragment {

    /** the request code RegisterMethodActivity.start uses */
    private static final int REQUEST_REG_METHOD = 100;

    /**
     * Only page 1 is ever requested, so at most 50 visitors are listed and any beyond that cannot
     * be reached from this screen.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Written only by loadVisitors, which replaces its whole contents on each success, and read by
     * the adapter by position.
     */
    private final List<VisitorInfo> visitors = new ArrayList<>();

    private VisitorAdapter adapter;

    private TextView emptyView;

    /**
     * Null until openRegisterMethod succeeds. handleActivityResult returns early while it is null,
     * and otherwise edits and saves this same object.
     */
    private VisitorConfigInfo configInfo;

    public static VisitorFragment getInstance() {
        return new VisitorFragment();
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.visitor_fragment, container, false);
        CommonTitle title = view.findViewById(R.id.title_visitor);
        title.setTitle(getString(R.string.visitor_title));
        title.setRightText(R.string.visitor_reg_method);
        // Index 0 closes the host activity and index 1, the right text, fetches the config and
        // opens the method screen; any other index is ignored.
        title.setOnTitleClickListener(index -> {
            if (index == 0) {
                requireActivity().finish();
            } else if (index == 1) {
                openRegisterMethod();
            }
        });
        // loadVisitors' success callback uses emptyView and adapter, so both must be set before
        // any load result arrives.
        emptyView = view.findViewById(R.id.tv_visitor_empty);
        RecyclerView list = view.findViewById(R.id.rv_visitor);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new VisitorAdapter();
        list.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initData() {
        loadVisitors();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    @Override
    protected void onMessageCallback(EventBusMessage message) {
        // The refresh key is checked first, so a message carrying both keys only reloads. The
        // invite branch needs a VisitorInfo value, and instanceof is false for null or for any
        // other type.
        if (message.get("key_visitor_refresh") != null) {
            loadVisitors();
        } else if (message.get("visitor_invite_again") instanceof VisitorInfo) {
            inviteAgain((VisitorInfo) message.get("visitor_invite_again"));
        }
    }

    private void loadVisitors() {
        // A fresh query is built on each load, always page 1 with PAGE_SIZE, so no paging state is
        // kept between loads.
        final VisitorQueryInfo query = new VisitorQueryInfo();
        query.setPageNum(1);
        query.setPageSize(PAGE_SIZE);
        AsyncTaskRunner.create(() -> VisitorModuleImpl.getInstance().queryVisitors(query)).execute(this, new AsyncTaskRunner.ResultCallback<List<VisitorInfo>>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.showError(e.errorCode);
            }

            @Override
            public void onSuccess(List<VisitorInfo> list) {
                // Clearing first means no old entries remain when the platform returns fewer. A
                // null list counts as empty and shows emptyView.
                visitors.clear();
                if (list != null) {
                    visitors.addAll(list);
                }
                emptyView.setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A new invitation with the visitor's details; its pass opens once the platform has it.
     */
    private void inviteAgain(VisitorInfo old) {
        // Copies only the name, phone, plate, ID type, ID number and reason, and sets status to
        // "0"; the old visitor's times and id are not copied.
        final VisitorInfo visitor = new VisitorInfo();
        visitor.setVisitorName(old.getVisitorName());
        visitor.setTel(old.getTel());
        visitor.setPlateNo(old.getPlateNo());
        visitor.setIdType(old.getIdType());
        visitor.setIdNum(old.getIdNum());
        visitor.setVisitReason(old.getVisitReason());
        visitor.setStatus("0");
        AsyncTaskRunner.create(() -> VisitorModuleImpl.getInstance().createVisitor(visitor)).execute(this, new AsyncTaskRunner.ResultCallback<String>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.showError(e.errorCode);
            }

            @Override
            public void onSuccess(String visitorId) {
                // Reloads so the new visitor shows in the list, then opens the pass for the id
                // that createVisitor returned.
                loadVisitors();
                VisitorPassInfoActivity.Companion.start(requireActivity(), true, visitorId, null);
            }
        });
    }

    private void openRegisterMethod() {
        // The config is fetched again on each tap rather than reused from configInfo.
        AsyncTaskRunner.create(() -> VisitorModuleImpl.getInstance().queryVisitorConfigInfo()).execute(this, new AsyncTaskRunner.ResultCallback<VisitorConfigInfo>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.showError(e.errorCode);
            }

            @Override
            public void onSuccess(VisitorConfigInfo info) {
                configInfo = info;
                // configInfo is stored before the screen opens so that the result handler has an
                // object to update.
                RegisterMethodActivity.Launcher.start(requireActivity(), info.getRegMethod(), info.getRegMethodType());
            }
        });
    }

    /**
     * The registration method comes back in reg_method_back; it is saved to the platform.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Ignores a result with another request code, a result with no data, one without a
        // reg_method_back extra, and one that arrives before any config was fetched.
        if (requestCode != REQUEST_REG_METHOD || data == null || configInfo == null || !data.hasExtra("reg_method_back")) {
            return;
        }
        configInfo.setRegMethodType(data.getStringExtra("reg_method_back"));
        // The lambda needs an effectively final local, so the field is copied. The whole config is
        // sent with only its method type changed.
        final VisitorConfigInfo info = configInfo;
        AsyncTaskRunner.create(() -> VisitorModuleImpl.getInstance().updateVisitorConfigInfo(info)).execute(this, new AsyncTaskRunner.ResultCallback<Boolean>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.showError(e.errorCode);
            }

            @Override
            public void onSuccess(Boolean saved) {
                // The toast shows for any successful return; the value of saved is not read.
                baseUiProxy.showToast(R.string.visitor_reg_method_saved);
            }
        });
    }

    private class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView time;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_visitor_item_name);
                time = itemView.findViewById(R.id.tv_visitor_item_time);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Reads the shared list by position, so its size must match what getItemCount reported
            // at the last notifyDataSetChanged.
            final VisitorInfo visitor = visitors.get(position);
            holder.name.setText(visitor.getVisitorName());
            String arrival = visitor.getExpectArrivalTime();
            // expectArrivalTime holds a count of seconds as a digit string, and it is scaled to
            // milliseconds for DateUtils: "60" becomes 60000. A null or empty value shows "--".
            holder.time.setText(arrival == null || arrival.isEmpty() ? "--" : DateUtils.format(Long.parseLong(arrival) * 1000));
            // The listener captures the visitor bound at this moment, so a recycled row opens the
            // visitor it was last bound to.
            holder.itemView.setOnClickListener(v -> VisitorPassInfoActivity.Companion.start(v.getContext(), false, null, visitor));
        }

        @Override
        public int getItemCount() {
            return visitors.size();
        }
    }
}
