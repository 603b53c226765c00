/*
 * Shows a popup that can't be cancelled, whose title and body depend on whether the expiry item's
 * type is "charge", with the artist name substituted into the body. Both strings are resolved from
 * LocalizedStrings while the properties initialize, before init runs, and the binding is inflated
 * lazily when init first touches it.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import com.zalvatec.bloomingtalk.chat.ExpiryItem
import com.zalvatec.bloomingtalk.databinding.DialogExpiryContentBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings

class ExpiryDialog(
    context: Context,
    expiryItem: ExpiryItem,
) : Dialog(context) {
    /**
     * Any type other than "charge", including unexpected values, gets the second popup's strings.
     */
    private val isCharge = expiryItem.type == "charge"
    private val artistName = expiryItem.artistName
    private val titleText = if (isCharge) {
        LocalizedStrings.getString(context, "expiry", "expiry_popup_1_title")
    } else {
        LocalizedStrings.getString(context, "expiry", "expiry_popup_2_title")
    };
    private val contentText = if (isCharge) {
        LocalizedStrings.getString(context, "expiry", "expiry_popup_1_text", mapOf("artistname" to artistName))
    } else {
        LocalizedStrings.getString(context, "expiry", "expiry_popup_2_text", mapOf("artistname" to artistName))
    }
    val binding by lazy { DialogExpiryContentBinding.inflate(this@ExpiryDialog.layoutInflater) }

    init {
        setContentView(binding.root)
        // The transparent window background lets the layout's own background show through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is 90% of the screen width, so 1080px gives 972px; height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        binding.title.text = titleText
        binding.content.text = contentText
        // Back presses and outside taps don't close it, so the confirm button is the way out.
        setCancelable(false)
        binding.btnConfirm.setOnClickListener {
            dismiss()
        }

    }
}
