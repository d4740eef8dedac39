package com.belnetia.wsapp.app;

import android.app.Application;

import app.picker.ContextHolder;

/**
 * Base of MyApp and App: publishes the application context to the static helpers and lets the
 * subclass name the app.
 */
public abstract class ApplicationBase extends Application {

    protected String appName;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.appContext = this;
        initAppName();
    }

    public abstract void initAppName();
}
