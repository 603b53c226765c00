/*
 * Applies a chosen draft to the chat input and asks first if the user has already typed something.
 * The current text is trimmed, so input that is only whitespace counts as empty and the draft is
 * applied at once. Otherwise a confirm dialog with translated strings appears, and only its
 * positive button applies the draft, through ApplyDraftAction.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.react.view.SimpleConfirmDialog
import com.zalvatec.bloomingtalk.util.Common

class DraftHandler(
    private val chatFragment: ChatFragment
) : Function1<String, Unit> {
    override fun invoke(draftItem: String) {
        // A null text value is treated as empty, the same as blank input.
        val currentReply = chatFragment.viewModel.text.value?.trim().orEmpty()

        if (currentReply.isNotEmpty()) {
            // Translation keys that resolve to null become empty strings in the dialog.
            SimpleConfirmDialog(
                context = chatFragment.requireContext(),
                description = Common.getArtistTranslation(
                    chatFragment.requireContext(),
                    "dm",
                    "dm_draft_popup_1_text"
                ) ?: "",
                positiveButtonText = Common.getArtistTranslation(chatFragment.requireContext(), "dm", "dm_draft_popup_1_cta_2") ?: "",
                negativeButtonText = Common.getArtistTranslation(chatFragment.requireContext(), "dm", "dm_draft_popup_1_cta_1") ?: "",
                onPositiveClick = ApplyDraftAction(chatFragment, draftItem),
                positiveButtonColor = chatFragment.requireContext().getColor(R.color.primary600)
            ).show()
        } else {
            chatFragment.applyDraft(draftItem)
        }
    }
}
