/*
 * Maps style names to integer identifiers through mutable public static int fields with no
 * behaviour, and the values do not follow declaration order. For example, AppLightDialogTheme
 * 2132017164 is one below AppBottomSheetDialogTheme 2132017165, while AppTheme_Opaque 2132018414
 * sits far from AppTheme 2132017167.
 */
package com.zalvatec.bloomingtalk;

public final class StyleIds {
    public static int AppBottomSheetDialogTheme = 2132017165;
    public static int AppLightDialogTheme = 2132017164;
    public static int AppModalStyle = 2132017166;
    public static int AppTheme = 2132017167;
    public static int AppTheme_Opaque = 2132018414;
    public static int BottomSheetStyle = 2132017446;
    public static int CustomTimePickerTheme = 2132017454;
    public static int FullScreenAppTheme = 2132017495;
    public static int FullScreenDialog = 2132017496;
    public static int NumberPickerTheme = 2132017517;
    public static int ShapeAppearanceOverlay_BottomSheetDialog = 2132017630;
    public static int SpinnerDatePickerStyle = 2132017617;
    public static int SpinnerDatePickerTheme = 2132017618;
    public static int TranslucentAppTheme = 2132018018;
    public static int circleImageView = 2132018411;
    public static int roundedImageView = 2132018413;
}
