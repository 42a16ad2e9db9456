/*
 * Screen that shows the media for one category. It reads a Track from the launching intent, puts
 * the track's name in the title bar and loads a MediaByCategory fragment for the track's id into
 * the main area. Tapping the title image closes the screen.
 */
package com.solletor.maxhdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solletor.maxhdvideoplayer.fragment.MediaByCategory;
import com.solletor.maxhdvideoplayer.model.Track;

public class XavierCategoryActivity extends BaseActivity_dba implements View.OnClickListener {
    private Track mTrack;
    private Intent mIntent;
    private TextView mTitle;
    private ImageView mTitleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xv_activity_new_window_dba);

        mIntent = getIntent();
        // The intent must carry a Track under EXTRA_TRACK; XavierMenuActivity's category action
        // builds one whose id is the channel title.
        mTrack = mIntent.getParcelableExtra("EXTRA_TRACK");
        mTitle = (TextView) findViewById(R.id.title);
        mTitleImage = (ImageView) findViewById(R.id.titleImage);
        mTitleImage.setOnClickListener(this);
        mTitle.setText(mTrack.getName());
        changePage(MediaByCategory.newInstance(mTrack.getId()));
    }

    /**
     * Same as the base helper, but it targets R.id.main rather than R.id.container.
     */
    @Override
    protected void changePage(Fragment frag) {
        if (frag != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.main, frag).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleImage:
                finish();
                break;
            default:
                break;
        }

    }
}
