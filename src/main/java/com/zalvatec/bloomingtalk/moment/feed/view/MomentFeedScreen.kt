/*
 * Connects the moment feed view model to Compose: its state is collected into uiState and passed
 * to MomentFeedScreen, whose events go back through handleIntent. Three effects run alongside the
 * screen. One refreshes the feed on entering composition, one sends NewMomentArrived when the
 * parent's counter rises, and one turns each one-off NavAction into a toast, an activity launch or
 * a report email.
 */
package com.zalvatec.bloomingtalk.moment.feed.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.moment.action.MomentAction as MomentFeedIntent
import app.navigation.action.NavAction
import com.zalvatec.bloomingtalk.addfriend.view.AddFriendActivity
import com.zalvatec.bloomingtalk.moment.detail.fan.view.FanMomentDetailActivity
import com.zalvatec.bloomingtalk.moment.feed.viewmodel.MomentFeedViewModel
import com.zalvatec.bloomingtalk.util.getStoredValue
import io.sentry.android.core.SentryLogcatAdapter
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import prefs.PreferenceStore

private const val SUPPORT_EMAIL = "support@support.example"

@Composable
fun MomentFeedTab(
    newMomentSignal: Int,
    viewModel: MomentFeedViewModel = koinViewModel(),
    pref: PreferenceStore = koinInject(),
) {
    val context = LocalContext.current
    val uiState by viewModel.state.collectAsState()

    // Trigger initial data fetch
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) restarts whenever this composable re-enters composition, for
        // example after a configuration change, so the refresh can run more than once.
        viewModel.handleIntent(MomentFeedIntent.Refresh)
    }

    // Respond to new moment notification signal from parent
    val lastHandledSignal = rememberSaveable { mutableIntStateOf(0) }
    LaunchedEffect(newMomentSignal) {
        // lastHandledSignal survives recreation, so a signal of 1 with 1 already stored fails 1 >
        // 1 and sends no duplicate; starting from 0, a signal of 0 does nothing and a rise to 1
        // fires once and stores 1.
        if (newMomentSignal > lastHandledSignal.intValue) {
            lastHandledSignal.intValue = newMomentSignal
            viewModel.handleIntent(MomentFeedIntent.NewMomentArrived)
        }
    }

    // Handle one-off UI effects
    LaunchedEffect(viewModel) {
        // Shows a toast with the text stored under the given key and section
        fun showStoredToast(key: String, section: String) {
            val text = context.getStoredValue(section, key)
            // A missing stored text still shows a toast, only an empty one.
            Toast.makeText(context, text ?: "", Toast.LENGTH_SHORT).show()
        }

        viewModel.effect.collect { effect ->
            val message = when (effect) {
                NavAction.ShowError -> context.getStoredValue("public", "common_api_error_1")
                NavAction.ShowCommentHidden -> {
                    showStoredToast("moments_feed_toast_5", "moments")
                    null
                }
                NavAction.ShowMomentHidden -> context.getStoredValue("moments", "moments_feed_toast_3")
                NavAction.ShowEmojiLimit -> context.getStoredValue("moments", "moments_feed_toast_1")
                NavAction.OpenReportEmail -> {
                    // Without a stored USER_NAME the name is empty, so the subject's placeholder
                    // is removed, not kept.
                    sendReportEmail(context, pref.getStringOrNull("USER_NAME").orEmpty())
                    null
                }
                NavAction.OpenAddFriend -> {
                    context.startActivity(AddFriendActivity.createIntent(context))
                    null
                }
                is NavAction.OpenMomentDetail -> {
                    context.startActivity(FanMomentDetailActivity.createIntent(context, effect.momentId))
                    null
                }
            }
            message?.let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    MomentFeedScreen(uiState) { intent ->
        viewModel.handleIntent(intent)
    }
}

// Opens the mail app with a report to support, the subject naming the user
private fun sendReportEmail(context: Context, username: String) {
    val storedSubject = context.getStoredValue("report", "report_email_title") ?: ""
    // Every placeholder is replaced: "Report {username}" with "user1" becomes "Report user1".
    val formattedSubject = storedSubject.replace("{username}", username)

    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // A bare mailto: URI with ACTION_SENDTO limits handlers to email apps; recipient and
        // subject travel as extras.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
        putExtra(Intent.EXTRA_SUBJECT, formattedSubject)
    }
    // If no app takes the intent, startActivity throws; the error is only logged and the user sees
    // nothing.
    try {
        context.startActivity(intent)
    } catch (throwable: Exception) {
        SentryLogcatAdapter.e("MomentFeed", "Failed to open email intent", throwable)
    }
}
