/*
 * Shows the preferences screen and copies each changed value into the static settings of
 * BaseActivity_dba at once, so running code sees it without rereading preferences. Changes to
 * layout, sleep mode and portrait mode set a static restart flag. onDestroy then restarts the app
 * once, when the user leaves the screen. Changes to the video viewer and next-video settings
 * update only the static fields, with no restart. The nested fragment loads the settings XML,
 * keeps the layout summary in step with the chosen entry and wires up the share and rate actions.
 */
package com.solletor.maxhdvideoplayer.app;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

public class SettingsActivity extends PreferenceActivity {
	/**
	 * Static, so it keeps its value after the activity is recreated. It is cleared when the restart
	 * runs.
	 */
	private static boolean isRestartApp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar bar = getActionBar();
		if (bar != null) {
			// Action bar styling is best effort: any exception, such as the title view not being
			// found, is swallowed so the screen still opens.
			try {
				bar.setDisplayHomeAsUpEnabled(true);
				bar.setDisplayShowTitleEnabled(true);
				TextView app_title = (TextView) findViewById(getResources()
						.getIdentifier("action_bar_title", "id", "android"));
				bar.setBackgroundDrawable(new ColorDrawable(0xF2F2F2));
				app_title.setTextColor(Color.BLACK);
			} catch (Exception e) {
			}
		}
		super.onCreate(savedInstanceState);
		// The fragment replaces the activity's content view, so this activity has no layout of its
		// own.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The restart runs only after the user leaves settings, so several changes cause a single
		// restart. A configuration change, such as a rotation, is not leaving.
		if (isRestartApp && !isChangingConfigurations()) {
			// The flag is cleared first so the restart runs once per visit.
			isRestartApp = false;
			MyUtils.restartApplication(this);
		}
	}

	public static class SettingsFragment extends PreferenceFragment {
		protected static final String TAG = "MySettings";

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);

			// Summary
			final String entries_layout[] = getResources().getStringArray(
					R.array.entries_layout);
			final ListPreference layout = (ListPreference) findPreference("layout");
			// The stored layout value is an index into entries_layout; for example, a value of 1
			// shows the second entry as the summary.
			layout.setSummary(entries_layout[Integer
					.valueOf(layout.getValue())]);

			// layout
			layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Integer value = Integer.valueOf(newValue.toString());
					// Unlike sleep mode and portrait mode, a layout change sets the restart flag
					// without comparing against the old value.
					isRestartApp = true;
					BaseActivity_dba.sLayout = value;
					layout.setSummary(entries_layout[value]);
					// Returning true lets the preference save the new value.
					return true;
				}
			});

			// sleep mode
			((CheckBoxPreference) findPreference("sleep_mode_off"))
					.setOnPreferenceChangeListener(new SleepModeChangeListener());

			// switch to next video
			((CheckBoxPreference) findPreference("switch_to_next_video"))
					.setOnPreferenceChangeListener(new SwitchNextVideoChangeListener());

			// portrait mode
			((CheckBoxPreference) findPreference("portrait_mode_off"))
					.setOnPreferenceChangeListener(new PortraitModeChangeListener());

			// video player
			CheckBoxPreference b = (CheckBoxPreference) findPreference("main_video_viewer");
			// The summary is colored white by a span that covers the whole text.
			b.setOnPreferenceChangeListener(new VideoViewerChangeListener());
			Spannable summary = new SpannableString(
					getString(R.string.settings_video_viewer_summary));
			summary.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					summary.length(), 0);
			b.setSummary(summary);

			// share
			findPreference("share_app").setOnPreferenceClickListener(
					new ShareAppClickListener());
			findPreference("rate_app").setOnPreferenceClickListener(
					new RateAppClickListener());

		}

		class SleepModeChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean value = (Boolean) newValue;
				// The flag is set only when the value differs from the current static, so toggling
				// back does not clear a flag that is already set.
				if (BaseActivity_dba.isSleepMode != value) {
					isRestartApp = true;
				}
				BaseActivity_dba.isSleepMode = value;
				return true;
			}
		}

		class VideoViewerChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean builtInVideoViewer = (Boolean) newValue;
				// Only the static field is updated, and no restart is requested.
				BaseActivity_dba.isBuiltInVideoViewer = builtInVideoViewer;
				return true;
			}
		}

		class SwitchNextVideoChangeListener implements
				Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean value = (Boolean) newValue;
				BaseActivity_dba.isSwitchNextVideo = value;
				return true;
			}
		}

		class PortraitModeChangeListener implements Preference.OnPreferenceChangeListener {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean value = (Boolean) newValue;
				if (BaseActivity_dba.isPortraitMode != value) {
					isRestartApp = true;
				}
				BaseActivity_dba.isPortraitMode = value;
				return true;
			}
		}

		class ShareAppClickListener implements Preference.OnPreferenceClickListener {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				// Builds a store link from this app's package name and offers it through a share
				// chooser.
				String url = "https://market.android.com/details?id="
						+ getActivity().getPackageName();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, url);
				startActivity(Intent.createChooser(sendIntent,
						getString(R.string.settings_share_app)));
				// Returning false leaves the click unconsumed, so the preference's default click
				// handling still runs.
				return false;
			}
		}

		class RateAppClickListener implements Preference.OnPreferenceClickListener {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				// Opens the same store page for this package in whatever app handles the link.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://market.android.com/details?id="
								+ getActivity().getPackageName()));
				startActivity(i);
				return false;
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing here leads to onDestroy, where any pending restart runs.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
