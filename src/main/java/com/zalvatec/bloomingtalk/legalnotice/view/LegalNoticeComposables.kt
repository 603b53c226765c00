/*
 * Draws the legal notice page: a Scaffold with a back-button top bar and a translated title, above
 * a column of two label/value rows. All visible text goes through TranslationText by file and key,
 * so this code holds no wording itself. LegalNoticeScreen handles the layout and the back
 * callback, and LegalNoticeItem draws a single row.
 */
package com.zalvatec.bloomingtalk.legalnotice.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.titleTextStyle

/**
 * Holds no state; onBack is only invoked from the top bar's back button.
 */
@Composable
fun LegalNoticeScreen(
    onBack: () -> Unit
) {
    // The Scaffold's paddingValues are applied before the extra 16dp by 12dp padding, so the rows
    // start below the top bar instead of under it.
    Scaffold(
        topBar = { AppTopBar(navigation = { AppBackButton(onClick = onBack) }, title = {
            TranslationText(
                file = "settings",
                key = "setting_filing_1_title",
                style = titleTextStyle()
            )
        }) },
        content = { paddingValues: PaddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Rows appear in call order, 12dp apart from the Column's spacing, plus each row's
                // own 8dp vertical padding.
                LegalNoticeItem("settings", "setting_filing_1_label_1", "settings", "setting_filing_1_text_1")
                LegalNoticeItem("settings", "setting_filing_1_label_2", "settings", "setting_filing_1_text_2")
            }
        }
    )
}

@Composable
fun LegalNoticeItem(labelFile: String, labelKey: String, valueFile: String, valueKey: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Capping the label at 75dp makes a long translation wrap within that width instead of
        // crowding the value.
        TranslationText(
            file = labelFile,
            key = labelKey,
            style = AppTypography.body.copy(fontSize = 14.sp),
            modifier = Modifier.widthIn(max = 75.dp),
            textColor = AppColors.coolGrey1000
        )
        // weight(1f) gives the value whatever width remains after the label and the 8dp gap.
        TranslationText(
            file = valueFile,
            key = valueKey,
            style = AppTypography.body.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            ),
            modifier = Modifier.weight(1f),
            textColor = AppColors.black
        )
    }
}
