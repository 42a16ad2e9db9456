/*
 * Exit screen that lays out the shared Apis.apps_list as a horizontal row through CloseAdapter.
 * CloseAdapter reports taps back to onSCItemClick with the entry's URL, which is opened by
 * whatever app handles it. The exit button ends the whole task.
 */
package com.solletor.maxhdvideoplayer.SplashExit.Extra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.Apis;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.CloseAdapter;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.SCItemClickListener;

/**
 * Exit screen: the more-apps list and an exit button that closes the app. Back returns to the
 * main screen.
 */
public class CloseActivity extends Activity implements SCItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_close);
        RecyclerView apps = (RecyclerView) findViewById(R.id.apps);
        // The false argument keeps the row in normal left-to-right order rather than reversed.
        apps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        apps.setAdapter(new CloseAdapter(this, Apis.apps_list));
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes the main screen beneath this one in the task, so
                // the app closes instead of going back.
                finishAffinity();
            }
        });
    }

    @Override
    public void onSCItemClick(String URL) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
    }
}
