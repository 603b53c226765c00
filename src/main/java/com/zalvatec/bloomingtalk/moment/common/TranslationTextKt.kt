package com.zalvatec.bloomingtalk.moment.common

/**
 * Resolves which text to display based on translation state.
 *
 * The translated text is used only when a translation exists and is currently
 * shown, an empty translated text still falls back to the original text.
 *
 * @param translation Current translation state for the subject, or null when no translation exists
 * @param original The source text shown when no translation should be displayed
 * @return The translated text when translation is shown, otherwise the original text
 */
fun resolveText(translation: Translation?, original: String): String {
    val translatedText = translation?.text
    // Only null or empty text falls back; whitespace-only text is still returned when shown,
    // unlike toTranslation, which drops blank text.
    return if (translation != null && translation.isShown && !translatedText.isNullOrEmpty()) {
        translatedText
    } else {
        original
    }
}
