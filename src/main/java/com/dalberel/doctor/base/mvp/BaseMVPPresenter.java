/*
 * Presenter base that holds its view weakly. Subclasses must expect mViewRef to be null before
 * attachView and after detachView.
 */
package com.dalberel.doctor.base.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds the view between its onCreate and onDestroy.
 */
public abstract class BaseMVPPresenter<V> {

    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
