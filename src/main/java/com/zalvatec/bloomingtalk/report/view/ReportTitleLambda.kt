/*
 * Renders the report top bar title from a settings translation key, in the shared top bar title
 * style.
 */
package com.zalvatec.bloomingtalk.report.view

import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.getAppTopBarTitleStyle

@Composable
fun ReportTitle(){
    TranslationText(
        file = "settings",
        key = "setting_report_1_title_1",
        style = getAppTopBarTitleStyle()
    )}
