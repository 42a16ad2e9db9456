/*
 * Holds shared string keys for intent extras, preferences and a broadcast action, plus request
 * codes for activity results.
 */
package com.solletor.maxhdvideoplayer.model;

public class Constant {

    /**
     * The two request codes differ, so a result handler can tell a playlist move from a voice
     * search.
     */
    public final static int REQUEST_MOVE_TO_PLAYLIST = 20;
    public final static int REQUEST_VOICE_SEARCH = 10;
    public static final String ACTION_UPDATE_MAIN_FAVORITE = "ACTION_UPDATE_MAIN_FAVORITE";
    public static String PREF_LAST_OPEN_PAGE = "PREF_LAST_OPSEN_PAGE";
    public static final String EXTRA_PLAYLIST_NAME = "EXTRA_PLAYLIST_NAME";
    public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
    public static final String EXTRA_IS_FROM_PLAYER = "EXTRA_IS_FROM_PLAYER";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    public static final String EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE";
    public static final String EXTRA_FROM_LAST_VIEW = "EXTRA_FROM_LAST_VIEW";
    public static final String EXTRA_TRACK = "EXTRA_TRACK";
    public static final String EXTRA_QUERY = "EXTRA_QUERY";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * Carries a category name string in MediaByCategory and an int sort position in VideosBySort,
     * so readers must use the matching getter.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";

}
