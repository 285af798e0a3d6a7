/*
 * Passes broadcasts on to the AIR side. For each intent received, its "data" extra is sent as a
 * DATA_RECEIVE status event through the FREContext given at construction, followed by a second,
 * fixed status event.
 */
package com.pelvelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;

public class MyReceiver extends BroadcastReceiver{   
    /** * 此BroadcastReceiver注册时使用的action */    
    public final static String MYRECEIVER_ACTION=" com.pelvelor.myreceiver";
    private FREContext context = null;
    
	public MyReceiver(FREContext ctx) {
		context = ctx;
	}

    @Override
    /* * 根据intent返回的参数，进行各种事件的处理。 */  
    public void onReceive(Context ctx, Intent intent) {     
    	Bundle b=intent.getExtras();
       	String data = b.getString("data");
       	context.dispatchStatusEventAsync(threeExtensionContext.DATA_RECEIVE, data);
       	// This event always carries the same code and semicolon-separated payload, whatever the
       	// intent contained.
       	context.dispatchStatusEventAsync("Status1", "data1;data2;data3");
    	
	}   
}
