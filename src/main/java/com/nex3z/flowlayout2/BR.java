package com.nex3z.flowlayout2;

/**
 * The app's binding variable ids (what AGP generates). The binding classes hold their variable ids
 * as numbers, so only _all is named.
 */
public class BR {
  public static final int _all = 0;
}
