/*
 * Renders a profile screen with Compose: a top bar, a spinner while the state is Idle, and on
 * Success a scrollable column with an avatar, label/value rows and account buttons. The field
 * values come from the view model's flows, collected as Compose state. The uiState argument only
 * chooses between the spinner and the content. The global LocalizedStrings.isArtist flag decides
 * what is shown: artists get name and phone rows only, with no edit or delete action, while other
 * users also get birth date and gender. All visible text is looked up through
 * LocalizedStrings.getString by a section and a key, with a fallback when the lookup returns null.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore
import java.text.SimpleDateFormat

// ============================================================================
// Main Screen
// ============================================================================

@Composable
fun ProfileViewScreen(
    pref: PreferenceStore,
    viewModel: ProfileViewModel,
    uiState: ProfileState,
    onBackPress: () -> Unit,
    onEditClick: () -> Unit,
    onSignOutClick: () -> Unit = {},
    onDeleteAccountClick: () -> Unit = {}
) {
    // collectAsState with no initial value reads each StateFlow's current value and recomposes the
    // screen whenever any of these five values changes.
    val name by viewModel.name.collectAsState()
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val profileImage by viewModel.profileImage.collectAsState()
    val birthDate by viewModel.birthDate.collectAsState()
    val gender by viewModel.gender.collectAsState()

    // Comparing with true means that only an explicit true marks an artist; the flag is read from
    // LocalizedStrings, not from the view model.
    val isArtist = LocalizedStrings.isArtist == true
    // Captured once here so the lookups inside non-composable lambdas, such as the birth date
    // formatter below, can use it.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            AppTopBar(
                title = {
                    Text(
                        text = LocalizedStrings.getString(
                            LocalContext.current,
                            "signup",
                            "setting_profile_1_header"
                        ) ?: ""
                    )
                },
                navigation = {
                    AppBackButton(onClick = onBackPress)
                },
                actions = {
                    if(!isArtist) {
                        // Shown only to non-artists, so artists have no way to reach editing from
                        // this screen.
                        IconButton(onClick = onEditClick) {
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = LocalizedStrings.getString(
                                    LocalContext.current,
                                    "signup",
                                    "setting_profile_1_edit"
                                ),
                                tint = AppColors.black
                            )
                        }
                    }
                }
            )
        }
    ) { innerPadding ->
        when (uiState) {
            is ProfileState.Idle -> {
                // The background comes before the padding here, so the white fills the whole area,
                // including the part under the bars.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.white)
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            is ProfileState.Success -> {
                // Here the padding comes before the background, so the white covers only the
                // padded content area, unlike the Idle box. verticalScroll lets the fields and
                // buttons scroll on short screens.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .background(AppColors.white)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(20.dp))

                    // Profile Image
                    val imageUrl = profileImage
                    // An empty URL falls back to the bundled default image, so a user without a
                    // picture still gets an avatar.
                    AppAvatar(
                        url = imageUrl.ifEmpty { DrawableResources.default_image },
                        size = 120.dp,
                        contentDescription = "Profile Image"
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Profile Fields
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The labels are string keys, not display text; ProfileFieldItem resolves
                        // them in the "settings" section.
                        ProfileFieldItem(
                            label = "setting_profile_1_label_1",
                            value = name
                        )

                        // Both branches show the phone row; only the else branch adds the birth
                        // date and gender rows.
                        if( isArtist) {
                            ProfileFieldItem(
                                label = "setting_profile_1_label_2",
                                value = phoneNumber
                            )
                        }
                        else {
                            ProfileFieldItem(
                                label = "setting_profile_1_label_2",
                                value = phoneNumber
                            )

                            // Format birth date for display
                            val formattedBirthDate = birthDate?.let { dateString ->
                                try {
                                    // The stored birth date is expected as yyyy-MM-dd and is
                                    // re-rendered with the localized "dm"/"timestamp_2" pattern,
                                    // or "MMM d, yyyy" if that key is missing. For example,
                                    // "1990-03-05" with the default pattern and an English locale
                                    // gives "Mar 5, 1990".
                                    val inputFormat =
                                        SimpleDateFormat("yyyy-MM-dd", LocalizedStrings.getLocale())
                                    val date = inputFormat.parse(dateString)
                                    val dateFormat = SimpleDateFormat(
                                        LocalizedStrings.getString(context, "dm", "timestamp_2")
                                            ?: "MMM d, yyyy",
                                        LocalizedStrings.getLocale()
                                    )
                                    // If parsing yields no date, the raw stored string is shown
                                    // unchanged.
                                    date?.let { dateFormat.format(it) } ?: dateString
                                } catch (e: Exception) {
                                    // A failed parse, or a localized pattern that SimpleDateFormat
                                    // rejects, also falls back to showing the raw string. A null
                                    // birthDate skips all of this and shows the localized
                                    // placeholder, or an empty string if that lookup fails.
                                    dateString
                                }
                            } ?: LocalizedStrings.getString(context, "signup", "signup_3_dob_placeholder")
                                    ?: ""
                            ProfileFieldItem(
                                label = "setting_profile_1_label_3",
                                value = formattedBirthDate
                            )
                            // The gender value is appended to the key, so a value g looks up
                            // "signup_3_gender_g". A value with no matching key gives null and
                            // therefore an empty label. A null gender shows the placeholder text.
                            val genderLabel = LocalizedStrings.getString(
                                context,
                                "signup",
                                if (gender != null) "signup_3_gender_$gender" else "signup_3_gender_placeholder"
                            ) ?: ""

                            ProfileFieldItem(
                                label = "setting_profile_1_label_5",
                                value = genderLabel
                            )
                        }
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    // Bottom Action Buttons
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Sign out is offered to every user; its text falls back to English when
                        // the lookup returns null.
                        TextButton(
                            onClick = onSignOutClick
                        ) {
                            Text(
                                text = LocalizedStrings.getString(context, "settings", "setting_profile_1_cta_1")
                                    ?: "Sign Out",
                                color = AppColors.error
                            )
                        }

                        // Account deletion is offered only to non-artists, matching the hidden
                        // edit action.
                        if (!isArtist) {
                            TextButton(
                                onClick = onDeleteAccountClick
                            ) {
                                Text(
                                    text = LocalizedStrings.getString(
                                        context,
                                        "settings",
                                        "setting_profile_1_cta_2"
                                    ) ?: "Delete Account",
                                    color = AppColors.coolGrey1000
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
/**
 * Draws one label/value row. The label is treated as a key in the "settings" section, and the
 * value is shown as given.
 */
@Composable
fun ProfileFieldItem(
    label: String,
    value: String
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // If the key has no translation, the raw key itself is displayed. The fixed 105dp
            // width keeps every value starting at the same x position across rows.
            Text(
                text = LocalizedStrings.getString(context, "settings", label) ?: label,
                style = AppTypography.body.copy(fontSize = 14.sp),
                color = AppColors.coolGrey1000,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.width(105.dp)
            )
            // weight(1f) gives the value all the remaining row width, so long values wrap inside
            // it instead of pushing the label aside.
            Text(
                text = value,
                style = AppTypography.body.copy(fontSize = 16.sp),
                color = AppColors.coolGrey1500,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.weight(1f)
            )
        }

    }
}
