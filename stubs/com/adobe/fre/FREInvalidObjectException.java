// Stand-in for the Adobe AIR runtime's Java API for native extensions, which no registry serves.
package com.adobe.fre;

/** Thrown when an ActionScript value is no longer valid. */
public class FREInvalidObjectException extends Exception {
}
