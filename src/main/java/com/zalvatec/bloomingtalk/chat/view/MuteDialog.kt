/*
 * Asks the user to confirm muting, shows a translated message that includes the given fan name,
 * and reports the answer through onClickListener: true for confirm, false for cancel. Because the
 * dialog is not cancelable, back press and outside taps do not close it. Each button fires the
 * callback before dismissing.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogMuteBinding
import com.zalvatec.bloomingtalk.util.Common

class MuteDialog(
    context: Context,
    fanName: String,
    val onClickListener: (Boolean) -> Unit
) : Dialog(context) {
    val binding by lazy { DialogMuteBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        // The transparent window background lets the layout draw its own shape; the width is 90%
        // of the screen, e.g. 1080 px gives 972 px, and the height wraps the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.description.text = Common.getArtistTranslation(
            context,
            "group_d_m",
            "group_dm_popup_mute_1",
            mapOf("fan_name" to fanName)
        )

        setCancelable(false)
        binding.btnConfirm.setOnClickListener {
            onClickListener.invoke(true)
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            onClickListener.invoke(false)
            dismiss()
        }
    }
}
