/*
 * Builds the Compose settings screen, which shows account, region, permission and about sections
 * inside a scrolling column, plus the reusable rows, switch and confirmation dialog they draw
 * with. SettingScreen holds the screen state: permission flags read from the activity and
 * preference flags read from Pref. It gives its refresh function to the caller once, so the caller
 * can re-read that state later. Dialog visibility flags live here too, and each confirm or cancel
 * action clears its flag to hide the dialog.
 */
package com.zalvatec.bloomingtalk.settings

import ai.lordevia.blooming.data.preference.Pref
import android.Manifest
import android.os.Build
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.util.Common

@Composable
fun SettingScreen(
    activity: SettingActivity,
    pref: Pref,
    onBackPress: () -> Unit,
    onRefreshCallback: (() -> Unit) -> Unit
) {
    // The activity is reused as the Context for translation lookups and as the handler for
    // permission and settings calls.
    val context = activity
    val scrollState = rememberScrollState()

    // These values are remembered, so Pref is read only on first composition; later changes appear
    // only through refreshPermissions or the dialog callback.
    var isMinorMode by remember { mutableStateOf(pref.getBoolean("MINOR_MODE_ENABLED", false)) }
    var canAccessSpotify by remember { mutableStateOf(pref.getBoolean("IS_CONNECTED_SPOTIFY", false)) }
    // Not wrapped in remember, so these are recomputed on every recomposition.
    val isChina = Common.isChina()
    val isArtist = Common.isArtist()
    // A missing phone number becomes an empty string, so the check yields false rather than
    // failing.
    val isChinaPhoneNumber = remember { (pref.getString("USER_PHONE_NUMBER") ?: "").startsWith("+86") }

    // Below API 33 (TIRAMISU) this starts false and never changes, because refreshPermissions
    // skips that check on older versions.
    var canPushNotifications by remember { mutableStateOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.hasPermission(Manifest.permission.POST_NOTIFICATIONS) else false) }
    var canAccessLocation by remember { mutableStateOf(activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) }

    // Re-reads both permissions and both Pref flags into the state holders; each assignment
    // triggers recomposition of the readers.
    fun refreshPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) canPushNotifications = activity.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        canAccessLocation = activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        isMinorMode = pref.getBoolean("MINOR_MODE_ENABLED", false)
        canAccessSpotify = pref.getBoolean("IS_CONNECTED_SPOTIFY", false)
    }

    // The Unit key makes this run once per composition entry, handing the refresh function to the
    // caller, who decides when to invoke it.
    LaunchedEffect(Unit) {
        onRefreshCallback(::refreshPermissions)
    }

    var showPermissionDialog by remember { mutableStateOf(false) }
    var showSpotifyDialog by remember { mutableStateOf(false) }
    var permissionDialogText by remember { mutableStateOf("") }

    Scaffold(
        topBar = { CenterAlignedTopAppBar(title = { SettingTopBarTitle(context) }, navigationIcon = { SettingTopBarNavigationIcon(onBackPress) }, colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White)) },
        containerColor = colorResource(R.color.coolGrey50)
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(scrollState)) {
            // getFanTranslation may return null; each section label then falls back to an empty
            // string.
            SettingSection(label = Common.getFanTranslation(context, "settings", "setting_1_label_1") ?: "") { AccountSettings(context, isArtist, isChinaPhoneNumber, activity, isMinorMode) }
            // Artists see only the account and about sections; the region and permission sections
            // are left out for them.
            if (!isArtist) {
                SettingSection(label = Common.getFanTranslation(context, "settings", "setting_1_label_4") ?: "") { RegionSettings(context, activity, isChina) }
            }
            if (!isArtist) {
                // The state values are passed by value, so this section can only read them, not
                // assign them.
                SettingSection(label = Common.getFanTranslation(context, "settings", "setting_1_label_8") ?: "") { PermissionSettings(context, isChina, canPushNotifications, activity, permissionDialogText, showPermissionDialog, canAccessLocation, canAccessSpotify, showSpotifyDialog) }
            }
            SettingSection(label = Common.getFanTranslation(context, "settings", "setting_1_label_12") ?: "") { AboutSettings(context, activity) }
            Spacer(Modifier.weight(1f))
            // The footer follows the sections at the bottom of the scrolling content.
            Text(text = "Technology by Example Labs", modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp).wrapContentWidth(Alignment.CenterHorizontally), color = Color.Gray, fontSize = 12.sp)
        }
    }

    // Confirm hides the dialog and opens the app's system settings; cancel and outside dismissal
    // only hide it.
    if (showPermissionDialog) {
        CustomConfirmDialog(permissionDialogText, Common.getFanTranslation(context, "settings", "setting_popup_2_3") ?: "", Common.getFanTranslation(context, "settings", "setting_popup_4_2") ?: "", { showPermissionDialog = false; activity.openAppSettings() }, { showPermissionDialog = false }, { showPermissionDialog = false })
    }

    if (showSpotifyDialog) {
        // Confirm clears the stored connection flag and the local state together, so the row
        // updates at once without waiting for a refresh.
        CustomConfirmDialog(Common.getFanTranslation(context, "settings", "setting_popup_3_1") ?: "", Common.getFanTranslation(context, "settings", "setting_popup_2_3") ?: "", Common.getFanTranslation(context, "settings", "setting_popup_4_2") ?: "", { showSpotifyDialog = false; pref.setBoolean(false, "IS_CONNECTED_SPOTIFY"); canAccessSpotify = false }, { showSpotifyDialog = false }, { showSpotifyDialog = false })
    }
}

