/*
 * Declares the binding id _all as zero; InnerBrLookup maps it back.
 */
package com.melnevo.android;

public class BR {
  public static final int _all = 0;
}
