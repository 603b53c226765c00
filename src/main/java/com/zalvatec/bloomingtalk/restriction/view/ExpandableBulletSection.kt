/*
 * A vertical LinearLayout that inflates a header and a content container into itself, collects
 * bullet items, and builds their rows only when renderBullets is called. Callers add all their
 * bullets first and then render; each render rebuilds every row from the stored list. Tapping the
 * header flips isExpanded, which shows or hides the content and rotates the expand icon. Until the
 * first tap, the content's visibility is whatever the inflated layout sets.
 */
package com.zalvatec.bloomingtalk.restriction.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.BulletSectionItemBinding

class ExpandableBulletSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent attaches the layout's views directly into this
     * LinearLayout.
     */
    private val binding: BulletSectionItemBinding =
        BulletSectionItemBinding.inflate(LayoutInflater.from(context), this)
    private var isExpanded = false
    /**
     * Items are kept in insertion order and never cleared, so rendering again after more adds
     * shows the old and new items together.
     */
    private val bulletItems = mutableListOf<BulletItem>()

    data class BulletItem(val text: CharSequence, val indentLevel: Int)

    init {
        orientation = VERTICAL
        binding.layoutHeader.setOnClickListener { toggle() }
    }

    fun setTitle(title: String) {
        binding.tvSectionTitle.text = title
    }

    /**
     * Only stores the item and does not draw it; keeping a CharSequence lets spans such as
     * clickable links survive to the row.
     */
    fun addBullet(text: CharSequence, indentLevel: Int) {
        bulletItems.add(BulletItem(text, indentLevel))
    }

    fun addBulletText(text: String, indentLevel: Int) {
        bulletItems.add(BulletItem(text, indentLevel))
    }

    /**
     * Clearing first means repeated calls replace the rows instead of duplicating them.
     */
    fun renderBullets() {
        binding.layoutContent.removeAllViews()
        for (item in bulletItems) {
            val row = createBulletRow(item.text, item.indentLevel)
            binding.layoutContent.addView(row)
        }
    }

    private fun toggle() {
        isExpanded = !isExpanded
        updateVisibility()
    }

    private fun updateVisibility() {
        // GONE also removes the content from layout, so a collapsed section takes only the
        // header's height.
        binding.layoutContent.visibility = if (isExpanded) VISIBLE else GONE
        binding.ivExpandIcon.rotation = if (isExpanded) 180f else 0f
    }

    private fun createBulletRow(text: CharSequence, indentLevel: Int): View {
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                // These are raw pixel values, not dp: top-level bullets get 8 px above them and
                // nested ones 4 px.
                topMargin = if (indentLevel == 0) 8 else 4
            }
        }

        // The spacer width grows with depth, for example level 2 gives 2 * 16 = 32 px; level 0 or
        // below adds no spacer.
        if (indentLevel > 0) {
            val spacer = View(context).apply {
                layoutParams = LayoutParams(
                    (indentLevel * 16),
                    LayoutParams.MATCH_PARENT,
                )
            }
            row.addView(spacer)
        }

        val bullet = TextView(context).apply {
            this.text = "\u2022 "
            textSize = 14f
            setTextColor(context.getColor(ColorResources.coolGrey1000))
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply { marginEnd = 4 }
        }
        row.addView(bullet)

        val content = TextView(context).apply {
            this.text = text
            textSize = 14f
            setTextColor(context.getColor(ColorResources.coolGrey1000))
            setLineSpacing(4f, 1f)
            // Without LinkMovementMethod, ClickableSpans in the text would be drawn but would not
            // respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            // Zero width with weight 1 lets the text take whatever width the spacer and bullet
            // leave, so long lines wrap inside the row.
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1f,
            )
        }
        row.addView(content)

        return row
    }
}
