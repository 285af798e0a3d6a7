package com.pelvelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The functions as the AIR runtime finds them: Extension.createContext, then getFunctions. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
	private FREContext context;
	private Activity air;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp() {
		Extension extension = new Extension();
		extension.initialize();
		context = extension.createContext("");
		air = Robolectric.buildActivity(Activity.class).setup().get();
		context.setActivity(air);
		functions = context.getFunctions();
	}

	private void call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.of(args[i]);
		}
		functions.get(name).call(context, objects);
	}

	private String resolvedClass(Intent intent) {
		return air.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void songStartsThePlayerForResult() {
		call("start_activity_function", "月亮代表我的心");
		ShadowActivity.IntentForResult started = shadowOf(air).getNextStartedActivityForResult();
		assertEquals(12345, started.requestCode);
		assertEquals("月亮代表我的心", started.intent.getStringExtra("signerName"));
		assertEquals(VideoTest.class.getName(), resolvedClass(started.intent));
	}

	@Test
	public void testCodeStartsTheTestVideo() {
		call("start_activity_function", "1978060");
		assertEquals(MyActivity.class.getName(), resolvedClass(shadowOf(air).getNextStartedActivity()));
	}

	@Test
	public void nonStringArgumentIsCaught() {
		call("start_activity_function", 1978060);
		Intent started = shadowOf(air).getNextStartedActivity();
		assertEquals(VideoTest.MYACTIVITY_ACTION, started.getAction());
		assertEquals("", started.getStringExtra("signerName"));
	}

	@Test
	public void wifiFunctionOpensWifiSettings() {
		call("start_activity_wifi_function");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(air).getNextStartedActivity().getAction());
	}

	@Test
	public void testFunctionShowsItsText() {
		call("test", "你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void receiverHandsBroadcastDataBack() {
		call("register_receiver_function");
		air.sendBroadcast(new Intent(" com.pelvelor.myreceiver").putExtra("data", "歌单"));
		ShadowLooper.idleMainLooper();
		assertEquals(2, context.getStatusEvents().size());
		assertArrayEquals(new String[] {"data_receive", "歌单"}, context.getStatusEvents().get(0));
		assertArrayEquals(new String[] {"Status1", "data1;data2;data3"}, context.getStatusEvents().get(1));
	}
}
