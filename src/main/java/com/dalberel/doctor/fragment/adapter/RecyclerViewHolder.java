/*
 * ViewHolder for RecyclerAdapter that caches child view lookups by id for the life of the row.
 */
package com.dalberel.doctor.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** Looks the view up once, then serves it from the cache. */
    public View findViewById(int id) {
        View view = mViews.get(id);
        // A missing id stores null, so that id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }
}
