/*
 * Shows one notice's detail. createIntent stores the id as a Long extra, and onCreate reads it
 * back, draws the Compose screen from the view model's state flow, then sends the view model a
 * load or invalid request. Closing the screen finishes the activity.
 */
package com.zalvatec.bloomingtalk.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.notice.intent.NoticeDetailIntent
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoticeDetailActivity : BaseComposeActivity() {

    private val viewModel: NoticeDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra returns the -1 default, which becomes null, so an id of -1 is also
        // treated as missing.
        val noticeId = intent.getLongExtra(EXTRA_NOTICE_ID, -1L).takeIf { it != -1L }

        setContent {
            AppTheme {
                // Each new state emission recomposes the screen with the current loading, detail
                // and error values.
                val state by viewModel.state.collectAsState()
                val onBackClick = {
                    finish()
                }
                NoticeDetailScreen(
                    notice = state.detail,
                    isLoading = state.isLoading,
                    isOffline = state.isNotFound,
                    hasFailed = state.errorMessage != null,
                    onClose = onBackClick
                )
            }
        }

        // onCreate runs again whenever the activity is recreated, so this request is sent again
        // each time.
        if (noticeId != null) {
            viewModel.handleIntent(NoticeDetailIntent.LoadDetail(noticeId))
        } else {
            viewModel.handleIntent(NoticeDetailIntent.Invalid)
        }
    }

    companion object {
        private const val EXTRA_NOTICE_ID = "extra_notice_id"

        fun createIntent(context: Context, noticeId: Long): Intent {
            return Intent(context, NoticeDetailActivity::class.java).apply {
                putExtra(EXTRA_NOTICE_ID, noticeId)
            }
        }
    }
}
