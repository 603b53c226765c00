/*
 * Shows a service restriction screen: an optional penalty start timestamp from the intent is shown
 * as a local date, and two expandable sections are filled with localized text. onCreate sets the
 * content view first, then applies insets, fills the content and wires the withdrawal button that
 * opens DeleteAccountActivity. One bullet carries a clickable support team name that opens a mail
 * app. The intent built by createIntent starts a new task and clears any existing one, so this
 * screen becomes the only activity in it.
 */
package com.zalvatec.bloomingtalk.restriction.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.account.DeleteAccountActivity
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityServiceRestrictionBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class ServiceRestrictionActivity : BaseActivity() {

    private val binding by lazy { ActivityServiceRestrictionBinding.inflate(layoutInflater) }
    /**
     * Null when the extra is absent; createIntent leaves it out when given null.
     */
    private val penaltyStartedAt by lazy {
        intent.getStringExtra(EXTRA_PENALTY_STARTED_AT)
    }

    companion object {
        private const val EXTRA_PENALTY_STARTED_AT = "penalty_started_at"

        fun createIntent(context: Context, penaltyStartedAt: String?): Intent {
            return Intent(context, ServiceRestrictionActivity::class.java).apply {
                if (penaltyStartedAt != null) putExtra(EXTRA_PENALTY_STARTED_AT, penaltyStartedAt)
                // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes the
                // task's existing activities so Back cannot return to them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyWindowInsets()
        populateContent()
        setupWithdrawalButton()
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom padding follow the system bars; returning the insets unconsumed
            // still passes them on to child views.
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, systemBars.bottom)
            insets
        }
    }

    private fun populateContent() {
        val startedAt = penaltyStartedAt
        if (startedAt != null) {
            binding.tvRestrictionDate.text = formatDate(startedAt)
        } else {
            // Without a timestamp the date line is shown empty.
            binding.tvRestrictionDate.text = ""
        }

        bindTermsViolation()
        bindSubscriptionNotice()
    }

    private fun bindTermsViolation() {
        val section = binding.sectionTermsViolation
        section.setTitle(localize("monitering_block_label_4"))
        section.addBulletText(localize("monitering_block_text_4_1"), 0)
        section.addBulletText(localize("monitering_block_text_4_2"), 0)
        section.addBulletText(localize("monitering_block_text_4_3"), 0)
        section.addBulletText(localize("monitering_block_text_4_4"), 0)
        // The last bullet goes through addBullet so its spans are kept; renderBullets must come
        // after every add or the bullets are never drawn.
        section.addBullet(buildSupportText(), 0)
        section.renderBullets()
    }

    private fun bindSubscriptionNotice() {
        val section = binding.sectionSubscriptionNotice
        section.setTitle(localize("monitering_block_label_5"))
        section.addBulletText(localize("monitering_block_text_5"), 0)
        section.renderBullets()
    }

    // Turns the support team name inside the text into a clickable mail link.
    private fun buildSupportText(): CharSequence {
        val template = localize("monitering_block_text_4_5")
        val teamName = LocalizedStrings.getString(this, "public", "customer_support_team") ?: ""
        // The placeholder is replaced before spans are set, so the span offsets below refer to the
        // final text.
        val fullText = template.replace("{customersupportteam}", teamName)

        val spannable = SpannableString(fullText)
        // Only the first occurrence of the team name gets the link; if it is not found, the text
        // is returned with no spans.
        val teamStart = fullText.indexOf(teamName)
        if (teamStart != -1) {
            val teamEnd = teamStart + teamName.length
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // ACTION_SENDTO with a mailto URI is offered only to apps that handle email.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:help@support.example")
                    }
                    // Catching the exception keeps a tap on a device with no mail app from
                    // crashing the screen.
                    try {
                        startActivity(intent)
                    } catch (_: ActivityNotFoundException) {
                        // No app on the device can handle the mail link.
                    }
                }
            }, teamStart, teamEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The underline and colour cover the same range as the click span, so exactly the
            // tappable part is styled.
            spannable.setSpan(
                UnderlineSpan(),
                teamStart,
                teamEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannable.setSpan(
                ForegroundColorSpan(getColor(ColorResources.coolGrey1000)),
                teamStart,
                teamEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        return spannable
    }

    private fun setupWithdrawalButton() {
        binding.btnWithdrawal.setOnClickListener {
            // The deletion screen is started on top of this one; this screen is not finished.
            startActivity(DeleteAccountActivity.createIntent(this))
        }
    }

    private fun formatDate(isoString: String): String {
        return try {
            val instant = Instant.parse(isoString)
            // The instant is converted in the device's time zone, so a time late in the UTC day
            // can show the next calendar day in a zone ahead of UTC.
            val date: LocalDate = instant.atZone(ZoneId.systemDefault()).toLocalDate()
            // The date pattern comes from localized text, falling back to yyyy.MM.dd when the
            // string is missing.
            val pattern = LocalizedStrings.getString(this, "monitering", "monitering_block_text_1") ?: "yyyy.MM.dd"
            date.format(DateTimeFormatter.ofPattern(pattern))
        } catch (_: Exception) {
            // Any parse or pattern failure shows the raw string instead of a date.
            isoString
        }
    }

    private fun localize(id: String, params: Map<String, String>? = null): String {
        // All lookups use the "monitering" group, and a missing string becomes empty text.
        return LocalizedStrings.getString(this, "monitering", id, params) ?: ""
    }
}
