package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.ValidateCodeModel
import com.zalvatec.bloomingtalk.react.view.asset.AssetTypeSelectActivity
import com.zalvatec.bloomingtalk.util.Common

/**
 * Handles a validated reward code: lets the user pick an asset type in [AssetTypeSelectActivity],
 * claims the reward directly, or reports that no asset type is available.
 */
internal class MainActivitySetupObservers5Action1(
    private val result: ValidateCodeModel,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val types = result.availableAssetTypes
        // Null and empty lists both take the error branch below.
        if (!types.isNullOrEmpty()) {
            if (result.needRewardTypeSelection == true) {
                val selectionModalTitle = Common.getFanTranslation(context = activity,
                    screen = "qrcode", key = "qrcode_selection_1_text")
                // The pending code is not cleared on this path, so it stays stored while the user
                // picks a type.
                activity.assetTypeSelectLauncher.launch(
                    AssetTypeSelectActivity.newIntent(activity, types, selectionModalTitle.orEmpty())
                )
            } else {
                // Claims with the first available type. A missing or blank stored code skips the
                // claim.
                val rawCode = activity.pref.getString("PENDING_REWARD_CODE")
                if (!rawCode.isNullOrBlank()) {
                    activity.viewModel.claimReward(rawCode, types.firstOrNull())
                }
                // Cleared whether or not a claim was made, so a stale code is never retried.
                activity.clearPendingRewardCode()
            }
        } else {
            // No asset types available — show the error and drop the pending code.
            val notEntitledMessage = Common.getFanTranslation(context = activity,
                screen = "sign_up", key = "signup_3_nickname_error_text_3")
            SimpleNotificationDialog(activity, notEntitledMessage.orEmpty()).show()
            activity.clearPendingRewardCode()
        }
    }
}
