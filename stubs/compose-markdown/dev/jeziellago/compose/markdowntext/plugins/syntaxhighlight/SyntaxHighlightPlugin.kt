// Stands in for compose-markdown's SyntaxHighlightPlugin (com.github.jeziellago:compose-markdown,
// served only by JitPack): "==text==" is shown like inline code.
package dev.jeziellago.compose.markdowntext.plugins.syntaxhighlight

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.factory.CodeSpanFactory
import org.commonmark.node.CustomNode
import org.commonmark.node.Text
import org.commonmark.parser.Parser
import org.commonmark.parser.delimiter.DelimiterProcessor
import org.commonmark.parser.delimiter.DelimiterRun

class SyntaxHighlightPlugin : AbstractMarkwonPlugin() {

    override fun configureParser(builder: Parser.Builder) {
        builder.customDelimiterProcessor(HighlightDelimiterProcessor())
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(SyntaxHighlight::class.java, CodeSpanFactory())
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(SyntaxHighlight::class.java) { visitor, node ->
            val length = visitor.length()
            visitor.builder().append('\u00a0')
            visitor.visitChildren(node)
            visitor.builder().append('\u00a0')
            visitor.setSpansForNodeOptional(node, length)
        }
    }

    /** The text between a pair of "==". */
    class SyntaxHighlight : CustomNode()

    private class HighlightDelimiterProcessor : DelimiterProcessor {
        override fun getOpeningCharacter(): Char = '='

        override fun getClosingCharacter(): Char = '='

        override fun getMinLength(): Int = 2

        override fun getDelimiterUse(opener: DelimiterRun, closer: DelimiterRun): Int =
            if (opener.length() >= 2 && closer.length() >= 2) 2 else 0

        override fun process(opener: Text, closer: Text, delimiterUse: Int) {
            val highlight = SyntaxHighlight()
            var node = opener.next
            while (node != null && node !== closer) {
                val next = node.next
                highlight.appendChild(node)
                node = next
            }
            opener.insertAfter(highlight)
        }
    }
}
