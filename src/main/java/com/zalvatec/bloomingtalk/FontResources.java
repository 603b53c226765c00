/*
 * Gives three font names consecutive int values in public static fields.
 */
package com.zalvatec.bloomingtalk;

public final class FontResources {
  public static int pretendard = 2131296256;

  public static int pretendard_variable = 2131296257;

  public static int racing_sans_one = 2131296258;
}
