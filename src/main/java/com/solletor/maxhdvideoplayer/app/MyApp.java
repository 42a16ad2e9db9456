/*
 * Application class that holds app-wide state: a static instance, a shared image loader, an
 * in-memory favorites map and a player volume stored in preferences. onCreate creates the
 * AppOpenManager and then calls initState. initState sets the instance and the image loader, then
 * copies saved settings into static fields of BaseActivity_dba that other screens read.
 * SettingsActivity writes the same preference keys.
 */
package com.solletor.maxhdvideoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.solletor.maxhdvideoplayer.AppOpenManager;
import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {

	/**
	 * Set in initState during onCreate, so getInstance returns null until the application has been
	 * created.
	 */
	private static MyApp instance;
	private MyImageUtil mMyImageUtil;
	// key: id, value: item type
	private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<String, String>();
	static AppOpenManager appOpenManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appOpenManager = new AppOpenManager(this);
		initState();

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate so that classes in secondary dex files can be loaded.
		MultiDex.install(this);
	}

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	/**
	 * read prefs
	 */
	private void initState() {
		instance = this;
		mMyImageUtil = new MyImageUtil(this);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		BaseActivity_dba.isBuiltInVideoViewer = preferences.getBoolean(
				"main_video_viewer", true);
		BaseActivity_dba.isSwitchNextVideo = preferences.getBoolean(
				"switch_to_next_video", true);
		BaseActivity_dba.isPortraitMode = preferences.getBoolean(
				"portrait_mode_off", false);
		BaseActivity_dba.isSleepMode = preferences.getBoolean(
				"sleep_mode_off", false);
		BaseActivity_dba.sSortOrder = MyUtils.getGlobalPrefInt(this,
				Constant.PREF_SEARCH_ORDERS, 0);
		// The layout preference is stored as a string and parsed here; a value that is not a
		// number throws NumberFormatException.
		BaseActivity_dba.sLayout = Integer.valueOf(preferences.getString(
				"layout", "0"));
	}

	public static MyApp getInstance() {
		return instance;
	}

	public ConcurrentHashMap<String, String> getFavoriteMap() {
		return mFavoriteMap;
	}

	public void addToFavoriteMap(Track track) {
		// putIfAbsent keeps the type first stored for an id, and ConcurrentHashMap rejects a null
		// id or type with NullPointerException.
		mFavoriteMap.putIfAbsent(track.getId(), track.getType());
	}

	public void removeFromFavoriteMap(Track track) {
		mFavoriteMap.remove(track.getId());
	}

	public void removeFromFavoriteMap(String id) {
		mFavoriteMap.remove(id + "");
	}

	public boolean isFavorite(Track track) {
		return mFavoriteMap.containsKey(track.getId());
	}

	public boolean isFavoriteChannel(String channelId) {
		// Channel ids are looked up in the same map as track ids.
		return mFavoriteMap.containsKey(channelId);
	}

	public void clearFavoriteMap() {
		mFavoriteMap.clear();
	}

	public void addToFavoriteMap(String id, String type) {
		mFavoriteMap.putIfAbsent(id, type);
	}

	public int getPlayerVolumeVideo() {
		return getPref(this).getInt("player_volum_video", 100);
	}

	private SharedPreferences getPref(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setPlayerVolumeVideo(int value) {
		// commit writes synchronously and returns only once the value is saved.
		getPref(this).edit().putInt("player_volum_video", value)
				.commit();
	}

}
