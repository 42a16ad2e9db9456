/*
 * Launch screen that shows Apis.apps_list through SCAdapter and, at the same time, starts
 * LoadAppsTask on a plain thread to fetch a fresh list as JSON. The task parses off the main
 * thread, then swaps the shared list and notifies mAdapter back on the UI thread. Taps on an entry
 * come back through onSCItemClick and open its URL; the start button replaces this screen with
 * XavierMainActivity.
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
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.MoreHolder;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.SCAdapter;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.SCItemClickListener;
import com.solletor.maxhdvideoplayer.XavierMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Launcher: the more-apps list, filled in the background from Apis.Host, and a start button that
 * opens the main screen.
 */
public class StartingActivity extends Activity implements SCItemClickListener {

    /**
     * Kept so the background task can tell the list to redraw after the shared list changes.
     */
    private SCAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_splash);
        RecyclerView apps = (RecyclerView) findViewById(R.id.apps);
        apps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SCAdapter(this, Apis.apps_list);
        apps.setAdapter(mAdapter);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, XavierMainActivity.class));
                // Finishing keeps the launcher out of the back stack, so the main screen is the
                // bottom of the task.
                finish();
            }
        });
        new Thread(new LoadAppsTask()).start();
    }

    @Override
    public void onSCItemClick(String URL) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
    }

    /**
     * The interstitial-ad stand-in: there is no ad network here, so it shows nothing.
     */
    public static void ShowGoogleInterstitial() {
    }

    /**
     * Without network, or on a failed fetch, the list stays as it is.
     */
    class LoadAppsTask implements Runnable {
        @Override
        public void run() {
            try {
                // Both query values are URL-encoded as UTF-8 so any reserved characters in them
                // survive.
                HttpURLConnection connection = (HttpURLConnection) new URL(Apis.Host + "?app_id="
                        + URLEncoder.encode(Apis.GLOB_ID, "UTF-8") + "&api_key="
                        + URLEncoder.encode(Apis.APIKEY, "UTF-8")).openConnection();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                // Copies the response in chunks of up to 4096 bytes until read reports no more
                // data.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                // The body must be a JSON array of objects with string keys title, logo_img and
                // url. A malformed body or a missing key throws here, before the shared list is
                // touched.
                JSONArray array = new JSONArray(body.toString("UTF-8"));
                final ArrayList<MoreHolder> apps = new ArrayList<MoreHolder>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject app = array.getJSONObject(i);
                    apps.add(new MoreHolder(app.getString("title"), app.getString("logo_img"), app.getString("url")));
                }
                // The new list is applied on the UI thread, as RecyclerView adapters must be
                // changed and notified there; clear then addAll keeps the same list object.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Apis.apps_list.clear();
                        Apis.apps_list.addAll(apps);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
