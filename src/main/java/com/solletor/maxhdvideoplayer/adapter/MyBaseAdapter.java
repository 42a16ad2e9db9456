/*
 * Base for adapters over Track objects, giving subclasses an inflater, the host activity, the app
 * singleton and its image helper.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;

import java.util.ArrayList;

public class MyBaseAdapter extends ArrayAdapter<Track> {

    protected static final String TAG = MyBaseAdapter.class.getSimpleName();
    protected LayoutInflater mInflater;
    protected BaseActivity_dba ctx;
    protected MyApp app;
    protected MyImageUtil mImageUtil;

    public MyBaseAdapter(Context context) {
        // Resource id 0 gives no default row layout, so subclasses provide their own rows.
        super(context, 0);
        // The context must be a BaseActivity_dba; any other type makes this cast throw.
        ctx = (BaseActivity_dba) context;
        mInflater = LayoutInflater.from(context);
        app = MyApp.getInstance();

        mImageUtil = app.getMyImageUtil();
    }

    public MyBaseAdapter(Context context, ArrayList<Track> tracks) {
        // ArrayAdapter uses the given list as its backing data rather than a copy.
        super(context, 0, tracks);
        ctx = (BaseActivity_dba) context;
        mInflater = LayoutInflater.from(context);
        app = MyApp.getInstance();

        mImageUtil = app.getMyImageUtil();
    }

}
