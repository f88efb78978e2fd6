/*
 * Holds one integer constant, _all, set to zero, for package-level reference.
 */
package com.torlera.snaptubealt;

public class BR {
  public static final int _all = 0;
  }
