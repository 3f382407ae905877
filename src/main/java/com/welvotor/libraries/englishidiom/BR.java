/*
 * Integer ids 0 to 4 for data-binding variables; DataBinderMapperImpl turns these same numbers
 * back into their names.
 */
package com.welvotor.libraries.englishidiom;

public class BR {
  public static final int _all = 0;

  public static final int favoriteIdiomsViewModel = 1;

  public static final int idiomsPagerViewModel = 2;

  public static final int idiomsViewModel = 3;

  public static final int mainViewModel = 4;
}
