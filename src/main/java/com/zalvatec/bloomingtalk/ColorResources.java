/*
 * Holds one int per name in public static fields, read as ColorResources.white and so on without
 * an instance. Each value is its own literal, and none is computed from another.
 */
package com.zalvatec.bloomingtalk;

/**
 * The class is final, so it cannot be subclassed. Its fields are not final, so they are not
 * compile-time constants and cannot be switch case labels. Any assignment to one of them is seen
 * by every later reader of this class.
 */
public final class ColorResources {
  public static int black = 2131099681;

  public static int black10 = 2131099682;

  public static int black100 = 2131099683;

  public static int black20 = 2131099684;

  public static int black30 = 2131099685;

  public static int black50 = 2131099686;

  public static int blue500 = 2131099687;

  /**
   * Values follow the text order of the names, not the numeric suffix. coolGrey1000 is 2131099720,
   * one above coolGrey100, while coolGrey200 is 2131099726, seven above coolGrey100.
   */
  public static int coolGrey100 = 2131099719;

  public static int coolGrey1000 = 2131099720;

  public static int coolGrey1100 = 2131099721;

  public static int coolGrey1200 = 2131099722;

  public static int coolGrey1300 = 2131099723;

  public static int coolGrey1400 = 2131099724;

  public static int coolGrey1500 = 2131099725;

  public static int coolGrey200 = 2131099726;

  public static int coolGrey300 = 2131099727;

  public static int coolGrey400 = 2131099728;

  public static int coolGrey50 = 2131099729;

  public static int coolGrey500 = 2131099730;

  public static int coolGrey600 = 2131099731;

  public static int coolGrey700 = 2131099732;

  public static int coolGrey800 = 2131099733;

  public static int coolGrey900 = 2131099734;

  public static int error = 2131099840;

  public static int error10 = 2131099841;

  /**
   * This field sits outside the run of its neighbours. error10 and error300 hold 2131099841 and
   * 2131099842, but this one holds 2131100645, one above white80.
   */
  public static int error100 = 2131100645;

  public static int error300 = 2131099842;

  public static int ic_launcher_background = 2131099858;

  public static int primary100 = 2131100524;

  public static int primary200 = 2131100525;

  public static int primary300 = 2131100526;

  public static int primary400 = 2131100527;

  public static int primary500 = 2131100528;

  public static int primary600 = 2131100529;

  public static int red500 = 2131100577;

  public static int selector_delete_button_bg = 2131100591;

  public static int transparent = 2131100607;

  public static int white = 2131100638;

  public static int white10 = 2131100639;

  public static int white100 = 2131100640;

  public static int white20 = 2131100641;

  public static int white30 = 2131100642;

  public static int white50 = 2131100643;

  public static int white80 = 2131100644;
}
