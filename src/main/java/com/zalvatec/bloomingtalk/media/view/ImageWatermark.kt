/*
 * Makes a copy of a bitmap with a half-transparent logo drawn near its bottom-right corner, scaled
 * so it looks the same size at any image resolution.
 */
package com.zalvatec.bloomingtalk.media.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Returns a mutable copy of [original] with a half-transparent logo drawn
 * into its bottom-right corner, sized relative to the screen width.
 */
fun addWatermark(context: Context, original: Bitmap): Bitmap {
    val watermarked: Bitmap = original.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(watermarked)
    val logo: Drawable? = ContextCompat.getDrawable(
        context, DrawableResources.ic_logo
    )?.mutate()
    // If the logo cannot be loaded, the unmarked copy is returned.
    if (logo == null) return watermarked
    val screenWidthPx = context.resources.displayMetrics.widthPixels.toFloat()
    // Scales 14 dp by the ratio of bitmap width to screen width, then triples it. If dpToPx gives
    // 42 on a 1080 px screen and the bitmap is 2160 px wide, the result is 84 × 3 = 252.
    val logoWidth = (watermarked.width * LocalizedStrings.dpToPx(context, 14f) / screenWidthPx).toInt() * 3
    val margin = (watermarked.width * LocalizedStrings.dpToPx(context, 8f) / screenWidthPx).toInt().coerceAtLeast(4) * 3
    // Keeps a 16:18 width-to-height ratio, so 252 becomes 283.
    val logoHeight = (logoWidth * 18.0f / 16.0f).toInt()
    logo.setBounds(
        watermarked.width - logoWidth - margin, watermarked.height - logoHeight - margin,
        watermarked.width - margin, watermarked.height - margin
    )
    logo.alpha = 128
    logo.draw(canvas)
    return watermarked
}