/**
 * Draws a white block with a small grey label, the caller's rows, then an 8 dp strip in the screen
 * background colour that acts as a gap between sections.
 */
@Composable
fun SettingSection(label: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(colorResource(R.color.white))) {
        Text(text = label, modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp), color = colorResource(R.color.coolGrey800), fontSize = 14.sp)
        Column(modifier = Modifier.fillMaxWidth()) {
            content()
        }
        Spacer(modifier = Modifier.height(8.dp).fillMaxWidth().background(colorResource(R.color.coolGrey50)))
    }
}

/**
 * A whole-row tap target with optional grey trailing text (omitted when null) and a right arrow
 * icon; the label takes all leftover width.
 */
@Composable
fun SettingLineItem(text: String, onClick: () -> Unit, trailingText: String? = null) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = text, modifier = Modifier.weight(1f), fontSize = 16.sp)
        if (trailingText != null) {
            Text(text = trailingText, modifier = Modifier.padding(end = 8.dp), color = Color.Gray, fontSize = 14.sp)
        }
        Icon(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null, tint = Color.Gray)
    }
}

/**
 * Stateless: both a row tap and a switch tap ask for the opposite of checked, and the caller must
 * feed the new value back in for the switch to move.
 */
@Composable
fun SettingLineItemWithSwitch(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = text, modifier = Modifier.weight(1f), fontSize = 16.sp)
        CustomSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
fun CustomSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // Animates between 0 (off) and 1 (on) over 200 ms, and thumbX below scales with it.
    val thumbPosition by animateFloatAsState(targetValue = if (checked) 1f else 0f, animationSpec = tween(200), label = "thumbPosition")
    // The track colour switches at once while only the thumb position animates.
    val trackColor = colorResource(if (checked) R.color.primary600 else R.color.coolGrey300)
    val thumbColor = Color.White

    Canvas(
        modifier = modifier
            .size(width = 40.dp, height = 24.dp)
            .clickable { onCheckedChange(!checked) }
    ) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        // On the 40×24 dp canvas the track radius of 12 dp is half the height, giving a pill
        // shape. The thumb travel is 40 − 20 − 4 = 16 dp, so its centre moves from x = 12 dp to 28
        // dp at y = 12 dp.
        val thumbRadius = 10.dp.toPx()
        val trackRadius = 12.dp.toPx()
        val thumbPadding = 2.dp.toPx()

        drawRoundRect(
            color = trackColor,
            cornerRadius = CornerRadius(trackRadius, trackRadius)
        )

        // The thumb slides across the free track width as the animation goes from 0 to 1.
        val thumbX = (canvasWidth - thumbRadius * 2 - thumbPadding * 2) * thumbPosition

        // The centre is offset by radius plus padding, so at position 0 the thumb's left edge sits
        // 2 dp from the track edge.
        drawCircle(
            color = thumbColor,
            radius = thumbRadius,
            center = Offset(
                x = thumbRadius + thumbPadding + thumbX,
                y = canvasHeight / 2
            )
        )
    }
}


/**
 * A dialog with a centred message and two equal-width buttons: the negative button on the left in
 * white with a grey border, and the positive button on the right in the error colour.
 */
@Composable
fun CustomConfirmDialog(
    description: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // onDismissRequest fires on a back press or an outside tap, separately from the two button
    // callbacks.
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.coolGrey1500),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A weight of 1f on both buttons splits the row evenly after the 8 dp gap, and the
                // fixed 52 dp height keeps them aligned.
                Button(
                    onClick = onNegativeClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                    border = androidx.compose.foundation.BorderStroke(1.dp, colorResource(R.color.coolGrey300))
                ) {
                    CustomConfirmDialogNegativeText(negativeButtonText)
                }
                Button(
                    onClick = onPositiveClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.error))
                ) {
                    CustomConfirmDialogPositiveText(positiveButtonText)
                }
            }
        }
    }
}
