/*
 * Text view that sets its text at inflation from a translation lookup described by XML attributes,
 * like the button and edit text variants. When the lookup gives nothing and useTextKey is on, the
 * raw key is shown after passing through highlightMarkedText, which colours each "@@" marker with
 * a foreground span.
 */
package com.zalvatec.bloomingtalk.component

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.StyleableIds
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Description: Translation TextView with custom attribute feature
 */
class TranslationTextView : AppCompatTextView {
  var type: String? = null
    private set
  var file: String? = null
    private set
  var key: String? = null
    private set
  private var isUseKey = false
  private var isArtistChat = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val styled = context.theme.obtainStyledAttributes(
      attrs,
      StyleableIds.TranslationTextView,
      0,
      0
    )
    try {
      type = styled.getString(StyleableIds.TranslationTextView_textType)
      file = styled.getString(StyleableIds.TranslationTextView_textFile)
      key = styled.getString(StyleableIds.TranslationTextView_textKey)
      isUseKey = styled.getBoolean(StyleableIds.TranslationTextView_useTextKey, false)
      isArtistChat = styled.getBoolean(StyleableIds.TranslationTextView_isArtistChat, false)

      val textFile = file
      val textKey = key
      // Only the key fallback is highlighted; a translated string is set exactly as returned, with
      // no spans.
      text = (if (textFile != null && textKey != null) {
        LocalizedStrings.getTranslation(context, "$type-app", textFile, textKey, null)
      } else {
        null
      }) ?: if (isUseKey) highlightMarkedText(key) else ""
    } finally {
      styled.recycle()
    }
  }

  /**
   * The builder starts from the text as given, so the markers stay in the output and are only
   * recoloured. Null or empty input returns an empty builder at once.
   */
  fun highlightMarkedText(fullText: String?): SpannableStringBuilder {
    val spannable = SpannableStringBuilder(fullText.orEmpty())
    if (fullText.isNullOrEmpty()) return spannable

    // The marker is a literal two-character match, so "a@@b@@" gets spans over [1,3) and [4,6).
    val regex = Regex("@@")
    val matches = regex.findAll(fullText)

    matches.forEach { match ->
      val start = match.range.first
      // range.last is inclusive, so one is added to get the exclusive end that setSpan expects.
      val end = match.range.last + 1

      // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge of a
      // marker.
      spannable.setSpan(
        ForegroundColorSpan(
          ContextCompat.getColor(context, ColorResources.white50)
        ),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }

    return spannable
  }
}
