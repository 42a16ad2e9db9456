/*
 * Base activity that applies global display settings, held in static volatile flags, each time a
 * subclass is created. It also offers a helper that swaps the fragment shown in the container
 * view. The flags are read only in onCreate, so a change affects only activities created after it.
 */
package com.solletor.maxhdvideoplayer;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseActivity_dba extends FragmentActivity {

    public static volatile boolean isBuiltInVideoViewer;
    public static volatile boolean isSwitchNextVideo;
    public static volatile boolean isPortraitMode;
    public static volatile boolean isSleepMode;
    public static volatile int sLayout;
    public static volatile int sSortOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (isPortraitMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (isSleepMode) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Does nothing for a null fragment; otherwise it replaces whatever fragment occupies
     * R.id.container and commits the transaction, which the framework runs asynchronously.
     */
    protected void changePage(Fragment frag) {
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
        }
    }
}
