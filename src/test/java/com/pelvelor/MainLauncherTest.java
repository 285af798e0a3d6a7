package com.pelvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorrenia.wfs.server.CoolSongService;
import org.lorrenia.wfs.server.WebService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainLauncherTest {
	/** The path that MainLauncher reads; the tests make it and remove it again. */
	private static final File CONFIG = new File("/sdcard/Skymedia/ktvconfig.ini");

	private ActivityController<MainLauncher> controller;
	private MainLauncher launcher;

	@Before
	public void setUp() {
		HostExample.installKaraokeApps();
		controller = Robolectric.buildActivity(MainLauncher.class).setup();
		launcher = controller.get();
	}

	@After
	public void tearDown() {
		CONFIG.delete();
		CONFIG.getParentFile().delete();
	}

	private void config(String text) throws Exception {
		CONFIG.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(CONFIG)) {
			writer.write(text);
		}
	}

	private String launchedPackage() {
		return shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName();
	}

	private Button button(String text) {
		return HostExample.find(launcher.getWindow().getDecorView(), Button.class, text);
	}

	@Test
	public void startsServicesAndShowsButtonsAfterElevenSeconds() {
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(shadowOf(launcher).getNextStartedService());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(CoolSongService.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		assertEquals(WebService.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		for (String text : new String[] {"  设    置    ", "长者模式", "标准模式"}) {
			assertTrue(text, button(text).isShown());
		}
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void configChoosesTheKaraokeAppOnStartAndRestart() throws Exception {
		config("1");
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals("air.OLDKTV", launchedPackage());
		config("2");
		controller.pause().stop().restart();
		assertEquals("air.SkymediaKTV", launchedPackage());
		CONFIG.delete();
		CONFIG.mkdir();
		controller.stop().restart();
		assertEquals("没有指定文本文件！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void buttonsOpenSettingsAndTheApps() {
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		button("  设    置    ").performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
		button("长者模式").performClick();
		assertEquals("air.OLDKTV", launchedPackage());
		button("标准模式").performClick();
		assertEquals("air.SkymediaKTV", launchedPackage());
	}

	@Test
	public void appThatIsNotInstalledLaunchesNothing() throws Exception {
		shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName("air.OLDKTV", "air.OLDKTV.AppEntry"));
		config("1");
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		button("长者模式").performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void backKeyAsksBeforeOpeningSettings() {
		assertFalse(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\n 确定要到设置吗?\n\r", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void hotspotTurnsWifiOffAndAnswersFalseWithoutThePlatformMethod() {
		WifiManager wifi = launcher.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		assertFalse(launcher.setWifiApEnabled(true));
		assertFalse(wifi.isWifiEnabled());
		assertEquals("设置热点", ShadowToast.getTextOfLatestToast());
	}
}
