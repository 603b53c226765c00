package com.zalvatec.bloomingtalk.theme

/**
 * Another name screens use for the palette object [AppColors].
 */
typealias AppPalette = AppColors
