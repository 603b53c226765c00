/*
 * Holds five named int identifiers as public static fields with no methods; none is final, so any
 * assignment changes what every later reader sees.
 */
package com.zalvatec.bloomingtalk;

public final class DrawableIds {
    public static int ic_audio_thumbnail = 2131231466;
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_foreground = 2131755009;
    public static int ic_launcher_round = 2131755010;
    public static int ic_logo = 2131755011;
}
