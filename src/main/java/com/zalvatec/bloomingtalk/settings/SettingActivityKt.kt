/*
 * Builds the settings screen in Jetpack Compose and hosts it in SettingActivity, keeping the
 * notification permission and three stored flags in Compose state. SettingScreen seeds that state
 * from PreferenceStore, then hands a refresh closure to the activity through onRefreshCallback.
 * The activity calls the closure from onResume and from its result launchers, so returning from
 * system settings, minor mode or other screens re-reads the permission and flags. Two independent
 * boolean states control the album-permission popup and the Spotify disconnect popup, and both
 * popups are drawn over the Scaffold. The popup handlers close their popup, and the disconnect
 * confirm also clears the stored Spotify flag.
 */
package com.zalvatec.bloomingtalk.settings

import android.os.Build
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.minormode.MinorModeActivity
import com.zalvatec.bloomingtalk.muted.view.MutedChannelListActivity
import com.zalvatec.bloomingtalk.notice.NoticeActivity
import com.zalvatec.bloomingtalk.profile.view.ProfileActivity
import com.zalvatec.bloomingtalk.purchasehistory.view.PurchaseHistoryActivity
import com.zalvatec.bloomingtalk.report.view.ReportActivity
import com.zalvatec.bloomingtalk.serviceinfo.view.ServiceInfoActivity
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.webview.WebViewActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore

/**
 * SettingScreen, initSettingsState and the disconnect confirm all use these keys, so a changed key
 * must stay the same in every one of them.
 */
private val SETTING_MINOR_KEY: String = "MINOR_MODE_ENABLED"

private val SETTING_SPOTIFY_KEY: String = "IS_CONNECTED_SPOTIFY"

private val SETTING_ALBUM_KEY: String = "AGREED_ALBUM_ACCESS"

/**
 * Each of these helpers only reads or writes value; a write recomposes every composable that read
 * that state.
 */
private fun writeFlagState(flag_state: MutableState<Boolean>, value: Boolean) {
    flag_state.value = value
}

private fun writePopupState(popup_state: MutableState<Boolean>, value: Boolean) {
    popup_state.value = value
}

private fun readPopupState(popup_state: MutableState<Boolean>): Boolean {
    return popup_state.value
}

private fun readTextState(text_state: MutableState<String>): String {
    return text_state.value
}

private fun writeSwitchState(switch_state: MutableState<Boolean>, value: Boolean) {
    switch_state.value = value
}

private fun readSwitchState(switch_state: MutableState<Boolean>): Boolean {
    return switch_state.value
}

private fun writeMinorModeState(minor_state: MutableState<Boolean>, value: Boolean) {
    minor_state.value = value
}

private fun writeSpotifyState(spotify_state: MutableState<Boolean>, value: Boolean) {
    spotify_state.value = value
}

private fun writeAlbumAccessState(album_state: MutableState<Boolean>, value: Boolean) {
    album_state.value = value
}

// Re-reads the notification permission and the stored setting flags into the screen state.
private fun initSettingsState(activity: SettingActivity, pref: PreferenceStore, permission_state: MutableState<Boolean>, minor_state: MutableState<Boolean>, spotify_state: MutableState<Boolean>, album_state: MutableState<Boolean>) {
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that the permission
    // state is not touched and keeps the false it was created with in SettingScreen.
    if (Build.VERSION.SDK_INT >= 33) {
        val granted = activity.hasPermission("android.permission.POST_NOTIFICATIONS")
        writeFlagState(permission_state, granted)
    }
    val minormode = pref.getBoolean(SETTING_MINOR_KEY, false)
    writeMinorModeState(minor_state, minormode)
    val isspotify = pref.getBoolean(SETTING_SPOTIFY_KEY, false)
    writeSpotifyState(spotify_state, isspotify)
    // Unlike the two reads above, this one passes no explicit default.
    val isalbum = pref.getBoolean(SETTING_ALBUM_KEY)
    writeAlbumAccessState(album_state, isalbum)
}

@Composable
public fun SettingSection(label: String, content: @Composable ColumnScope.() -> Unit) {
    // Each section is a label, its rows, then an 8dp coolGrey50 strip that separates it from the
    // next section.
    Column(modifier = Modifier.fillMaxWidth().background(AppColors.white), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = label, modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp), color = AppColors.coolGrey800, style = AppTypography.body.copy(fontSize = 14.sp))
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content()
        }
        Spacer(modifier = Modifier.height(8.dp).fillMaxWidth().background(AppColors.coolGrey50))
    }
}

