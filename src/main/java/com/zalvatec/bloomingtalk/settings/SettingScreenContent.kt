/*
 * Builds the scrollable settings screen in Compose as a column of labelled sections (account,
 * history, permissions, service info) followed by a grey centred footer line. SettingScreenContent
 * receives all of its state from the caller and passes it on to the section helpers. It passes the
 * MutableState holders to PermissionSettingsSection unchanged, so that section and the caller
 * share the same permission and dialog flags. The history and permission sections appear only for
 * non-artist users, while account and service info always appear. Section labels come from
 * LocalizedStrings under the "settings" group.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore

/**
 * Keeps no state of its own, so every read or write a section makes through these MutableState
 * parameters lands in the caller's state objects.
 */
internal class SettingScreenContent(
    private val scrollState: ScrollState,
    private val context: Context,
    private val isArtist: Boolean?,
    private val activity: SettingActivity,
    private val isChinaPhoneNumber: Boolean,
    private val isMinorMode: MutableState<Boolean>,
    private val isChina: Boolean,
    private val pref: PreferenceStore,
    private val isSpotifyUnavailable: Boolean,
    private val canPushNotifications: MutableState<Boolean>,
    private val permissionDialogText: MutableState<String>,
    private val showPermissionDialog: MutableState<Boolean>,
    private val isAlbumAccessAllowed: MutableState<Boolean>,
    private val canAccessSpotify: MutableState<Boolean>,
    private val showSpotifyDialog: MutableState<Boolean>,
) {
    /**
     * Padding is applied before verticalScroll, so the insets sit outside the scrolling area
     * rather than scrolling with the content.
     */
    @Composable
    fun renderSettings(paddingValues: PaddingValues) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // LocalizedStrings.t can return null, so a missing translation yields an empty label
            // instead of failing.
            SettingSection(
                label = LocalizedStrings.t(context, "settings", "setting_1_label_1") ?: "",
            ) {
                // At this call a null isArtist counts as false.
                with(AccountSettingsSection(context, activity, isArtist == true, isChinaPhoneNumber, isMinorMode)) { AccountSectionContent() }
            }
            // The !! throws if isArtist is null, so it must be set before rendering; it also
            // smart-casts isArtist to Boolean, which the next check relies on.
            if (!isArtist!!) {
                SettingSection(
                    label = LocalizedStrings.t(context, "settings", "setting_1_label_4") ?: "",
                ) {
                    with(HistorySettingsSection(context, activity)) { HistorySectionContent() }
                }
            }
            if (!isArtist) {
                SettingSection(
                    label = LocalizedStrings.t(context, "settings", "setting_1_label_8") ?: "",
                ) {
                    // The shared holders go through as-is, so toggles and dialogs inside the
                    // section update the same state the caller observes.
                    with(PermissionSettingsSection(context, activity, isChina, pref, isSpotifyUnavailable,
                        canPushNotifications, permissionDialogText,
                        showPermissionDialog, isAlbumAccessAllowed,
                        canAccessSpotify, showSpotifyDialog)) { PermissionSectionContent() }
                }
            }
            SettingSection(
                label = LocalizedStrings.t(context, "settings", "setting_1_label_12") ?: "",
            ) {
                // Rendered for artists and non-artists alike.
                with(ServiceInfoSettingsSection(context, activity)) { ServiceInfoSectionContent() }
            }
            Spacer(modifier = Modifier.weight(1f))
            // fillMaxWidth plus wrapContentWidth centres the text horizontally within the full
            // row.
            Text(
                text = "Technology by Example Labs",
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 24.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                color = Color.Gray,
                style = AppTypography.subtext,
            )
        }
    }
}
