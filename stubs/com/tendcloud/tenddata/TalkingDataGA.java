// Replacement for TalkingData's analytics: it logs each call under the tag "TalkingData".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import java.util.Map;

public class TalkingDataGA {
	static void record(Object... call) { Log.i("TalkingData", TextUtils.join(" ", call)); }

	/**
	 * Context is ignored, and the call is only logged, never sent to TalkingData.
	 */
	public static void init(Context context, String appId, String channel) { record("init", appId, channel); }

	public static void onEvent(String eventId, Map<String, Object> eventData) { record("onEvent", eventId, eventData); }

	public static void onResume(Activity activity) { record("session start", activity.getLocalClassName()); }

	public static void onPause(Activity activity) { record("session end", activity.getLocalClassName()); }
}
