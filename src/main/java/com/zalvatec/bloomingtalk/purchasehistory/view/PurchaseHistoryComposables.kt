/*
 * Supplies composable lambdas for the purchase history screen: a top-bar title and an empty-list
 * message, each drawn through TranslationText with a namespace and a key.
 */
package com.zalvatec.bloomingtalk.purchasehistory.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.getAppTopBarTitleStyle

object PurchaseHistoryComposables {
    fun getTitleLambda(): (@Composable () -> Unit) = {
        TranslationText("settings", "setting_history_title_1", style = getAppTopBarTitleStyle())
    }

    /**
     * Typed as a LazyItemScope extension, so it can only run inside a lazy list item; the
     * full-width box with 24dp top padding centers the message horizontally.
     */
    fun getEmptyStateLambda(): (@Composable LazyItemScope.() -> Unit) = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                TranslationText("membership", "purchase_history_empty_state")
            }
        }
}