@Composable
public fun CustomSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // The thumb position animates over 200 ms between 0 (off) and 1 (on), so it can be drawn
    // between the two ends while a change is in progress.
    val thumbPosition by animateFloatAsState(targetValue = if (checked) 1f else 0f, animationSpec = tween(durationMillis = 200), label = "thumbPosition")
    
    val trackColor = if (checked) AppColors.primary600 else AppColors.coolGrey300
    val thumbColor = AppColors.white
    
    // The switch keeps no state of its own: a tap only reports !checked, and the thumb moves only
    // once the caller passes the new checked value back in.
    Canvas(
        modifier = modifier.size(width = 40.dp, height = 24.dp).clickable { onCheckedChange(!checked) }
    ) {
        drawSwitchThumb(trackColor, thumbColor, thumbPosition, this)
    }
}

private fun drawSwitchThumb(trackColor: Color, thumbColor: Color, thumbPosition: Float, drawScope: DrawScope) {
    val width = drawScope.size.width
    val height = drawScope.size.height
    // With the 40x24dp canvas, the 12dp track radius is half the height, giving a pill shape, and
    // the 10dp thumb leaves 2dp above and below.
    val thumbRadius = with(drawScope) { 10.dp.toPx() }
    val trackRadius = with(drawScope) { 12.dp.toPx() }
    val padding = with(drawScope) { 2.dp.toPx() }
    
    drawScope.drawRoundRect(color = trackColor, topLeft = Offset.Zero, size = drawScope.size, cornerRadius = CornerRadius(trackRadius, trackRadius))
    
    // The thumb travels between both inner edges of the track as thumbPosition goes from 0 to 1.
    val maxOffset = width - (thumbRadius * 2) - (padding * 2)
    // Example: width 40dp gives maxOffset 40 − 20 − 4 = 16dp, so the thumb centre moves from 12dp
    // at position 0 to 28dp at position 1, ending 2dp inside the right edge.
    val currentOffset = thumbRadius + padding + (maxOffset * thumbPosition)
    
    drawScope.drawCircle(color = thumbColor, radius = thumbRadius, center = Offset(x = currentOffset, y = height / 2))
}

@Composable
public fun SettingLineItem(text: String, onClick: () -> Unit, value: String? = null) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = text, modifier = Modifier.weight(1f), style = AppTypography.body.copy(fontSize = 16.sp))
        // A null value hides the grey trailing text, leaving just the label and the arrow.
        if (value != null) {
            Text(text = value, modifier = Modifier.padding(end = 8.dp), color = Color.Gray, style = AppTypography.body.copy(fontSize = 14.sp))
        }
        Icon(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.coolGrey400)
    }
}

