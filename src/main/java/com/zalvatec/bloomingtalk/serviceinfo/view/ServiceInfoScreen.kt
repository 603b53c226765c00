/*
 * Renders an app information screen: a scaffold with a back button, a scrollable column showing
 * the app icon, a localized app name, the caller's version string and a list of tappable menu
 * rows, then a footer held below that column with localized notices and links. The screen keeps no
 * state of its own apart from the scroll position. Every row or link only invokes a lambda the
 * caller supplies. Which rows and footer lines appear depends on the tenant string and the isChina
 * flag. ServiceInfoMenuItem builds each row from a translation file, a key and a click callback.
 */
package com.zalvatec.bloomingtalk.serviceinfo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Each callback is wired to exactly one tappable element. onPersonalInformationClick,
 * onCollectedInfoClick and onSDKCollectionUseInformationClick can fire only when tenant is
 * "blooming", and onLicenseIdClick only when isChina is true. In every other case those lambdas
 * are accepted but never reached.
 */
@Composable
fun ServiceInfoScreen(
        versionName: String,
        isChina: Boolean,
        tenant: String,
        onBackPress: () -> Unit,
        onTermsOfUseClick: () -> Unit,
        onPrivacyPolicyClick: () -> Unit,
        onPersonalInformationClick: () -> Unit,
        onCollectedInfoClick: () -> Unit,
        onSDKCollectionUseInformationClick: () -> Unit,
        onLegalNoticeClick: () -> Unit,
        onAiGuideClick: () -> Unit,
        onEmailClick: () -> Unit,
        onLicenseIdClick: () -> Unit
) {
        // The top bar receives an empty trailing content block, so it shows only the back button.
        // Because background is applied before padding(innerPadding), the white fill covers the
        // whole screen, including the area under the bar, while the content itself starts below
        // it.
        Scaffold(
                topBar = { AppTopBarLayout(navigationIcon = { AppBackButton(onBackPress) }) {} }
        ) { innerPadding ->
                Column(
                        modifier =
                                Modifier.fillMaxSize()
                                        .background(AppColors2.white)
                                        .padding(innerPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                        // Main Content (Scrollable part)
                        Column(
                                modifier = Modifier.fillMaxWidth()
                                        .weight(1f)
                                        .verticalScroll(rememberScrollState()),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                                // The enclosing column uses weight(1f), so it takes only the
                                // height left after the footer column is measured. The footer
                                // therefore stays at the bottom, and only this part scrolls when
                                // the icon and menu are taller than the remaining space.
                                Spacer(modifier = Modifier.height(24.dp))

                                // App Icon
                                Image(
                                        painter =
                                                painterResource(DrawableResources.app_icon),
                                        contentDescription = "App Icon",
                                        modifier = Modifier.size(120.dp).clip(RoundedCornerShape(16.dp))
                                )

                                // The icon is clipped to a 16dp rounded shape within its 120dp
                                // box, so its corners are cut regardless of the drawable's own
                                // shape.
                                Spacer(modifier = Modifier.height(12.dp))

                                // App Name
                                TranslationText(
                                        file = "settings",
                                        key = "setting_serviceinfo_1_label_1",
                                        style =
                                                LocalTextStyle.current.copy(
                                                        fontSize = 18.sp,
                                                        fontWeight = FontWeight.Bold
                                                ),
                                        textColor = AppColors2.black
                                )

                                // The version text is shown exactly as passed in, with no prefix
                                // or formatting added here.
                                Spacer(modifier = Modifier.height(4.dp))

                                // Version
                                Text(
                                        text = versionName,
                                        color = AppColors2.black,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold
                                )

                                Spacer(modifier = Modifier.height(12.dp))

                                // Menu Items
                                ServiceInfoMenuItem("settings", "setting_terms_title_1", onTermsOfUseClick)
                                // Terms of use and privacy policy rows are shown for every tenant
                                // and region.
                                ServiceInfoMenuItem("settings", "setting_1_label_15", onPrivacyPolicyClick)

                                // This is an exact, case-sensitive string comparison. Any other
                                // tenant value hides all three rows below, and the legal notice
                                // row then follows the privacy policy row directly.
                                if (tenant == "blooming") {
                                        // On screen the keys appear in the order label_8,
                                        // label_10, label_9, not in numeric order. When reordering
                                        // rows, keep each key paired with its own callback.
                                        ServiceInfoMenuItem("settings", "setting_serviceinfo_1_label_8", onPersonalInformationClick)
                                        ServiceInfoMenuItem("settings", "setting_serviceinfo_1_label_10", onCollectedInfoClick)
                                        ServiceInfoMenuItem("settings", "setting_serviceinfo_1_label_9", onSDKCollectionUseInformationClick)
                                }

                                // The legal notice and AI guide rows are shown for every tenant,
                                // always after any tenant-gated rows.
                                ServiceInfoMenuItem("settings", "setting_serviceinfo_1_label_7", onLegalNoticeClick)

                                // This is the last row of the scrolling part. Items added after it
                                // will scroll, whereas anything placed in the footer column will
                                // not.
                                ServiceInfoMenuItem("settings", "setting_serviceinfo_1_label_6", onAiGuideClick)
                        }

                        // Footer Section (Fixed at bottom area)
                        Column(
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                                // The footer text lines are stacked with no spacing between them.
                                // Only the row gaps and this column's 16dp padding separate them
                                // from the scrolling content.
                                TranslationText(
                                        file = "settings",
                                        key = "setting_serviceinfo_1_text_1",
                                        style =
                                                LocalTextStyle.current.copy(
                                                        fontSize = 12.sp
                                                ),
                                        textColor = AppColors2.coolGrey1000
                                )
                                // This line uses a plain Text rather than TranslationText, because
                                // its source differs by region. With isChina it is looked up
                                // through LocalizedStrings; otherwise it is a fixed literal that
                                // is never translated.
                                Text(
                                        text =
                                                if (isChina) {
                                                        // If the lookup returns null, the empty-string
                                                        // fallback still emits a Text element, which takes
                                                        // up a line of height in the footer instead of
                                                        // collapsing.
                                                        LocalizedStrings.t(LocalContext.current, "settings", "setting_serviceinfo_1_text_2") ?: ""
                                                } else {
                                                        "Example Company"
                                                },
                                        color = AppColors2.coolGrey1000,
                                        fontSize = 12.sp
                                )
                                // The license row exists only when isChina is true. For other
                                // regions the email link follows the company line directly.
                                if (isChina) {
                                        Row(
                                                modifier = Modifier,
                                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                                verticalAlignment = Alignment.CenterVertically
                                        ) {
                                                // The prefix and the linked label are separate texts
                                                // placed 4dp apart, so only the second one is
                                                // clickable. If the translated prefix grows too long
                                                // for the width, the row does not wrap the two texts
                                                // together.
                                                TranslationText(
                                                        file = "settings",
                                                        key = "setting_serviceinfo_1_text_3_prefix",
                                                        style = LocalTextStyle.current.copy(fontSize = 12.sp),
                                                        textColor = AppColors2.coolGrey1000
                                                )
                                                // The underline marks the tappable part. The
                                                // clickable area covers only this text's own bounds,
                                                // not the whole row.
                                                TranslationText(
                                                        file = "settings",
                                                        key = "setting_serviceinfo_1_text_5",
                                                        style = LocalTextStyle.current.copy(
                                                                fontSize = 12.sp,
                                                                textDecoration = TextDecoration.Underline
                                                        ),
                                                        textColor = AppColors2.coolGrey1000,
                                                        modifier = Modifier.clickable(onClick = onLicenseIdClick)
                                                )
                                        }
                                }
                                // The email link is shown for every tenant and region. Like the
                                // license link, it reacts only to taps within its own text bounds.
                                TranslationText(
                                        file = "settings",
                                        key = "setting_serviceinfo_1_text_4",
                                        style =
                                                LocalTextStyle.current.copy(
                                                        fontSize = 12.sp,
                                                        textDecoration = TextDecoration.Underline
                                                ),
                                        textColor = AppColors2.coolGrey1000,
                                        modifier = Modifier.clickable(onClick = onEmailClick)
                                )

                                // This spacer adds 16dp on top of the column's 16dp bottom
                                // padding, giving a 32dp gap below the last footer line.
                                Spacer(modifier = Modifier.height(16.dp))
                        }
                }
        }
}

/**
 * Draws one full-width menu row: a localized label followed by a forward arrow. clickable comes
 * before padding in the modifier chain, so the touch target includes the 16dp side and 12dp
 * vertical padding, not just the text.
 */
@Composable
fun ServiceInfoMenuItem(
        labelFile: String,
        labelKey: String,
        onClick: () -> Unit
) {
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .clickable(onClick = onClick)
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
                // weight(1f) lets the label take all width left after the 16dp icon and the 8dp
                // gap. This keeps the arrow pinned to the trailing edge and makes long labels wrap
                // rather than push the icon out.
                TranslationText(
                        file = labelFile,
                        key = labelKey,
                        style =
                                LocalTextStyle.current.copy(
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium
                                ),
                        textColor = AppColors2.black,
                        modifier = Modifier.weight(1f)
                )

                // The auto-mirrored arrow flips to point left in right-to-left layouts. The icon
                // carries no click handler of its own, so taps on it are handled by the row.
                Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "Forward",
                        modifier = Modifier.size(16.dp),
                        tint = AppColors2.coolGrey1000
                )
        }
}
