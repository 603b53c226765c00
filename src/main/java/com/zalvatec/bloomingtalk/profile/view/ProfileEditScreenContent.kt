/*
 * Renders the profile edit form and implements the composable function type taking PaddingValues,
 * so an instance can be passed wherever such content is expected. Field values arrive as State
 * objects owned by the caller, while edits go back through the view model: typed names go to
 * updateName, picked dates go to setBirthDate, and the gender picker opens by setting the shared
 * showGenderDialog flag, which another composable must watch. The form scrolls inside a Box that
 * also pins a save button to the bottom and, while isLoading is true, lays a dimmed overlay with a
 * spinner over everything. Saving hands toast callbacks to saveProfile; on success it then calls
 * onProfileUpdated and onBackPress, in that order.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppButtonCore
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Content composable for ProfileEditScreen UI structure
 */
class ProfileEditScreenContent(
    private val showImagePickerOptions: () -> Unit,
    private val profileImage: State<String>,
    private val context: Context,
    private val viewModel: ProfileViewModel,
    private val name: State<String>,
    private val errorMessage: State<String?>,
    private val phoneNumber: State<String>,
    private val birthDate: State<String?>,
    private val showGenderDialog: MutableState<Boolean>,
    private val gender: State<String?>,
    private val onProfileUpdated: () -> Unit,
    private val onBackPress: () -> Unit,
    private val isLoading: State<Boolean>
) : @Composable (PaddingValues) -> Unit {
    
    /**
     * Needs the Composable annotation because the supertype is a composable function type; the
     * host calls it with the padding to apply around the form.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Delegates straight to Content, so the constructor's State fields are read during
        // Content's composition.
        Content(paddingValues)
    }
    
    /**
     * Children of the outer Box stack in declaration order: the scrolling column, then the
     * bottom-aligned button, then the optional overlay, which is last so it draws above the other
     * two. Each State read below with .value happens during composition, so a change to that State
     * recomposes the part that reads it.
     */
    @Composable
    private fun Content(paddingValues: PaddingValues) {
        // Main container
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(AppColors2.White)
        ) {
            // Scrollable content
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 80.dp), // Space for fixed button
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Top gap above the avatar; the column's 80dp bottom padding keeps the last field
                // from ending up under the fixed save button.
                Spacer(modifier = Modifier.height(20.dp))
                
                // Avatar with Edit Icon
                Box(
                    contentAlignment = Alignment.BottomEnd
                ) {
                    // An empty string means no image has been set, and the next line then swaps in
                    // the bundled default drawable instead of a URL.
                    val cleanAvatarUrl = profileImage.value  // Read profileImage state
                    // The url argument receives either the image string or a drawable resource id,
                    // depending on whether profileImage is empty.
                    AppAvatar(
                        url = if (cleanAvatarUrl.isNotEmpty()) cleanAvatarUrl else R.drawable.default_image,
                        size = 120.dp,
                        contentDescription = "Profile Image"
                    )
                    
                    // Edit icon overlay
                    IconButton(
                        onClick = {
                            showImagePickerOptions()  // Show photo picker/capture dialog
                        },
                        content = ProfileEditComposables.editIconLambda
                    )
                }
                
                Spacer(modifier = Modifier.height(16.dp))
                
                // Profile fields
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Name Field
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The label is looked up once and used as both the heading and the input
                        // placeholder; a null lookup falls back to the English word.
                        val fieldLabel = LocalizedStrings.getString(context, "settings", "setting_profile_1_label_1") ?: "Name"
                        Text(
                            text = fieldLabel,
                            style = AppTypography.body.copy(fontSize = 14.sp),
                            color = AppColors2.CoolGrey1000,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        
                        // The field shows name.value rather than local text, so typed text appears
                        // only once the view model has updated the state behind name. The red
                        // error look turns on whenever errorMessage is non-null, and that message
                        // is used as a localization key in the settings group; a missing key shows
                        // an empty line below the field.
                        AppInput(
                            value = name.value,
                            onValueChange = { viewModel.updateName(it) },
                            placeholder = fieldLabel,
                            modifier = Modifier.fillMaxWidth(),
                            borderColor = AppColors2.CoolGrey600,
                            isError = errorMessage.value != null,
                            textStyle = AppTypography.body.copy(fontSize = 16.sp),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                            borderWidth = 0.dp,
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                        )
                        
                        // Error Message
                        errorMessage.value?.let { errorKey ->
                            Text(
                                text = LocalizedStrings.getString(context, "settings", errorKey) ?: "",
                                style = AppTypography.subtext,
                                color = AppColors2.Error,
                                modifier = Modifier.padding(top = 4.dp, start = 4.dp)
                            )
                        }
                    }
                    
                    // Spacing between field groups is 20dp throughout the form.
                    Spacer(modifier = Modifier.height(20.dp))
                    
                    // Mobile Field (Read-only)
                    val mobileLabel = LocalizedStrings.getString(context, "settings", "setting_profile_1_label_2") ?: "Mobile"
                    // The phone group has no click or change handler, so the number can only be
                    // shown here, never edited.
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The label text computed above is used again inside the box below as the
                        // placeholder when there is no number.
                        Text(
                            text = mobileLabel,
                            style = AppTypography.body.copy(fontSize = 14.sp),
                            color = AppColors2.CoolGrey1000,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        
                        // Read-only display (styled like disabled text field)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = AppColors2.CoolGrey50,
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Display phone number, or the label as placeholder when empty
                            val phoneDisplay = phoneNumber.value.takeIf { it.isNotEmpty() }
                                ?: (LocalizedStrings.getString(context, "settings", "setting_profile_1_label_2") ?: "Mobile")
                            // Grey 600 marks the placeholder and grey 800 a real number, so an
                            // empty phone number looks like hint text.
                            Text(
                                text = phoneDisplay,
                                style = AppTypography.body.copy(fontSize = 16.sp),
                                color = if (phoneNumber.value.isNotEmpty()) AppColors2.CoolGrey800 else AppColors2.CoolGrey600
                            )
                        }
                        
                        // Help text
                        Text(
                            text = LocalizedStrings.getString(context, "settings", "setting_profile_2_text_2") ?: "You cannot change your mobile number.",
                            style = AppTypography.subtext,
                            color = AppColors2.CoolGrey600,
                            modifier = Modifier.padding(top = 4.dp, start = 4.dp)
                        )
                    }
                    
                    // Separates the phone group from the date of birth group.
                    Spacer(modifier = Modifier.height(20.dp))
                    
                    // Date of Birth Field - shows date picker
                    val dobLabel = LocalizedStrings.getString(context, "settings", "setting_profile_1_label_3") ?: "Date of Birth"
                    // Tapping anywhere in the grey box below opens the native date dialog; the box
                    // itself only shows the current value.
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Same label style as the other fields: 14sp, CoolGrey1000, 8dp above the
                        // value box.
                        Text(
                            text = dobLabel,
                            style = AppTypography.body.copy(fontSize = 14.sp),
                            color = AppColors2.CoolGrey1000,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        
                        // Date picker trigger button
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = AppColors2.CoolGrey50,
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                                )
                                .clickable {
                                    // A new dialog is built on each tap, so its starting date
                                    // always comes from the current birthDate value.
                                    showBirthDatePicker(context, birthDate, viewModel)
                                }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Birth date is stored as "yyyy-MM-dd" and displayed with the localized timestamp_2 pattern
                            val rawBirthDate = birthDate.value
                            // A null birthDate leaves formattedDate null, which selects the
                            // sign-up placeholder below. For example, "1990-03-07" is parsed as a
                            // date and reformatted with the localized timestamp_2 pattern, or with
                            // "MMM d, yyyy" if that key is missing, which gives "Mar 7, 1990"
                            // under an English locale.
                            val formattedDate = rawBirthDate?.let { apiFormat ->
                                try {
                                    // Parse from "yyyy-MM-dd"
                                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", LocalizedStrings.getLocale())
                                    // SimpleDateFormat is lenient by default, so an out-of-range
                                    // value such as "1990-13-01" rolls over to January 1991 rather
                                    // than failing. Text that cannot be parsed at all throws
                                    // ParseException, which is caught below.
                                    val date = inputFormat.parse(apiFormat)
                                    // Whenever parse returns null, the elvis after this block
                                    // shows the stored string unchanged.
                                    date?.let {
                                        // Format to display format (localized)
                                        val formatPattern = LocalizedStrings.getString(context, "dm", "timestamp_2") ?: "MMM d, yyyy"
                                        // The pattern comes from a localization string, so an
                                        // invalid pattern makes this constructor throw; that case
                                        // falls into the catch below and shows the raw date.
                                        val outputFormat = SimpleDateFormat(formatPattern, LocalizedStrings.getLocale())
                                        // Both formatters are local to this composition pass, so
                                        // no SimpleDateFormat instance is shared between calls.
                                        outputFormat.format(it)
                                    } ?: apiFormat  // Fallback to raw format if parsing fails
                                } catch (e: Exception) {
                                    // Any exception from parsing or formatting leaves the stored
                                    // "yyyy-MM-dd" text on screen instead of hiding the value.
                                    apiFormat  // Fallback to raw format if parsing fails
                                }
                            }
                            // The placeholder appears only when birthDate is null. An empty string
                            // fails to parse, comes back as an empty formattedDate and shows as
                            // blank text rather than the placeholder.
                            val displayDate = formattedDate
                                ?: (LocalizedStrings.getString(context, "signup", "signup_3_dob_placeholder") ?: "Select Date of Birth")
                            
                            // The colour choice uses isNullOrEmpty, so a blank result is drawn in
                            // placeholder grey.
                            Text(
                                text = displayDate,
                                style = AppTypography.body.copy(fontSize = 16.sp),
                                color = if (!formattedDate.isNullOrEmpty()) {
                                    // A non-empty date, whether formatted or raw fallback text, is
                                    // drawn in the darker grey 1500.
                                    AppColors2.CoolGrey1500
                                } else {
                                    // Null or empty results share this placeholder colour with the
                                    // gender field below.
                                    AppColors2.CoolGrey600
                                }
                            )
                        }
                    }
                    
                    // Separates the date of birth group from the gender group.
                    Spacer(modifier = Modifier.height(20.dp))
                    
                    // Gender Field - shows gender picker
                    val genderLabel = LocalizedStrings.getString(context, "settings", "setting_profile_1_label_5") ?: "Gender"
                    // This group only shows the chosen gender and opens the picker; the choice
                    // itself is written back to gender elsewhere.
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Same label style as the fields above it.
                        Text(
                            text = genderLabel,
                            style = AppTypography.body.copy(fontSize = 14.sp),
                            color = AppColors2.CoolGrey1000,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        
                        // Gender picker trigger button
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = AppColors2.CoolGrey50,
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                                )
                                .clickable {
                                    // Show gender dialog
                                    showGenderDialog.value = true
                                }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Gender display with localization
                            // Map gender codes ("male"/"female"/"other") to localized strings
                            val displayGender = gender.value?.lowercase()?.let { code ->
                                when (code) {
                                    "male" -> LocalizedStrings.getString(context, "signup", "signup_3_gender_male") ?: "Male"
                                    "female" -> LocalizedStrings.getString(context, "signup", "signup_3_gender_female") ?: "Female"
                                    "other" -> LocalizedStrings.getString(context, "signup", "signup_3_gender_other") ?: "Other"
                                    else -> ""
                                }
                            } ?: ""
                            // The placeholder is used both when gender is null and when its code
                            // is not one of the three known values, since both paths give an empty
                            // displayGender. The code is lowercased first, so "Male" and "male"
                            // show the same text.
                            val genderPlaceholder = LocalizedStrings.getString(context, "signup", "signup_3_gender_placeholder") ?: "Select Gender"
                            // An empty displayGender selects the placeholder text and, below, the
                            // placeholder colour, matching the date field.
                            Text(
                                text = if (displayGender.isNotEmpty()) displayGender else genderPlaceholder,
                                style = AppTypography.body.copy(fontSize = 16.sp),
                                color = if (displayGender.isNotEmpty()) {
                                    // A recognised gender code is drawn in the same dark grey as a
                                    // set birth date.
                                    AppColors2.CoolGrey1500
                                } else {
                                    // Placeholder grey, shown for null or unrecognised gender
                                    // codes.
                                    AppColors2.CoolGrey600
                                }
                            )
                        }
                    }
                    
                    // Trailing gap at the end of the scrolling fields, before the column's 80dp
                    // bottom padding.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
            
            // Fixed Bottom Button
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(AppColors2.White)
            ) {
                // Enabled state comes from hasUnsavedChanges as read during composition. On
                // success the toast is shown first, then onProfileUpdated, then onBackPress, so
                // the update callback runs before navigation leaves the screen. On error, the
                // error string is used as a settings localization key, and an unknown key shows an
                // empty toast.
                AppButtonCore(
                    onClick = {
                        viewModel.saveProfile(
                            onSuccess = {
                                // Show success toast
                                val successMessage = LocalizedStrings.getString(context, "settings", "setting_profile_toast_1") ?: ""
                                android.widget.Toast.makeText(context, successMessage, android.widget.Toast.LENGTH_SHORT).show()
                                
                                onProfileUpdated()
                                
                                onBackPress()
                            },
                            onError = { error ->
                                val errorMessage = LocalizedStrings.getString(context, "settings", error) ?: ""
                                android.widget.Toast.makeText(context, errorMessage, android.widget.Toast.LENGTH_SHORT).show()
                            }
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    variant = ButtonVariant.Primary,
                    enabled = viewModel.hasUnsavedChanges(),
                    content = ProfileEditComposables.ctaButtonLambda
                )
            }
            
            // Loading overlay
            if (isLoading.value) {
                // Drawn only while isLoading is true; being the last child of the outer Box, it
                // covers the form and button with 30% black.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors2.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner is centred by the overlay Box's contentAlignment.
                    androidx.compose.material3.CircularProgressIndicator(
                        color = AppColors2.Primary600
                    )
                }
            }
        }
    }
    
    /**
     * Show birth date picker dialog
     */
    private fun showBirthDatePicker(
        context: Context,
        birthDate: androidx.compose.runtime.State<String?>,
        viewModel: ProfileViewModel
    ) {
        // Get current date or parse from existing birthDate
        val calendar = Calendar.getInstance()
        // The calendar starts at the current date, and a parsable birthDate moves it to that date.
        // A null or unparsable value is silently ignored, so the dialog then opens on today.
        birthDate.value?.let { dateStr ->
            try {
                // Parse from "yyyy-MM-dd" to Calendar for initial selection
                val apiFormatter = SimpleDateFormat("yyyy-MM-dd", LocalizedStrings.getLocale())
                // A null parse result also leaves the calendar on today.
                apiFormatter.parse(dateStr)?.let { parsed ->
                    calendar.time = parsed
                }
            } catch (e: Exception) {
                // Ignore parsing errors
            }
        }
        
        // Max date: 3 years ago
        val maxDate = Calendar.getInstance()
        // The latest date the picker allows is three years before the current moment.
        maxDate.add(Calendar.YEAR, -3)
        
        // Min date: 150 years ago
        val minDate = Calendar.getInstance()
        // The earliest allowed date is 150 years back, so the picker covers a 147-year span ending
        // three years ago.
        minDate.add(Calendar.YEAR, -150)
        
        // Create styled context with custom date picker theme for spinner mode
        val styledContext = ContextThemeWrapper(context, R.style.SpinnerDatePickerTheme)
        
        // Create custom spinner date picker
        val datePickerDialog = DatePickerDialog(
            styledContext,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                // Format date as "yyyy-MM-dd"
                val apiFormat = String.format(
                    Locale.US,
                    "%04d-%02d-%02d",
                    year, month + 1, dayOfMonth
                )
                // DatePicker months are zero-based, hence month + 1, and Locale.US keeps the
                // digits ASCII: year 1990, month 2, day 7 becomes "1990-03-07". This matches the
                // "yyyy-MM-dd" format that both the display and the next dialog parse.
                viewModel.setBirthDate(apiFormat)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        
        // Set date constraints
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis
        // Both limits are epoch milliseconds taken from Calendar instances created when the dialog
        // is built.
        datePickerDialog.datePicker.minDate = minDate.timeInMillis
        
        // Apply the custom background once the dialog is shown
        datePickerDialog.setOnShowListener { dialogInterface ->
            styleDatePickerDialog(datePickerDialog, dialogInterface)
        }
        
        // Styling is deferred to the show listener set above, so it runs after show() has brought
        // up the dialog's window.
        datePickerDialog.show()
    }
    
    /**
     * Configure date picker dialog appearance
     */
    private fun styleDatePickerDialog(dialog: DatePickerDialog, di: DialogInterface) {
        // If the dialog has no window, the safe call skips the background and the theme from the
        // wrapped context stays in effect.
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_spinner_date_picker)
    }
}
