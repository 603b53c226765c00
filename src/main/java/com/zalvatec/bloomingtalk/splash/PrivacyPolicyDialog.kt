/*
 * Shows a consent dialog that the user cannot cancel and reports the choice through a Boolean
 * callback. Construction inflates the binding, sizes the window, builds the body text with two
 * clickable spans, and wires the agree and disagree buttons, which pass true and false. A tap on a
 * span resolves a URL by type and opens it with an ACTION_VIEW intent. The URL comes from the
 * supplied policy list when it is non-blank, otherwise from a fixed per-region table.
 */
package com.zalvatec.bloomingtalk.splash

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.DialogChinaPolicyBinding
import app.model.PolicyVersion
import policy.PolicyRegion
import policy.PolicyUrls

class PrivacyPolicyDialog(
    context: Context,
    private val policies: List<PolicyVersion>,
    private val onClickListener: (Boolean) -> Unit
) : Dialog(context) {

    /**
     * Lazy, so the first access inside init inflates it, after the Dialog constructor has set up
     * the layoutInflater it depends on.
     */
    val binding by lazy { inflateBinding() }

    init {
        setContentView(binding.root)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val metrics = context.resources.displayMetrics
            // The width is 90% of the screen width, so a 1080 px screen gives 972 px. The height
            // wraps the content.
            window.setLayout((metrics.widthPixels * .9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Back presses and outside touches do not dismiss the dialog, so the callback is reached
        // only through the two buttons.
        setCancelable(false)

        binding.apply {
            val description = this.description
            setupPolicyText(description)
            binding.btnAgree.setOnClickListener { notifyAgree(it) }
            binding.btnDisagree.setOnClickListener { notifyDisagree(it) }
        }
    }

    private fun inflateBinding(): DialogChinaPolicyBinding {
        return DialogChinaPolicyBinding.inflate(layoutInflater)
    }

    private fun notifyAgree(view: View) {
        onClickListener.invoke(true)
    }

    private fun notifyDisagree(view: View) {
        onClickListener.invoke(false)
    }

    private fun openTermsOfService() {
        // If neither the policy list nor the fallback table gives a URL, the tap does nothing.
        findPolicyUrl("TOS")?.let { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    private fun openPrivacyPolicy() {
        findPolicyUrl("PRIVACY")?.let { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun setupPolicyText(textView: TextView) {
        val fullText = "\u672c\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u6307\u5f15\u5c06\u901a\u8fc7\u300a\u7528\u6237\u534f\u8bae\u300b\u4e0e\u300a\u9690\u79c1\u534f\u8bae\u300b\u5e2e\u52a9\u4f60\u4e86\u89e3\u6211\u4eec\u5982\u4f55\u6536\u96c6, \u5904\u7406\u4e2a\u4eba\u4fe1\u606f.\n1. \u6211\u4eec\u53ef\u80fd\u4f1a\u7533\u8bf7\u7cfb\u7edf\u8bbe\u5907\u6743\u9650\u6536\u96c6\u8bbe\u5907\u4fe1\u606f, \u65e5\u5fd7\u4fe1\u606f, \u7528\u4e8e\u63a8\u9001\u548c\u5b89\u5168\u98ce\u63a7, \u5e76\u7533\u8bf7\u5b58\u50a8\u6743\u9650, \u7528\u4e8e\u4e0b\u8f7d\u53ca\u7f13\u5b58\u76f8\u5173\u6587\u4ef6\n2. \u9ea6\u514b\u98ce, \u76f8\u518c(\u4e0a\u4f20, \u5b58\u50a8)\u7b49\u6743\u9650\u5747\u4e0d\u4f1a\u9ed8\u8ba4\u6216\u5f3a\u5236\u5f00\u542f\u6536\u96c6\u4fe1\u606f. \u4f60\u6709\u6743\u62d2\u7edd\u5f00\u542f, \u62d2\u7edd\u6388\u6743\u4e0d\u4f1a\u5f71\u54cdApp\u63d0\u4f9b\u57fa\u672c\u670d\u52a1."
        val spannableString = SpannableString(fullText)

        // Each span covers the first occurrence of its link text in the string. If that text is
        // absent, it stays plain and cannot be clicked.
        applyClickableSpan(fullText, spannableString, "《用户协议》") { openTermsOfService() }
        applyClickableSpan(fullText, spannableString, "《隐私协议》") { openPrivacyPolicy() }

        textView.apply {
            text = spannableString
            // Without LinkMovementMethod the TextView would not send taps to
            // ClickableSpan.onClick.
            movementMethod = LinkMovementMethod.getInstance()
            // This hides the background highlight that would otherwise flash on a tapped span.
            highlightColor = Color.TRANSPARENT
        }
    }

    private fun applyClickableSpan(
        fullText: String,
        spannableString: SpannableString,
        linkText: String,
        onClick: () -> Unit
    ) {
        // The search uses the plain String rather than the spannable, but both hold the same
        // characters, so the indices match.
        val startIndex = fullText.indexOf(linkText)
        // indexOf returns -1 for missing text, so setSpan never receives a negative range.
        if (startIndex < 0) return

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Runs after the base styling, so it replaces the default link color and removes
                // the default underline.
                ds.color = context.getColor(ColorResources.blue500)
                ds.isUnderlineText = false
            }
        }

        // The end index is exclusive, so a six-character link at index 10 covers 10 through 15.
        // Exclusive flags keep the span from growing when text is inserted at either edge.
        spannableString.setSpan(
            clickableSpan,
            startIndex,
            startIndex + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Uses the server-provided URL when present and not blank, otherwise the built-in one.
    private fun findPolicyUrl(type: String): String? =
        policies.firstOrNull { it.type == type }?.url?.takeIf { it.isNotBlank() }
            ?: FALLBACK_URLS[type]

    companion object {
        /**
         * Holds the same type keys that openTermsOfService and openPrivacyPolicy pass to
         * findPolicyUrl.
         */
        val RENDERED_POLICY_TYPES = setOf("TOS", "PRIVACY")

        /**
         * Keyed by the type strings findPolicyUrl receives. A type found neither here nor in the
         * policy list resolves to null.
         */
        private val FALLBACK_URLS = mapOf(
            "TOS" to PolicyUrls.tos(PolicyRegion.CHINA),
            "PRIVACY" to PolicyUrls.privacy(PolicyRegion.CHINA)
        )
    }
}
