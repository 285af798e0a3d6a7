// Stand-in for the Adobe AIR runtime's Java API for native extensions, which no registry serves.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An extension context: its functions, the AIR app's activity, and the status events that go back
 * to ActionScript. The host plays the runtime: it gives the activity and reads the events.
 */
public abstract class FREContext {
	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		// Null until setActivity is called, whereas in AIR the runtime supplies the app's activity
		// itself.
		return activity;
	}

	/** The runtime's part: the activity of the AIR app that holds this context. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Queues a StatusEvent for ActionScript, here kept as {code, level}. */
	public void dispatchStatusEventAsync(String code, String level) {
		synchronized (statusEvents) {
			statusEvents.add(new String[] {code, level});
		}
	}

	/** The runtime's part: the status events that reached ActionScript, in order. */
	public List<String[]> getStatusEvents() {
		synchronized (statusEvents) {
			return new ArrayList<String[]>(statusEvents);
		}
	}
}
