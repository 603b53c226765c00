/*
 * Renders a profile editing screen that reads its state from a ProfileViewModel's flows and sends
 * edits back through the view model's setters and image calls. Tapping the avatar either opens the
 * gallery picker directly or first shows an action sheet, and a picked image URI is passed to
 * uploadProfileImage as a string. The content is a LazyColumn inside a Scaffold with a back
 * button: the avatar, input rows, a notice panel and an optional error line. A remembered flag
 * shows a modal bottom sheet of gender options, and each option calls setGender and then closes
 * the sheet.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.media.GalleryImagePicker
import com.zalvatec.bloomingtalk.media.view.ActionSheetDialog
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTextStyle
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Profile edit screen with avatar selection and a gender picker sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileEditScreen(
    viewModel: ProfileViewModel,
    onBackPress: () -> Unit,
    onSaveComplete: () -> Unit = {},
) {
    val context = LocalContext.current
    // Each collectAsState subscribes to a view model flow, so the screen recomposes whenever that
    // flow emits; the rows below display these local names.
    val nickname by viewModel.name.collectAsState()
    val bio by viewModel.phoneNumber.collectAsState()
    val avatarUrl by viewModel.profileImage.collectAsState()
    val region by viewModel.birthDate.collectAsState()
    val city by viewModel.gender.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val isSaving by viewModel.isLoading.collectAsState()
    // Remembered across recompositions; while true, the gender bottom sheet at the end of this
    // function is composed.
    var showGenderDialog by remember { mutableStateOf(false) }

    val isActivity = context is ProfileActivity
    val density = LocalDensity.current
    // getBottom returns the navigation bar height in pixels for the current density, and this
    // value becomes the action sheet's bottom padding.
    val bottomInset = WindowInsets.navigationBars.getBottom(density)

    // The launcher allows one image, and only the first URI of the result is used; an empty result
    // does nothing because firstOrNull yields null.
    val imageLauncher = GalleryImagePicker.rememberLauncher(
        maxSelection = 1,
        singleImageOnly = true,
        onImagesPicked = { uris ->
            uris.firstOrNull()?.let { uri -> viewModel.uploadProfileImage(uri.toString()) }
        }
    )

    // A plain lambda, not a composable, so the avatar's click handler can run it. An empty
    // avatarUrl means there is no image to replace or reset, so the picker opens at once;
    // otherwise a sheet offers the album or a reset through clearProfileImage.
    val showAvatarSheet = {
        if (avatarUrl.isEmpty()) {
            imageLauncher()
        } else {
            // Each label is looked up in the "settings" string table and falls back to the English
            // literal when the lookup returns null.
            val selectAlbum = LocalizedStrings.t(context, "settings", "setting_profile_3_cta_2") ?: "Select from album"
            val selectDefault = LocalizedStrings.t(context, "settings", "setting_profile_3_cta_1") ?: "Select default"
            val cancel = LocalizedStrings.t(context, "settings", "setting_profile_3_cta_3") ?: "Cancel"
            // The sheet is built from the Android context and displayed by calling show() inside
            // the click handler, not by recomposition.
            ActionSheetDialog(context = context, options = listOf(
                selectAlbum to { imageLauncher() },
                selectDefault to { viewModel.clearProfileImage() }
            ), cancelButton = cancel, paddingBottom = bottomInset).show()
        }
    }

    Scaffold(
        topBar = {
            AppTopBarLayout(
                navigationIcon = {
                    BackButton(
                        tintColor = AppColors.CoolGrey900,
                        modifier = Modifier.padding(start = 8.dp),
                        onClick = onBackPress
                    )
                },
                titleContent = {
                    Text(
                        text = "Edit Profile",
                        style = AppTextStyle.AppTitle1Regular,
                        color = AppColors.CoolGrey900,
                        textAlign = TextAlign.Center
                    )
                }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().consumeWindowInsets(paddingValues).padding(paddingValues)
            .background(AppColors.White)) {
            // The enclosing Box has already consumed and applied the Scaffold padding, so the list
            // adds only its 24 dp side margins.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp)
            ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ProfileAvatar(imageUrl = avatarUrl, size = 80.dp, onClick = showAvatarSheet)
                }
            }
            // Nickname display has three cases. With no saved profile and an empty name, it shows
            // a blank in grey. With a saved profile and an empty name, it shows "Not entered" in
            // dark text. Otherwise it shows the name in dark text. Edits go to setName.
            item {
                ProfileInputRow(
                    tag = "A",
                    tagColor = AppColors.MintGreen,
                    label = LocalizedStrings.t(context, "settings", "setting_profile_1") ?: "Nickname",
                    value = if (!viewModel.hasSavedProfile() && nickname.isEmpty()) ""
                            else nickname.ifEmpty { "Not entered" },
                    valueColor = if (nickname.isEmpty() && !viewModel.hasSavedProfile()) AppColors.CoolGrey500
                            else AppColors.CoolGrey900,
                    onValueChange = { viewModel.setName(it) }
                )
            }
            // This row is given only a label and a hint, with "Please enter" as the hint fallback.
            item {
                ProfileInputRow(
                    tag = "B",
                    tagColor = AppColors.OrangeLight,
                    label = LocalizedStrings.t(context, "settings", "setting_profile_2") ?: "Bio",
                    hint = LocalizedStrings.t(context, "settings", "setting_profile_2_hint") ?: "Please enter"
                )
            }
            // Because && binds tighter than ||, the localized default appears when region is empty
            // or when the pair is exactly "South Korea" and "Seoul". Otherwise the value is
            // "region - city", for example "Japan - Osaka". The value is always grey.
            item {
                ProfileInputRow(
                    tag = "B",
                    tagColor = AppColors.CyanLight,
                    label = LocalizedStrings.t(context, "settings", "setting_profile_3") ?: "Location",
                    value = if (region == "South Korea" && city == "Seoul" || region.isEmpty())
                            LocalizedStrings.t(context, "settings", "setting_profile_3_default") ?: "High accuracy"
                            else "$region - $city",
                    valueColor = AppColors.CoolGrey500
                )
            }
            // Notice panel; the text falls back to an empty string, so the Surface still renders
            // when the key is missing.
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = AppColors.IvoryLight
                ) {
                    Text(
                        text = LocalizedStrings.t(context, "settings", "setting_profile_4") ?: "",
                        style = AppTextStyle.AppBody2Regular,
                        color = AppColors.CoolGrey900,
                        modifier = Modifier.padding(12.dp),
                        textAlign = TextAlign.Start
                    )
                }
            }
            // The error item is added only for a non-empty message, so no blank row appears
            // otherwise; the ?: "" inside only satisfies the nullable type.
            if (!errorMessage.isNullOrEmpty()) {
                item {
                    Text(
                        text = errorMessage ?: "",
                        style = AppTextStyle.AppBody2Regular,
                        color = AppColors.Red,
                        modifier = Modifier.padding(vertical = 12.dp)
                    )
                }
            }
            // Trailing space so the last item does not sit flush against the list's bottom edge.
            item { Spacer(Modifier.height(16.dp)) }
        }
        }
    }

    // Composed outside the Scaffold, so the sheet overlays the whole screen. The transparent
    // container and missing drag handle leave the rounded button groups as the only visible
    // shapes. Zero content insets plus windowInsetsPadding on the column keep the buttons above
    // the navigation bar.
    if (showGenderDialog) {
        ModalBottomSheet(
            onDismissRequest = { showGenderDialog = false },
            containerColor = Color.Transparent,
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    .windowInsetsPadding(WindowInsets.navigationBars)
            ) {
                // Grouped gender options: rounded top on the first, rounded bottom on the last
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The three options form one visual block: the first button rounds only its
                    // top corners, the middle one none, and the last only its bottom corners, with
                    // thin dividers between them. Each option stores a lowercase key such as
                    // "male" and clears the flag.
                    Button(
                        onClick = { viewModel.setGender("male"); showGenderDialog = false },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors2.buttonBackground)
                    ) {
                        Text(text = "Male")
                    }
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = AppColors2.divider
                    )
                    Button(
                        onClick = { viewModel.setGender("female"); showGenderDialog = false },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors2.buttonBackground)
                    ) {
                        Text(text = "Female")
                    }
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = AppColors2.divider
                    )
                    Button(
                        onClick = { viewModel.setGender("other"); showGenderDialog = false },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors2.buttonBackground)
                    ) {
                        Text(text = "Other")
                    }
                }
                Spacer(Modifier.height(12.dp))
                // Cancel only clears the flag without calling setGender, which leaves the gender
                // unchanged; tapping outside the sheet has the same effect through
                // onDismissRequest.
                Button(
                    onClick = { showGenderDialog = false },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors2.buttonBackground)
                ) {
                    Text(text = "Cancel")
                }
                // Bottom gap below the Cancel button, added on top of the navigation bar padding.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
