// Stand-in for the Adobe AIR runtime's Java API for native extensions, which no registry serves.
package com.adobe.fre;

/** Thrown when an ActionScript value is not of the type asked for. */
public class FRETypeMismatchException extends Exception {
}
