/*
 * Handles reward QR deep links and a queue of pending shipping-info prompts for a host activity. A
 * matching https link stores its code in preferences. Once started, the handler asks the view
 * model to validate the code, shows a dialog for the returned status, and then either claims at
 * once or opens an asset-type picker whose result feeds the claim. Clearing the code resets the
 * validating flag and refreshes pending shipping events, which are shown one dialog at a time from
 * a queue that leaves out skipped event IDs. observeViewModel must be called so that the view
 * model's results reach these handlers.
 */
package com.zalvatec.bloomingtalk.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.zalvatec.bloomingtalk.dialogs.ConfirmCancelDialog
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.dialogs.CtaDialog
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.reward.AssetTypeSelectActivity
import com.zalvatec.bloomingtalk.shipping.view.ShippingInfoInputActivity
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.model.ClaimReward
import app.model.MediaType2
import app.model.PendingShippingInfoItem
import app.model.RewardStatus
import app.model.ValidateCodeModel
import prefs.PreferenceStore

/**
 * The view model and preference store are passed as lambdas and invoked on every use, so they are
 * looked up when needed rather than when the handler is built.
 */
class RewardQrHandler(
    private val activity: ComponentActivity,
    private val viewModel: () -> MainViewModel,
    private val pref: () -> PreferenceStore,
    private val onOpenCollection: () -> Unit
) {

    /**
     * Set only in onStart and never reset. Before it is set, handleIntent stores a code without
     * validating it, and onStart picks the stored code up later.
     */
    private var isStarted = false
    /**
     * Blocks duplicate validation requests and suppresses shipping-event refreshes while a code is
     * in flight. Only clearPendingCode resets it.
     */
    private var isValidating = false

    private var shippingDialog: ConfirmCancelDialog? = null
    /**
     * Rebuilt from each event list the view model emits; holds events waiting for their dialog in
     * arrival order.
     */
    private val shippingQueue = mutableListOf<PendingShippingInfoItem>()
    /**
     * Event IDs the user skipped or dismissed. They are filtered out of later lists so the same
     * prompt is not shown again.
     */
    private val skippedShippingEventIds = linkedSetOf<Long>()
    /**
     * The event whose dialog is currently open. It is excluded from incoming lists so it is not
     * queued twice.
     */
    private var currentShippingEvent: PendingShippingInfoItem? = null

    // QR에서 진입한 리워드 이미지 선택 화면
    private val assetTypeSelect =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing extra or a name that MediaType2 does not contain makes valueOf throw;
                // runCatching turns that into null, so nothing is claimed.
                val assetType =
                    result.data
                        ?.getStringExtra("result_asset_type")
                        ?.let { raw -> runCatching { MediaType2.valueOf(raw) }.getOrNull() }

                if (assetType != null) submitRewardWithAssetType(assetType) // 이미지 타입이 있으면 클레임을 호출
            }
        }

    // QR 딥링크 진입 처리
    fun handleIntent(intent: Intent): Boolean {
        // Returning false tells the caller this intent was not a reward link.
        val uri = intent.data ?: return false
        if (!isRewardUri(uri)) return false

        // QR 코드 경로와 맞는지 확인
        val path = uri.path.orEmpty()
        // The host matched but the path did not, so the intent is still reported as handled with
        // nothing stored. Any path starting with the prefix, such as "/event-benefit/x", passes.
        if (!path.startsWith(REWARD_PATH)) return true

        // code 값을 꺼낸뒤 PendingRewardCode에 저장
        val code = uri.getQueryParameter("code")
        if (!code.isNullOrBlank()) {
            // The value comes first and the key second, matching clearPendingCode. Storing the
            // code first lets it survive until onStart if the handler has not started yet.
            pref().putString(code, "PENDING_REWARD_CODE")
            if (isStarted) validatePendingCode()
        }
        return true
    }

    fun observeViewModel() {
        // QR 검증 성공 및 오류 상태 처리
        viewModel().rewardValidationResult.observe(activity) { result ->
            result?.let { status -> handleRewardStatus(status) }
        }
        // QR로 리워드 클레임 진행 결과
        viewModel().claimRewardResultLiveData.observe(activity) { output ->
            onClaimed(output)
        }
        // 리스트로 받은 사전 이벤트 순서대로 dialog 표시
        viewModel().pendingShippingInfoEvents.observe(activity) { events ->
            onShippingEvents(events)
        }
    }

    // 시작 시, 사전 이벤트 처리용 / QR 코드 처리용 호출
    fun onStart() {
        // After this, codes arriving through handleIntent are validated at once.
        isStarted = true
        val code = getPendingRewardCode()
        // With no stored code, pending shipping events are fetched instead.
        if (!code.isNullOrBlank()) validatePendingCode()
        else refresh()
    }

    // 외부에서 사전 이벤트 dialog 닫기 호출용
    fun dismissShippingDialog() {
        shippingDialog?.dismiss()
    }

    // 검증 중이 아니면 사전 이벤트 목록 갱신
    private fun refresh() {
        // Shipping prompts wait until validation ends; clearPendingCode calls this again after
        // resetting the flag.
        if (isValidating) return
        viewModel().fetchPendingShippingInfo()
    }

    // 클레임 성공 후 결과 표시
    private fun onClaimed(output: ClaimReward?) {
        // A null result is treated as a failed claim: a generic error text from the sign_up group
        // is shown, with an empty fallback.
        if (output == null) {
            showToast(getStoredString(activity, "sign_up", "signup_3_nickname_error_text_3")
                ?: "")
            clearPendingCode()
            return
        }

        // 완료 메시지
        val message = getLocalizedText(
            "qrcode_popup_1_text",
            mapOf("gift_type" to getLocalizedText(output.assetType.stringCode))
        )

        // 컬렉션을 여는 dialog
        QrPopupDialog(
            context = activity,
            description = message,
            ctaButtonText = getLocalizedText("qrcode_popup_1_cta"),
            onCtaClick = { openCollection() }
        ).show()
    }

    // QR만으로 충분한 타입이면 바로 클레임, 선택이 필요하면 선택 화면으로 이동
    private fun handleAvailableRewards(status: ValidateCodeModel) {
        // A null list counts as empty, which ends the flow with the error popup and clears the
        // code.
        val assetTypes = status.availableAssetTypes.orEmpty()
        if (assetTypes.isEmpty()) {
            showToast(getStoredString(activity, "sign_up", "signup_3_nickname_error_text_3")
                ?: "")
            clearPendingCode()
            return
        }
        //선택해야 하는 asset이 있냐
        if (status.needRewardTypeSelection == true) {
            // Each MediaType2 is converted to AssetType by enum name. The picker's answer returns
            // through assetTypeSelect.
            assetTypeSelect.launch(
                AssetTypeSelectActivity.createIntent(
                    context = activity,
                    availableTypes = assetTypes.map { ai.lordevia.blooming.domain.model.AssetType.valueOf(it.name) },
                    description = getLocalizedText("qrcode_selection_1_text")
                )
            )
        } else {
            // No selection is needed, so the first offered type is claimed.
            submitRewardWithAssetType(assetTypes.first()) // 첫 번째 타입으로 클레임을 호출
        }
    }

    // QR 코드 검증 결과에 따른 처리
    private fun handleRewardStatus(status: ValidateCodeModel) {
        when (status.status) {
            // Dismissing this dialog clears the code; the CTA moves on to the claim or the picker.
            RewardStatus.AVAILABLE -> CtaDialog(
                context = activity,
                title = getLocalizedText("qrcode_dialog_1_title"),
                description = getLocalizedText(
                    "qrcode_dialog_1_text",
                    mapOf("group_name" to status.groupName.orEmpty())
                ),
                ctaButtonText = getLocalizedText("qrcode_dialog_1_cta"),
                onCtaClick = { handleAvailableRewards(status) },
                onDismiss = { clearPendingCode() }
            ).show()
            // Each non-available status shows its message and then clears the code, which also
            // re-enables shipping refreshes.
            RewardStatus.USED -> showErrorAndClear("qrcode_popup_2_text")
            RewardStatus.INVALID, RewardStatus.EVENT_ENDED -> showErrorAndClear("qrcode_popup_3_text")
            RewardStatus.NO_MORE_REWARDS -> showErrorAndClear("qrcode_popup_7_text")
        }
    }

    // 선택된 리워드 타입으로 클레임 API 호출
    private fun submitRewardWithAssetType(assetType: MediaType2) {
        // The code is read before clearPendingCode below erases it.
        val code = getPendingRewardCode()
        if (!code.isNullOrBlank()) viewModel().claimReward(code, assetType)
        // The code is cleared even if it was blank, so a stale picker result cannot be claimed
        // twice.
        clearPendingCode()
    }

    // QR 딥링크 Uri 검증
    private fun isRewardUri(uri: Uri): Boolean {
        // If the scheme or host is null, the nullable equals returns false, so such URIs are
        // rejected.
        return uri.scheme.equals("https", ignoreCase = true) &&
                uri.host.equals(QR_HOST, ignoreCase = true)
    }

    // 저장된 QR 코드 검증 시작
    private fun validatePendingCode() {
        val code = getPendingRewardCode()
        // A blank stored value counts as no code.
        if (code.isNullOrBlank()) return
        if (isValidating) return

        // The flag is set before the request, so a second call from onStart or handleIntent
        // returns early.
        isValidating = true
        viewModel().validateRewardCode(code)
    }

    // 컬렉션 열기
    private fun openCollection() {
        // Clearing here also triggers refresh, so shipping prompts can follow the collection view.
        onOpenCollection()
        clearPendingCode()
    }

    // QR 코드 및 검증 상태 초기화
    private fun clearPendingCode() {
        // A blank value acts as "no code" for every isNullOrBlank check in this class.
        pref().putString("", "PENDING_REWARD_CODE")
        // The flag must be reset before refresh, otherwise refresh would return without fetching.
        isValidating = false
        refresh()
    }

    // 사전 이벤트 API를 통해 넘어온 새 pendingShippingInfo 이벤트 처리 관련
    private fun onShippingEvents(items: List<PendingShippingInfoItem>) {
        // An empty list drops the queue and the current event and closes any open prompt.
        if (items.isEmpty()) {
            shippingQueue.clear()
            currentShippingEvent = null
            shippingDialog?.dismiss()
            return
        }
        // 리스트 값이 있다면 틈날 때마다 사전이벤트 처리
        shippingQueue.clear()
        // 사전 이벤트 예외 처리: 이미 처리된 이벤트 ID를 제외하고 새로운 이벤트만 추출
        val pendingEvents =
            items
                .filter { it.eventId !in skippedShippingEventIds }
                .filter { currentShippingEvent?.eventId != it.eventId }
        //queue에 처리할 사전이벤트 큐잉
        shippingQueue.addAll(pendingEvents)
        // While a prompt is open, the queue only refills; its dismiss handler shows the next one.
        if (shippingDialog?.isShowing == true) return

        // For example, items [1,2,3] with skipped {2} and no current event queue [1,3], and event
        // 1 is shown now.
        if (currentShippingEvent == null) showNextShippingDialog()
    }

    // ShippinInfoinput Dialog 띄우기
    private fun showNextShippingDialog() {
        if (shippingQueue.isEmpty()) return // 이벤트 다 돌았거나 처리할게 없으면 종료
        // No dialog is shown on a closing activity; the queue stays as it is.
        if (activity.isFinishing || activity.isDestroyed) return

        // Events leave the queue in the order they were received.
        val event = shippingQueue.removeAt(0)
        currentShippingEvent = event
        // Separates an explicit choice from a plain dismiss; the dismiss handler reads it to
        // decide on an automatic skip.
        var handled = false

        // 사전 이벤트 알림 팝업
        val dialog =
            ConfirmCancelDialog(
                context = activity,
                title = getLocalizedText("qrcode_dialog_2_title"),
                description =
                    getLocalizedText(
                        "qrcode_dialog_2_text",
                        mapOf("event_name" to event.eventName)
                    ),
                ctaButtonText = getLocalizedText("qrcode_dialog_2_cta_1"),
                cancelButtonText = getLocalizedText("qrcode_dialog_2_cta_2"),
                onCtaClick = {
                    handled = true // 진행 후 처리하기 위해 true로 변경함
                    updateSkippedEvent(event.eventId, skipped = false)
                    //ShippinInfoInputActivity 이동
                    activity.startActivity(
                        ShippingInfoInputActivity.newIntent(
                            activity,
                            event.eventId
                        )
                    )
                },
                onCancelClick = {
                    // 경고 팝업에서 확인하면 스킵 처리
                    showWarningPopup {
                        // Marked first so the dismiss triggered below does not send a second skip.
                        handled = true
                        updateSkippedEvent(
                            event.eventId,
                            skipped = true
                        )
                        // Tells the server side through the view model; the local set already
                        // hides the event.
                        viewModel().skipShippingInfo(event.eventId)
                        shippingDialog?.dismiss()
                    }
                    false
                },
                onDismissAction = {
                    shippingDialog = null
                    currentShippingEvent = null
                    if (!handled) {
                        // Closing without choosing counts as a skip and is reported the same way
                        // as an explicit one.
                        viewModel().skipShippingInfo(event.eventId)
                        updateSkippedEvent(event.eventId, skipped = true)
                    }
                    showNextShippingDialog()
                }
            )
        dialog.show()
        // Stored after show, so isShowing checks in onShippingEvents see this dialog.
        shippingDialog = dialog
    }

    // 경고 팝업 관련
    private fun showWarningPopup(onConfirm: () -> Unit) {
        // On a closing activity no warning appears, so the skip is never confirmed.
        if (activity.isFinishing || activity.isDestroyed) return
        ConfirmDialog(
            context = activity,
            description = getLocalizedText("qrcode_popup_6_text"),
            positiveButtonText = getLocalizedText("qrcode_popup_6_cta_2"),
            negativeButtonText = getLocalizedText("qrcode_popup_6_cta_1"),
            onPositiveClick = { onConfirm() }
        ).show()
    }

    // 사전 이벤트 등록된 예외처리용 이벤트
    private fun updateSkippedEvent(eventId: Long, skipped: Boolean) {
        // Proceeding removes the ID, so the event can be prompted again if the server still lists
        // it; skipping adds it.
        if (skipped) skippedShippingEventIds.add(eventId) else skippedShippingEventIds.remove(
            eventId
        )
        // Also drops any queued copies of the same event.
        shippingQueue.removeAll { it.eventId == eventId }
    }

    // pending QR code 가져오기
    private fun getPendingRewardCode(): String? {
        return pref().getStringOrNull("PENDING_REWARD_CODE")
    }

    // 오류 표시
    private fun showErrorAndClear(key: String) {
        // The error uses the same popup as success messages.
        showToast(getLocalizedText(key))
        clearPendingCode()
    }

    // 오류 메시지 표시
    private fun showToast(message: String) {
        // QrPopupDialog 사용
        QrPopupDialog(activity, message).show()
    }

    // qrcode 텍스트
    private fun getLocalizedText(
        key: String,
        placeholders: Map<String, String>? = null
    ): String = getStoredValue(activity, "qrcode", key, placeholders) ?: ""

    private companion object {
        /**
         * Links must use https with this host, compared without regard to case, and have a path
         * starting with REWARD_PATH.
         */
        const val QR_HOST = "qrcode.example"
        const val REWARD_PATH = "/event-benefit"
    }
}
