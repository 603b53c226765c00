/*
 * Shows a localized string found by table, file and key, and can colour chosen lines and each "@@"
 * marker. The lookup is remembered on its inputs. A second remembered step builds the styled
 * string: line colours are added as the lines are appended, then marker spans are laid over the
 * finished text.
 */
package com.zalvatec.bloomingtalk.component

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.util.LocalizedStrings

@Composable
fun TranslationText(
    file: String,
    key: String,
    isArtist: Boolean = false,
    args: Map<String, String>? = null,
    replaceQuotesWithMarkers: Boolean = false,
    markerColor: Color = AppColors.white.copy(alpha = 0.5f),
    highlightLines: List<Int>? = null,
    highlightColor: Color = Color.Red,
    modifier: Modifier = Modifier,
    textColor: Color = AppColors.black20,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
) {
    val context = LocalContext.current
    // isArtist only picks which translation table is searched; a missing translation becomes an
    // empty string.
    val tableName = if (isArtist) "artist-app" else "fan-app"
    val text = remember(tableName, file, key, args) {
        LocalizedStrings.getTranslation(context, tableName, file, key, args) ?: ""
    }

    val annotatedString = remember(text, replaceQuotesWithMarkers, highlightLines, markerColor, highlightColor) {
        // The builder runs only when some styling is asked for and there is text; otherwise a
        // plain AnnotatedString is used.
        if ((replaceQuotesWithMarkers || !highlightLines.isNullOrEmpty()) && text.isNotEmpty()) {
            buildAnnotatedString {
                if (highlightLines.isNullOrEmpty()) {
                    append(text)
                } else {
                    val lines = text.split("\n")
                    lines.forEachIndexed { index, line ->
                        val startPosition = length
                        append(line)
                        // Indices are zero-based; with highlightLines [1] and text "a\nb\nc", only
                        // "b" is coloured.
                        if (index in highlightLines) {
                            addStyle(SpanStyle(color = highlightColor), startPosition, length)
                        }
                        // The newline goes back between lines but not after the last, so the built
                        // text equals the original.
                        if (index < lines.size - 1) {
                            append("\n")
                        }
                    }
                }

                if (replaceQuotesWithMarkers) {
                    val quoteRegex = "@@".toRegex()
                    // Highlighting changes no characters, so match offsets in the built text line
                    // up with the original string.
                    val matches = quoteRegex.findAll(toString())
                    for (match in matches) {
                        val startIndex = match.range.first
                        val endIndex = match.range.last + 1
                        addStyle(SpanStyle(color = markerColor), startIndex, endIndex)
                    }
                }
            }
        } else {
            AnnotatedString(text)
        }
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        style = style
    )
}
