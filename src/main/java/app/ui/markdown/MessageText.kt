/*
 * Renders markdown text inside Compose by hosting a ClickableTextView through AndroidView. The
 * markdown renderer is built by MarkdownViewFactory and remembered, and the view is created once
 * by the factory. update then reapplies colours, sizes and the text on every recomposition.
 */
package app.ui.markdown

import android.text.util.Linkify
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.TextViewCompat
import kotlin.math.roundToInt

/**
 * Shows [text] as markdown (links, lists, tables, images) in a [ClickableTextView]. The text takes
 * its colour, size and line height from [style]; [color] colours the links.
 */
@Composable
fun MessageText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = TextStyle.Default,
) {
    val context = LocalContext.current
    // Keyed on context and style, so a new style builds a new renderer. It linkifies emails, phone
    // numbers and web URLs, and keeps the text selectable.
    val markwon = remember(context, style) {
        MarkdownViewFactory.createMarkdownView(
            context = context,
            imageProvider = null,
            linkifyMask = Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.WEB_URLS,
            textIsSelectable = true,
            textColor = Color.LightGray,
            linkColor = Color.Unspecified,
            codeBackground = Color.Transparent,
            linkUnderlineEnabled = true,
            onMarkdownRender = null,
            onFirstRender = null,
            onLinkClick = null,
            initialTextStyle = style,
        )
    }
    // Each setting applies only when specified or given in sp, so an unspecified colour or an em
    // size leaves the view's current value.
    AndroidView(
        modifier = modifier,
        factory = { ClickableTextView(it) },
        update = { view ->
            if (style.color.isSpecified) view.setTextColor(style.color.toArgb())
            if (color.isSpecified) view.setLinkTextColor(color.toArgb())
            if (style.fontSize.isSp) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize.value)
            if (style.lineHeight.isSp) {
                // applyDimension turns sp into pixels with the display metrics, then rounds. For
                // example, 20sp at a scaled density of 2.0 gives 40px.
                val metrics = view.resources.displayMetrics
                TextViewCompat.setLineHeight(
                    view,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.lineHeight.value, metrics).roundToInt(),
                )
            }
            markwon.setMarkdown(view, text)
        },
    )
}
