/*
 * Wraps a Glide bitmap transformation that copies the source image onto a new bitmap of the same
 * size and strokes a thin grey circle centred on it. Glide calls transform, which hands off to
 * drawBorder, and reads updateDiskCacheKey to tell cached results apart. The cache key is built
 * only from a fixed name and the border width constant.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.zalvatec.bloomingtalk.ColorResources
import java.security.MessageDigest
import kotlin.math.min
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class BorderTransformation(
    private val context: Context,
) : BitmapTransformation() {
    /**
     * Pixel width is computed once per instance from BORDER_WIDTH_DP and reused for the stroke
     * width and the radius inset.
     */
    private val borderWidth = LocalizedStrings.dpToPx(context, BORDER_WIDTH_DP)
    /**
     * The pool, outWidth and outHeight are ignored, so the result always has the source's own size
     * and is a freshly allocated bitmap.
     */
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap = drawBorder(toTransform)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key changes only if BORDER_WIDTH_DP or VERSION_TEMPLATE changes.
        val id = VERSION_TEMPLATE + BORDER_WIDTH_DP.toString()
        messageDigest.update(id.toByteArray(Charsets.UTF_8))
    }

    private fun drawBorder(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val borderPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = context.getColor(ColorResources.coolGrey200)
                style = Paint.Style.STROKE
                strokeWidth = borderWidth.toFloat()
            }
        // The source is drawn unscaled at the origin, so the circle is painted over the image
        // rather than around it.
        canvas.drawBitmap(source, 0f, 0f, bitmapPaint)
        val cx = width / HALF_FACTOR
        val cy = height / HALF_FACTOR
        // The stroke is centred on the circle's path, so the radius is pulled in by half the
        // width. For a 100×80 bitmap with a 2 px border: centre (50, 40), radius 40 − 1 = 39.
        val radius = min(width, height) / HALF_FACTOR - borderWidth.toFloat() / HALF_FACTOR
        canvas.drawCircle(cx, cy, radius, borderPaint)
        return output
    }

    companion object{
        private const val BORDER_WIDTH_DP = 0.5f
        private const val HALF_FACTOR = 2f
        private const val VERSION_TEMPLATE = "BorderTransformation"
    }
}
