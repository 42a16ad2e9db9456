/*
 * Holds the title, logo image link and target link of one more-apps entry, parsed from the JSON
 * keys of the same names; with no setters, an entry never changes once built.
 */
package com.solletor.maxhdvideoplayer.SplashExit.moreapps;

/**
 * One app of the more-apps list.
 */
public class MoreHolder {
    private String title;
    private String logo_img;
    private String url;

    public MoreHolder(String title, String logo_img, String url) {
        this.title = title;
        this.logo_img = logo_img;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getUrl() {
        return url;
    }
}
