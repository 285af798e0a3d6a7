/*
 * Supplies the native functions of an Adobe AIR extension context. getFunctions builds a new map
 * on each call, keyed by the name constants plus the literal "test", and dispose does nothing.
 */
package com.pelvelor;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class threeExtensionContext extends FREContext {

	public static final String REGISTER_RECEIVER_FUNCTION = "register_receiver_function";
	public static final String DATA_RECEIVE="data_receive";

	public static final String START_ACTIVITY_FUNCTION = "start_activity_function";
	public static final String START_ACTIVITY_Wifi_FUNCTION = "start_activity_wifi_function";
	private Map<String, FREFunction> functionMaps = null;

	public threeExtensionContext() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.e("StartWifiActivity", "已经到了MAP...");
		// The map keys are the names that ActionScript callers must pass, so renaming a constant's
		// value changes the name they call.
		Map<String, FREFunction> functionMaps = new HashMap<String, FREFunction>();
		functionMaps.put(REGISTER_RECEIVER_FUNCTION,
				new RegisterReceiverFunction());
		functionMaps.put(START_ACTIVITY_FUNCTION, new StartActivityFunction());
		functionMaps.put(START_ACTIVITY_Wifi_FUNCTION,
				new StartWifiActivityFunction());
		functionMaps.put("test", new test()); // 注册test方法
		return functionMaps;
	}

}
