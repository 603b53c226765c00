/*
 * Button whose label is looked up at inflation from a translation file and key named by XML
 * attributes. The lookup attributes stay readable from outside but can only be set here, and when
 * no translation comes back the label falls back to the raw key or an empty string.
 */
package com.zalvatec.bloomingtalk.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.zalvatec.bloomingtalk.StyleableIds
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Description: Translation Button with custom attribute feature
 */
class TranslationButton : AppCompatButton {
  var type: String? = null
    private set
  var file: String? = null
    private set
  var key: String? = null
    private set
  private var isUseKey = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val styled = context.theme.obtainStyledAttributes(
      attrs,
      StyleableIds.TranslationTextView,
      0,
      0
    )
    try {
      // Turns off all-caps so the label keeps the casing of the translated string.
      isAllCaps = false
      type = styled.getString(StyleableIds.TranslationTextView_textType)
      file = styled.getString(StyleableIds.TranslationTextView_textFile)
      key = styled.getString(StyleableIds.TranslationTextView_textKey)
      isUseKey = styled.getBoolean(StyleableIds.TranslationTextView_useTextKey, false)

      val textFile = file
      val textKey = key
      // A lookup is made only when both file and key are set; a null type is still interpolated,
      // giving "null-app". When the result is null, useTextKey decides between showing the key and
      // an empty label.
      text = (if (textFile != null && textKey != null) {
        LocalizedStrings.getTranslation(context, "$type-app", textFile, textKey, null)
      } else {
        null
      }) ?: if (isUseKey) key else ""
    } finally {
      styled.recycle()
    }
  }
}
