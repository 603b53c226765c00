/*
 * Holds two shared composable lambdas, a translated title and a back icon, as mutable fields that
 * callers can read or reassign.
 */
package com.zalvatec.bloomingtalk.report.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText

object ComposableSingletons {
    internal var lambda_1: @Composable () -> Unit = {
        TranslationText("settings", "setting_report_1_title_1")
    }

    /**
     * "Back" is the icon's content description, which screen readers announce.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_back_button), "Back")
    }
}
