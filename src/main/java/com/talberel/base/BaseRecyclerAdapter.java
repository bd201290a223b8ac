/*
 * Routes RecyclerView holder creation and binding to two abstract methods, and stores the context,
 * an inflater made from it, and click and long-click listeners for subclasses to wire to rows.
 * Both listener setters write the same recycler id, so whichever is called last decides the stored
 * id for both.
 */
package com.talberel.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows report clicks with the id of the list they belong to, so one
 * listener can serve several lists. Subclasses make and bind their holders.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(int position, int recyclerId);
    }

    public interface OnRecyclerItemLongClickListener {
        void onRecyclerItemLongClick(int position, int recyclerId);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected OnRecyclerItemClickListener mClickListener;
    protected OnRecyclerItemLongClickListener mLongClickListener;
    /** the id of the list (RecyclerView) the listeners were set for */
    protected int mBindRecyclerId;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        // The inflater is built once from this context for subclasses to reuse when making
        // holders.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Overwrites mBindRecyclerId; setting the long-click listener afterwards with another id
     * replaces it.
     */
    public void setOnRecyclerItemClickListener(int recyclerId, OnRecyclerItemClickListener listener) {
        mBindRecyclerId = recyclerId;
        mClickListener = listener;
    }

    public void setOnRecyclerItemLongClickListener(int recyclerId, OnRecyclerItemLongClickListener listener) {
        mBindRecyclerId = recyclerId;
        mLongClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateGeneralHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindGeneralHolder(holder, position);
    }

    public abstract BaseViewHolder onCreateGeneralHolder(ViewGroup group, int viewType);

    public abstract void onBindGeneralHolder(BaseViewHolder holder, int position);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up a child of the row view, giving null when the id is absent, as
         * View.findViewById does.
         */
        public <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
