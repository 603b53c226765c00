/*
 * Measures an image in two modes. When videoRatio is positive and a width is given, height starts
 * at width / videoRatio, is capped by width / overlayAspectRatio, and is floored at 135dp, with
 * the scale type chosen to match. Otherwise it measures normally, then shrinks one side to keep
 * the aspect within 9:16 to 16:9. Setting either ratio requests a new layout.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView.ScaleType
import androidx.appcompat.widget.AppCompatImageView

class ImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var overlayAspectRatio: Float? = null
        set(value) {
            field = value
            requestLayout()
        }

    var videoRatio: Float? = null
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ratio = videoRatio
        if (ratio != null && ratio > 0f) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            if (width > 0) {
                // 높이 결정:
                // - 영상 비율 기반 높이와 overlay 비율 기반 높이 중 작은 값
                // - 135dp보다 낮아질 때는 135dp로 바닥 보장
                val density = resources.displayMetrics.density
                val defaultHeight = (135f * density).toInt() // 기본 높이 135dp

                val ratioBasedHeight = (width.toFloat() / ratio).toInt()        // 영상 비율 기반 높이
                // Without a positive overlay ratio the cap is Int.MAX_VALUE, so it never limits
                // the height.
                val overlayMax = overlayAspectRatio?.takeIf { it > 0f }?.let { (width.toFloat() / it).toInt() } ?: Int.MAX_VALUE

                // 실제 크기 결정
                var finalHeight = ratioBasedHeight.coerceAtMost(overlayMax)

                // 기본값을 낮추는 케이스면 기본값 사용 + CENTER_CROP (잘라도 OK)
                if (finalHeight < defaultHeight) {
                    // A height under 135dp is raised to 135dp, so the image is cropped to fill
                    // rather than stretched.
                    scaleType = ScaleType.CENTER_CROP
                    setMeasuredDimension(width, defaultHeight)
                    return
                }

                // 기본값보다 큰 경우: overlay에 맞춰 작아졌으면 CENTER_CROP, 아니면 FIT_XY
                if (finalHeight < ratioBasedHeight) {
                    scaleType = ScaleType.CENTER_CROP
                    setMeasuredDimension(width, finalHeight)
                } else {
                    // Here the height equals width / videoRatio, so FIT_XY fills the view at the
                    // video's ratio.
                    scaleType = ScaleType.FIT_XY
                    setMeasuredDimension(width, ratioBasedHeight)
                }
                return
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var w = measuredWidth
        var h = measuredHeight
        // A zero side keeps super's result, avoiding division by zero.
        if (w == 0 || h == 0) return

        // 가로세로 비율을 9:16 ~ 16:9 범위로 제한
        val aspect = w.toFloat() / h.toFloat()
        when {
            // Example: 900x2000 (0.45) becomes 900x1600 and 2000x900 (2.22) becomes 1600x900; the
            // view only shrinks, never grows.
            aspect < MIN_ASPECT_RATIO -> h = (w / MIN_ASPECT_RATIO).toInt()
            aspect > MAX_ASPECT_RATIO -> w = (h * MAX_ASPECT_RATIO).toInt()
        }
        setMeasuredDimension(w, h)
    }

    companion object {
        private const val MIN_ASPECT_RATIO = 9f / 16f    // 0.5625
        private const val MAX_ASPECT_RATIO = 16f / 9f    // 1.7778
    }
}
