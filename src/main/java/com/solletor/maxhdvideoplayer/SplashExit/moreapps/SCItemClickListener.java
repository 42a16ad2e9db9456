/*
 * Callback through which both app-list adapters hand a tapped entry's URL to their host activity.
 */
package com.solletor.maxhdvideoplayer.SplashExit.moreapps;

public interface SCItemClickListener{
    public void onSCItemClick(String URL);
}
