/*
 * Shows the mention guide as a full-screen dialog with a transparent background, closed by a
 * single button that can record a "do not show" flag in the preference store. The view binding is
 * inflated lazily, on first use inside onCreateDialog, and the PreferenceStore is supplied by Koin
 * injection.
 */
package com.zalvatec.bloomingtalk.group.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zalvatec.bloomingtalk.StyleIds
import com.zalvatec.bloomingtalk.databinding.DialogMentionGuideBinding
import org.koin.android.ext.android.inject
import prefs.PreferenceStore

class MentionGuideDialogFragment : DialogFragment() {

    val binding: DialogMentionGuideBinding by lazy {
        DialogMentionGuideBinding.inflate(layoutInflater)
    }

    val pref: PreferenceStore by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), StyleIds.FullScreenDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        // The transparent background removes the default dialog frame colour, and the MATCH_PARENT
        // layout, applied after setContentView, stretches the window over the whole screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(true)

        binding.btnClose.setOnClickListener {
            // The flag is written only when the box is checked, so closing with it unchecked
            // leaves any value stored earlier unchanged.
            if (binding.checkboxDoNotShow.isChecked) {
                pref.putBoolean(true, "KEY_DO_NOT_SHOW_MENTION_GUIDE")
            }
            dialog.dismiss()
        }

        return dialog
    }
}
