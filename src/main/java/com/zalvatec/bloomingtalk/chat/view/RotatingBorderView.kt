/*
 * Strokes a rounded-rectangle outline with a sweep gradient whose angle is turned by an endless
 * animator, so a light band travels around the border. onSizeChanged rebuilds the path and the
 * gradient for the new size. The animator writes rotationProgress and invalidates, and onDraw
 * rotates the shader by that progress before stroking the whole path. Motion needs an explicit
 * startAnimation call. Detaching stops it, and nothing here restarts it on reattach.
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
import com.zalvatec.bloomingtalk.ColorResources

/**
 * 旋转渐变边框视图
 *
 * 绘制一段沿圆角矩形路径弧形流动的渐变光带：
 * - 空白 → 主色渐入 → 主色 → 白色高光 → 空白
 */
class RotatingBorderView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderColor = ContextCompat.getColor(context, ColorResources.primary400)
    /**
     * Both sizes are converted once, at construction, with the display density at that time.
     */
    private val strokeWidthPx = dpToPx(1.5f)
    private val cornerRadiusPx = dpToPx(24f)

    /**
     * Stays null until the first positive size; until then pathLength is 0, so onDraw returns
     * early.
     */
    private var sweepGradient: SweepGradient? = null
    /**
     * Fraction of a full turn, from 0 to 1, written by the animator.
     */
    private var rotationProgress: Float = 0f
    private var animator: ValueAnimator? = null

    // 路径长度为 0 时跳过绘制
    private val borderPath = Path()
    private val drawingRect = RectF()
    /**
     * Only the length of the closed path is read from it.
     */
    private var pathMeasure: PathMeasure? = null
    private var pathLength: Float = 0f
    private val sweepMatrix = Matrix()

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        )
    }

    private fun updateGradient() {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return

        // Android strokes straddle the path, so insetting by half the stroke keeps the whole line
        // inside the view bounds.
        val half = strokeWidthPx / 2f
        drawingRect.set(half, half, w - half, h - half)

        borderPath.reset()
        borderPath.addRoundRect(drawingRect, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW)
        // forceClosed = true measures the outline as a closed loop.
        pathMeasure = PathMeasure(borderPath, true)
        pathLength = pathMeasure!!.length

        // SweepGradient anchor; we'll apply live rotation via Matrix in onDraw.
        val cx = w / 2f
        val cy = h / 2f

        val colors = intArrayOf(
            Color.TRANSPARENT,                                              // 0.0   → 起始空白
            Color.argb(178, Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor)), // ~0.15 → 渐入
            borderColor,                                                    // ~0.35 → 主色过渡
            Color.WHITE,                                                    // ~0.55 → 中间反射峰（大范围）
            Color.TRANSPARENT                                               // 1.0   → 闭合空白
        )

        // Each position pairs with one color. Transparent at both 0 and 1 hides the seam where the
        // sweep wraps around.
        val positions = floatArrayOf(
            0.0f, 0.15f, 0.35f, 0.55f, 1.0f
        )

        sweepGradient = SweepGradient(cx, cy, colors, positions)
    }

    /**
     * The animator's value is stored and a redraw is requested; onDraw turns it into degrees.
     */
    private fun onAnimationUpdate(va: ValueAnimator) {
        rotationProgress = va.animatedValue as Float
        invalidate()
    }

    fun startAnimation() {
        // Cancelling first means two animators never drive the view at once. Each call restarts
        // the turn from 0.
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            // One full turn takes 2000 ms at constant speed and repeats until stopAnimation.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { onAnimationUpdate(it) }
            start()
        }
    }

    fun stopAnimation() {
        // cancel does not push an end value, so the band freezes at its last angle.
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animator from invalidating a view that is no longer attached.
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) return
        // This also skips draws before the first non-zero size.
        if (pathLength <= 0f) return

        // The paint is rebuilt every frame. With a shader set, the gradient supplies the RGB and
        // paint.color contributes only its alpha.
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidthPx
        paint.color = borderColor
        paint.shader = sweepGradient

        // 沿用 SweepGradient 用矩阵实现实时动态旋转
        val shader = sweepGradient
        if (shader != null) {
            sweepMatrix.reset()
            // Example: progress 0.25 rotates the gradient 90 degrees clockwise about the centre,
            // moving the band a quarter turn.
            sweepMatrix.postRotate(rotationProgress * 360f, width / 2f, height / 2f)
            shader.setLocalMatrix(sweepMatrix)
        }

        // 始终绘制整圈边框线
        canvas.drawPath(borderPath, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change rebuilds the path, the length and the gradient for the new bounds.
        updateGradient()
    }
}
