/*
 * Sets up the app-wide statics once, when the process starts, and serves them through static
 * getters: the application context, a Handler, and the gallery picker's default FunctionConfig.
 * The getters return null until onCreate has run, so UIUtils and the picker code depend on this
 * class being the manifest's Application.
 */
package com.dalberel.doctor.base.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * Keeps the application context and a main-thread Handler for UIUtils, and the picker settings.
 */
public class DoctorApplication extends Application {

    private static Context sContext;
    private static Handler sHandler;
    private static FunctionConfig sFunctionConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Application.onCreate runs on the main thread, so this Handler posts to the main looper,
        // which is what UIUtils.showToastInThread relies on.
        sHandler = new Handler();
        sFunctionConfig = new FunctionConfig.Builder().build();
        GalleryFinal.init(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static FunctionConfig getFunctionConfig() {
        return sFunctionConfig;
    }
}
