// Stand-in for the Adobe AIR runtime's Java API for native extensions, which no registry serves.
package com.adobe.fre;

/** A Java function that ActionScript calls by its name in FREContext.getFunctions. */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
