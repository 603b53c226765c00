package com.zalvatec.bloomingtalk.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * Text in one of the [AppTypography] styles, coolGrey1500 unless a colour is given.
 */
@Composable
private fun StyledText(
    text: String,
    style: TextStyle,
    modifier: Modifier,
    color: Color,
    textAlign: TextAlign?,
    maxLines: Int,
    overflow: TextOverflow,
) {
    Text(
        text = text,
        modifier = modifier,
        color = if (color == Color.Unspecified) AppColors.coolGrey1500 else color,
        style = style,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
    )
}

@Composable
fun h2(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
       maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    StyledText(text, AppTypography.h2, modifier, color, textAlign, maxLines, overflow)

@Composable
fun h3(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
       maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    StyledText(text, AppTypography.h3, modifier, color, textAlign, maxLines, overflow)

@Composable
fun h4(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
       maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    StyledText(text, AppTypography.h4, modifier, color, textAlign, maxLines, overflow)

@Composable
fun h5(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
       maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    StyledText(text, AppTypography.h5, modifier, color, textAlign, maxLines, overflow)

@Composable
fun ScreenTitle(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    StyledText(text, AppTypography.h2, modifier, color, null, Int.MAX_VALUE, TextOverflow.Clip)

@Composable
fun AppText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
            maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    StyledText(text, AppTypography.body, modifier, color, textAlign, maxLines, overflow)

@Composable
fun bodyText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
             maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    AppText(text, modifier, color, textAlign, maxLines, overflow)

@Composable
fun AppSubText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
               maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    StyledText(text, AppTypography.subtext, modifier, color, textAlign, maxLines, overflow)

@Composable
fun subtext(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null,
            maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    AppSubText(text, modifier, color, textAlign, maxLines, overflow)

/** The top bar title style ([AppTopBarTitleStyle]) as a call. */
@Composable
fun getAppTopBarTitleStyle(): TextStyle = AppTopBarTitleStyle
