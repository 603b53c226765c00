package com.zalvatec.bloomingtalk.theme

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import com.zalvatec.bloomingtalk.FontResources

/**
 * Pretendard, one variable font file: each weight the styles use is the same file with its
 * weight axis set.
 */
@OptIn(ExperimentalTextApi::class)
val AppFontFamily: FontFamily = FontFamily(
    listOf(FontWeight.Normal, FontWeight.Medium, FontWeight.SemiBold, FontWeight.Bold, FontWeight.Black).map {
        Font(
            FontResources.pretendard_variable,
            weight = it,
            variationSettings = FontVariation.Settings(FontVariation.weight(it.weight)),
        )
    }
)
