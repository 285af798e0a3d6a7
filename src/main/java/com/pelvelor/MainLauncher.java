/*
 * Acts as a launcher screen that, eleven seconds after creation, starts two background services,
 * shows a bottom row of three buttons and reads a config file to auto-launch one of two other
 * apps. The buttons open system settings or launch either app by package name through the package
 * manager. The static context field is set in onCreate and read by the click handlers and
 * ReadConfig, so those must run after onCreate. The back key shows a dialog whose confirm button
 * opens system settings, and every restart of the activity runs ReadConfig again.
 */
package com.pelvelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.lorrenia.wfs.server.CoolSongService;
import org.lorrenia.wfs.server.WebService;

public class MainLauncher extends Activity {

	/**
	 * 上下文
	 */
	public static Context context;

	private WifiManager wifiManager;
	private Button NewKTV;
	private Button SETBU;
	private Button SelectKTV;
	/**
	 * 去老K包名
	 */
	public static String packName = "air.OLDKTV";
	/**
	 * Intent
	 */
	private Intent CoolSongIntent;
	private LinearLayout ChildLayout;
	/**
	 * Guards the delayed startup block so the services start and the layout is set at most once
	 * per activity instance.
	 */
	private boolean FristRun = false;

	private boolean flag = false;// 用于标示按了“取消”按钮
	/**
	 * WEB Server服务
	 */
	private Intent webServerintent;

	/**
	 * Shared by both buttons of the back-key dialog; which tells the two apart.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1:// "确认"按钮打开系统设置
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
				break;

			case AlertDialog.BUTTON2:// "取消"第二个按钮取消对话框
				flag = !flag;
				System.out.println(flag);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be called before any content view is set, which here happens only later, in the
		// delayed runnable.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ChildLayout = new LinearLayout(this);
		SETBU = new Button(this);
		webServerintent = new Intent(this, WebService.class);
		SETBU.setText("  设    置    ");
		SelectKTV = new Button(this);
		NewKTV = new Button(this);
		SelectKTV.setText("长者模式");// 长者
		NewKTV.setText("标准模式");// 点点
		ChildLayout.addView(SETBU);
		ChildLayout.addView(SelectKTV);
		ChildLayout.addView(NewKTV);
		// An alpha of 10 out of 255 makes the bar's background almost fully transparent.
		ChildLayout.setBackgroundColor(Color.argb(10, 100, 196, 100));
		ChildLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		// Assigned before any listener or the delayed task can read MainLauncher.context.
		context = this;
		wifiManager = (WifiManager) getSystemService(Service.WIFI_SERVICE);
		CoolSongIntent = new Intent(MainLauncher.this, CoolSongService.class);
		SETBU.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});

		SelectKTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getLaunchIntentForPackage gives null when the package is not installed or has no
				// launcher activity, so the click then does nothing.
				Intent intent = MainLauncher.context.getPackageManager()
						.getLaunchIntentForPackage(MainLauncher.packName);
				if (intent != null) startActivity(intent);
			}
		});
		NewKTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = MainLauncher.context.getPackageManager()
						.getLaunchIntentForPackage("air.SkymediaKTV");
				if (intent != null) startActivity(intent);
			}
		});

		// Created on the main thread, so the runnable also runs there and may call setContentView.
		Handler mHandler = new Handler();
		// Until the 11000 ms delay passes, no content view is set and neither service is started.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (FristRun != true) {
					startService(CoolSongIntent);
					setContentView(ChildLayout);
					FristRun = true;
					System.out.println("FristRun time=8," + FristRun);
					 startService(webServerintent);
					ReadConfig();
				}

			}
		}, 11000);// 延迟11秒
	}

	/**
	 * 打开手机热点用于连接
	 */
	public boolean setWifiApEnabled(boolean enabled) {
		// Turning the access point on first switches client Wi-Fi off; turning it off leaves Wi-Fi
		// as it is.
		if (enabled) {
			wifiManager.setWifiEnabled(false);
		}
		boolean isSuccess = false;
		try {
			WifiConfiguration apconfig = new WifiConfiguration();
			Toast.makeText(getApplicationContext(), "设置热点", Toast.LENGTH_LONG)
					.show();
			apconfig.SSID = "SkyMusic";
			apconfig.preSharedKey = "CHANGE_ME_PSK";

			// The method is found by reflection, so a missing method or any failure in the call
			// falls into the catch and the result stays false.
			Method method = wifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
			isSuccess = (Boolean) method.invoke(wifiManager, apconfig, enabled);
		} catch (Exception e) {
		}
		return isSuccess;
	}

	/**
	 * 读取配置文件，按内容启动对应的K歌程序
	 */
	public void ReadConfig() {
		String incluedmsg = "";
		String respath = "/sdcard/Skymedia/ktvconfig.ini";
		File resfile = new File(respath);
		// A missing path is not a directory, so it goes on to FileInputStream, which throws the
		// FileNotFoundException handled below.
		if (resfile.isDirectory()) {
			Toast.makeText(getApplicationContext(), "没有指定文本文件！", 1000)
					.show();
		} else {
			try {
				InputStream instream = new FileInputStream(resfile);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(
							instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					// 分行读取
					while ((line = buffreader.readLine()) != null) {
						// Lines are joined without separators: "1" followed by an empty line still
						// gives "1", but lines "1" and "2" give "12", which matches neither case.
						incluedmsg += line;
					}
					// Any other content, including an empty file, launches nothing.
					if ("1".equals(incluedmsg)) {
						// 1老K
						Intent intent = MainLauncher.context
								.getPackageManager().getLaunchIntentForPackage(
										MainLauncher.packName);
						if (intent != null) startActivity(intent);
					} else if ("2".equals(incluedmsg)) {
						// 2点点
						Intent intent = MainLauncher.context
								.getPackageManager().getLaunchIntentForPackage(
										"air.SkymediaKTV");
						if (intent != null) startActivity(intent);
					}
					instream.close();
				}
			} catch (FileNotFoundException e) {
				Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			// 设置标题
			isExit.setTitle("系统提示");
			// 设置内容，\n代表换行，\r代表回车
			isExit.setMessage("\n 确定要到设置吗?\n\r");
			// 添加选择按钮并注册监听
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			// 显示对话框
			isExit.show();

		}
		// Only the back key shows the dialog; every key, back included, is reported as unhandled.
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the config on each return to this activity, so leaving a launched app starts it
		// again while the file still selects it.
		ReadConfig();
		Log.w("TAG", "onRestart");
	}

}
