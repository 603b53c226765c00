/*
 * Builds a Markwon renderer configured for the markdown text view. A caller-supplied image loader
 * is used when given; otherwise one is built with an animated-image decoder chosen by API level.
 * The core, HTML, image, strikethrough, table, linkify and task-list plugins come first. A
 * soft-break plugin is added only for selectable text. Syntax highlighting follows, and a final
 * inline plugin forwards the render callbacks, link clicks and theme tweaks.
 */
package app.ui.markdown

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin
import android.content.Context
import android.os.Build
import android.text.Spanned
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle

object MarkdownViewFactory {
    fun createMarkdownView(
        context: Context,
        imageProvider: ImageLoader?,
        linkifyMask: Int,
        textIsSelectable: Boolean,
        textColor: Color,
        linkColor: Color,
        codeBackground: Color,
        linkUnderlineEnabled: Boolean,
        onMarkdownRender: ((textView: TextView, markdown: Spanned) -> Unit)?,
        onFirstRender: ((textView: TextView) -> Unit)?,
        onLinkClick: ((link: String) -> Unit)?,
        initialTextStyle: TextStyle
    ): Markwon {
        // The fallback loader is created on each call where imageProvider is null.
        val imageProvider = imageProvider ?: ImageLoader.Builder(context).components(
            ComponentRegistry.Builder().apply {
                // API 28 and above decode through ImageDecoderDecoder; older versions use
                // GifDecoder.
                if (Build.VERSION.SDK_INT >= 28) {
                    this.add(ImageDecoderDecoder.Factory())
                } else {
                    this.add(coil.decode.GifDecoder.Factory())
                }
            }.build()
        ).build()

        // builderNoCore skips Markwon's default core plugin, so MardownCorePlugin supplies the
        // core rendering along with the text and link colors.
        val builder = Markwon
            .builderNoCore(context)
            .usePlugin(dev.jeziellago.compose.markdowntext.plugins.core.MardownCorePlugin(textColor.toArgb(), linkColor.toArgb(), linkUnderlineEnabled))
            .usePlugin(io.noties.markwon.html.HtmlPlugin.create())
            .usePlugin(dev.jeziellago.compose.markdowntext.plugins.image.ImagesPlugin.create(context, imageProvider))
            .usePlugin(io.noties.markwon.ext.strikethrough.StrikethroughPlugin.create())
            .usePlugin(io.noties.markwon.ext.tables.TablePlugin.create(context))
            .usePlugin(io.noties.markwon.linkify.LinkifyPlugin.create(linkifyMask))
            .usePlugin(TaskListPlugin.create(context))

        // Only selectable text gets soft line breaks turned into real newlines.
        if (textIsSelectable) {
            builder.usePlugin(SoftBreakAddsNewLinePlugin.create())
        }

        return builder
            .usePlugin(dev.jeziellago.compose.markdowntext.plugins.syntaxhighlight.SyntaxHighlightPlugin())
            .usePlugin(object : io.noties.markwon.AbstractMarkwonPlugin() {
                override fun afterSetText(textView: TextView) {
                    onFirstRender?.invoke(textView)
                }

                // Without onLinkClick, no resolver is set and Markwon's default link handling
                // stays in place.
                override fun configureConfiguration(builder: io.noties.markwon.MarkwonConfiguration.Builder) {
                    onLinkClick?.let {
                        builder.linkResolver { _, link ->
                            it(link)
                        }
                    }
                }

                override fun configureTheme(builder: io.noties.markwon.core.MarkwonTheme.Builder) {
                    // A transparent codeBackground passes the value 1 to headingBreakColor instead
                    // of its ARGB value.
                    if (codeBackground == Color.Transparent) {
                        builder.headingBreakColor(1)
                    } else {
                        builder.headingBreakColor(codeBackground.toArgb())
                    }
                    // The bullet width is the font size's numeric value, truncated. For example,
                    // 16.5.sp gives 16.
                    builder.bulletWidth(initialTextStyle.fontSize.value.toInt())
                }

                // Fires on each render, with the parsed Spanned, before the text is set on the
                // view.
                override fun beforeSetText(textView: TextView, markdown: Spanned) {
                    onMarkdownRender?.invoke(textView, markdown)
                }
            })
            .build()
    }
}
