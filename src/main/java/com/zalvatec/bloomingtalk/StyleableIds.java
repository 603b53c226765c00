/*
 * Pairs four int arrays with index fields: a field named Name_attr holds a position in the array
 * Name, so TranslationTextView_textKey = 2 selects 2130773353 from TranslationTextView. The static
 * initializer fills the arrays once, when the class is first initialized and before any field can
 * be read.
 */
package com.zalvatec.bloomingtalk;

public final class StyleableIds {
    public static int CallTooltipView_showCloseButton = 0;
    public static int CallTooltipView_tailAtTop = 1;
    public static int ReactionView_emoji = 0;
    public static int ReactionView_type = 1;
    public static int TranslationEditText_hintFile = 0;
    public static int TranslationEditText_hintKey = 1;
    public static int TranslationEditText_hintType = 2;
    public static int TranslationTextView_isArtistChat = 0;
    public static int TranslationTextView_textFile = 1;
    public static int TranslationTextView_textKey = 2;
    public static int TranslationTextView_textType = 3;
    public static int TranslationTextView_useTextKey = 4;

    /**
     * Each index has to stay below its array's length: CallTooltipView and ReactionView have two
     * entries, TranslationEditText three and TranslationTextView five. None of these are final, so
     * reassigning an array or writing into one changes it for every holder.
     */
    public static int[] CallTooltipView;
    public static int[] ReactionView;
    public static int[] TranslationEditText;
    public static int[] TranslationTextView;
    static {
        CallTooltipView = new int[]{2130773093, 2130773226};
        ReactionView = new int[]{2130772456, 2130773452};
        TranslationEditText = new int[]{2130772608, 2130772609, 2130772612};
        TranslationTextView = new int[]{2130772656, 2130773343, 2130773353, 2130773360, 2130773476};
    }
}
