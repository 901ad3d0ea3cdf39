package com.quaranor.spyrecordersecretvideo.classes;

import android.content.Context;
import android.preference.PreferenceManager;

public class StorePreferenceValue {
	// Whether the videos are kept in the hidden folder; false when never set
	public static boolean getHideVideos(String key, Context context) {
		// Reads the app-wide default preferences file, the same one the tests write HIDE_VIDEOS
		// into.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
}
