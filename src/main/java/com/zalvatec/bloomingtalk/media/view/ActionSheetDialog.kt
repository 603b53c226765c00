/*
 * Shows a translucent dialog anchored to the bottom of the screen, holding one tappable row for
 * each label and callback pair, then a cancel button. onCreate inflates the binding first and then
 * runs the window, row, cancel and padding helpers. Every helper reads the binding, so none can
 * run before that inflation. Tapping a row runs its callback and then dismisses the dialog. The
 * cancel button or a touch outside only dismisses it.
 */
package com.zalvatec.bloomingtalk.media.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.DownloadSheetBinding

class ActionSheetDialog(
    context: Context,
    private val items: List<Pair<String, () -> Unit>>,
    private val cancelText: String,
    private val navigationBarHeight: Int
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: DownloadSheetBinding

    // Keeps the sheet's content clear of the navigation bar
    private fun applyContentPadding() {
        val basePadding = (16 * context.resources.displayMetrics.density).toInt()
        // The navigation bar height is added only to the bottom edge. For example, at density 2
        // the base is 32 px, and a 96 px bar gives 128 px of bottom padding.
        val bottomPadding = navigationBarHeight + basePadding
        binding.root.setPadding(basePadding, basePadding, basePadding, bottomPadding)
    }

    private fun setupCancelButton() {
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        binding.cancelButton.apply {
            text = cancelText
            textSize = 16f
            setPadding(padding, padding, padding, padding)
            setTextColor(ContextCompat.getColor(this.context, ColorResources.error))
            setOnClickListener { dismiss() }
        }
    }

    // Adds one row per action, with a thin divider between rows
    private fun populateActions() {
        val dp = context.resources.displayMetrics.density
        val horizontalPadding = (16 * dp).toInt()
        val verticalPadding = (12 * dp).toInt()
        val minHeight = (44 * dp).toInt()
        val blueColor = ContextCompat.getColor(context, ColorResources.blue500)
        // An empty list adds no rows, so only the cancel button shows.
        for ((index, tuple) in items.withIndex()) {
            val (label, action) = tuple
            val item = TextView(context).apply {
                text = label
                textSize = 16f
                gravity = Gravity.CENTER
                setMinHeight(minHeight)
                setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding)
                setTextColor(blueColor)
                setOnClickListener {
                    // The callback runs before dismiss, so it still executes while the dialog is
                    // showing.
                    action()
                    dismiss()
                }
            }
            binding.actionsContainer.addView(item)
            // Dividers go only between rows, so n items get n−1 dividers; for example, 3 items get
            // 2.
            if (index < items.size - 1) {
                val divider = View(context).apply {
                    setBackgroundColor(Color.parseColor("#EEEEEE"))
                    // The height is 1 raw pixel, not dp, so the line stays hairline-thin at any
                    // density.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1)
                }
                binding.actionsContainer.addView(divider)
            }
        }
    }

    private fun configureWindow() {
        setCanceledOnTouchOutside(true)
        window?.apply {
            // A fully transparent background lets only the inflated layout's own background show.
            setBackgroundDrawable(ColorDrawable(0))
            addFlags(2)
            setDimAmount(0.4f)
            setGravity(80)
            // The window spans the full width and is only as tall as its content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DownloadSheetBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Window settings are applied after setContentView, once the dialog's window content has
        // been set.
        configureWindow()
        populateActions()
        setupCancelButton()
        applyContentPadding()
    }
}
