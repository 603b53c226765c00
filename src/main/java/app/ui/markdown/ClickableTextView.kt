/*
 * Routes touches on a text view to the ClickableSpan under the finger, unless text selection is
 * on. When selection is on, the standard handling applies.
 */
package app.ui.markdown

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class ClickableTextView(context: Context) : AppCompatTextView(context) {
    /**
     * Mirrors the selectable flag so that onTouchEvent can check it on each event.
     */
    private var textSelectable: Boolean = false

    override fun setTextIsSelectable(selectable: Boolean) {
        super.setTextIsSelectable(selectable)
        this.textSelectable = selectable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Runs on every touch event, before any branching, including events that are not consumed.
        performClick()

        if (this.textSelectable) {
            return super.onTouchEvent(event)
        }

        if (event.action == MotionEvent.ACTION_UP ||
            event.action == MotionEvent.ACTION_DOWN
        ) {
            // On ACTION_DOWN a span is found but not fired; returning true there keeps the gesture
            // so the matching ACTION_UP arrives.
            val actionableSpans = getClickableSpans(event)
            if (actionableSpans.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // When spans overlap at the offset, only the first one is clicked.
                    actionableSpans[0].onClick(this)
                }
                return true
            }
        }

        return false
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun getClickableSpans(event: MotionEvent): Array<ClickableSpan> {
        var x = event.x.toInt()
        var y = event.y.toInt()

        // Converts view coordinates to layout coordinates. For example, a touch at x=50 with
        // totalPaddingLeft 16 and scrollX 0 gives layout x 34.
        x -= totalPaddingLeft
        y -= totalPaddingTop

        x += scrollX
        y += scrollY

        val layout = layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        // Requires the displayed text to be Spannable. Querying the range off to off returns the
        // spans that cover that character offset.
        return (text as Spannable).getSpans<ClickableSpan>(
            off,
            off,
            ClickableSpan::class.java
        )
    }
}
