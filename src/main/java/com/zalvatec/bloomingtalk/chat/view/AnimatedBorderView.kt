/*
 * Draws a 1.5dp rounded-rectangle outline with 24dp corners, colored by a sweep gradient that
 * turns around the view's center to make a moving highlight. onSizeChanged rebuilds the path, its
 * length and the gradient for the new size. onDraw keeps the path fixed and only rotates the
 * gradient's local matrix by rotationProgress. startAnimation runs rotationProgress from 0 to 1
 * every 2000 ms, repeating without end and redrawing on each frame. The animation stops when
 * stopAnimation is called or the view is detached.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.zalvatec.bloomingtalk.R

class AnimatedBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPath = Path()
    private val drawingRect = RectF()
    private val pathMeasure = PathMeasure()
    /**
     * Used only as a guard: it stays 0 until the view has a positive size, so onDraw draws nothing
     * before layout.
     */
    private var pathLength = 0f
    
    // 외부화된 애니메이션 변수
    private var rotationProgress = 0f
    /**
     * Kept so stopAnimation can cancel the running animator; null while nothing runs.
     */
    private var animator: ValueAnimator? = null

    private val borderColor = ContextCompat.getColor(context, R.color.primary400)
    
    // 그라디언트 관련 변수
    private var sweepGradient: SweepGradient? = null
    private val sweepMatrix = Matrix()
    
    // 설정값 캐싱
    private val strokeWidthPx = dpToPx(1.5f)
    private val cornerRadiusPx = dpToPx(24f)

    /**
     * Converts using the screen density; at density 2.0, 1.5dp becomes 3px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    private fun updatePath() {
        if (width > 0 && height > 0) {
            // The stroke is centered on the path, so the rect is inset by half the stroke width to
            // keep the whole line inside the view; with a 3px stroke the inset is 1.5px.
            val halfStroke = strokeWidthPx / 2f
            drawingRect.set(halfStroke, halfStroke, width - halfStroke, height - halfStroke)

            borderPath.reset()
            borderPath.addRoundRect(
                drawingRect,
                cornerRadiusPx,
                cornerRadiusPx,
                Path.Direction.CW
            )
            
            pathMeasure.setPath(borderPath, true)
            pathLength = pathMeasure.length
            
            // 너비/높이 변하면 그라디언트도 새로 생성해야 함
            val cx = width / 2f
            val cy = height / 2f
            
            // 테두리 색상에 알파 178(약 70%) 적용
            val mediumAlpha = android.graphics.Color.argb(
                178,
                android.graphics.Color.red(borderColor),
                android.graphics.Color.green(borderColor),
                android.graphics.Color.blue(borderColor)
            )
            
            // Pairs with positions below. Both ends are fully transparent so the seam where the
            // sweep wraps at 0 and 1 can't be seen; the brightest point is white at 0.55 of the
            // turn.
            val colors = intArrayOf(
                0x00000000,
                mediumAlpha,
                borderColor,
                0xFFFFFFFF.toInt(),
                0x00000000
            )
            
            val positions = floatArrayOf(0.0f, 0.15f, 0.35f, 0.55f, 1.0f)
            
            sweepGradient = SweepGradient(cx, cy, colors, positions)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Skips drawing until updatePath has produced a non-empty path.
        if (width <= 0 || height <= 0 || pathLength <= 0f) return

        // reset also clears the anti-alias flag, so it is set again on the next line.
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidthPx
        paint.color = borderColor
        paint.shader = sweepGradient

        // Path는 그대로 두고 Matrix로 쉐이더 회전
        sweepGradient?.let { shader ->
            sweepMatrix.reset()
            // Turns progress into degrees around the center; 0.25 gives a 90 degree turn.
            sweepMatrix.postRotate(rotationProgress * 360f, width / 2f, height / 2f)
            shader.setLocalMatrix(sweepMatrix)
        }

        canvas.drawPath(borderPath, paint)
    }

    fun startAnimation() {
        // Cancels any earlier animator first, so repeated calls never leave two animators running.
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { 
                rotationProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator so it no longer invalidates a view that has been detached.
        stopAnimation()
    }
}