@Composable
public fun SettingLineItemWithSwitch(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Both the whole row and the switch inside it report the same inverted value, so either tap
    // toggles the setting.
    Row(modifier = Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = text, modifier = Modifier.weight(1f), style = AppTypography.body.copy(fontSize = 16.sp))
        CustomSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
public fun SettingScreen(activity: SettingActivity, pref: PreferenceStore, onBackPress: () -> Unit, onRefreshCallback: (() -> Unit) -> Unit) {
    val scrollState = rememberScrollState()
    // These states start from the stored flags and are kept across recompositions by remember;
    // later changes come only from initSettingsState or the handlers below.
    val minorModeEnabled = remember { mutableStateOf(pref.getBoolean(SETTING_MINOR_KEY, false)) }
    val isConnectedSpotify = remember { mutableStateOf(pref.getBoolean(SETTING_SPOTIFY_KEY, false)) }
    val agreedAlbumAccess = remember { mutableStateOf(pref.getBoolean(SETTING_ALBUM_KEY)) }
    val isChina = LocalizedStrings.isChinaRegion()
    val isSpotifyUnavailable = isChina
    // Computed once per composition entry from the stored phone number; a missing number becomes
    // an empty string and counts as not starting with +86.
    val isDomesticUser = remember { pref.getStringOrNull("USER_PHONE_NUMBER").orEmpty().startsWith("+86") }
    // Below API 33 this starts false, and initSettingsState never changes it there.
    val arePushNotificationsEnabled = remember { mutableStateOf(if (Build.VERSION.SDK_INT >= 33) activity.hasPermission("android.permission.POST_NOTIFICATIONS") else false) }
    
    // The closure captures the remembered states, so when the activity invokes it, it writes into
    // the same states this screen reads.
    val refreshPermissions = {
        initSettingsState(activity, pref, arePushNotificationsEnabled, minorModeEnabled, isConnectedSpotify, agreedAlbumAccess)
    }
    
    // Runs once after the screen first enters composition. An onResume that comes before this
    // finds no callback and does nothing, which is harmless because the states were just seeded
    // from the preferences.
    LaunchedEffect(Unit) {
        onRefreshCallback(refreshPermissions)
    }

    val showAlbumPermissionDialog = remember { mutableStateOf(false) }
    val showDisconnectPopup = remember { mutableStateOf(false) }
    val currentPopupTitle = remember { mutableStateOf("") }

    // The state holders are passed as the MutableState objects themselves, so the popups below
    // read whatever the content writes into them. The Scaffold's padding is forwarded to
    // renderSettings.
    Scaffold(topBar = {
        AppTopBar(LocalizedStrings.getText(activity, "settings", "setting_1_title_1") ?: "", onBack = onBackPress)
    }, containerColor = AppColors.coolGrey50) { padding ->
        SettingScreenContent(
            context = activity,
            activity = activity,
            pref = pref,
            isArtist = LocalizedStrings.isArtist,
            isChina = isChina,
            isSpotifyUnavailable = isSpotifyUnavailable,
            isChinaPhoneNumber = isDomesticUser,
            canPushNotifications = arePushNotificationsEnabled,
            showPermissionDialog = showAlbumPermissionDialog,
            isMinorMode = minorModeEnabled,
            canAccessSpotify = isConnectedSpotify,
            showSpotifyDialog = showDisconnectPopup,
            permissionDialogText = currentPopupTitle,
            isAlbumAccessAllowed = agreedAlbumAccess,
            scrollState = scrollState
        ).renderSettings(padding)
    }

    // The title comes from the state passed as permissionDialogText; this screen only creates it
    // as an empty string.
    if (readSwitchState(showAlbumPermissionDialog)) {
        ConfirmPopup(title = readTextState(currentPopupTitle), msg = LocalizedStrings.getText(activity, "settings", "setting_popup_2_3") ?: "", btnText = LocalizedStrings.getText(activity, "settings", "setting_popup_4_2") ?: "", onConfirm = { onPermissionPopupConfirm(activity, showAlbumPermissionDialog) }, onDismiss = {
            onPermissionPopupDismiss(showAlbumPermissionDialog)
        }, onCancel = {
            onPermissionPopupCancel(showAlbumPermissionDialog)
        })
    }

    // This popup and the album popup have separate flags, so nothing here stops both from showing
    // at once.
    if (readPopupState(showDisconnectPopup)) {
        ConfirmPopup(LocalizedStrings.getText(activity, "settings", "setting_popup_3_1") ?: "", LocalizedStrings.getText(activity, "settings", "setting_popup_2_3") ?: "", LocalizedStrings.getText(activity, "settings", "setting_popup_4_2") ?: "", { onDisconnectPopupConfirm(pref, showDisconnectPopup, isConnectedSpotify) }, { onDisconnectPopupDismiss(showDisconnectPopup) }, { onDisconnectPopupCancel(showDisconnectPopup) })
    }

}

/**
 * Closes the popup before leaving for system settings. The permission change made there is picked
 * up by the refresh in onResume on return.
 */
private fun onPermissionPopupConfirm(activity: SettingActivity, show_flag: MutableState<Boolean>) {
    writeSwitchState(show_flag, false)
    activity.openAppSettings()
}

private fun onPermissionPopupDismiss(show_flag: MutableState<Boolean>) {
    writeSwitchState(show_flag, false)
}

private fun onPermissionPopupCancel(show_flag: MutableState<Boolean>) {
    writeSwitchState(show_flag, false)
}

/**
 * Persists false and also updates the Spotify state directly, so the row changes at once without
 * waiting for a refresh.
 */
private fun onDisconnectPopupConfirm(pref: PreferenceStore, show_flag: MutableState<Boolean>, spotify_state: MutableState<Boolean>) {
    writePopupState(show_flag, false)
    // This call passes the value first and the key second.
    pref.putBoolean(false, SETTING_SPOTIFY_KEY)
    writeSpotifyState(spotify_state, false)
}

private fun onDisconnectPopupDismiss(show_flag: MutableState<Boolean>) {
    writePopupState(show_flag, false)
}

private fun onDisconnectPopupCancel(show_flag: MutableState<Boolean>) {
    writePopupState(show_flag, false)
}

/**
 * The confirm dialog of the other version of this file (SettingActivity.kt's CustomConfirmDialog),
 * under the name this version calls. msg is the positive button's text and btnText the negative
 * one's; every exit path is the caller's to close.
 */
@Composable
private fun ConfirmPopup(title: String, msg: String, btnText: String, onConfirm: () -> Unit, onDismiss: () -> Unit, onCancel: () -> Unit) {
    // A back press or a tap outside the dialog goes to onCancel, not onDismiss.
    Dialog(onDismissRequest = onCancel) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(20.dp)).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = title, modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.coolGrey1500), fontSize = 16.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
            Spacer(modifier = Modifier.height(24.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The white outlined button on the left runs onDismiss.
                Button(onClick = onDismiss, modifier = Modifier.weight(1f).height(52.dp), shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(containerColor = Color.White), border = BorderStroke(1.dp, colorResource(R.color.coolGrey300))) {
                    CustomConfirmDialogNegativeButton(btnText)(this)
                }
                // The right-hand button, filled with the error colour, runs onConfirm.
                Button(onClick = onConfirm, modifier = Modifier.weight(1f).height(52.dp), shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.error))) {
                    CustomConfirmDialogPositiveButton(msg)(this)
                }
            }
        }
    }
}

