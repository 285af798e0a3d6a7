// Stand-in for the Adobe AIR runtime's Java API for native extensions, which no registry serves.
package com.adobe.fre;

/** What the AIR runtime loads: it initializes the extension and asks it for contexts. */
public interface FREExtension {
	FREContext createContext(String contextType);

	void initialize();

	void dispose();
}
