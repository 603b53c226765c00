/*
 * Shows a full-screen dialog that can't be cancelled and tells the user how many days have passed
 * since their account was created. During construction it works out the day count from the stored
 * USER_CREATED_AT value. It puts that count into a translated text and renders two SVG assets into
 * the image views. It then styles the number inside the text. The dialog closes only through the
 * close button, which calls onConfirm before dismissing.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.data.preference.Pref

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.PictureDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.DialogAnniversaryEventBinding
import com.zalvatec.bloomingtalk.util.Common
import com.caverock.androidsvg.SVG
import com.instacart.library.truetime.TrueTime

import io.sentry.android.core.SentryLogcatAdapter

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

import org.koin.java.KoinJavaComponent

class AnniversaryEventDialog(
    context: Context,
    private val onConfirm: () -> Unit
) : Dialog(context) {

    /**
     * Resolved from Koin on first access, which happens in calculateDaysSinceCreated during init.
     */
    private val pref: Pref by KoinJavaComponent.inject(Pref::class.java)

    /**
     * Inflated on first access, when setContentView runs in init.
     */
    private val binding: DialogAnniversaryEventBinding by lazy {
        DialogAnniversaryEventBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        // Neither back nor an outside touch closes the dialog, so btnClose is the only exit.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        val daysSinceCreated = calculateDaysSinceCreated()
        // The day count fills the num_of_day placeholder. A null translation becomes an empty
        // string, and then applyStyleToNumber finds nothing to style.
        val description = Common.getFanTranslation(
            context,
            "anniversary",
            "anniversary_popup_1_text",
            mapOf("num_of_day" to daysSinceCreated.toString())
        ) ?: ""

        // Each SVG has its own try, so if one fails to load the other is still shown. The failure
        // is logged, and the image view keeps its previous content.
        try {
            val svg = SVG.getFromAsset(context.assets, "anniversary_title.svg")
            val drawable = PictureDrawable(svg.renderToPicture())
            binding.ivEventImage1.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            binding.ivEventImage1.setImageDrawable(drawable)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("AnniversaryDialog", "Failed to load SVG 1", e)
        }

        try {
            val svg = SVG.getFromAsset(context.assets, "anniversary_image.svg")
            val drawable = PictureDrawable(svg.renderToPicture())
            binding.ivEventImage2.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            binding.ivEventImage2.setImageDrawable(drawable)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("AnniversaryDialog", "Failed to load SVG 2", e)
        }

        binding.tvDescription.text = applyStyleToNumber(description, daysSinceCreated.toString())

        binding.btnClose.setOnClickListener {
            onConfirm()
            dismiss()
        }
    }

    /**
     * Styles only the first match of number in text. For "Day 42 together" and "42", startIndex is
     * 4 and endIndex is 6, so those two characters become colored, bold and 1.2 times larger. If
     * there is no match, the text comes back unstyled.
     */
    private fun applyStyleToNumber(text: String, number: String): SpannableString {
        val spannable = SpannableString(text)
        val startIndex = text.indexOf(number)
        if (startIndex != -1) {
            val endIndex = startIndex + number.length

            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary400)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(1.2f),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun calculateDaysSinceCreated(): Long {
        // A missing or empty value counts as 0 days.
        val createdAt = pref.getString("USER_CREATED_AT") ?: ""
        if (createdAt.isEmpty()) return 0

        return try {
            // A value containing "T" is parsed as a full date-time with zone or offset and reduced
            // to its date. Any other value must be a plain ISO date.
            val createdDate = if (createdAt.contains("T")) {
                ZonedDateTime.parse(createdAt).toLocalDate()
            } else {
                LocalDate.parse(createdAt)
            }
            
            // Uses TrueTime's synced clock, converted to the device zone, once it is initialized;
            // otherwise it uses the device clock.
            val today = if (TrueTime.isInitialized()) {
                TrueTime.now().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
            } else {
                LocalDate.now()
            }
            
            // Counts whole days, so an account created today gives 0.
            ChronoUnit.DAYS.between(createdDate, today)
        } catch (e: Exception) {
            // Any parse failure also yields 0.
            0
        }
    }
}
