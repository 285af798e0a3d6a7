/*
 * AIR-callable function that registers a new MyReceiver on the context's activity for
 * MyReceiver.MYRECEIVER_ACTION and returns null. Every call adds another registration, so one
 * broadcast is dispatched once per call made.
 */
package com.pelvelor;

import android.content.IntentFilter;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RegisterReceiverFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d("YZ", "register receiver");
		MyReceiver br = new MyReceiver(context);
		context.getActivity().registerReceiver(br,new IntentFilter(MyReceiver.MYRECEIVER_ACTION));
		return null;
	}

}
