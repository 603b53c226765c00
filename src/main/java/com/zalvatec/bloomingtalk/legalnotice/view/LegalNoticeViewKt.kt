/*
 * Builds the Legal Notice screen, in which a scaffold with a back button and a title holds a
 * centered two-line header followed by six label/value rows. LegalNoticeScreen decides which rows
 * appear and in what order. It gives each row two file/key pairs, and LegalNoticeItem hands those
 * pairs on to two TranslationText calls laid out side by side. No state is kept here, and the only
 * outward action is the onBackPress callback, which is wired to the top bar's back button.
 */
package com.zalvatec.bloomingtalk.legalnotice.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.AppTypography

@Composable
fun LegalNoticeScreen(onBackPress: () -> Unit) {
    // Scaffold's innerPadding is applied before the screen's own 16/12 dp padding, so the content
    // starts below the top bar instead of under it.
    Scaffold(
        modifier = Modifier,
        topBar = {
            AppTopBarLayout(
                startComp = { AppBackButton(onBackPress) },
                centerComp = { Text("Legal Notice", style = AppTypography.titleLarge) }
            )
        },
        containerColor = AppColors.white,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "This app is provided by",
                    style = AppTypography.titleLarge,
                    textAlign = TextAlign.Center
                )

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "EXAMPLE COMPANY, S.L.",
                    style = AppTypography.body,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )

                // The outer column also adds 16 dp before and after this spacer, so the company
                // line sits 16 + 16 + 16 = 48 dp above the first row.
                Spacer(modifier = Modifier.height(16.dp))

                // Each row also has 8 dp of vertical padding, so adjacent row contents end up 8 +
                // 8 + 8 = 24 dp apart.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Arguments go in the order label file, label key, value file, value key, and
                    // every row here uses the same value file string.
                    LegalNoticeItem("AddressTitle", "AddressDescription", "Legal Notice", "Address")

                    LegalNoticeItem(
                        "BusinessNameTitle",
                        "BusinessNameDescription",
                        "Legal Notice",
                        "Business"
                    )

                    LegalNoticeItem("Country", "CountryDescription", "Legal Notice", "Country")

                    LegalNoticeItem("Email", "EmailDescription", "Legal Notice", "Email")

                    LegalNoticeItem(
                        "IdentityNumber",
                        "IdentityNumberDescription",
                        "Legal Notice",
                        "Number"
                    )

                    LegalNoticeItem("CompanyType", "CompanyTypeDescription", "Legal Notice", "Type")
                }
            }
        }
    )
}

/**
 * Draws one row, in which the first pair is styled as a grey 14 sp label and the second as a black
 * semi-bold 14 sp value.
 */
@Composable
fun LegalNoticeItem(labelFile: String, labelKey: String, valueFile: String, valueKey: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The label is capped at 75 dp wide, so longer label text wraps instead of pushing the
        // value to the right.
        TranslationText(
            file = labelFile,
            labelKey = labelKey,
            style = AppTypography.body.copy(fontSize = 14.sp),
            modifier = Modifier.widthIn(max = 75.dp),
            color = AppColors.coolGrey1000
        )
        // weight(1f) gives the value all the width left over after the label and the 8 dp gap.
        TranslationText(
            file = valueFile,
            labelKey = valueKey,
            style = AppTypography.body.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            ),
            modifier = Modifier.weight(1f),
            color = AppColors.black
        )
    }
}
