/*
 * Hosts the purchase history screen: callers build the launch intent with the companion factory,
 * and onCreate sets Compose content wrapped in AppTheme.
 */
package com.zalvatec.bloomingtalk.purchasehistory.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme

class PurchaseHistoryActivity : BaseComposeActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PurchaseHistoryActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // The back press closes this activity, returning to whichever screen started it.
                PurchaseHistoryScreen(onBackPress = { finish() })
            }
        }
    }
}
