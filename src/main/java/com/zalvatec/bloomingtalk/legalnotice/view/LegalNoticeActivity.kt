/*
 * Hosts the legal notice screen in its own activity. Callers start it with the Intent from
 * createIntent. onCreate sets LegalNoticeScreen as the content inside AppTheme and wires its back
 * action to finish().
 */
package com.zalvatec.bloomingtalk.legalnotice.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme

class LegalNoticeActivity : BaseComposeActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, LegalNoticeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                LegalNoticeScreen(onBack = { finish() })
            }
        }
    }
}
