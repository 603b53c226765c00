package com.zalvatec.bloomingtalk.legalnotice.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.titleTextStyle

/**
 * Shows label/text pairs from the "settings" translation section under a titled top bar; onBack is
 * passed to the top bar.
 */
@Composable
fun LegalNoticeScreen(
    onBack: () -> Unit
) {
    AppTopBar(
        onBack = onBack,
        title = {
            TranslationText(
                section = "settings",
                key = "setting_filing_1_title",
                style = titleTextStyle()
            )
        },
        content = { paddingValues: PaddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Label and text keys share an index suffix, e.g. pair 1 uses _label_1 with
                // _text_1.
                LegalNoticeItem("settings", "setting_filing_1_label_1", "settings", "setting_filing_1_text_1")
                LegalNoticeItem("settings", "setting_filing_1_label_2", "settings", "setting_filing_1_text_2")
            }
        }
    )
}
