package com.zalvatec.bloomingtalk.chat.view

/**
 * 목적: 차단 확인 결과가 true이면 신고 확인 다이얼로그를 표시합니다.
 */
internal class BlockConfirmListener(private val fragment: ChatFragment) : (Boolean?) -> Unit {
    override fun invoke(isBlockConfirm: Boolean?) {
        // Null and false are ignored. Only an explicit true opens the dialog.
        if (isBlockConfirm == true) {
            fragment.showReportConfirmDialog()
        }
    }
}
