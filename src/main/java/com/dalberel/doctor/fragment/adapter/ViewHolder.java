/*
 * Ties itself to its row view and caches child lookups by id, so each view is found only once per
 * row.
 */
package com.dalberel.doctor.fragment.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of CommonAdapter, kept as the row view's tag.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        // CommonAdapter.getView gets this holder back from a recycled row through this tag.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        // A lookup that returns null is cached as null, so it is repeated next time.
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (V) view;
    }
}
