package app.ui.markdown

import D.a_2
import D.d_2
import F.E_2
import K3.e_2
import K3.t
import Q3.c_2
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
        imageProvider: d_2?,
        horizontalPadding: Int,
        textIsSelectable: Boolean,
        textColor: Color,
        linkColor: Color,
        codeBackground: Color,
        linkUnderlineEnabled: Boolean,
        onMarkdownRender: ((textView: TextView, markdown: Spanned) -> Unit)?,
        onFirstRender: ((textView: TextView) -> Unit)?,
        onLinkClick: ((link: String) -> Unit)?,
        initialTextStyle: TextStyle
    ): e_2 {
        // Used only when no imageProvider is passed. SDK 28 and newer add a different component
        // than older versions.
        val imageProvider = imageProvider ?: d_2.a_2(context).c(
            a_2.a_3().apply {
                if (Build.VERSION.SDK_INT >= 28) {
                    this.a(E_2.a_2())
                } else {
                    this.a(F.p_2.b_2())
                }
            }.e()
        ).b()

        val builder = e_2
            .a(context)
            .a(H3.b_2(textColor.toArgb(), linkColor.toArgb(), linkUnderlineEnabled))
            .a(R3.e_2.m())
            .a(I3.a_2.d.a(context, imageProvider))
            .a(O3.a_2.l())
            .a(P3.b_2.l(context))
            .a(a4.a_2.n(horizontalPadding))
            .a(c_2.l(context))

        // Added only for selectable text.
        if (textIsSelectable) {
            builder.a(t.l())
        }

        return builder
            .a(J3.d_2())
            .a(object : K3.a_2() {
                override fun e(textView: TextView) {
                    onFirstRender?.invoke(textView)
                }

                override fun h(builder: K3.g_2.b_2) {
                    // No link handler is registered when onLinkClick is null.
                    onLinkClick?.let {
                        builder.j { _, link ->
                            it(link)
                        }
                    }
                }

                override fun i(builder: L3.c_2.a_2) {
                    // A transparent background is passed as 1 instead of its ARGB value, which
                    // would be 0.
                    if (codeBackground == Color.Transparent) {
                        builder.F(1)
                    } else {
                        builder.F(codeBackground.toArgb())
                    }
                    // The size is truncated, so 14.5 becomes 14. An unspecified size has a NaN
                    // value, which becomes 0.
                    builder.B(initialTextStyle.fontSize.value.toInt())
                }

                override fun j(textView: TextView, markdown: Spanned) {
                    onMarkdownRender?.invoke(textView, markdown)
                }
            })
            .build()
    }
}
