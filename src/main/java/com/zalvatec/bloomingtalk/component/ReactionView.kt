/*
 * Custom layout that inflates a reaction card, reads an emoji string and an integer type from XML
 * attributes when it is built, and lets callers change both later through setters. The type only
 * picks the card's background tint, so the init block and setType must keep the same colour rule.
 */
package com.zalvatec.bloomingtalk.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.StyleableIds
import com.zalvatec.bloomingtalk.databinding.ReactionLayoutBinding

/**
 * Shows an emoji reaction; type 1 uses the primary tint, any other type the grey one.
 */
class ReactionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Inflated with attachToParent true, so the card's views become children of this layout itself.
   */
  private val binding =
    ReactionLayoutBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    val ta = context.theme.obtainStyledAttributes(
      attrs, StyleableIds.ReactionView,
      0, 0
    )

    val emoji = ta.getString(
      StyleableIds.ReactionView_emoji
    )
    val type =
      ta.getInt(StyleableIds.ReactionView_type, 0)

    // Emoji and type have already been copied out, so the typed array can be recycled before they
    // are applied.
    ta.recycle()

    binding.setEmojiValue(emoji)

    // The type attribute defaults to 0 when it is missing, so a view without it gets the grey
    // tint.
    val color = if (type == 1)
      ColorResources.primary600
    else
      ColorResources.coolGrey50
    binding.reactionCardView.backgroundTintList =
      ColorStateList.valueOf(
        ContextCompat.getColor(context, color)
      )
  }

  fun setEmoji(emojiValue: String?) {
    binding.setEmojiValue(emojiValue)
    invalidate()
  }

  /**
   * A null type fails the comparison with 1 as well, so it also gets the grey tint.
   */
  fun setType(type: Int?) {
    val color = if (type == 1)
      ColorResources.primary600
    else
      ColorResources.coolGrey50
    binding.reactionCardView.backgroundTintList =
      ColorStateList.valueOf(
        ContextCompat.getColor(context, color)
      )
    invalidate()
  }
}
