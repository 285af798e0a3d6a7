package com.pelvelor;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class test implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String text = "";
		try {
			text = args[0].getAsString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(context.getActivity(), text, Toast.LENGTH_SHORT).show();
		return null;
	}

}
