package com.solletor.maxhdvideoplayer;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The app-open-ad stand-in: there is no ad network here. It observes the process lifecycle, whose
 * ON_START reaches onStart through AppOpenManager_LifecycleAdapter, and shows nothing.
 */
public class AppOpenManager implements LifecycleObserver {

    public AppOpenManager(Application application) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }
}
