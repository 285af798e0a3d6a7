package com.pelvelor;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StartWifiActivityFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d("StartWifiActivity", "open wifi settings");
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.getActivity().startActivity(intent);
		return null;
	}

}
