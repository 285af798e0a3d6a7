/*
 * Entry point for an AIR native extension: every context request returns a new
 * threeExtensionContext, and initialization and disposal do nothing.
 */
package com.pelvelor;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {
	public FREContext createContext(String theContextType) {
		return new threeExtensionContext();
	}

	public void initialize() {
	}

	public void dispose() {
	}
}
