/*
 * Builds the Compose profile-editing screen on top of ProfileViewModel, which owns every field
 * value; the screen collects the view model's flows and sends edits back through its calls. A
 * photo change takes a longer path: the edit icon checks the storage permission for the running
 * API level, shows a banner through ProfileActivity when the permission is missing, hands the
 * permission request to that banner, and then opens ImagePickerActivity, whose first returned path
 * goes to updateProfileImage. Gender is chosen in a bottom sheet driven by a local flag, and the
 * birth date through OpenBirthDatePicker. Saving calls saveProfile and, on success, notifies the
 * caller before navigating back.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.Manifest
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.media.ImagePickerActivity
import com.zalvatec.bloomingtalk.media.MediaType
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.hidePermissionBanner
import com.zalvatec.bloomingtalk.util.showPermissionBanner
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Edit form bound to ProfileViewModel. Each field reads a collected flow and writes back through
 * an update call. Saving is possible only while viewModel.hasUnsavedChanges() is true.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalGlideComposeApi::class)
@Composable
fun ProfileEditScreen(
    viewModel: ProfileViewModel,
    onBackPress: () -> Unit,
    onProfileUpdated: () -> Unit = {}
) {
    // context is used for the permission check, the picker intent and every getFanTranslation
    // lookup, and it is also cast to ProfileActivity below.
    val context = LocalContext.current
    val name by viewModel.name.collectAsState()
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val profileImage by viewModel.profileImage.collectAsState()
    // The State object itself is kept, not just its value, because OpenBirthDatePicker takes the
    // State; birthDate on the next line is the delegated value read for display.
    val birthDateState = viewModel.birthDate.collectAsState()
    val birthDate by birthDateState
    val gender by viewModel.gender.collectAsState()
    // errorMessage is shown only at the name field, as a red border and as a text line, so any
    // error the view model emits appears there.
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Held with remember rather than rememberSaveable, so an open gender sheet closes when the
    // activity is recreated, for example on rotation.
    var showGenderDialog by remember { mutableStateOf(false) }
    // The as? cast yields null when the context is not a ProfileActivity; the banner calls below
    // use ?. and are then skipped.
    val activity = context as? ProfileActivity

    // Receives the picker's result; a cancelled pick (any result code other than RESULT_OK) leaves
    // the profile image unchanged.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only the first path in the list is used; a null intent, a missing extra or an empty
            // list all fall through the ?. chain and do nothing.
            result.data?.getStringArrayListExtra("result_image_paths")?.firstOrNull()?.let {
                viewModel.updateProfileImage(it)
            }
        }
    }

    // Hides the banner whatever the answer; on a denial nothing else happens, so the user has to
    // tap the edit icon again to be asked.
    val storagePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        activity?.hidePermissionBanner()
        if (isGranted) {
            // Same picker intent as the already-granted branch in launchImagePicker, so both
            // routes end in the same result handler above.
            imagePickerLauncher.launch(
                ImagePickerActivity.createIntent(context, 1, true, MediaType.IMAGE_ONLY)
            )
        }
    }

    // A plain lambda called by the edit icon; the permission is checked at click time, not cached,
    // so a grant made in system settings is seen on the next tap.
    val launchImagePicker = {
        val storagePermission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (TIRAMISU, API 33) and later need READ_MEDIA_IMAGES for images; for
            // example API 34 takes this branch, while API 30 asks for READ_EXTERNAL_STORAGE
            // instead.
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        val hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            storagePermission
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

        if (hasPermission) {
            // Permission already held: the picker opens directly and no banner is shown.
            imagePickerLauncher.launch(
                ImagePickerActivity.createIntent(context, 1, true, MediaType.IMAGE_ONLY)
            )
        } else {
            activity?.let {
                // The request is not launched directly here; it is passed to the banner as a
                // callback, and the permission result handler above hides the banner again.
                it.showPermissionBanner("storage") {
                    storagePermissionLauncher.launch(storagePermission)
                }
            }
        }
    }

    // The title looks up LocalContext.current again instead of using context; both read the same
    // composition local.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = Common.getFanTranslation(LocalContext.current, "settings", "setting_profile_title") ?: "Edit Profile",
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackPress) {
                        // Color.Unspecified skips tinting so the drawable keeps its own colors;
                        // the edit icon does the same.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_back_arrow),
                            contentDescription = "Back",
                            tint = Color.Unspecified
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = colorResource(id = R.color.white100)
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(colorResource(id = R.color.white))
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            // Profile Image with Edit Icon
            Box(contentAlignment = Alignment.BottomEnd) {
                // An empty profileImage string switches the model to the default_image drawable,
                // so Glide gets either a non-empty stored string or a resource id. The border is
                // drawn on the circle outline and clip crops the image to that circle, after Crop
                // fills the 120 dp square.
                GlideImage(
                    model = profileImage.ifEmpty { R.drawable.default_image },
                    contentDescription = "Profile Image",
                    modifier = Modifier
                        .size(120.dp)
                        .border(1.dp, colorResource(id = R.color.coolGrey200), CircleShape)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )

                // Placed inside the Box with BottomEnd alignment, so the icon overlaps the
                // lower-right corner of the avatar.
                IconButton(onClick = { launchImagePicker() }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_edit),
                        contentDescription = "Edit Photo",
                        tint = Color.Unspecified
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // This inner Column aligns the form fields to the start edge, while the outer Column
            // keeps the avatar centered.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Name Field
                Column {
                    // The same lookup key serves as the field label and as the placeholder inside
                    // the text field below.
                    Text(
                        text = Common.getFanTranslation(context, "settings", "setting_profile_1_label_1")
                            ?: "Name",
                        color = colorResource(id = R.color.coolGrey1000),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )

                    // The error border is added via then() only while errorMessage is non-null;
                    // otherwise the plain Modifier adds nothing. Because it comes before padding,
                    // the border sits outside the 16 by 12 dp inner padding.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                colorResource(id = R.color.coolGrey50), RoundedCornerShape(8.dp)
                            )
                            .then(
                                if (errorMessage != null) {
                                    Modifier.border(
                                        1.dp, colorResource(id = R.color.error),
                                        RoundedCornerShape(8.dp)
                                    )
                                } else Modifier
                            )
                            .padding(16.dp, 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The field is fully controlled: it shows name from the view model, and
                        // each keystroke goes through updateName, so the visible text changes only
                        // when the view model emits the new value.
                        BasicTextField(
                            value = name,
                            onValueChange = { viewModel.updateName(it) },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = LocalTextStyle.current.copy(
                                color = colorResource(id = R.color.coolGrey1500),
                                fontSize = 16.sp
                            ),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                if (name.isEmpty()) {
                                    Text(
                                        text = Common.getFanTranslation(context, "settings", "setting_profile_1_label_1")
                                            ?: "Name",
                                        color = colorResource(id = R.color.coolGrey600),
                                        fontSize = 16.sp
                                    )
                                }
                                innerTextField()
                            }
                        )
                    }

                    // The error value is used as a lookup key in the "settings" group rather than
                    // shown as-is; if the lookup returns null, an empty line is shown beneath the
                    // field.
                    errorMessage?.let { error ->
                        Text(
                            text = Common.getFanTranslation(context, "settings", error) ?: "",
                            color = colorResource(id = R.color.error),
                            fontSize = 12.sp,
                            modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Mobile Field (Read-only)
                Column {
                    Text(
                        text = Common.getFanTranslation(context, "settings", "setting_profile_1_label_2")
                            ?: "Mobile",
                        color = colorResource(id = R.color.coolGrey1000),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )

                    // A plain Box with no clickable or text field, so the number cannot be edited
                    // on this screen.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                colorResource(id = R.color.coolGrey50), RoundedCornerShape(8.dp)
                            )
                            .padding(16.dp, 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // With no stored number the label text doubles as a placeholder in lighter
                        // grey; otherwise the number is shown in darker grey.
                        Text(
                            text = phoneNumber.ifEmpty {
                                Common.getFanTranslation(context, "settings", "setting_profile_1_label_2")
                                    ?: "Mobile"
                            },
                            color = if (phoneNumber.isEmpty()) colorResource(id = R.color.coolGrey600)
                            else colorResource(id = R.color.coolGrey800),
                            fontSize = 16.sp
                        )
                    }

                    Text(
                        text = Common.getFanTranslation(context, "settings", "setting_profile_2_text_2")
                            ?: "You cannot change your mobile number.",
                        color = colorResource(id = R.color.coolGrey600),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Date of Birth Field
                Column {
                    Text(
                        text = Common.getFanTranslation(context, "settings", "setting_profile_1_label_3")
                            ?: "Date of Birth",
                        color = colorResource(id = R.color.coolGrey1000),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )

                    // OpenBirthDatePicker(...) is evaluated on each composition and its return
                    // value is passed as onClick, so the call yields the click handler rather than
                    // opening the picker itself.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                colorResource(id = R.color.coolGrey50), RoundedCornerShape(8.dp)
                            )
                            // The picker writes the chosen date back as yyyy-MM-dd.
                            .clickable(onClick = OpenBirthDatePicker(context, birthDateState, viewModel))
                            .padding(16.dp, 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Shows the stored yyyy-MM-dd date in the localized display format, or the raw value if it can't be parsed
                        val displayBirthDate = birthDate?.let {
                            // Parses the stored value and reformats it; for example "1990-05-17"
                            // with the fallback pattern "MMM d, yyyy" in an English locale becomes
                            // "May 17, 1990".
                            try {
                                val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                val date = apiDateFormat.parse(it)
                                // The display pattern itself comes from the lookup; an invalid
                                // pattern makes the SimpleDateFormat constructor throw
                                // IllegalArgumentException, which the catch below turns into the
                                // raw stored string.
                                val displayDateFormat = SimpleDateFormat(Common.getFanTranslation(context, "dm", "timestamp_2") ?: "MMM d, yyyy", Locale.getDefault())
                                date?.let { displayDateFormat.format(it) } ?: it
                            } catch (e: Exception) {
                                // Also covers ParseException, so a stored value such as
                                // "17/05/1990" is shown unchanged.
                                it
                            }
                        }
                        // The placeholder is used only when birthDate is null; the elvis chain
                        // tries the formatted date, then the lookup, then the English text.
                        Text(
                            text = displayBirthDate ?: Common.getFanTranslation(context, "signup", "signup_3_dob_placeholder") ?: "Select Date of Birth",
                            color = if (displayBirthDate.isNullOrEmpty()) colorResource(id = R.color.coolGrey600)
                            else colorResource(id = R.color.coolGrey1500),
                            fontSize = 16.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Gender Field
                Column {
                    Text(
                        text = Common.getFanTranslation(context, "settings", "setting_profile_1_label_5")
                            ?: "Gender",
                        color = colorResource(id = R.color.coolGrey1000),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )

                    // The click only raises showGenderDialog; the sheet itself is composed at the
                    // end of this function, outside the Scaffold.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                colorResource(id = R.color.coolGrey50), RoundedCornerShape(8.dp)
                            )
                            .clickable { showGenderDialog = true }
                            .padding(16.dp, 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Lowercasing makes the match case-insensitive, so "Male" or "FEMALE" from
                        // the view model still map to a label; null or any other value yields ""
                        // and the placeholder.
                        val displayGender = when (gender?.lowercase()) {
                            "female" -> Common.getFanTranslation(context, "signup", "signup_3_gender_female") ?: "Female"
                            "male" -> Common.getFanTranslation(context, "signup", "signup_3_gender_male") ?: "Male"
                            "other" -> Common.getFanTranslation(context, "signup", "signup_3_gender_other") ?: "Other"
                            else -> ""
                        }
                        // The placeholder text and its grey color follow from the same empty
                        // check, so an unrecognised gender is displayed like no gender at all.
                        Text(
                            text = displayGender.ifEmpty {
                                Common.getFanTranslation(context, "signup", "signup_3_gender_placeholder") ?: "Select Gender"
                            },
                            color = if (displayGender.isEmpty()) colorResource(id = R.color.coolGrey600)
                            else colorResource(id = R.color.coolGrey1500),
                            fontSize = 16.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))
            }

            Spacer(modifier = Modifier.weight(1f))

            // On success onProfileUpdated runs before onBackPress, so the caller learns of the
            // change before the screen is left. hasUnsavedChanges is a plain call evaluated on
            // each composition, so the enabled state and color are refreshed whenever something
            // else recomposes the screen, such as a change in one of the collected fields.
            Button(
                onClick = {
                    viewModel.saveProfile(onError = {}, onSuccess = {
                        onProfileUpdated()
                        onBackPress()
                    })
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                enabled = viewModel.hasUnsavedChanges(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (viewModel.hasUnsavedChanges()) colorResource(id = R.color.primary600)
                    else colorResource(id = R.color.coolGrey300),
                    contentColor = colorResource(id = R.color.white)
                )
            ) {
                // The text color is set to white explicitly, so the label stays white even while
                // the button is disabled and would otherwise use its disabled content color.
                Text(
                    text = Common.getFanTranslation(LocalContext.current, "settings", "setting_profile_2_text")
                        ?: "Update",
                    color = colorResource(id = R.color.white),
                    fontSize = 16.sp
                )
            }
        }
    }

    // Gender Selection Bottom Sheet
    if (showGenderDialog) {
        // Composed only while showGenderDialog is true; dismissing by swipe or by tapping outside
        // just clears the flag and leaves the gender unchanged.
        ModalBottomSheet(
            onDismissRequest = { showGenderDialog = false },
            containerColor = colorResource(id = R.color.transparent),
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        ) {
            // The sheet's container is transparent and its insets are zeroed, so this Column adds
            // the navigation bar padding itself and the white buttons appear as separate cards.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .windowInsetsPadding(WindowInsets.navigationBars),
                horizontalAlignment = Alignment.Start
            ) {
                // The three option buttons form one grouped block: only the first has rounded top
                // corners, only the last has rounded bottom corners, and thin dividers separate
                // them.
                Column(modifier = Modifier.fillMaxWidth()) {
                    // "male", "female" and "other" are the lowercase values matched by the display
                    // code above, so a choice shows its label at once; each option also closes the
                    // sheet.
                    Button(
                        onClick = {
                            viewModel.setGender("male")
                            showGenderDialog = false
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(id = R.color.white)
                        )
                    ) { Text(Common.getFanTranslation(context, "signup", "signup_3_gender_male") ?: "Male") }

                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = colorResource(id = R.color.coolGrey200)
                    )

                    Button(
                        onClick = {
                            viewModel.setGender("female")
                            showGenderDialog = false
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(id = R.color.white)
                        )
                    ) { Text(Common.getFanTranslation(context, "signup", "signup_3_gender_female") ?: "Female") }

                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = colorResource(id = R.color.coolGrey200)
                    )

                    Button(
                        onClick = {
                            viewModel.setGender("other")
                            showGenderDialog = false
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(id = R.color.white)
                        )
                    ) { Text(Common.getFanTranslation(context, "signup", "signup_3_gender_other") ?: "Other") }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Cancel only closes the sheet; the gender keeps its current value.
                Button(
                    onClick = { showGenderDialog = false },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.white)
                    )
                ) { Text(Common.getFanTranslation(context, "settings", "setting_profile_2_text_3") ?: "Cancel") }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
