/*
 * Shows a user summary screen for a channel member. It reads the channel name, user name and image
 * URL from the launching Intent and passes them to the Koin-provided view model. It then renders
 * UserSummaryScreen inside AppTheme, and a back click finishes the activity. createIntent writes
 * the same three extras that onCreate reads.
 */
package com.zalvatec.bloomingtalk.usersummary.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserSummaryActivity : BaseComposeActivity() {

    private val viewModel: UserSummaryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Gives the status bar a light style and transparent scrims, and the navigation bar a dark
        // style with a black scrim, before super.onCreate runs.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                scrim = android.graphics.Color.TRANSPARENT,
                darkScrim = android.graphics.Color.TRANSPARENT
            ),
            navigationBarStyle = SystemBarStyle.dark(
                scrim = android.graphics.Color.BLACK
            )
        )

        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, so updateUserInfo never gets null; an Intent
        // not built by createIntent yields "" for all three values.
        val channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: ""
        val userName = intent.getStringExtra(EXTRA_USER_NAME) ?: ""
        val userImageUrl = intent.getStringExtra(EXTRA_USER_IMAGE) ?: ""

        // Runs on every onCreate, including after recreation, so the view model gets the Intent
        // values again before content is set.
        viewModel.updateUserInfo(channelName, userName, userImageUrl)

        setContent {
            AppTheme {
                UserSummaryScreen(
                    viewModel = viewModel,
                    onBackClick = { finish() }
                )
            }
        }
    }

    companion object {
        /**
         * The keys are private, so callers outside this class build the Intent through
         * createIntent, which uses the same keys that onCreate reads.
         */
        private const val EXTRA_CHANNEL_NAME = "extra_channel_name"
        private const val EXTRA_USER_NAME = "extra_user_name"
        private const val EXTRA_USER_IMAGE = "extra_user_image"

        fun createIntent(
            context: Context,
            channelName: String,
            userName: String,
            userImageUrl: String
        ) =
            Intent(context, UserSummaryActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL_NAME, channelName)
                putExtra(EXTRA_USER_NAME, userName)
                putExtra(EXTRA_USER_IMAGE, userImageUrl)
            }
    }
}
