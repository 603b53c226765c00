/*
 * Maps names to int identifiers as public static fields with no methods. None is final, so an
 * assignment anywhere changes the value every later reader sees, and none can be a switch case
 * label.
 */
package com.zalvatec.bloomingtalk;

public final class RawIds {
    /**
     * Declaration order is by name, not by value: audio_wave_animation holds 2131886098, above
     * blooming_push_1 at 2131886084, which is declared after it.
     */
    public static int audio_wave_animation = 2131886098;
    public static int blooming_push_1 = 2131886084;
    public static int gradient_grey_circle_bottom = 2131886099;
    public static int gradient_purple_circle_bottom = 2131886100;
    public static int hangup_sound = 2131886088;
    public static int heart_bg = 2131886101;
    public static int keep = 2131886102;
    public static int loading_dot = 2131886089;
    public static int noti_audio = 2131886090;
    public static int phone_dialup_tone = 2131886091;
    public static int photo_card = 2131886092;
    public static int photo_card_congrats = 2131886093;
    public static int shipping_info_lottie = 2131886095;
    public static int sound_bar_animation = 2131886096;
    public static int splash_logo = 2131886108;
    public static int typing_indicator = 2131886097;
    public static int welcome_a2o_background = 2131886110;
}
