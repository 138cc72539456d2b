/*
 * A ViewPager whose touch interception can be switched off with setNoFocus, leaving gestures to
 * its child views.
 */
package com.dalberel.doctor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager {

	private boolean mNoFocus = false;

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeViewPager(Context context) {
		this(context, null);
	}

	/**
	 * While mNoFocus is true, the pager never claims a gesture from a child; otherwise the normal
	 * paging check decides.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mNoFocus) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setNoFocus(boolean noFocus) {
		mNoFocus = noFocus;
	}

}
