/*
 * Hosts the Compose screen for writing a bulk DM, wrapping BulkDmContent in a themed scaffold with
 * a back button and a localized title. It asks the view model for variations when it is first
 * created. Two coroutines react to view-model flows. A successful send shows a toast with the
 * receiver count and closes the screen. A generation error shows a popup whose button also closes
 * it.
 */
package com.zalvatec.bloomingtalk.bulkdm

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.applyFontScale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SendBulkDMActivity : ComponentActivity() {
    private val viewModel: SendBulkDmViewModel by viewModel()

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before the activity attaches it, so resources and views created
        // later use the configuration returned by applyFontScale.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // With edge-to-edge, content is drawn behind the status bar, and true here requests dark
        // status bar icons for a light background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // The bundle is null only on a fresh start, so recreation after a configuration change or
        // process restore does not request variations again.
        if (savedInstanceState == null) {
            viewModel.generateVariations(null)
        }

        setContent {
            AppTheme {
                // The Scaffold supplies inner padding for the top bar, and that padding is passed
                // to BulkDmContent so the content starts below it.
                Scaffold(
                    modifier = Modifier.Companion.fillMaxSize(),
                    topBar = {
                        AppTopBarLayout(
                            navigationIcon = {
                                IconButton(
                                    onClick = { finish() },
                                    content = {
                                        Icon(
                                            painter = painterResource(R.drawable.ic_back_48),
                                            contentDescription = null,
                                            tint = AppColors.primary,
                                        )
                                    },
                                )
                            },
                            title = {
                                Text(
                                    text = LocalizedStrings.getString(LocalContext.current, "1_1_d_m", "one_dm_1_title_1").orEmpty(),
                                    style = AppTypography.heading5,
                                    color = AppColors.textPrimary,
                                )
                            },
                        )
                    },
                    content = {
                        BulkDmContent(modifier = Modifier.Companion.padding(it),)
                    },
                )
            }
        }

        // Both collectors run on lifecycleScope, which is cancelled only when the activity is
        // destroyed.
        initObserver()
    }

    private fun initObserver() {
        lifecycleScope.launch {
            viewModel.sendSuccess.collect { receiverCount ->
                val successMessage = LocalizedStrings.getString(
                    this@SendBulkDMActivity,
                    fileName = "1_1_d_m",
                    key = "one_dm_1_toast_3",
                    params = mapOf("receiver_count" to "$receiverCount")
                )
                // The toast uses the application context because finish() closes this activity
                // immediately afterwards.
                Toast.makeText(applicationContext, successMessage, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        lifecycleScope.launch {
            viewModel.generateError.collect {
                QrPopupDialog(
                    context = this@SendBulkDMActivity,
                    description = LocalizedStrings.getString(this@SendBulkDMActivity, "public", "common_api_error_1").orEmpty(),
                    ctaButtonText = LocalizedStrings.getString(this@SendBulkDMActivity, "dm", "dm_draft_popup_1_cta_2").orEmpty(),
                    onCtaClick = { finish() }
                ).show()
            }
        }
    }
}
