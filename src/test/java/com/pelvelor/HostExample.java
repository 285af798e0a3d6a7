package com.pelvelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorrenia.wfs.server.WebService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start of the Android app and of the AIR extension: Robolectric is Android here, and this
 * class does the hosts' part (Android's, and the AIR runtime's) and no more. Run it by the README's
 * start commands; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/** The karaoke apps that the launcher starts: other programs, installed on the box. */
	static void installKaraokeApps() {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		for (String app : new String[] {"air.OLDKTV", "air.SkymediaKTV"}) {
			ComponentName entry = new ComponentName(app, app + ".AppEntry");
			packageManager.addActivityIfNotPresent(entry);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packageManager.addIntentFilterForActivity(entry, filter);
		}
	}

	/** Android's part in startService: creates the service the intent names and starts it. */
	public static ServiceController<? extends Service> startService(Intent intent) throws Exception {
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Service.class);
		return Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	/** Android's part in startActivity: launches the activity that the intent resolves to. */
	static Activity launch(Intent intent) throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** The first view of the type in the tree, with the text where one is given. */
	static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Android's part once the window shows: the player's surface is created. */
	static void createSurface(Activity activity) {
		SurfaceView surface = find(activity.getWindow().getDecorView(), SurfaceView.class, null);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	static void texts(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void launcher() throws Exception {
		installKaraokeApps();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainLauncher launcher = (MainLauncher) launch(main);
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		StringBuilder buttons = new StringBuilder();
		texts(launcher.getWindow().getDecorView(), buttons);
		System.out.println("buttons: " + buttons);
		ServiceController<? extends Service> web = null;
		for (Intent service; (service = shadowOf(launcher).getNextStartedService()) != null;) {
			System.out.println("service started: " + service.getComponent().getClassName());
			ServiceController<? extends Service> started = startService(service);
			if (started.get() instanceof WebService) {
				web = started;
			}
		}
		System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
		Intent app = shadowOf(launcher).getNextStartedActivity();
		System.out.println("app launched: " + (app == null ? "none" : app.getComponent()));
		long hold = Long.getLong("hold", 0);
		System.out.println("WebService serves " + Environment.getExternalStorageDirectory()
				+ " at http://127.0.0.1:" + WebService.PORT + "/ for " + hold + " s");
		Thread.sleep(hold * 1000);
		web.destroy();
	}

	@Test
	public void extension() throws Exception {
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
		String song = System.getProperty("song", "song");
		String[] urls = {"http://media.example:85/song/" + song + ".mp4",
				"http://bbs.vendor.example/Down.aspx?key=skydown&id=013602571"};
		for (String url : urls) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
					new ShadowMediaPlayer.MediaInfo(240000, 0));
		}
		Extension extension = new Extension();
		extension.initialize();
		FREContext context = extension.createContext("");
		Activity air = Robolectric.buildActivity(Activity.class).setup().get();
		context.setActivity(air);
		Map<String, FREFunction> functions = context.getFunctions();
		System.out.println("functions: " + functions.keySet());

		functions.get("register_receiver_function").call(context, new FREObject[0]);
		functions.get("test").call(context, new FREObject[] {FREObject.of(System.getProperty("text", "hello"))});
		System.out.println("test: toast " + ShadowToast.getTextOfLatestToast());
		functions.get("start_activity_wifi_function").call(context, new FREObject[0]);
		System.out.println("start_activity_wifi_function: " + shadowOf(air).getNextStartedActivity());
		functions.get("start_activity_function").call(context, new FREObject[] {FREObject.of(song)});
		Intent started = shadowOf(air).getNextStartedActivity();
		System.out.println("start_activity_function: " + started + " signerName=" + started.getStringExtra("signerName"));

		Activity playerActivity = launch(started);
		createSurface(playerActivity);
		if (playerActivity instanceof MyActivity) {
			System.out.println("MyActivity: pressed 播放");
			find(playerActivity.getWindow().getDecorView(), Button.class, "播放").performClick();
		}
		ShadowLooper.idleMainLooper();
		String source = "none";
		for (String url : urls) {
			if (DataSource.toDataSource(url).equals(shadowOf(player[0]).getDataSource())) {
				source = url;
			}
		}
		System.out.println(playerActivity.getClass().getSimpleName() + ": data source " + source
				+ ", playing=" + player[0].isPlaying());

		air.sendBroadcast(new Intent(MyReceiver.MYRECEIVER_ACTION).putExtra("data", System.getProperty("data", "data")));
		ShadowLooper.idleMainLooper();
		for (String[] event : context.getStatusEvents()) {
			System.out.println("status event: " + event[0] + " " + event[1]);
		}
	}
}
