/*
 * Connects data-binding attributes in layouts to view updates: Glide image loading, reminder date
 * and time text, translated text and hints, and chat bubble colors. Translated text comes from
 * Common lookups, with missing attributes filled from the custom Translation views' own
 * properties. Chat colors depend on the shared Common.isArtist flag together with each item's
 * sender type, errorCode and isDeleted. The styledText setter, its inverse getter and the change
 * listener together form a two-way binding on an EditText that keeps every "@@" tinted.
 */
package com.zalvatec.bloomingtalk.util

import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationButton
import com.zalvatec.bloomingtalk.component.TranslationEditText
import com.zalvatec.bloomingtalk.component.TranslationTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object BindingAdapters {

    /**
     * Shows R.drawable.default_image until the load finishes and runs each loaded image through a
     * BorderTransformation built from the view's context.
     */
    @JvmStatic
    @BindingAdapter("app:imageUrl")
    fun setImageUrl(imageView: ImageView, imageUrl: String?) {
        Glide.with(imageView.context)
            .load(imageUrl)
            .placeholder(R.drawable.default_image) // 로딩 중 이미지
            .apply(RequestOptions().transform(BorderTransformation(imageView.context)))
            .into(imageView)
    }

    /**
     * Same Glide path without any transformation; the small user icon stands in while the image
     * loads.
     */
    @JvmStatic
    @BindingAdapter("app:chatImage")
    fun setChatImage(imageView: ImageView, imageUrl: String?) {
        Glide.with(imageView.context)
            .load(imageUrl)
            .placeholder(R.drawable.ic_user_img_small)
            .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("app:mediaImage")
    fun setMediaImage(imageView: ImageView, imageUrl: String?) {
        // Null or empty input loads the small user icon center-cropped; any other string is parsed
        // as a Uri before loading.
        if (imageUrl.isNullOrEmpty()){
            Glide.with(imageView.context).load(R.drawable.ic_user_img_small).centerCrop().into(imageView)
        }else {
            Glide.with(imageView.context).load(Uri.parse(imageUrl)).into(imageView)
        }
    }

    /**
     * Builds "<date part> <time>", with both parts formatted in the alarm's own timezone and the
     * device locale; a null item sets the text to null.
     */
    @BindingAdapter("app:alarmText")
    @JvmStatic
    fun setAlarmText(view: TextView, item: AlarmModel?) {
        view.text = item?.let {
            val due = it.due.withZoneSameInstant(ZoneId.of(it.timezone))
            val days = it.repeatDays
            // No repeat days gives the medium localized date; exactly seven gives the single
            // dm_edit_reminder_text_1 translation; otherwise the dm_edit_reminder_text_2 prefix
            // plus translated day names. Example: repeatDays [1, 3] gives the prefix, a space, and
            // the two names joined by ", ", then the short time.
            val dueText = if (days.isNullOrEmpty()) {
                due.format(
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                        .withLocale(Locale.getDefault())
                )
            } else if (days.size == 7) {
                Common.getFanTranslation(view.context, "dm", "dm_edit_reminder_text_1")
            } else {
                val repeatPrefix =
                    Common.getFanTranslation(view.context, "dm", "dm_edit_reminder_text_2")
                // Each day number is looked up in Common.dayOfWeeks to get a translation key in
                // the dm file.
                val daysString = days.joinToString(", ") { day ->
                    Common.dayOfWeeks[day]?.let { dayKey ->
                        Common.getFanTranslation(
                            view.context,
                            "dm",
                            dayKey
                        )
                    }.toString()
                }
                "$repeatPrefix $daysString"
            }
            val timeText = due.format(
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault())
            )
            "$dueText $timeText"
        }
    }

    /**
     * requireAll = false lets a layout set any subset of the four attributes; a missing type, file
     * or key is read from the view itself when it is a TranslationTextView or TranslationButton.
     */
    @JvmStatic
    @BindingAdapter(
        value = ["app:textType", "app:textFile", "app:textKey", "app:textVariables"],
        requireAll = false
    )
    fun setTranslationText(
        view: TextView,
        type: String?,
        file: String?,
        key: String?,
        variables: Map<String, String>?
    ) {
        val resolvedType = type ?: when (view) {
            is TranslationTextView -> view.type
            is TranslationButton -> view.type
            else -> null
        }
        val resolvedFile = file ?: when (view) {
            is TranslationTextView -> view.file
            is TranslationButton -> view.file
            else -> null
        }
        val resolvedKey = key ?: when (view) {
            is TranslationTextView -> view.key
            is TranslationButton -> view.key
            else -> null
        }

        // If both file and key are present, the text is Common.getTranslation for type
        // "<type>-app", falling back to the key if that call returns null. With no file the key is
        // shown, and with a file but no key the text is empty. Example: file null, key "title"
        // shows "title".
        view.text = resolvedFile?.let {
            resolvedKey?.let {
                Common.getTranslation(
                    view.context,
                    "$resolvedType-app",
                    resolvedFile,
                    resolvedKey,
                    variables
                )
            } ?: resolvedKey
        } ?: (resolvedKey ?: "")
    }

    @JvmStatic
    @BindingAdapter(
        value = ["app:hintType", "app:hintFile", "app:hintKey", "app:hintVariables"],
        requireAll = false
    )
    /**
     * Hint counterpart of setTranslationText with the same resolution and fallback order, but only
     * a TranslationEditText supplies missing values.
     */
    fun setTranslationHint(
        view: TextView,
        type: String?,
        file: String?,
        key: String?,
        variables: Map<String, String>?
    ) {
        val resolvedType = type ?: when (view) {
            is TranslationEditText -> view.type
            else -> null
        }
        val resolvedFile = file ?: when (view) {
            is TranslationEditText -> view.file
            else -> null
        }
        val resolvedKey = key ?: when (view) {
            is TranslationEditText -> view.key
            else -> null
        }

        view.hint = resolvedFile?.let {
            resolvedKey?.let {
                Common.getTranslation(
                    view.context,
                    "$resolvedType-app",
                    resolvedFile,
                    resolvedKey,
                    variables
                )
            } ?: resolvedKey
        } ?: (resolvedKey ?: "")
    }

    /**
     * A null item leaves the view's tint and text color unchanged.
     */
    @BindingAdapter("app:chatStyle")
    @JvmStatic
    fun setStyles(view: TextView, chatItem: ChatItemModel?) {
        chatItem?.let {
            val context = view.context

            // isArtist is never null (it starts as BuildConfig.IS_ARTIST), so this assertion cannot throw.
            val backgroundColor = if (Common.isArtist!!) {
                // On the artist side, DM and fan-care bubbles are primary600, or primary400 when
                // errorCode is 4, and every other sender type gets primary100. On the fan side
                // bubbles are coolGrey50, or coolGrey700 when errorCode is 2.
                when (it.sender?.senderType) {
                    ArtistSendType.ARTIST_FAN_CARE.value, ArtistSendType.ARTIST_DM.value -> if (it.errorCode != 4) R.color.primary600 else R.color.primary400
                    else -> R.color.primary100
                }
            } else {
                if (it.errorCode != 2) R.color.coolGrey50 else R.color.coolGrey700
            }

            // Tinting recolors the existing background drawable instead of replacing it.
            ViewCompat.setBackgroundTintList(
                view,
                ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
            )

            // On the artist side, DM and fan-care bubbles get white text and others black,
            // regardless of errorCode. On the fan side errorCode 2 gives white on coolGrey700;
            // otherwise deleted messages are coolGrey600 and the rest are black.
            view.setTextColor(
                ContextCompat.getColor(
                    context, if (Common.isArtist!!) when (it.sender?.senderType) {
                        ArtistSendType.ARTIST_FAN_CARE.value -> R.color.white
                        ArtistSendType.ARTIST_DM.value -> R.color.white
                        else -> R.color.black
                    } else {
                        if (it.errorCode != 2) if (it.isDeleted == true) R.color.coolGrey600 else R.color.black else R.color.white
                    }
                )
            )
        }
    }

    /**
     * Artist side is always black. Fan side is white for artist DM or fan-care senders, otherwise
     * coolGrey600 when deleted and black for the rest.
     */
    @BindingAdapter("app:chatLeftTextColor")
    @JvmStatic
    fun setChatLeftTextColor(textView: TextView, chatItem: ChatItemModel?) {
        chatItem?.let {
            val context = textView.context

            val textColor = if (Common.isArtist!!) {
                R.color.black
            } else if (chatItem.sender?.senderType == ArtistSendType.ARTIST_DM.value) {
                R.color.white
            } else if (chatItem.sender?.senderType == ArtistSendType.ARTIST_FAN_CARE.value) {
                R.color.white
            } else {
                if (it.isDeleted == true) {
                    R.color.coolGrey600
                } else {
                    R.color.black
                }
            }

            textView.setTextColor(ContextCompat.getColor(context, textColor))
        }
    }

    /**
     * Setter half of the two-way styledText binding. The equality check breaks the loop in which
     * setText fires the watcher, the binding reads the same string back and calls this again. It
     * also avoids resetting the cursor while the user types.
     */
    @JvmStatic
    @BindingAdapter("styledText")
    fun setStyledText(view: EditText, text: String?) {
        if (view.text.toString() != text) {
            val highlighted = highlightAtAt(view.context, text ?: "")
            // The old cursor position is clamped to the new length; for example, a cursor at 10
            // with a 6-character new text lands at 6.
            val position = view.selectionEnd
            view.setText(highlighted)
            view.setSelection(minOf(position, highlighted.length))
        }
    }

    /**
     * Fills group_dm_1_text_4 with fan_name; a null nickname becomes an empty string.
     */
    @BindingAdapter("replyNickName")
    @JvmStatic
    fun setReplyNickName(view: TextView, nickName: String?) {
        view.text = Common.getArtistTranslation(
            view.context,
            "group_d_m", "group_dm_1_text_4", mapOf("fan_name" to (nickName ?: ""))
        )
    }

    /**
     * With replies, width 0 plus an end-to-parent constraint stretches the view to the parent's
     * end; otherwise it wraps content and the end constraint is cleared. Views whose params are
     * not ConstraintLayout params are left alone.
     */
    @JvmStatic
    @BindingAdapter("app:replyPreviewWidth")
    fun setReplyPreviewWidth(view: View, hasReplies: Boolean?) {
        val lp = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        if (hasReplies == true) {
            lp.width = 0
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }
        // Reassigning the params makes the view request a layout pass, so the new width takes
        // effect.
        view.layoutParams = lp
    }

    /**
     * toString drops the spans, so the value written back to the bound property is plain text.
     */
    @JvmStatic
    @InverseBindingAdapter(attribute = "styledText", event = "styledTextAttrChanged")
    fun getStyledText(view: EditText): String = highlightAtAt(view.context, view.text?.toString() ?: "").toString()

    @JvmStatic
    @BindingAdapter("styledTextAttrChanged")
    fun setStyledTextListener(view: EditText, listener: InverseBindingListener?) {
        // A null listener means no two-way binding, so no watcher is attached; otherwise each
        // afterTextChanged tells the binding to read getStyledText back.
        if (listener == null) return

        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener.onChange()
            }
        })
    }

    /**
     * findAll yields non-overlapping matches from left to right, so "@@@" tints only its first two
     * characters and "@@@@" gets two spans. The match range end is inclusive, hence the +1 for the
     * span's exclusive end.
     */
    private fun highlightAtAt(context: Context, text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val regex = "@@".toRegex()

        regex.findAll(text).forEach { match ->
            val start = match.range.first
            val end = match.range.last + 1

            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.coolGrey700)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return builder
    }
}
