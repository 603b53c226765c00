// Stands in for compose-markdown's MardownCorePlugin (com.github.jeziellago:compose-markdown, served
// only by JitPack): Markwon's core rendering with the code and link styling compose-markdown sets.
package dev.jeziellago.compose.markdowntext.plugins.core

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme

class MardownCorePlugin(
    private val syntaxHighlightColor: Int,
    private val syntaxHighlightTextColor: Int,
    private val enableUnderlineForLink: Boolean,
) : CorePlugin() {

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        builder.codeBackgroundColor(syntaxHighlightColor)
        builder.isLinkUnderlined(enableUnderlineForLink)
        if (syntaxHighlightTextColor != Color.Unspecified.toArgb()) {
            builder.codeTextColor(syntaxHighlightTextColor)
        }
        super.configureTheme(builder)
    }
}
