/*
 * While a popup is registered, a back press closes it through the overlay's dismiss.
 */
package com.zalvatec.bloomingtalk.notice

import androidx.activity.OnBackPressedCallback

class PopupBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        NoticePopupOverlay.dismiss()
    }
}
