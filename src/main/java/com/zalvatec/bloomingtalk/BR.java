package com.zalvatec.bloomingtalk;

/**
 * Binding ids of the layouts' variables, as the data-binding compiler numbers them: _all is 0 and
 * the variable names follow in alphabetical order.
 */
public class BR {
  public static final int _all = 0;
  public static final int adapter = 1;
  public static final int channel = 2;
  public static final int draft1 = 3;
  public static final int draft2 = 4;
  public static final int draft3 = 5;
  public static final int duration = 6;
  public static final int emojiValue = 7;
  public static final int isArtist = 8;
  public static final int isDarkMode = 9;
  public static final int isExpanded = 10;
  public static final int isShowProfile = 11;
  public static final int item = 12;
  public static final int myChat = 13;
  public static final int parent = 14;
  public static final int thumbnail = 15;
  public static final int url = 16;
  public static final int viewModel = 17;
}
