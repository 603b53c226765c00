/*
 * Binds custom XML attributes to Glide image loads, reply-preview layout and localized text. It
 * also provides a two-way "styledText" binding on EditText. For that binding, setStyledText pushes
 * the model value into the view and setStyledTextListener adds a watcher that notifies data
 * binding after every edit. Data binding then reads the value back through getStyledText. Both
 * directions pass the text through buildStyledText, which tints each "@@" marker.
 */
package com.zalvatec.bloomingtalk.util

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.TranslationButton
import com.zalvatec.bloomingtalk.component.TranslationTextView
import com.bumptech.glide.Glide
import kotlin.math.min

object ViewBindingAdapters {

    @JvmStatic
    @BindingAdapter("app:mediaImage")
    fun loadMediaImage(view: ImageView, imageUrl: String?) {
        // A null or empty URL shows the local user icon cropped to a circle. Any other string is
        // parsed as a Uri and loaded with no placeholder or crop.
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(view.context)
                .load(Uri.parse(imageUrl))
                .into(view)
        } else {
            Glide.with(view.context)
                .load(DrawableResources.ic_user_img_small)
                .circleCrop()
                .into(view)
        }
    }

    @JvmStatic
    @BindingAdapter("app:chatImage")
    fun loadChatImage(view: ImageView, imageUrl: String?) {
        Glide.with(view.context)
            .load(imageUrl)
            .placeholder(DrawableResources.ic_user_img_small)
            .into(view)
    }

    @JvmStatic
    @BindingAdapter("app:imageUrl")
    fun loadImageUrl(view: ImageView, imageUrl: String?) {
        Glide.with(view.context)
            .load(imageUrl)
            .placeholder(DrawableResources.default_image)
            .apply(RequestOptions().transform(BorderTransformation(view.context)))
            .into(view)
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "styledText", event = "styledTextAttrChanged")
    fun getStyledText(editText: EditText): String = buildStyledText(editText.context, editText.text?.toString().orEmpty()).toString()

    @JvmStatic
    @BindingAdapter("styledText")
    fun setStyledText(editText: EditText, text: String?) {
        val current = editText.text.toString()
        val next = text.orEmpty()
        // Returning when the view already holds the value avoids setText, which would fire the
        // watcher and push the same value back through the listener. The comparison uses text, not
        // next, so a null value still resets the view to "".
        if (current == text) {
            return
        }
        val styled = buildStyledText(editText.context, next)
        // The caret is taken from selectionEnd and clamped to the new length. For example, a caret
        // at 10 with a new text of length 6 lands at 6.
        val selectionStart = editText.selectionEnd
        editText.setText(styled)
        editText.setSelection(min(selectionStart, styled.length))
    }

    @JvmStatic
    @BindingAdapter("styledTextAttrChanged")
    fun setStyledTextListener(editText: EditText, listener: InverseBindingListener?) {
        // With no listener, no watcher is added and edits are not reported back.
        if (listener == null) {
            return
        }
        editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Only afterTextChanged reports, once per edit, after the editable is updated,
                    // so getStyledText sees the final text.
                    listener.onChange()
                }
            },
        )
    }

    @JvmStatic
    @BindingAdapter("replyNickName")
    fun setReplyNickName(textView: TextView, nickName: String?) {
        // A null nickname is substituted as "" for the fan_name placeholder.
        val text =
            LocalizedStrings.getFormattedString(
                textView.context,
                "group_d_m",
                "group_dm_1_text_4",
                mapOf("fan_name" to (nickName ?: "")),
            )
        textView.text = text
    }

    @JvmStatic
    @BindingAdapter("app:replyPreviewWidth")
    fun setReplyPreviewWidth(
        view: View,
        isImage: Boolean?,
    ) {
        // Views whose params are not ConstraintLayout.LayoutParams are left unchanged.
        val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Width 0 with the end constrained to the parent stretches the preview to the parent's
        // end. A false or null value wraps its content and drops that end constraint.
        if (isImage == true) {
            params.width = 0
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }
        // The params object is assigned back so the view applies the change.
        view.layoutParams = params
    }

    // Missing attributes fall back to the view's own type, file and key; the key is shown when no translation is found.
    @JvmStatic
    @BindingAdapter(
        value = ["app:textType", "app:textFile", "app:textKey"],
        requireAll = false,
    )
    fun setTranslatedText(
        view: TextView,
        textType: String?,
        textFile: String?,
        textKey: String?,
    ) {
        val resolvedType = textType ?: (view as? TranslationTextView)?.type ?: (view as? TranslationButton)?.type
        val resolvedFile = textFile ?: (view as? TranslationTextView)?.file ?: (view as? TranslationButton)?.file
        val resolvedKey = textKey ?: (view as? TranslationTextView)?.key ?: (view as? TranslationButton)?.key
        // The lookup runs only when both file and key resolved to non-null. The type is passed
        // with an "-app" suffix.
        val resolvedText =
            resolvedFile?.let { file ->
                resolvedKey?.let { key ->
                    LocalizedStrings.getTranslation(
                        view.context,
                        "${resolvedType}-app",
                        file,
                        key,
                        null,
                    )
                }
            }
        // If the key is also null, the view is set to empty text.
        view.text = resolvedText ?: resolvedKey.orEmpty()
    }

    // Tints every "@@" match in coolGrey700.
    private fun buildStyledText(
        context: Context,
        text: String,
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // Matches do not overlap, so "@@@@" yields two spans.
        val regex = Regex("@@")
        val matches = regex.findAll(text)
        for (match in matches) {
            val start = match.range.first
            // The regex range is inclusive, so one is added for the exclusive span end. For
            // example, "a@@b" gives range 1..2 and a span over 1 to 3.
            val end = match.range.last + 1
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.coolGrey700)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return builder
    }

}
