// Stand-in for the Adobe AIR runtime's Java API for native extensions, which no registry serves.
package com.adobe.fre;

/** An ActionScript value handed to Java. */
public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	/** The runtime's part: wraps an ActionScript value. */
	public static FREObject of(Object value) {
		return new FREObject(value);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException {
		// Unlike AIR, this never throws the invalid-object or wrong-thread exceptions.
		if (!(value instanceof String)) {
			throw new FRETypeMismatchException();
		}
		return (String) value;
	}
}