/**
 * Hosts [SettingScreen]. The screen's rows call the open* methods below; returning from any of
 * them (system settings, minor mode, Spotify) re-reads the flags through the refresh callback.
 */
class SettingActivity : BaseComposeActivity() {

    /**
     * Set by SettingScreen through onRefreshCallback and null until the screen's first composition
     * has run its LaunchedEffect.
     */
    private var refreshPermissions: (() -> Unit)? = null

    /**
     * A plain field that is not saved, so a recreated activity starts again with false.
     */
    private var notificationPermissionRequested = false

    /**
     * The granted result is ignored; the callback re-reads the permission itself through the
     * refresh closure. Launchers are registered as property initializers because registration has
     * to happen before the activity is started.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        refreshPermissions?.invoke()
    }

    /**
     * The result code is ignored. Coming back from minor mode, both this callback and onResume run
     * the refresh.
     */
    private val minorModeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshPermissions?.invoke()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SettingActivity::class.java)

        /**
         * Same intent as createIntent.
         */
        fun newIntent(context: Context): Intent = createIntent(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // The lambda stores the screen's closure so that onResume and the launchers can
                // reach the composed state.
                SettingScreen(this, pref, onBackPress = { finish() }, onRefreshCallback = { refreshPermissions = it })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the permission and flags each time the screen comes back to the foreground, for
        // example after the system settings page or the Spotify connect screen.
        refreshPermissions?.invoke()
    }

    /**
     * Compares against PERMISSION_GRANTED, so any other result counts as not granted.
     */
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /** True until the runtime request has been shown once from this screen (API 33+ only). */
    fun needsNotificationPermissionRequest(): Boolean =
        Build.VERSION.SDK_INT >= 33 && !notificationPermissionRequested && !hasPermission("android.permission.POST_NOTIFICATIONS")

    /**
     * The flag is set before launching, so needsNotificationPermissionRequest returns false from
     * now on even while the system prompt is still open.
     */
    fun requestPostNotifications() {
        notificationPermissionRequested = true
        notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
    }

    /**
     * The package URI opens this app's own details page in system settings.
     */
    fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    fun openProfile() = startActivity(ProfileActivity.createIntent(this))

    fun openNotices() = startActivity(NoticeActivity.createIntent(this))

    fun openMutedChannels() = startActivity(Intent(this, MutedChannelListActivity::class.java))

    /**
     * This is the only destination opened through a result launcher; the others rely on onResume
     * alone for the refresh.
     */
    fun openMinorMode() = minorModeLauncher.launch(Intent(this, MinorModeActivity::class.java))

    fun openPurchaseHistory() = startActivity(PurchaseHistoryActivity.createIntent(this))

    fun openReport() = startActivity(ReportActivity.newIntent(this))

    fun openServiceInfo() = startActivity(ServiceInfoActivity.createIntent(this))

    fun openWebView(title: String, url: String, type: String) =
        startActivity(WebViewActivity.createIntent(this, title, url, type))

    /**
     * The start itself happens inside SpotifyConnectActivity; the stored Spotify flag is re-read
     * by onResume on return.
     */
    fun launchSpotifyLogin() = SpotifyConnectActivity.start(this)
}
