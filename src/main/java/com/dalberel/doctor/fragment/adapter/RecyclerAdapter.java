/*
 * Keeps its own copy of the items and inflates one layout per row. It forwards binding to
 * onBindData and reports row taps to a single listener by adapter position. addItems either
 * replaces the whole list with a full refresh or appends with a range insert.
 */
package com.dalberel.doctor.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One row layout for every item; subclasses bind an item in onBindData.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final int mLayoutId;
    /**
     * Items are copied in, so later changes to the caller's list have no effect here. Use addItems
     * instead.
     */
    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(int layoutId, List<T> items) {
        mLayoutId = layoutId;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    protected abstract void onBindData(RecyclerViewHolder viewHolder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        onBindData(holder, position, mItems.get(position));
        // A new listener is set on every bind. It reads the position when the tap happens because
        // the bound position can be stale after inserts. NO_POSITION means the row is being
        // removed or is not laid out yet.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /** replace true puts the items in place of the list, false appends them. */
    public void addItems(List<T> items, boolean replace) {
        if (replace) {
            // Replacing with null leaves the list empty.
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        } else if (items != null && !items.isEmpty()) {
            // With 10 items, appending 5 reports positions 10 to 14 as inserted. A null or empty
            // list changes nothing and sends no notification.
            int start = mItems.size();
            mItems.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
