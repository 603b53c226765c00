/*
 * Hosts the under-age notice. It turns on edge-to-edge drawing with dark status-bar icons, then
 * shows UnderAgeScreen inside AppTheme and wires the screen's one action to open onboarding.
 */
package com.zalvatec.bloomingtalk.underage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.onboarding.view.OnboardingActivity
import com.zalvatec.bloomingtalk.theme.AppTheme

class UnderAgeActivity : BaseComposeActivity() {
    companion object {
        /**
         * Builds an explicit intent with no extras, so callers pass nothing but a context.
         */
        fun createIntent(context: Context): Intent = Intent(context, UnderAgeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // With edge-to-edge on, content draws behind the status bar, so this asks for dark
        // status-bar icons.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        setContent {
            AppTheme {
                // Both the button and the system back press reach this callback, and each call
                // starts a new OnboardingActivity.
                UnderAgeScreen(
                    onGoToStart = {
                        startActivity(
                            OnboardingActivity.createIntent(this)
                        )
                    }
                )
            }
        }
    }
}
