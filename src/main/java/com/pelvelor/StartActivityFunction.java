/*
 * AIR-callable function that reads its first argument as a string and opens an activity based on
 * it. The value "1978060" starts the activity for the "com.pelvelor.VideoActivity" action. Any
 * other value starts VideoTest.MYACTIVITY_ACTION for a result with request code 12345, passing the
 * text as the "signerName" extra.
 */
package com.pelvelor;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class StartActivityFunction implements FREFunction{
	/**
	 * Kept on the instance, so if a conversion fails, the value from the previous call is used, or
	 * "" on the first call.
	 */
	public String GET_TEXT = "";
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try{
    	    GET_TEXT = args[0].getAsString();
 	   }catch(IllegalStateException e){
 		   e.printStackTrace();
 	   }catch(FRETypeMismatchException e){
 		   e.printStackTrace();
 	   }catch(FREInvalidObjectException e){
 		   e.printStackTrace();
 	   }catch(FREWrongThreadException e){
 		   e.printStackTrace();
 	   }
		Log.e("StartActivity", GET_TEXT+",1978060");
		// String literals are interned, so comparing the interned argument with == matches exactly
		// when the contents are equal.
		if(GET_TEXT.intern()=="1978060"){
			 Intent uIntent = new Intent("com.pelvelor.VideoActivity");//启动Activity
			 context.getActivity().startActivity(uIntent);
		}
		else{
			Log.e("StartActivity", GET_TEXT);
			Intent intent = new Intent(VideoTest.MYACTIVITY_ACTION);
			intent.putExtra("signerName",GET_TEXT);
			context.getActivity().startActivityForResult(intent, 12345);
		}
		
		return null;
	}

}
