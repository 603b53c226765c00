/*
 * EditText whose hint, not its text, is loaded at inflation from a translation file and key chosen
 * by XML attributes; type, file and key stay readable afterwards.
 */
package com.zalvatec.bloomingtalk.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.zalvatec.bloomingtalk.StyleableIds
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Description: Translation EditText with custom attribute feature
 */
class TranslationEditText : AppCompatEditText {
  var type: String? = null
    private set
  var file: String? = null
    private set
  var key: String? = null
    private set

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val styled = context.theme.obtainStyledAttributes(
      attrs,
      StyleableIds.TranslationEditText,
      0,
      0
    )
    try {
      type = styled.getString(StyleableIds.TranslationEditText_hintType)
      file = styled.getString(StyleableIds.TranslationEditText_hintFile)
      key = styled.getString(StyleableIds.TranslationEditText_hintKey)

      val hintFile = file
      val hintKey = key
      // Without both file and key no lookup is made. Any null result leaves an empty hint, because
      // this view has no option to fall back to the key.
      hint = (if (hintFile != null && hintKey != null) {
        LocalizedStrings.getTranslation(context, "$type-app", hintFile, hintKey, null)
      } else {
        null
      }) ?: ""
    } finally {
      // Recycling in finally releases the typed array even if the lookup throws.
      styled.recycle()
    }
  }
}
