/*
 * Runnable that records a track in the last-view store through MySql.addToLastView, started on its
 * own thread by MyUtils.addToLastView; any failure is printed and dropped.
 */
package com.solletor.maxhdvideoplayer.utils;

import android.content.Context;

import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.model.Track;

class AddToLastViewTask implements Runnable {

    final Context ctx;
    final Track track;

    AddToLastViewTask(Context ctx, Track track) {
        this.track = track;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        try {
            MySql.addToLastView(ctx, track);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
