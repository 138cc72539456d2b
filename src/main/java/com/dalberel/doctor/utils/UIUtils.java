/*
 * Static helpers that reach resources, display metrics and toasts through the context and Handler
 * kept by DoctorApplication. They work only after DoctorApplication.onCreate has run, and the
 * toast helpers make sure the Toast is shown on the main thread.
 */
package com.dalberel.doctor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalberel.doctor.base.application.DoctorApplication;

/**
 * Resources, screen sizes and toasts through the application context.
 */
public class UIUtils {

    public static Context getContext() {
        // This is null until DoctorApplication.onCreate has run, so every helper here fails before
        // then.
        return DoctorApplication.getContext();
    }

    public static Handler getHandler() {
        return DoctorApplication.getHandler();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return getContext().getResources().getString(id, formatArgs);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /** The dimension in pixels. */
    public static int getDimens(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(int id) {
        return getContext().getResources().getDrawable(id);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(int px) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value. For example, 5px at density 2
        // gives 2.5 + 0.5 = 3, and 100px at density 3 gives 33.83, which becomes 33.
        return (int) (px / scale + 0.5f);
    }

    /** Shows at once on the main thread; from any other thread it is posted there. */
    public static void showToast(String text) {
        // Toasts must be shown from a thread with a Looper. The main-thread check avoids a
        // needless post when the caller is already there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            showToastInThread(text);
        }
    }

    public static void showToastInThread(final String text) {
        // This posts to DoctorApplication's Handler, which runs on the main looper, so it works
        // from any thread, including one without a Looper.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
