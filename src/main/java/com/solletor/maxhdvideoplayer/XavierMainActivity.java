/*
 * Main screen that swaps one page fragment into view per tab button and starts SetupService on
 * every creation. A button's index in PAGE_BUTTONS is the page number that showPage maps to a
 * fragment and saves in preferences. onCreate reads that number back on a fresh start.
 */
package com.solletor.maxhdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solletor.maxhdvideoplayer.SplashExit.Extra.CloseActivity;
import com.solletor.maxhdvideoplayer.app.SettingsActivity;
import com.solletor.maxhdvideoplayer.fragment.MainCategories;
import com.solletor.maxhdvideoplayer.fragment.MainFavorite;
import com.solletor.maxhdvideoplayer.fragment.MainLastView;
import com.solletor.maxhdvideoplayer.fragment.MainSearch;
import com.solletor.maxhdvideoplayer.fragment.MainVideos;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.service.SetupService;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

/**
 * Main screen: a button a page, shown in R.id.container. The page last opened comes back at the
 * next start; Back opens the exit screen.
 */
public class XavierMainActivity extends BaseActivity_dba implements View.OnClickListener {

    /**
     * Order matters: a button's index here is its page number, so videos is 0, folders 1,
     * favorites 2, history 3 and search 4.
     */
    private static final int[] PAGE_BUTTONS = {R.id.videos, R.id.folders, R.id.favorites, R.id.history, R.id.search};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xv_activity_main_dba);
        for (int id : PAGE_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.settings).setOnClickListener(this);
        startService(new Intent(this, SetupService.class));
        // Only on a fresh start; when the activity is recreated with saved state, no page is
        // rebuilt here.
        if (savedInstanceState == null) {
            showPage(MyUtils.getPrefInt(this, Constant.PREF_LAST_OPEN_PAGE, 0));
        }
    }

    private void showPage(int page) {
        // Saved before the switch so the next fresh start reopens this page; any number other than
        // 1 to 4, such as the default 0, falls to the videos page.
        MyUtils.putPrefInt(this, Constant.PREF_LAST_OPEN_PAGE, page);
        switch (page) {
            case 1:
                changePage(new MainCategories());
                break;
            case 2:
                changePage(new MainFavorite());
                break;
            case 3:
                changePage(new MainLastView());
                break;
            case 4:
                changePage(new MainSearch());
                break;
            default:
                changePage(new MainVideos());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        // Settings is handled above since it is not in PAGE_BUTTONS; for a tap on favorites the
        // loop finds index 2 and shows MainFavorite.
        for (int page = 0; page < PAGE_BUTTONS.length; page++) {
            if (PAGE_BUTTONS[page] == v.getId()) {
                showPage(page);
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CloseActivity.class));
    }
}
